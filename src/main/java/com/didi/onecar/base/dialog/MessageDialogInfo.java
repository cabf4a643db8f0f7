/*
 * Carries a single message string; setMessage returns this, so it chains with other calls.
 */
package com.didi.onecar.base.dialog;

public class MessageDialogInfo extends DialogInfo {

    String message;

    public MessageDialogInfo(int type) {
        super(type);
    }

    public MessageDialogInfo setMessage(String message) {
        this.message = message;
        return this;
    }

}
