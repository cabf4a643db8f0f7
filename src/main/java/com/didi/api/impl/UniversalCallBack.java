/*
 * Callback contract with separate success and cancel notifications, neither of which carries data.
 */
package com.didi.api.impl;

public interface UniversalCallBack {
    void onSuccess();

    void onCancel();
}
