/*
 * Base activity of the international payment pages. It hands itself out as both Context and
 * Activity, and it owns at most one non-cancelable ProgressDialog, which is created on first use,
 * reused for every message and closed in onDestroy.
 */
package com.didi.sdk.global.paypal.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.didi.payment.base.view.ToastUtil;

/**
 * Base of the international payment pages: the page as context and activity for its contract
 * views, and one waiting dialog.
 */
public class GlobalBaseActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    public void showProgressDialog(String message) {
        // A finishing activity can no longer show a dialog window, so the call is dropped.
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        // The message is set even when the dialog is already up, so a second call only changes its
        // text.
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showLoading(String message) {
        showProgressDialog(message);
    }

    public void hideLoading() {
        dismissProgressDialog();
    }

    public void showToast(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the activity goes, so it is not left attached to a destroyed
        // window.
        dismissProgressDialog();
        super.onDestroy();
    }
}
