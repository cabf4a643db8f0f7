/*
 * Drives the no-password signing screen. It loads the channel list, requests a sign URL for the
 * chosen channel and opens the matching payment view. When asked, it then polls the sign status on
 * a timer until success, failure or the allowed poll count runs out. The last successful
 * requestSign response is kept in lastResult and supplies the channel, poll interval and poll
 * limit to queryResult, so queryResult does nothing until a sign has succeeded. Each wait uses a
 * CountDownTimer whose only work is in onFinish, so it acts as a one-shot delay.
 */
package com.didi.sdk.payment.nopassword.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.didi.sdk.fastframe.base.RpcCallback;
import com.didi.sdk.fastframe.presenter.BasePresenter;
import com.didi.sdk.payment.DIdiNoPasswordData;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.nopassword.entity.SignChannelModel;
import com.didi.sdk.payment.nopassword.entity.SignResult;
import com.didi.sdk.payment.nopassword.entity.SignStatus;
import com.didi.sdk.payment.nopassword.model.SignService;
import com.didi.sdk.payment.nopassword.model.SignServiceImpl;
import com.didi.sdk.payment.nopassword.view.NoPasswordView;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

@Deprecated
public class SignPresenterImpl extends BasePresenter implements SignPresenter {

    private final String tag = getClass().getSimpleName();

    private NoPasswordView view;

    private Context context;

    private SignService service;

    /**
     * Set only by a successful requestSign; its channel field is overwritten with the channel the
     * user picked.
     */
    private SignResult lastResult;

    /**
     * Checked only before each channel-list request; once stopSigning clears it, a pending channel
     * retry stops at its next attempt.
     */
    private boolean active = false;

    /**
     * Delay before a failed channel-list request is sent again: 10,000 ms.
     */
    private final int timeoutMs = 10 * 1000;

    /**
     * Pause after the signed toast before view.exit2 closes the screen.
     */
    private final int resultDelayMs = 1500;

    public SignPresenterImpl(Context context, NoPasswordView view) {
        super(context, view);
        this.view = view;
        service = getModel(context, SignServiceImpl.class);
        this.context = context;
        active = true;
    }

    @Override
    public void startSign(final DIdiNoPasswordData.Param param) {
        view.showLoading();
        requestChannels(param);
    }

    private void requestChannels(final DIdiNoPasswordData.Param param) {
        // A null param or a stopped presenter ends the request, which also ends any retry chain
        // started by a failure below.
        if (param == null) {
            return;
        }
        if (!active) {
            return;
        }
        service.queryChannels(param, new RpcCallback<SignChannelModel>() {
            @Override
            public void onResult(SignChannelModel response) {
                // A null body and a non-zero errno both go through showError, which toasts and
                // schedules another attempt; only errno 0 shows the channels with the server's
                // default.
                if (response == null) {
                    showError(view.getString(R.string.one_payment_error_message));
                } else if (response.errno != 0) {
                    showError(response.errmsg);
                } else {
                    view.showPayWays(response.channels, response.defaultChannel);
                }
            }

            @Override
            public void onError(IOException error) {
                // Connection and socket-timeout failures get the network message; any other
                // IOException, including null, gets the generic one.
                if (error != null && (error instanceof ConnectException || error instanceof SocketTimeoutException)) {
                    showError(view.getString(R.string.one_payment_error_net));
                } else {
                    showError(view.getString(R.string.one_payment_error_message));
                }
            }

            private void showError(String error) {
                // An empty server errmsg falls back to the network error text.
                if (TextUtils.isEmpty(error)) {
                    error = view.getString(R.string.one_payment_error_net);
                }
                view.showToastError(error);
                // Every error path retries, so the list reloads every 10 s until it succeeds or
                // stopSigning is called.
                retry();
            }

            private void retry() {
                // Interval equals total, so the timer acts as a single 10 s delay that re-runs
                // requestChannels with the same param.
                CountDownTimer timer = new CountDownTimer(timeoutMs, timeoutMs) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        requestChannels(param);
                    }
                };
                timer.start();
            }
        });
    }

    @Override
    public void requestSign(DIdiNoPasswordData.Param param, final int channel) {
        if (param == null) {
            return;
        }
        // The progress dialog is dismissed first in both callback paths, before any toast or
        // navigation.
        view.showProgressDialog(view.getString(R.string.one_payment_sign_jump), false);
        service.requestSign(param, channel, new RpcCallback<SignResult>() {
            @Override
            public void onResult(SignResult response) {
                view.dismissProgressDialog();
                if (response == null) {
                    showError(view.getString(R.string.one_payment_error_message));
                } else if (response.errno != 0) {
                    showError(response.errmsg);
                } else {
                    // The response is saved for queryResult and tagged with the requested channel,
                    // so polling later uses the same one.
                    lastResult = response;
                    lastResult.channel = channel;
                    // Channel 133 calls openWeChatPay and 134 calls openAlipay with newSginUrl;
                    // any other id is stored but opens nothing.
                    if (channel == 133) {
                        view.openWeChatPay(response.newSginUrl);
                    } else if (channel == 134) {
                        view.openAlipay(response.newSginUrl);
                    }
                }
            }

            @Override
            public void onError(IOException error) {
                view.dismissProgressDialog();
                if (error != null && (error instanceof ConnectException || error instanceof SocketTimeoutException)) {
                    showError(view.getString(R.string.one_payment_error_net));
                } else {
                    showError(view.getString(R.string.one_payment_error_message));
                }
            }

            // Unlike the channel-list handler, this only toasts and does not retry.
            private void showError(String error) {
                if (TextUtils.isEmpty(error)) {
                    error = view.getString(R.string.one_payment_error_net);
                }
                view.showToastError(error);
            }
        });
    }


    @Override
    public void queryResult(final DIdiNoPasswordData.Param param) {
        if (param == null) {
            return;
        }
        // Without a successful requestSign there are no poll settings, so the call is silently
        // ignored.
        if (lastResult == null) {
            return;
        }
        view.showProgressDialog(view.getString(R.string.one_payment_is_querying_result), false);
        // Polling starts at attempt 1; pollingFrequency is in seconds and pollingTimes caps the
        // number of attempts.
        pollStatus(param, lastResult.channel, lastResult.pollingFrequency, lastResult.pollingTimes, 1);
    }

    @Override
    public void stopSigning() {
        // Only stops channel-list reloads; sign requests and status polls already scheduled still
        // run.
        active = false;
    }

    /**
     * Each attempt sends times as polling_times. Every outcome other than status 1 or 2 goes to
     * retry, which either schedules attempt times+1 or gives up.
     */
    private void pollStatus(final DIdiNoPasswordData.Param param, final int channel, final long pollingFrequency, final int pollingTimes,
                            final int times) {
        service.pollSignStatus(param, channel, times, new RpcCallback<SignStatus>() {
            @Override
            public void onResult(SignStatus response) {
                // A null body, a non-zero errno and an unknown status are all treated like status
                // 0 and poll again.
                if (response == null) {
                    retry();
                    return;
                }

                if (response.errno != 0) {
                    retry();
                    return;
                }

                // 0: still querying, 1: signed, 2: failed
                switch (response.status) {
                    case 0:
                        retry();
                        break;
                    case 1:
                        // Success: hide the dialog, show the server hint, close the screen after
                        // 1.5 s and record the tracking event.
                        view.dismissProgressDialog();
                        view.showToastComplete(response.hintMsg);
                        scheduleFinish();
                        OmegaSDK.trackEvent("tone_p_x_wpay_suc_ck");
                        break;
                    case 2:
                        // Failure is final and schedules no further polls.
                        view.dismissProgressDialog();
                        view.showToastError(response.hintMsg);
                        break;
                    default:
                        retry();
                        break;
                }
            }

            @Override
            public void onError(IOException error) {
                // A network error of any kind also uses up an attempt.
                retry();
            }

            private void retry() {
                final int nextTimes = times + 1;
                // Example: pollingTimes 3 allows attempts 1, 2 and 3. A non-final result on
                // attempt 3 gives nextTimes 4 > 3, so the dialog closes with the open-failed
                // toast.
                if (nextTimes > pollingTimes) {
                    view.dismissProgressDialog();
                    view.showToastError(view.getString(R.string.one_payment_open_nopassword_fail));
                } else {
                    // pollingFrequency is in seconds, so a value of 2 gives a 2000 ms one-shot
                    // delay before the next attempt with the same settings.
                    CountDownTimer timer = new CountDownTimer(pollingFrequency * 1000, pollingFrequency * 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            pollStatus(param, channel, pollingFrequency, pollingTimes, nextTimes);
                        }
                    };
                    timer.start();
                }
            }
        });
    }

    /**
     * Waits resultDelayMs (1.5 s) and then calls view.exit2.
     */
    private void scheduleFinish() {
        CountDownTimer timer = new CountDownTimer(resultDelayMs, resultDelayMs) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                view.exit2();
            }
        };
        timer.start();
    }
}
