/*
 * Base activity for the card pages that supplies one progress dialog at a time and exposes itself
 * as the activity and context that the view contract asks for.
 */
package com.didi.payment.creditcard.china.view.activity;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.view.dialog.ProgressDialogFragment;

public class CreditCardBaseActivity extends FragmentActivity {

    private ProgressDialogFragment progressDialog;

    /**
     * Any visible dialog is dismissed and replaced, so repeated calls never stack dialogs.
     */
    protected void showProgress(String info) {

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        progressDialog = new ProgressDialogFragment();
        progressDialog.setContent(info, true);

        if (!progressDialog.isAdded()) {
            progressDialog.show(getSupportFragmentManager(), "");
        }
    }

    protected void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    protected FragmentActivity getActivity() {
        return this;
    }

    protected Context getContext() {
        return this;
    }
}
