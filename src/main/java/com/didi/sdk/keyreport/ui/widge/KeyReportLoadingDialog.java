/*
 * Keeps at most one KeyReportProgressDialog open and tracks whether a loading dialog is showing.
 * Each show call dismisses the previous dialog and builds a new one. The loading flag is cleared
 * either by removeLoadingDialog or by the user cancelling.
 */
package com.didi.sdk.keyreport.ui.widge;

import android.content.Context;
import android.content.DialogInterface;

public class KeyReportLoadingDialog {
    private Context mContext;
    private KeyReportProgressDialog waitDialog;
    private boolean mIsLoading = false;

    public KeyReportLoadingDialog(Context context) {
        super();
        this.mContext = context;
    }

    /**
     * Resets the flag when the user cancels, so isLoading stays accurate without a
     * removeLoadingDialog call.
     */
    private DialogInterface.OnCancelListener mCancelListener = new DialogInterface.OnCancelListener() {

        public void onCancel(DialogInterface dialog) {
            mIsLoading = false;
        }
    };

    /**
     * isHead decides both cancel-on-outside-touch and back-key cancelling. If construction or
     * showing throws, the error is printed and mIsLoading keeps its old value.
     */
    public void showLoadingDialog(boolean isHead) {
        try {
            if (waitDialog != null) {
                waitDialog.dismiss();
                waitDialog = null;
            }

            waitDialog = new KeyReportProgressDialog(mContext);
            waitDialog.setOnCancelListener(mCancelListener);
            waitDialog.showDialog(isHead);
            waitDialog.setCancelable(isHead);
            mIsLoading = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies only to the current dialog; the next showLoadingDialog builds a new dialog without
     * this listener.
     */
    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        if (waitDialog != null)
            waitDialog.setOnKeyListener(onKeyListener);
    }

    /**
     * Shows the dialog twice, the second time with the text; if creation failed above, the error
     * is printed and swallowed.
     */
    public void showLoadingDialog(boolean isHead, String text) {
        showLoadingDialog(isHead);
        try {
            waitDialog.showDialog(isHead, text);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The reference and flag are cleared even when dismiss throws, so a later show always starts
     * fresh.
     */
    public void removeLoadingDialog() {
        try {
            if (waitDialog != null) {
                waitDialog.dismiss();
                waitDialog = null;
            }
        } catch (Exception e) {
            waitDialog = null;
        }
        waitDialog = null;

        mIsLoading = false;
    }

    public boolean isLoading() {
        return mIsLoading;
    }
}
