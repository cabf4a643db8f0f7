package com.didi.onecar.base.dialog;

/**
 * A dialog of a title, a message and up to two buttons: an alert, known by its dialog id.
 */
public class NormalDialogInfo extends AlertDialogInfo {

    final int dialogId;

    public NormalDialogInfo(int dialogId) {
        super(dialogId);
        this.dialogId = dialogId;
    }
}
