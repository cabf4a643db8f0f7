/*
 * Two no-argument callbacks, onSure and onCancel, for a tip dialog's outcome.
 */
package com.didi.permission;

public interface OnTipDialogCallback {
    void onSure();
    void onCancel();
}
