/*
 * Runs the same sign-then-poll card-binding flow as BaseCreditCardPresenter, using CreditCardModel
 * for requests and ICreditCardView for the UI. It differs in three ways. It shows the querying
 * dialog before the first poll when no verification page is needed. It picks the network-failure
 * text through AreaWordUtil. It records an analytics event with the error text whenever the sign
 * step fails. Polling state passes through the method arguments, while mSignResult and mErrMsg
 * carry the server's polling settings and the verification error across the resume call.
 */
package com.didi.sdk.payment.creditcard.presenter;

import android.content.Context;
import android.os.CountDownTimer;

import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.fastframe.presenter.BasePresenter;
import com.didi.sdk.pay.sign.util.AreaWordUtil;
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
import java.util.HashMap;
import java.util.Map;

@Deprecated
public class CreditCardPresenter extends BasePresenter implements ICreditCardPresenter {

    /**
     * Created in the constructor as a CreditCardModel and used for both the sign and polling
     * requests.
     */
    private ICreditCardModel mModel;
    private ICreditCardView mView;

    //signResult
    private SignResult mSignResult;
    private String mErrNo;
    /**
     * Set only by the resume method. A non-empty value takes priority over the server hint when
     * the final status is a failure.
     */
    private String mErrMsg;

    public CreditCardPresenter(Context context, ICreditCardView iCreditCardView) {
        super(context, iCreditCardView);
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
                // On errno 0 the result is kept for a later resume. Any other errno shows the
                // server message and records it.
                if (result.errno == 0) {
                    mSignResult = result;
                    if (!TextUtil.isEmpty(result.newSginUrl)) {
                        mView.start3dPage(result.newSginUrl, result.signParam, result.backUrl);
                    } else {
                        // querySignResult shows the dialog again right after this, with false as
                        // its second argument.
                        mView.showProgressDialog(mView.getString(R.string.one_payment_is_querying_result), true);
                        // Polling begins at attempt 1 with channel 150 and the server-provided
                        // frequency and limit.
                        querySignResult(param, 150, result.pollingFrequency, result.pollingTimes, 1);
                    }
                } else {
                    mView.showToastError(result.errmsg);
                    trackSignFailure(result.errmsg);
                }
            }

            @Override
            public void onFailure(IOException e) {
                mView.dismissProgressDialog();
                // The failure text resource is chosen by AreaWordUtil, and the exception text is
                // what gets recorded.
                mView.showToastError(mView.getString(AreaWordUtil.getBindedCreditFailResId()));
                trackSignFailure(e.toString());
            }
        });
    }

    /**
     * 国际信用卡绑定失败埋点
     * @param errMsg 失败信息
     */
    private void trackSignFailure(String errMsg) {
        // The event payload has a single key, errMsg, holding either the server errmsg or the
        // exception's toString.
        Map<String, Object> errTracker = new HashMap<>();
        errTracker.put("errMsg", errMsg);
        OmegaSDK.trackEvent("tong_p_x_international_credit_card_bind_error", errTracker);

    }

    @Override
    public void querySignResult(final DidiCreditCardData.Param param, final int channel, final long pollingFrequency, final int maxPollingTimes, final int curPollingTimes) {

        mView.showProgressDialog(mView.getString(R.string.one_payment_is_querying_result), false);

        mModel.querySignResult(param, channel, curPollingTimes, new ResultCallback<SignStatus>() {
            @Override
            public void success(SignStatus result) {
                // A null body, a non-zero errno or a network failure each use up one attempt
                // instead of ending the flow.
                if (result == null) {
                    continueQuery();
                    return;
                }

                if (result.errno != 0) {
                    continueQuery();
                } else {
                    switch (result.status) {
                        case 0: // 正在处理之中
                            continueQuery();
                            break;
                        case 1: // 支付成功
                            mView.dismissProgressDialog();
                            mView.showToastComplete(result.hintMsg);
                            mView.onSuccess();
                            OmegaSDK.trackEvent("tone_p_x_wpay_suc_ck");
                            break;
                        case 2: // 失败
                            mView.dismissProgressDialog();

                            if (!TextUtil.isEmpty(mErrMsg)) { //如果是3D认证失败，用此方式可以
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
                // The counter rises by one per attempt. Once it would pass maxPollingTimes, the
                // dialog closes with the failure toast and no timer is started.
                final int newPollingTimes = curPollingTimes + 1;
                if (newPollingTimes > maxPollingTimes) {
                    mView.dismissProgressDialog();
                    mView.showToastError(mView.getString(R.string.one_payment_open_nopassword_fail));
                } else {
                    // Waits pollingFrequency seconds before the next attempt. onFinish fires once,
                    // while onTick is left empty.
                    new CountDownTimer(pollingFrequency * 1000, pollingFrequency * 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            querySignResult(param, channel, pollingFrequency, maxPollingTimes, newPollingTimes);
                        }
                    }.start();
                }
            }
        });
    }

    @Override
    public void querySignResult(final DidiCreditCardData.Param param ,String errno, String errmsg) {
        // The resume has no effect before a successful sign. After one, it restarts polling from
        // attempt 1 with the stored settings, so earlier attempts do not count.
        if(mSignResult != null) {
            mErrNo = errno;
            mErrMsg = errmsg;
            querySignResult(param, 150, mSignResult.pollingFrequency, mSignResult.pollingTimes, 1);
        }
    }
}
