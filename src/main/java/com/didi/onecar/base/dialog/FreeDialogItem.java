/*
 * Lets the dialog manager drive a caller-supplied FreeDialog through the business context's
 * navigation, keeping its own showing flag.
 */
package com.didi.onecar.base.dialog;

import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.view.dialog.FreeDialog;

public class FreeDialogItem implements DialogController {

    private BusinessContext businessContext;
    private final int type;
    private FreeDialog dialog;
    /**
     * Set only by show and cleared only by dismiss; nothing here listens for the dialog closing on
     * its own, so the flag follows these calls alone.
     */
    private boolean showing;

    public FreeDialogItem(BusinessContext businessContext, int type, FreeDialog dialog) {
        this.businessContext = businessContext;
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void show() {
        showing = true;
        businessContext.getNavigation().showDialog(dialog);
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void dismiss() {
        showing = false;
        businessContext.getNavigation().dismissDialog(dialog);
    }

    /**
     * Swaps the reference; a dialog already on screen is replaced by the new one, otherwise the new
     * one shows on the next show call.
     */
    @Override
    public void update(DialogInfo info) {
        // info must be a FreeDialogInfo, or the cast throws ClassCastException.
        FreeDialogInfo dialogInfo = (FreeDialogInfo) info;
        if (showing) {
            businessContext.getNavigation().dismissDialog(dialog);
        }
        dialog = dialogInfo.getDialog();
        if (showing) {
            businessContext.getNavigation().showDialog(dialog);
        }
    }

    /**
     * Always false, so tryDismiss leaves this dialog on screen.
     */
    @Override
    public boolean isCancelable() {
        return false;
    }
}
