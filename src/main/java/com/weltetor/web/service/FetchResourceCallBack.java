/*
 * Callback interface with one method, onSuccess, taking and returning nothing.
 */
package com.weltetor.web.service;

public interface FetchResourceCallBack {
    void onSuccess();
}
