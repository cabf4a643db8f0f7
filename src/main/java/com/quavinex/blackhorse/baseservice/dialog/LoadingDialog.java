package com.quavinex.blackhorse.baseservice.dialog;

import androidx.fragment.app.FragmentManager;

/**
 * A loading dialog that a page has shown: it can be dismissed, and asked whether it is still
 * showing, both as a DialogInterface and as a DialogHandle.
 */
public class LoadingDialog implements DialogInterface, DialogHandle {

    private final DialogInterface dialog;

    public LoadingDialog(DialogInterface dialog) {
        this.dialog = dialog;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        dialog.show(fragmentManager, tag);
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public boolean isShown() {
        return dialog.isShown();
    }

    @Override
    public boolean isShowing() {
        return dialog.isShown();
    }
}
