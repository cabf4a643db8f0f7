/*
 * Drives the payment screen: it loads order info, requests a prepay, submits a pay, and then polls
 * for the pay result. Each result goes to a weakly held PayInfoView with a stage tag: 0 for order
 * info, 1 for prepay, 2 for pay and 3 for polling. Polling shares isPolling, retryCount and
 * lastRequestTime among startPolling, scheduleRetry and PollHandler. A query whose trade status is
 * not 1 or 2 leads to another query, timed so that queries start no closer than pollingInterval
 * apart. After maxPollingTimes retries the view gets showTimeout and polling stops until
 * resetPolling is called. cancelRetry drops a queued retry.
 */
package com.garmetro.finance.dcep.presenter;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import androidx.fragment.app.Fragment;

import com.didi.raven.RavenSdk;
import com.garmetro.finance.dcep.DcepConstants;
import com.garmetro.finance.dcep.util.DcepOmega;
import com.garmetro.finance.dcep.fragment.INavigationListener;
import com.garmetro.finance.dcep.net.DcepHttpManager;
import com.garmetro.finance.dcep.net.IDcepResponseListener;
import com.garmetro.finance.dcep.net.response.DcepOrderInfo;
import com.garmetro.finance.dcep.net.response.DcepPayResponse;
import com.garmetro.finance.dcep.net.response.DcepPrepayResponse;
import com.garmetro.finance.dcep.net.response.DcepUnifyResponse;
import com.garmetro.finance.dcep.view.PayInfoView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class PayPresenter {

    private WeakReference<PayInfoView> viewRef;
    private Handler handler;
    /**
     * Starts true and turns false only after a timeout. While false, startPolling does nothing
     * until resetPolling sets it back.
     */
    private boolean isPolling = true;
    /**
     * Number of retries in the current round. At 0, startPolling tells the view that waiting has
     * begun; at maxPollingTimes or more, it times out.
     */
    private int retryCount;
    /**
     * Time on the elapsedRealtime clock when the last query was sent. scheduleRetry measures the
     * elapsed part of the interval from it.
     */
    private long lastRequestTime;

    public PayPresenter(PayInfoView view) {
        viewRef = new WeakReference<>(view);
        // Delayed retries pass through this handler as a message, so cancelRetry can remove them.
        handler = new PollHandler(this);
    }

    public void loadOrderInfo() {
        if (isViewGone()) return;
        viewRef.get().showLoadingState(0);
        DcepHttpManager.getInstance()
               .getPayInfo(new IDcepResponseListener<DcepOrderInfo>() {

                   @Override
                   public void onSuccess(DcepUnifyResponse<DcepOrderInfo> response) {
                       if (isViewGone()) return;
                       // Stages 0 and 1 hand the view response.data, while stages 2 and 3 hand it
                       // the whole response.
                       viewRef.get().handleResult(response.data, 0);
                   }

                   @Override
                   public void onFailure(DcepUnifyResponse<DcepOrderInfo> response) {
                       if (isViewGone()) return;
                       viewRef.get().showError(response, 0);
                   }

                   @Override
                   public void onError(String errorMsg) {
                       if (isViewGone()) return;
                       viewRef.get().showErrorState(0);
                   }
               });
    }


    public void requestPrepay(String orderNo, String outBusinessId) {
        if (this.isViewGone()) return;
        DcepHttpManager.getInstance().prepay(orderNo, outBusinessId, new IDcepResponseListener<DcepPrepayResponse>() {
            @Override
            public void onSuccess(DcepUnifyResponse<DcepPrepayResponse> response) {
                if (isViewGone()) return;
                viewRef.get().handleResult(response.data, 1);
            }

            @Override
            public void onFailure(DcepUnifyResponse<DcepPrepayResponse> response) {
                if (isViewGone()) return;
                viewRef.get().showError(response, 1);
            }

            @Override
            public void onError(String errorMsg) {
                if (isViewGone()) return;
                viewRef.get().showErrorState(1);
            }
        });
    }

    public void requestPay(String channelId, String orderNo, String payCode) {
        // Same as submitPay with no outBusinessId.
        submitPay(channelId, orderNo, null, payCode);
    }

    public void submitPay(String channelId, String orderNo, String outBusinessId, String payCode) {
        if (isViewGone()) return;
        viewRef.get().showLoadingState(2);
        DcepHttpManager.getInstance()
               .pay(channelId, orderNo, null, outBusinessId, payCode, new IDcepResponseListener<DcepPayResponse>() {
                   @Override
                   public void onSuccess(DcepUnifyResponse<DcepPayResponse> response) {
                       if (isViewGone()) return;
                       viewRef.get().handleResult(response, 2);
                   }

                   @Override
                   public void onFailure(DcepUnifyResponse<DcepPayResponse> response) {
                       if (isViewGone()) return;
                       viewRef.get().showError(response, 2);
                   }

                   @Override
                   public void onError(String errorMsg) {
                       if (isViewGone()) return;
                       viewRef.get().showErrorState(2);
                   }
               });
    }

    /**
     * Unlike the check in CountdownPresenter, a view that is not a Fragment counts as present for
     * as long as the reference holds it.
     */
    private boolean isViewGone() {
        if (viewRef == null
                || viewRef.get() == null) {
            return true;
        } else {
            PayInfoView view = viewRef.get();
            if (view instanceof Fragment) {
                Fragment fragment = (Fragment) view;
                return !(fragment.isAdded() && !fragment.isDetached());
            }
        }
        return false;
    }


    public void notifyWalletSelected(DcepOrderInfo.PayWalletInfoInfoBean wallet) {
        if (isViewGone()) return;
        viewRef.get().setSelectedWallet(wallet);
    }


    public void startPolling() {
        if (isViewGone()) return;
        if (!isPolling) return;
        if (retryCount == 0) {
            viewRef.get().onWaitingResult();
        }
        // The count is tested before sending, so a round sends one first query plus up to
        // maxPollingTimes retries before this timeout branch runs.
        if (retryCount >= DcepConstants.maxPollingTimes) {
            viewRef.get().showTimeout();
            isPolling = false;
            return;
        }

        // Stamped before the request goes out, so the interval counted in scheduleRetry includes
        // the network time.
        lastRequestTime = SystemClock.elapsedRealtime();
        viewRef.get().showLoadingState(3);
        DcepHttpManager.getInstance().queryPayResult(new IDcepResponseListener<DcepPayResponse>() {
            @Override
            public void onSuccess(DcepUnifyResponse<DcepPayResponse> response) {
                if (isViewGone()) return;
                DcepPayResponse data = response.data;
                // A success without data ends this round: nothing is shown and no retry is
                // scheduled.
                if (data == null) return;
                // Trade status 1 or 2 ends polling and shows the result; any other status leads to
                // another query.
                if (data.tradeStatus == 1 || data.tradeStatus == 2) {
                    resetPolling();
                    viewRef.get().handleResult(response, 3);
                } else {
                    scheduleRetry();
                }
            }

            @Override
            public void onFailure(DcepUnifyResponse<DcepPayResponse> response) {
                if (isViewGone()) return;
                // Failure and error reset the counter too, so a later startPolling begins a fresh
                // round and calls onWaitingResult again.
                resetPolling();
                viewRef.get().showError(response, 3);
            }

            @Override
            public void onError(String errorMsg) {
                if (isViewGone()) return;
                resetPolling();
                viewRef.get().showErrorState(3);
            }
        });
    }

    // Queries again at once if the poll interval has already passed, otherwise waits out the rest of it
    private void scheduleRetry() {
        // For example, if pollingInterval were 2000 ms and the query took 500 ms, the delay is
        // 1500 ms. If it took 2500 ms, the delay is -500 and the retry runs at once. Either way
        // retryCount goes up by one, either here or in PollHandler.
        long delay = DcepConstants.pollingInterval - (SystemClock.elapsedRealtime() - lastRequestTime);
        if (delay <= 0) {
            retryCount++;
            startPolling();
        } else {
            handler.sendEmptyMessageDelayed(2097152, delay);
        }
    }

    /**
     * Clears the round so the next startPolling starts from zero. A retry already queued in the
     * handler stays queued.
     */
    public void resetPolling() {
        if (!isPolling) isPolling = true;
        retryCount = 0;
    }


    /**
     * Optional extras in order: err_msg, err_code, order_status. Null entries and missing
     * positions are skipped. The same parameters go to both DcepOmega and RavenSdk, the latter
     * under the id "1156". A null fragment sends nothing.
     */
    public void trackPayEvent(INavigationListener fragment, String event, String orderNo, Object... errors) {
        if (fragment == null)  return;
        Map<String, Object> params = new HashMap<>();
        params.put("channel_id", fragment.getChannelId());
        params.put("order_no", orderNo);
        if (errors != null) {
            if (errors.length > 0 && errors[0] != null) {
                params.put("err_msg", errors[0]);
            }

            if (errors.length > 1 && errors[1] != null) {
                params.put("err_code", errors[1]);
            }

            if (errors.length > 2 && errors[2] != null) {
                params.put("order_status", errors[2]);
            }
        }

        DcepOmega.trackEvent(event, params);
        RavenSdk.getInstance().trackEvent("1156", event, params);
    }

    /**
     * Removes only a queued delayed retry. A query already in flight still delivers its callback
     * and may schedule another one.
     */
    public void cancelRetry() {
        handler.removeMessages(2097152);
    }

    /**
     * Static, with a weak reference, so a queued retry message does not keep the presenter alive.
     * Once the presenter is collected, the message is ignored.
     */
    private static class PollHandler extends Handler {

        private WeakReference<PayPresenter> presenterRef;

        public PollHandler(PayPresenter presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            if (presenterRef.get() == null) return;
            if (msg.what == 2097152) {
                // This counts the retry the same way the immediate path in scheduleRetry does,
                // keeping both paths in step with the maxPollingTimes limit.
                presenterRef.get().retryCount++;
                presenterRef.get().startPolling();
            }
        }
    }
}
