/*
 * Drives the password-free signing screen in three stages that share the presenter's state.
 * fetchChannels loads the channel list and, on any failure, retries every ten seconds until close
 * is called. executeSign requests sign data, stores it in mSignResult and opens the WeChat or
 * Alipay page. checkStartPolling must come after that, because it reuses the stored result to poll
 * the sign status at the server-given interval and attempt limit. A confirmed signing shows a
 * completion toast, records a tracking event and exits the view 1.5 seconds later.
 */
package com.didi.sdk.payment.nopassword.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.fastframe.presenter.BasePresenter;
import com.didi.sdk.payment.DIdiNoPasswordData;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.nopassword.entity.SignChannelModel;
import com.didi.sdk.payment.nopassword.entity.SignResult;
import com.didi.sdk.payment.nopassword.entity.SignStatus;
import com.didi.sdk.payment.nopassword.model.INoPasswordModel;
import com.didi.sdk.payment.nopassword.model.NoPasswordModel;
import com.didi.sdk.payment.nopassword.omega.OmegaConstant;
import com.didi.sdk.payment.nopassword.view.INoPasswordView;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

@Deprecated
public class NoPasswordPresenter extends BasePresenter implements INoPasswordPresenter {
    private final String TAG = getClass().getSimpleName();
    /**
     * Delay in milliseconds between channel-list retries; the timer uses it as both total and tick
     * interval, so onTick does no work and only onFinish matters.
     */
    private final int FETCH_INTERVAL_TIME = 10 * 1000;
    /**
     * Milliseconds between the completion toast and mView.exit().
     */
    private final int OPEN_SUCCESS_DELAY = 1500;
    private INoPasswordView mView;
    private INoPasswordModel mModel;
    /**
     * Set by a successful executeSign and read by checkStartPolling; while it is null,
     * checkStartPolling does nothing.
     */
    private SignResult mSignResult;
    private Context mContext;
    /**
     * Set true by the constructor and false by close; only fetchChannelsFromModel checks it, so
     * close ends the ten-second retry loop but not a running sign request or poll.
     */
    private boolean mIsRunning = false;

    public NoPasswordPresenter(Context context, INoPasswordView view) {
        super(context, view);
        mView = view;
        mModel = getModel(context, NoPasswordModel.class);
        mContext = context;
        mIsRunning = true;
    }

    @Override
    public void fetchChannels(DIdiNoPasswordData.Param params) {
        mView.setContentInitializing();
        fetchChannelsFromModel(params);
    }

    private void fetchChannelsFromModel(final DIdiNoPasswordData.Param params) {
        // Re-checked on every retry, so a timer that fires after close stops the loop here.
        if (null == params || mIsRunning == false) {
            return;
        }
        mModel.fetchChannels(params, new ResultCallback<SignChannelModel>() {
            @Override
            public void success(SignChannelModel signChannelModel) {
                if (signChannelModel == null) {
                    onFailure(mView.getString(R.string.one_payment_error_message));
                    return;
                }
                if (signChannelModel.errno != 0) {
                    onFailure(signChannelModel.errmsg);
                } else {
                    mView.showPayList(signChannelModel.channels, signChannelModel.defaultChannel);
                }
            }

            @Override
            public void failure(IOException e) {
                // Connection and timeout errors get the network message; other I/O errors,
                // including a null exception, get the generic one.
                if (e != null && (e instanceof ConnectException || e instanceof SocketTimeoutException)) {
                    onFailure(mView.getString(R.string.one_payment_error_net));
                } else {
                    onFailure(mView.getString(R.string.one_payment_error_message));
                }
            }

            private void onFailure(String msg) {
                // An empty server errmsg falls back to the network message so the toast is not
                // blank.
                if (TextUtils.isEmpty(msg)) {
                    msg = mView.getString(R.string.one_payment_error_net);
                }
                mView.showToastInfo(msg);
                continueFetch();
            }

            private void continueFetch() {
                // Each failure starts a new one-shot timer, so retries repeat without limit while
                // mIsRunning stays true.
                new CountDownTimer(FETCH_INTERVAL_TIME, FETCH_INTERVAL_TIME) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        fetchChannelsFromModel(params);
                    }
                }.start();
            }
        });
    }

    @Override
    public void executeSign(final DIdiNoPasswordData.Param params, final int channedId) {
        if (params == null) {
            return;
        }

        // The dialog is dismissed first in both callbacks so it closes whatever the outcome;
        // executeSign does not retry on failure.
        mView.showProgressDialog(mView.getString(R.string.one_payment_sign_jump), false);
        mModel.getSignData(params, channedId, new ResultCallback<SignResult>() {
            @Override
            public void success(SignResult signResult) {
                mView.dismissProgressDialog();
                if (signResult == null) {
                    onFailure(mView.getString(R.string.one_payment_error_message));
                    return;
                }
                if (signResult.errno != 0) {
                    onFailure(signResult.errmsg);
                } else {
                    // Keeping the result with its channel lets checkStartPolling later poll that
                    // channel using the server's pollingFrequency and pollingTimes; any channel
                    // other than 133 or 134 is stored but opens no page.
                    mSignResult = signResult;
                    mSignResult.channel = channedId;
                    // 133: WeChat, 134: Alipay
                    if (channedId == 133) {
                        mView.openWechatSignPage(signResult.newSginUrl);
                    } else if (channedId == 134) {
                        mView.openAliPaySignPage(signResult.newSginUrl);
                    }
                }
            }

            @Override
            public void failure(IOException e) {
                mView.dismissProgressDialog();
                if (e != null && (e instanceof ConnectException || e instanceof SocketTimeoutException)) {
                    onFailure(mView.getString(R.string.one_payment_error_net));
                } else {
                    onFailure(mView.getString(R.string.one_payment_error_message));
                }
            }

            private void onFailure(String msg) {
                if (TextUtils.isEmpty(msg)) {
                    msg = mView.getString(R.string.one_payment_error_net);
                }
                mView.showToastInfo(msg);
            }
        });

    }

    @Override
    public void checkStartPolling(DIdiNoPasswordData.Param params) {
        // Without a stored sign result there is nothing to poll, e.g. when executeSign failed or
        // was never called.
        if (params == null || mSignResult == null) {
            return;
        }
        mView.showProgressDialog(mView.getString(R.string.one_payment_is_querying_result), false);
        // Polling starts at attempt 1; the count is sent to the server as polling_times.
        querySignResult(params, mSignResult.channel, mSignResult.pollingFrequency, mSignResult.pollingTimes, 1);
    }

    @Override
    public void close() {
        mIsRunning = false;
    }

    /**
     * Runs one poll and, unless the status is final, schedules the next one with curPollingTimes +
     * 1; pollingFrequency is in seconds and maxPollingTimes caps the attempts.
     */
    private void querySignResult(final DIdiNoPasswordData.Param params, final int channel, final long pollingFrequency, final int maxPollingTimes, final int curPollingTimes) {
        mModel.querySignResult(params, channel, curPollingTimes, new ResultCallback<SignStatus>() {
            @Override
            public void success(SignStatus signResult) {
                // A null body, a non-zero errno or a network failure are all treated as still
                // pending and use up one attempt.
                if (signResult == null) {
                    continueQuery();
                    return;
                }
                if (signResult.errno != 0) {
                    continueQuery();
                } else {
                    // 0: still pending, 1: signed, 2: failed
                    switch (signResult.status) {
                        case 1:
                            mView.dismissProgressDialog();
                            mView.showToastComplete(signResult.hintMsg);
                            delayJumpNextPage();
                            OmegaSDK.trackEvent(OmegaConstant.TONE_P_X_WPAY_SUC_CK);
                            break;
                        case 0:
                            continueQuery();
                            break;
                        // Status 2 ends polling without scheduling another query.
                        case 2:
                            mView.dismissProgressDialog();
                            mView.showToastError(signResult.hintMsg);
                            break;
                        default:
                            continueQuery();
                    }
                }
            }

            @Override
            public void failure(IOException e) {
                continueQuery();
            }

            private void continueQuery() {
                // With maxPollingTimes 3, attempts 1, 2 and 3 are sent; after the third, nextTimes
                // is 4, so polling stops with the failure toast. A maxPollingTimes below 1 stops
                // after the first attempt.
                final int nextTimes = curPollingTimes + 1;
                if (nextTimes > maxPollingTimes) {
                    mView.dismissProgressDialog();
                    mView.showToastError(mView.getString(R.string.one_payment_open_nopassword_fail));
                } else {
                    // pollingFrequency is scaled from seconds to milliseconds, e.g. 2 gives a 2000
                    // ms wait; this loop does not check mIsRunning, so close does not stop it.
                    new CountDownTimer(pollingFrequency * 1000, pollingFrequency * 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            querySignResult(params, channel, pollingFrequency, maxPollingTimes, nextTimes);
                        }
                    }.start();

                }
            }
        });
    }

    /**
     * Exits the view OPEN_SUCCESS_DELAY (1500 ms) after the success toast is shown.
     */
    private void delayJumpNextPage() {
        new CountDownTimer(OPEN_SUCCESS_DELAY, OPEN_SUCCESS_DELAY) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                mView.exit();
            }
        }.start();
    }
}
