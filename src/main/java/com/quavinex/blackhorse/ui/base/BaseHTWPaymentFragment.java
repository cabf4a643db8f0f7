package com.quavinex.blackhorse.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import com.quavinex.blackhorse.baseservice.dialog.AlertCallback;
import com.quavinex.blackhorse.baseservice.dialog.DialogConfig;
import com.quavinex.blackhorse.baseservice.dialog.DialogHandle;
import com.quavinex.blackhorse.biz.payment.PaymentIntent;
import com.quavinex.blackhorse.biz.payment.PaymentStatus;
import com.quavinex.blackhorse.biz.payment.htw.HTWPaymentViewModel;
import com.quavinex.blackhorse.biz.base.BaseViewModel;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.webview.WebViewLauncher;

/**
 * The payment pages of the HTW bike (order payment, card purchase) on HTWPaymentViewModel: the
 * pay app's page is started for the view model, and each answer of the pay-status poll ends in
 * onPaySuccess, onPayFailed, or a retry dialog (onPayRetry / onPayCancel). When the user comes back
 * from the pay app with the query still showing, the page polls again (startPolling).
 */
public abstract class BaseHTWPaymentFragment extends SavedInstanceFragment {

    protected HTWPaymentViewModel viewModel;
    protected DialogHandle loadingDialog;
    private boolean wasStopped;

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        if (viewModel == null) {
            return;
        }
        viewModel.getActivityResultLiveData().observe(getViewLifecycleOwner(), new Observer<PaymentIntent>() {
            @Override
            public void onChanged(PaymentIntent paymentIntent) {
                if (paymentIntent == null || paymentIntent.intent == null) {
                    return;
                }
                Intent intent = paymentIntent.intent;
                intent.putExtra("key_bundle_extra", WebViewLauncher.createBundle(intent.getStringExtra("url")));
                startActivityForResult(intent, paymentIntent.requestCode);
            }
        });
        viewModel.getQueryResultLiveData().observe(getViewLifecycleOwner(), new Observer<PaymentStatus>() {
            @Override
            public void onChanged(PaymentStatus paymentStatus) {
                handleStatus(paymentStatus);
            }
        });
    }

    private void handleStatus(PaymentStatus paymentStatus) {
        if (paymentStatus == null) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (paymentStatus.checked) {
            return;
        }
        if (paymentStatus.visible) {
            onPaySuccess();
        } else if (paymentStatus.locked) {
            // The answer did not come in time: the user retries the query or gives the payment up.
            DialogConfig.DialogConfigBuilder builder = new DialogConfig.DialogConfigBuilder(getContext());
            builder.setMessageRes(R.string.bh_payment_fragment_pay_alert_retry_content);
            builder.setPositiveRes(R.string.bh_payment_fragment_pay_alert_retry_negative);
            builder.setNegativeRes(R.string.bh_payment_fragment_pay_alert_retry_positive);
            builder.setListener(new AlertCallback() {
                @Override
                public boolean onClick() {
                    loadingDialog = showLoading(R.string.bh_payment_fragment_pay_status_querying);
                    onPayRetry();
                    return true;
                }

                @Override
                public boolean onNegative() {
                    onPayCancel();
                    return true;
                }
            });
            builder.setCancelable(false);
            buildDialog(builder.build());
        } else {
            onPayFailed();
            if (!TextUtils.isEmpty(paymentStatus.message)) {
                showToast(paymentStatus.message);
            } else {
                showToast(getString(R.string.bh_payment_fragment_pay_fail_content));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from the pay app with the query still showing: ask for the status again.
        if (wasStopped && loadingDialog != null && loadingDialog.isShowing()) {
            startPolling();
        }
        wasStopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        wasStopped = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelPolling();
    }

    @Override
    public void onHide() {
        super.onHide();
        onPageHide();
    }

    /**
     * The page went behind another one.
     */
    public void onPageHide() {
        onFragmentHide();
    }

    protected void onFragmentHide() {
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Bundle result) {
        super.onFragmentResult(requestCode, resultCode, result);
        onFragmentResult(requestCode, result);
    }

    /**
     * A page opened from this one came back with its result.
     */
    protected void onFragmentResult(int requestCode, Bundle result) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onActivityResult(requestCode, resultCode, data == null ? null : data.getExtras());
    }

    /**
     * An activity started from this page came back with these extras.
     */
    protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
    }

    protected final <T extends BaseViewModel> T obtainViewModel(Class<T> viewModelClass) {
        return createViewModel(viewModelClass);
    }

    protected abstract void onPaySuccess();

    protected void onPayFailed() {
    }

    protected void onPayRetry() {
    }

    protected void onPayCancel() {
    }

    /**
     * Starts asking the pay status again.
     */
    protected void startPolling() {
    }

    protected void cancelPolling() {
    }

    /**
     * Loads the page's pay data again (after a failed load); retryLoad is the same under the name
     * some pages use.
     */
    protected void reloadPayInfo() {
    }

    protected void retryLoad() {
        reloadPayInfo();
    }
}
