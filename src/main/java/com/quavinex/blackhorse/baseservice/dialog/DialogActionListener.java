package com.quavinex.blackhorse.baseservice.dialog;

/**
 * A dialog listener under the names of its actions: onConfirm for the positive button, onCancel
 * for the negative one (each returns whether the dialog closes) and onDismiss for the cancel view.
 */
public interface DialogActionListener extends DialogListener {
    boolean onConfirm();

    boolean onCancel();

    void onDismiss();

    @Override
    default boolean allowLeftClick() {
        return onConfirm();
    }

    @Override
    default boolean allowRightClick() {
        return onCancel();
    }

    @Override
    default void onNeutral() {
        onDismiss();
    }
}
