/*
 * Request carrying a ready-made FreeDialog, which FreeDialogItem shows as is and swaps in on
 * update.
 */
package com.didi.onecar.base.dialog;

import com.didi.sdk.view.dialog.FreeDialog;

public class FreeDialogInfo extends DialogInfo {
    private FreeDialog dialog;

    public FreeDialogInfo(int type, FreeDialog dialog) {
        super(type);
        this.dialog = dialog;
    }

    public FreeDialog getDialog() {
        return dialog;
    }
}
