/*
 * Drives the prepay flow for a PrepayView through a PrepayRepository. startPrepay loads channels,
 * payWithChannel creates the order and launches WeChat or Alipay, and pollPayStatus queries the
 * order status until it gets a final status or reaches the poll limit. Each step first shows
 * progress on the view, and every callback outcome either updates the view or schedules the next
 * poll. pollPayStatus depends on the PrepayData that payWithChannel stored in the view, including
 * the channel id written into it.
 */
package com.didi.sdk.payment.prepay.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.didi.sdk.fastframe.base.RpcCallback;
import com.didi.sdk.fastframe.presenter.BasePresenter;
import com.didi.sdk.payment.DidiPrepayData;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.prepay.entity.ChannelData;
import com.didi.sdk.payment.prepay.entity.PrepayData;
import com.didi.sdk.payment.prepay.entity.PrepayStatus;
import com.didi.sdk.payment.prepay.model.PrepayRepository;
import com.didi.sdk.payment.prepay.model.PrepayRepositoryImpl;
import com.didi.sdk.payment.prepay.view.PrepayView;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

@Deprecated
public class PrepayPresenterImpl extends BasePresenter implements PrepayPresenter {

    private Context context;
    private PrepayRepository repository;
    private PrepayView view;

    public PrepayPresenterImpl(Context context, PrepayView view) {
        super(context, view);
        this.context = context;
        this.view = view;
        // The repository comes from getModel and not from new, so the framework can build it.
        this.repository = getModel(context, PrepayRepositoryImpl.class);
    }

    /**
     * Shows loading, then fetches channels. A null response, a nonzero errno or a network failure
     * ends in a toast plus the retry view; success renders the channels.
     */
    @Override
    public void startPrepay(final DidiPrepayData.Param param) {
        if (param == null) {
            return;
        }
        view.showLoading();
        repository.fetchChannels(param, context, new RpcCallback<ChannelData>() {
            @Override
            public void onResult(ChannelData channelData) {

                if (channelData == null) {
                    showError(view.getString(R.string.one_payment_error_message));
                    return;
                }
                if (channelData.errno != 0) {
                    showError(channelData.errmsg);
                } else {
                    view.showChannel(channelData);
                }
            }

            @Override
            public void onError(IOException e) {
                if (e != null) {
                    // Connection failures and timeouts get the network message; any other
                    // exception, or a null one, gets the generic message.
                    if (e instanceof ConnectException || e instanceof SocketTimeoutException) {
                        showError(view.getString(R.string.one_payment_error_net));
                        return;
                    }
                }
                showError(view.getString(R.string.one_payment_error_message));
            }

            // An empty or null server message falls back to the network string, so the toast
            // always has text. This variant also switches the view to its retry state.
            private void showError(String errorMessage) {
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = view.getString(R.string.one_payment_error_net);
                }
                view.showToastError(errorMessage);
                view.showRetry();
            }
        });
    }

    /**
     * Shows a non-cancelable progress dialog and requests the order for the chosen channel. On
     * success it stores the order in the view before launching the matching payment app.
     */
    @Override
    public void payWithChannel(final DidiPrepayData.Param param, final int channelId) {
        if (param == null) {
            return;
        }
        view.showProgressDialog(context.getString(R.string.one_payment_loading), false);
        repository.fetchPrepay(param, channelId, context, new RpcCallback<PrepayData>() {
            @Override
            public void onResult(PrepayData prepayData) {
                view.dismissProgressDialog();
                if (prepayData == null) {
                    showError(view.getString(R.string.one_payment_error_message));
                    return;
                }
                if (prepayData.errno != 0) {
                    showError(prepayData.errmsg);
                } else {
                    // The channel is written into the response so that pollPayStatus can later
                    // pass it to queryStatus.
                    prepayData.channel = channelId;
                    view.setPrepayData(prepayData);
                    // Only 127 and 128 start a payment; any other channel id stores the data and
                    // does nothing more.
                    switch (channelId) {
                        case 127:
                            view.payWithWx(prepayData.params);
                            break;
                        case 128:
                            view.payWithAli(prepayData.params);
                            break;
                    }
                }
            }

            @Override
            public void onError(IOException e) {
                view.dismissProgressDialog();
                if (e != null) {
                    if (e instanceof ConnectException || e instanceof SocketTimeoutException) {
                        showError(view.getString(R.string.one_payment_error_net));
                        return;
                    }
                }
                showError(view.getString(R.string.one_payment_error_message));
            }

            // Unlike the channel-loading variant, errors here leave the channel list visible and
            // only show a toast.
            private void showError(String errorMessage) {
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = view.getString(R.string.one_payment_error_net);
                }
                view.showToastError(errorMessage);
            }
        });
    }


    @Override
    public void pollPayStatus(DidiPrepayData.Param param, PrepayData prepayData) {
        if (param == null || prepayData == null) {
            return;
        }
        view.showProgressDialog(context.getString(R.string.one_payment_is_verify), false);
        // Polling starts at attempt 1, using the interval and limit that the server returned with
        // the order.
        pollOrder(param, prepayData.orderId, prepayData.channel, prepayData.pollingFrequency, prepayData.pollingTimes, 1);
    }

    /**
     * Issues one status query. Each non-final outcome calls retryPoll, which either schedules the
     * next attempt or stops.
     */
    private void pollOrder(DidiPrepayData.Param param, String orderId, int channelId, long pollingFrequency, int pollingTimes, int retryCount) {
        repository.queryStatus(param, orderId, channelId, retryCount, new RpcCallback<PrepayStatus>() {
            @Override
            public void onResult(PrepayStatus prepayStatus) {
                if (prepayStatus == null) {
                    retryPoll();
                    return;
                }
                if (prepayStatus.errno != 0) {
                    // 请求出错，继续轮询
                    retryPoll();
                } else {
                    // Status 1 ends with success. Status 2 opens the retry dialog, whose second
                    // button pays again. Status 3 opens the update dialog. Status 0, unknown
                    // values, errno failures and null responses keep polling.
                    switch (prepayStatus.status) {
                        case 0:
                            // 继续轮询
                            retryPoll();
                            break;
                        case 1:
                            // 支付成功
                            view.dismissProgressDialog();
                            view.showToastComplete(prepayStatus.errmsg);
                            view.exit3(true);
                            break;
                        case 2:
                            view.dismissProgressDialog();
                            view.showRetryDialog(prepayStatus.title, prepayStatus.desc);
                            break;
                        case 3:
                            view.dismissProgressDialog();
                            view.showUpdateDialog(prepayStatus.title, prepayStatus.desc);
                            break;
                        default:
                            retryPoll();
                    }
                }
            }

            @Override
            public void onError(IOException e) {
                // 网络异常，继续轮询
                retryPoll();
            }

            private void retryPoll() {

                // Example: with pollingTimes 3, queries run with counts 1, 2 and 3. A non-final
                // answer to the third gives nextCount 4 > 3, so polling stops. A pollingTimes of 0
                // or less stops after the first query.
                int nextCount = retryCount + 1;
                if (nextCount > pollingTimes) {
                    // 达到轮询次数
                    view.dismissProgressDialog();
                    // Empty strings make the view use its default update title and text. The
                    // second button of that dialog restarts polling from attempt 1.
                    view.showUpdateDialog("", "");
                } else {
                    // pollingFrequency is in seconds, so 2 gives 2000 ms. The tick interval equals
                    // the total length, so onFinish fires once after that delay and onTick does no
                    // work.
                    new CountDownTimer(pollingFrequency * 1000, pollingFrequency * 1000) {
                        @Override
                        public void onTick(long l) {

                        }

                        @Override
                        public void onFinish() {
                            // The next attempt starts from the timer's onFinish rather than a
                            // direct call, so each query runs in a fresh callback.
                            pollOrder(param, orderId, channelId, pollingFrequency, pollingTimes, nextCount);

                        }
                    }.start();
                }
            }

        });
    }
}
