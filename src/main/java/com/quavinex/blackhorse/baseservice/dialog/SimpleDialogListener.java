package com.quavinex.blackhorse.baseservice.dialog;

/**
 * A dialog listener where only the wanted buttons are overridden. Every hook of AlertCallback
 * is there, and also a/b/c for the left (positive) button, the right (negative) button and the
 * neutral action; the neutral action also reaches onClose and then onDismiss.
 */
public abstract class SimpleDialogListener extends AlertCallback {

    public boolean a() {
        return super.allowLeftClick();
    }

    public boolean b() {
        return super.allowRightClick();
    }

    public void c() {
        super.onNeutral();
    }

    @Override
    public boolean allowLeftClick() {
        return a();
    }

    @Override
    public boolean allowRightClick() {
        return b();
    }

    @Override
    public void onNeutral() {
        c();
    }

    @Override
    public void onCancel() {
        onClose();
    }

    public void onClose() {
        onDismiss();
    }

    public void onDismiss() {
    }
}
