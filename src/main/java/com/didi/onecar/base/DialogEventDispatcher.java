package com.didi.onecar.base;

/**
 * Receives the actions taken on the dialogs of a page: which dialog, and which action.
 */
public interface DialogEventDispatcher {
    void onDialogAction(int dialogType, int action);
}
