/*
 * Popup lifecycle callbacks: shown, a button chosen by index, or cancelled.
 */
package com.quavinex.blackhorse.baseservice.popup;

public interface PopupCallback {

    void onShow();
    void onResult(int buttonIndex);
    void onCancel();
}
