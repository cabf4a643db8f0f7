package com.quavinex.blackhorse.baseservice.dialog;

/**
 * DialogListener with named callbacks for the two buttons and for cancelling. The positive
 * (left) button reaches onClick, onConfirmClick, onPositiveClick, onPositive and onConfirm in
 * turn; the negative (right) button reaches onNegativeClick and onNegative; back, an outside
 * touch or the neutral button reach onNeutralClick and onCancel. A button's callback returns
 * whether the dialog may close.
 */
public abstract class AlertCallback implements DialogListener {

    public boolean onConfirm() {
        return true;
    }

    public boolean onPositive() {
        return onConfirm();
    }

    public boolean onPositiveClick() {
        return onPositive();
    }

    public boolean onConfirmClick() {
        return onPositiveClick();
    }

    public boolean onClick() {
        return onConfirmClick();
    }

    public boolean onNegative() {
        return true;
    }

    public boolean onNegativeClick() {
        return onNegative();
    }

    public void onCancel() {
    }

    public void onNeutralClick() {
        onCancel();
    }

    @Override
    public boolean allowLeftClick() {
        return onClick();
    }

    @Override
    public boolean allowRightClick() {
        return onNegativeClick();
    }

    @Override
    public void onNeutral() {
        onNeutralClick();
    }
}
