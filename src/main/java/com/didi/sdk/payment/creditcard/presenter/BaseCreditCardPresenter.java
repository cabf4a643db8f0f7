/*
 * Runs the card-binding flow between ICreditCardView and CreditCardModel. sign sends the bind
 * request, then either hands a verification URL to the view or starts polling the sign status.
 * Each polling attempt that is not final waits pollingFrequency seconds on a CountDownTimer, then
 * calls querySignResult again with the counter raised by one. Polling stops on success, on a
 * failure status, or when the counter passes the maximum. When the view returns from the
 * verification page, the three-argument querySignResult restarts polling from the stored
 * mSignResult settings and keeps the page's error message in mErrMsg.
 */
package com.didi.sdk.payment.creditcard.presenter;

import android.content.Context;
import android.os.CountDownTimer;

import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.fastframe.presenter.BasePresenter;
import com.didi.sdk.payment.DidiCreditCardData;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.creditcard.model.CreditCardModel;
import com.didi.sdk.payment.creditcard.model.ICreditCardModel;
import com.didi.sdk.payment.creditcard.view.ICreditCardView;
import com.didi.sdk.payment.nopassword.entity.SignResult;
import com.didi.sdk.payment.nopassword.entity.SignStatus;
import com.didi.sdk.util.TextUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.io.IOException;

@Deprecated
public class BaseCreditCardPresenter extends BasePresenter implements ICreditCardPresenter {

        /**
         * Always a CreditCardModel, created in the constructor.
         */
        private ICreditCardModel mModel;
        private ICreditCardView mView;

        private Context context;

        //signResult
        private SignResult mSignResult;
        private String mErrNo;
        /**
         * Error message from the verification page. When it is set, it replaces the server's hint
         * on a final failed status.
         */
        private String mErrMsg;
        public BaseCreditCardPresenter(Context context, ICreditCardView iCreditCardView) {
            super(context, iCreditCardView);
            this.context = context;
            mView = iCreditCardView;
            mModel = new CreditCardModel(context);
        }

        @Override
        public void sign(final DidiCreditCardData.Param param, final String bankcardInfo, final String riskInfo, final String encryptKey) {
            mView.showProgressDialog(mView.getString(R.string.one_payment_waiting_pay), true);
            mModel.sign(param, bankcardInfo, riskInfo, encryptKey, new RpcService.Callback<SignResult>() {
                @Override
                public void onSuccess(SignResult result) {
                    mView.dismissProgressDialog();
                    // errno 0 means the request was accepted. The result is kept so that a later
                    // resume can reuse its polling frequency and limit.
                    if (result.errno == 0) {
                        mSignResult = result;
                        // A non-empty newSginUrl means an extra verification page is needed.
                        // Polling waits until the view calls the three-argument querySignResult.
                        if (!TextUtil.isEmpty(result.newSginUrl)) {
                            mView.start3dPage(result.newSginUrl, result.signParam, result.backUrl);
                        } else {
                            // Without a verification page, polling starts right away at attempt 1
                            // with the limits the server returned.
                            querySignResult(param, 150, result.pollingFrequency, result.pollingTimes, 1);
                        }
                    } else {
                        mView.showToastError(result.errmsg);
                    }
                }

                @Override
                public void onFailure(IOException e) {
                    mView.dismissProgressDialog();
                    mView.showToastError(mView.getString(R.string.one_payment_toast_bind_credit_card_fail));

                }
            });
        }

        @Override
        public void querySignResult(final DidiCreditCardData.Param param, final int channel, final long pollingFrequency, final int maxPollingTimes, final int curPollingTimes) {

            // Called again on every attempt, so the dialog text is set again each time.
            mView.showProgressDialog(mView.getString(R.string.one_payment_is_querying_result), false);

            mModel.querySignResult(param, channel, curPollingTimes, new ResultCallback<SignStatus>() {
                @Override
                public void success(SignStatus result) {
                    // A null result or a non-zero errno counts as not yet decided and uses up one
                    // attempt, the same as a network failure.
                    if (result == null) {
                        continueQuery();
                        return;
                    }

                    if (result.errno != 0) {
                        continueQuery();
                    } else {
                        // Status 1 ends in success and status 2 ends in failure. Status 0 and any
                        // other value keep polling.
                        switch (result.status) {
                            case 0:
                                continueQuery();
                                break;
                            case 1:
                                mView.dismissProgressDialog();
                                mView.showToastComplete(result.hintMsg);
                                mView.onSuccess();
                                OmegaSDK.trackEvent("tone_p_x_wpay_suc_ck");
                                break;
                            case 2:
                                mView.dismissProgressDialog();

                                if (!TextUtil.isEmpty(mErrMsg)) {
                                    mView.showToastError(mErrMsg);
                                } else {
                                    mView.showToastError(result.hintMsg);
                                }
                                break;
                            default:
                                continueQuery();
                                break;
                        }
                    }
                }

                @Override
                public void failure(IOException t) {
                    continueQuery();
                }

                private void continueQuery() {
                    // Example with maxPollingTimes 3: attempts 1, 2 and 3 run. After attempt 3 the
                    // next value is 4, which is greater than 3, so polling gives up with the
                    // failure toast.
                    final int nextPollingTimes = curPollingTimes + 1;
                    if (nextPollingTimes > maxPollingTimes) {
                        mView.dismissProgressDialog();
                        mView.showToastError(mView.getString(R.string.one_payment_open_nopassword_fail));
                    } else {
                        // The total time and the tick interval are both pollingFrequency seconds
                        // in milliseconds, so onFinish fires once after one interval. For example,
                        // a frequency of 2 waits 2000 ms.
                        new CountDownTimer(pollingFrequency * 1000, pollingFrequency * 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                querySignResult(param, channel, pollingFrequency, maxPollingTimes, nextPollingTimes);
                            }
                        }.start();
                    }
                }
            });
        }

    @Override
    public void querySignResult(final DidiCreditCardData.Param param ,String errno, String errmsg) {
        // Does nothing unless an earlier sign succeeded and stored its result. Otherwise it
        // restarts polling from attempt 1 using that result's frequency and limit.
        if(mSignResult != null) {
            mErrNo = errno;
            mErrMsg = errmsg;
            querySignResult(param, 150, mSignResult.pollingFrequency, mSignResult.pollingTimes, 1);
        }
    }

}
