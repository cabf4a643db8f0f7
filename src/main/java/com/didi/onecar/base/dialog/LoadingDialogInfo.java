package com.didi.onecar.base.dialog;

/**
 * A loading dialog with a message, known by its dialog id.
 */
public class LoadingDialogInfo extends MessageDialogInfo {

    final int dialogId;

    public LoadingDialogInfo(int dialogId) {
        super(dialogId);
        this.dialogId = dialogId;
    }

    @Override
    public LoadingDialogInfo setMessage(String message) {
        super.setMessage(message);
        return this;
    }
}
