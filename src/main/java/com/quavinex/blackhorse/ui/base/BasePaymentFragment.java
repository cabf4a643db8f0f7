/*
 * Turns PaymentViewModel LiveData into UI for payment screens: a loading state toggles a loading
 * dialog, a PayIntent launches an activity for result, a PayResult is tracked and routed to a
 * success hook, retry dialog, message or abort, and a success signal opens the result page.
 * Subclasses must assign paymentViewModel before this class's onViewCreated, where observing
 * starts. onStop and onResume share stoppedByUser and loadingDialog to decide whether to resume a
 * pending status query and how to reset the pay-cancelled flag.
 */
package com.quavinex.blackhorse.ui.base;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.quavinex.blackhorse.utils.log.Logger;
import com.quavinex.blackhorse.baseservice.dialog.CommonDialog;
import com.quavinex.blackhorse.baseservice.dialog.DialogClickListener;
import com.quavinex.blackhorse.baseservice.dialog.LoadingDialog;
import com.quavinex.blackhorse.biz.analytics.EventTracker;
import com.quavinex.blackhorse.biz.payment.LoadingState;
import com.quavinex.blackhorse.biz.payment.PayFailInfo;
import com.quavinex.blackhorse.biz.payment.PayIntent;
import com.quavinex.blackhorse.biz.payment.PayResult;
import com.quavinex.blackhorse.biz.payment.PaymentViewModel;
import com.quavinex.blackhorse.biz.route.RouteManager;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.webview.WebViewUtil;

public abstract class BasePaymentFragment extends SavedInstanceFragment {

    /**
     * Error code that aborts the payment and shows the result's message if any; its tracked
     * resultCode is the default 9.
     */
    private static final int SPECIAL_RESULT_CODE = 82153;

    protected PaymentViewModel paymentViewModel;

    /**
     * Shared by the loading observer, the retry button and onResume; while it shows, onResume
     * treats a status query as pending.
     */
    protected LoadingDialog loadingDialog;

    /**
     * True once onStop has run since the last onResume; onResume reads it, then clears it.
     */
    private boolean stoppedByUser;

    @Override
    public void onViewCreated(android.view.View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        observeViewModel();
    }

    private void observeViewModel() {
        paymentViewModel.getLoadingLiveData().observe(getViewLifecycleOwner(), new android.arch.lifecycle.Observer() {
            @Override
            public void onChanged(@Nullable Object state) {
                onQueryStatusChanged((LoadingState) state);
            }

            public void onQueryStatusChanged(@Nullable LoadingState state) {
                // Dismissing first keeps at most one loading dialog; a state with loading false
                // just leaves it closed.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (state.loading) {
                    loadingDialog = showLoading(R.string.bh_payment_fragment_pay_status_querying);
                }
            }
        });

        paymentViewModel.getIntentLiveData().observe(getViewLifecycleOwner(), new android.arch.lifecycle.Observer() {
            @Override
            public void onChanged(@Nullable Object intent) {
                onPayIntentReceived((PayIntent) intent);
            }

            public void onPayIntentReceived(@Nullable PayIntent intent) {
                if (intent == null) {
                    return;
                }
                Intent realIntent = intent.intent;
                if (realIntent == null) {
                    return;
                }
                // Adds a bundle built from the intent's url extra under key_bundle_extra before
                // launching.
                realIntent.putExtra("key_bundle_extra", WebViewUtil.getBundle(realIntent.getStringExtra("url")));
                // The result comes back to this fragment's onActivityResult under the PayIntent's
                // request code.
                startActivityForResult(realIntent, intent.requestCode);
            }
        });

        paymentViewModel.getPayResultLiveData().observe(getViewLifecycleOwner(), new android.arch.lifecycle.Observer() {
            @Override
            public void onChanged(@Nullable Object payResult) {
                onPayResult((PayResult) payResult);
            }

            public void onPayResult(@Nullable PayResult payResult) {
                if (payResult == null) {
                    return;
                }
                // One event is built here and sent at the end for every non-null result, success
                // or failure.
                EventTracker.TrackEvent trackEvent = EventTracker.newEvent("bicy_p_dev_pay_scene_result");
                int channelId = paymentViewModel.getSelectedChannel();
                // Maps the selected channel to payType: 128 gives 1, 127 gives 2, 135 gives 4, and
                // any other id, say 130, gives 3.
                switch (channelId) {
                    case 128:
                        trackEvent.put("payType", 1);
                        break;
                    case 127:
                        trackEvent.put("payType", 2);
                        break;
                    case 135:
                        trackEvent.put("payType", 4);
                        break;
                    default:
                        trackEvent.put("payType", 3);
                        break;
                }
                // Pay modes 1 to 3 are copied as bizType; any other mode leaves bizType out of the
                // event.
                switch (paymentViewModel.getPayMode()) {
                    case 1:
                        trackEvent.put("bizType", 1);
                        break;
                    case 2:
                        trackEvent.put("bizType", 2);
                        break;
                    case 3:
                        trackEvent.put("bizType", 3);
                        break;
                }

                dismissDialog(loadingDialog);
                if (payResult.success) {
                    onPaySuccess();
                    trackEvent.put("resultCode", 1);
                } else {
                    // Translates errorCode to resultCode: 2 to 6, 6 to 2, 5 to 5, 1 to 3, 3 to 8,
                    // and anything else, including SPECIAL_RESULT_CODE, to 9.
                    switch (payResult.errorCode) {
                        case 2:
                            trackEvent.put("resultCode", 6);
                            break;
                        case 6:
                            trackEvent.put("resultCode", 2);
                            break;
                        case 5:
                            trackEvent.put("resultCode", 5);
                            break;
                        case 1:
                            trackEvent.put("resultCode", 3);
                            break;
                        case 3:
                            trackEvent.put("resultCode", 8);
                            break;
                        default:
                            trackEvent.put("resultCode", 9);
                            break;
                    }
                    // canRetry is checked before errorCode, so a retryable result with errorCode 2
                    // or 6 gets the retry dialog instead.
                    if (payResult.canRetry) {
                        CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
                        builder.setMessage(R.string.bh_payment_fragment_pay_alert_retry_content);
                        builder.setNegativeButton(R.string.bh_payment_fragment_pay_alert_retry_negative);
                        builder.setPositiveButton(R.string.bh_payment_fragment_pay_alert_retry_positive);
                        builder.setPositiveListener(new DialogClickListener() {
                            @Override
                            public boolean onClick() {
                                // The loading dialog is shown again before onRetryPay, so the next
                                // loading or result update finds and dismisses it.
                                loadingDialog = showLoading(R.string.bh_payment_fragment_pay_status_querying);
                                onRetryPay();
                                return true;
                            }
                        });
                        builder.setCancelable(false);
                        showDialog(builder.build());

                        EventTracker.newEvent("bicy_p_pay_failure_alert_sw").send(getContext());
                    } else if (payResult.errorCode == 2) {
                        CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
                        builder.setMessage(R.string.bh_payment_fragment_no_weixin_app);
                        builder.setPositiveButton(R.string.bh_riding_fragment_overrang_alert_button);
                        builder.setCancelable(false);
                        showDialog(builder.build());
                    } else if (payResult.errorCode == 6) {
                        onPayAborted();
                    } else if (payResult.errorCode == SPECIAL_RESULT_CODE) {
                        // Here the abort hook runs before the message, and an empty message shows
                        // nothing.
                        onPayAborted();
                        if (!TextUtils.isEmpty(payResult.errorMessage)) {
                            showMessage(payResult.errorMessage);
                        }
                    } else {
                        // Any other failure shows the result's message, or the generic pay-fail
                        // text when it is empty.
                        if (!TextUtils.isEmpty(payResult.errorMessage)) {
                            showMessage(payResult.errorMessage);
                        } else {
                            showMessageRes(R.string.bh_payment_fragment_pay_fail_content);
                        }
                    }
                }

                trackEvent.send(getContext());
            }
        });

        // The Boolean value is ignored: every emission, including false, opens the result page.
        paymentViewModel.getPaySuccessLiveData().observe(getViewLifecycleOwner(), new android.arch.lifecycle.Observer() {
            @Override
            public void onChanged(@Nullable Object shouldResultPage) {
                onResultPageRequested((Boolean) shouldResultPage);
            }

            public void onResultPageRequested(@Nullable Boolean shouldResultPage) {
                openPayResult();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info("PaymentViewModel", "onResume");
        // a query is still pending: resume it when coming back to the page
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // With WeChat selected the query resumes on every return; with another channel only
            // after the fragment was stopped.
            if (paymentViewModel.isWeixinSelected() || stoppedByUser) {
                onResumePayQuery();
            }
        }
        // Only a resume without a prior onStop clears the cancelled flag for Ali; after a stop,
        // the flag set in onStop stays true.
        if (paymentViewModel.isAliSelected() && !stoppedByUser) {
            paymentViewModel.setPayCancelled(false);
        }
        stoppedByUser = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        stoppedByUser = true;
        // Every stop marks the payment cancelled, for any channel; onResume may clear it only in
        // the Ali case.
        paymentViewModel.setPayCancelled(true);
        Logger.info("PaymentViewModel", "onStop");
    }

    protected void openPayResult() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_from_payment", true);
        // key_by_nopwd_pay is added only when detail data exists, true when its payType is 2;
        // key_from_payment is always true.
        PayFailInfo payDetail = (PayFailInfo) paymentViewModel.getPayDetailLiveData().getValue();
        if (payDetail != null) {
            bundle.putBoolean("key_by_nopwd_pay", payDetail.payType == 2);
        }
        RouteManager.getInstance().open(bundle);
    }

    protected abstract void onPaySuccess();

    protected abstract void onRetryPay();

    protected abstract void onResumePayQuery();

    /**
     * Called for errorCode 6 and SPECIAL_RESULT_CODE when the result is not retryable.
     */
    protected abstract void onPayAborted();
}
