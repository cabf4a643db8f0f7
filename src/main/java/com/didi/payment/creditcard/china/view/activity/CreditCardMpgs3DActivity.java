/*
 * Wraps the gateway's 3-D Secure page so that a loading dialog is shown from the moment a result
 * is received until the next page reports it is ready.
 */
package com.didi.payment.creditcard.china.view.activity;

import com.didi.payment.creditcard.R;
import com.didi.payment.mpgs.Gateway3DSecureActivity;
import com.didi.sdk.view.dialog.ProgressDialogFragment;

public class CreditCardMpgs3DActivity extends Gateway3DSecureActivity {

    private ProgressDialogFragment progressDialog;

    @Override
    protected void onResultReceived() {
        // The parent's handling runs first, and then the previous dialog is replaced by a new one.
        super.onResultReceived();

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        String info = getString(R.string.one_payment_creditcard_loading);
        progressDialog = new ProgressDialogFragment();
        progressDialog.setContent(info, true);

        if (!progressDialog.isAdded()) {
            progressDialog.show(getSupportFragmentManager(), "");
        }
    }

    @Override
    protected void onPageReady() {
        super.onPageReady();
        // Dismisses the dialog left by onResultReceived; this does nothing if no result has
        // arrived yet.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
