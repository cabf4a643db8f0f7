/*
 * Adapts an already built FreeDialog to IDialog so that it is shown and dismissed through the
 * business context's navigation. mIsShowing changes only inside show and dismiss, so it records
 * the calls made through this wrapper.
 */
package com.didi.onecar.base.dialog;

import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.view.dialog.FreeDialog;

/**
 * FreeDialog bridge
 */
public class FreeDialogWrapper implements IDialog {

    private final int dialogId;
    private BusinessContext mBizCtx;
    private FreeDialog mFreeDialog;
    private boolean mIsShowing;

    public FreeDialogWrapper(BusinessContext context, int dialogId, FreeDialog freeDialog) {
        this.mBizCtx = context;
        this.dialogId = dialogId;
        this.mFreeDialog = freeDialog;
    }

    @Override
    public int getId() {
        return dialogId;
    }

    @Override
    public void show() {
        this.mIsShowing = true;
        mBizCtx.getNavigation().showDialog(mFreeDialog);
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    public void dismiss() {
        this.mIsShowing = false;
        mBizCtx.getNavigation().dismissDialog(mFreeDialog);
    }

    @Override
    public void update(DialogInfo info) {
        // Expects a FreeDialogInfo; any other DialogInfo subtype throws ClassCastException. Only
        // the held dialog is replaced; nothing is shown or dismissed here.
        FreeDialogInfo freeDialogInfo = (FreeDialogInfo) info;
        mFreeDialog = freeDialogInfo.getDialog();
    }

    @Override
    public boolean cancelable() {
        return false;
    }
}
