/*
 * Drives a payment screen: it loads order info, sends prepay and pay requests, polls for the
 * payment result and sends tracking events. Every request goes through the DcepHttpManager
 * singleton. Each callback first checks inExistence, so nothing reaches a view that has been
 * collected or a Fragment that is no longer added. Results go back through the view's showSuccess,
 * showFailure and showError, tagged with one of the byte constants so a single view can tell the
 * calls apart. Polling loops between startPolling, beforeNextPolling and MyHandler, sharing
 * mPollingTimes, mNeedPolling and mStartPollingTime, and destroy drops a poll that is still
 * waiting.
 */
package com.garmetro.finance.dcep.presenter;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import androidx.fragment.app.Fragment;

import com.didi.raven.RavenSdk;
import com.garmetro.finance.dcep.DcepConstants;
import com.garmetro.finance.dcep.fragment.INavigationListener;
import com.garmetro.finance.dcep.net.DcepHttpManager;
import com.garmetro.finance.dcep.net.IDcepResponseListener;
import com.garmetro.finance.dcep.net.response.DcepOrderInfo;
import com.garmetro.finance.dcep.net.response.DcepPayResponse;
import com.garmetro.finance.dcep.net.response.DcepPrepayResponse;
import com.garmetro.finance.dcep.net.response.DcepUnifyResponse;
import com.garmetro.finance.dcep.util.DcepOmega;
import com.garmetro.finance.dcep.view.IDcepPayInfoView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：支付信息
 *
 */
public class DcepPayInfoPresenter {

    /**
     * Tags passed with each view callback to say which request a result belongs to; PAY_RESULT
     * marks a poll for the payment result.
     */
    public static final byte PAY_INFO = 0x0;
    public static final byte PREPAY = 0x1;
    public static final byte PAY = 0x2;
    public static final byte PAY_RESULT = 0x3;

    /**
     * Cleared once polling reaches DcepConstants.maxPollingTimes, which turns later startPolling
     * calls into no-ops until resetPolling sets it back.
     */
    private boolean mNeedPolling = true;
    /**
     * Count of polls that came back unfinished; zero means the next poll is the first one and
     * triggers pollingStart.
     */
    private int mPollingTimes;
    /**
     * elapsedRealtime when the current poll was sent, so beforeNextPolling can subtract the
     * request time from the wait.
     */
    private long mStartPollingTime;

    /**
     * Held weakly so a pending request or delayed poll does not keep the view alive.
     */
    private WeakReference<IDcepPayInfoView> mPayInfoViewWeakReference;
    private Handler mHandler;

    public DcepPayInfoPresenter(IDcepPayInfoView payInfoView) {
        mPayInfoViewWeakReference = new WeakReference<IDcepPayInfoView>(payInfoView);
        // A Handler built with the no-argument constructor binds to the calling thread's Looper,
        // so the presenter must be created on a thread that has one, normally the main thread.
        mHandler = new MyHandler(this);
    }

    /**
     * 获取支付信息
     */
    public void getPayInfo() {
        // inExistence returns true when the view can't be used, so each public method and callback
        // bails out before touching the view.
        if (inExistence()) {
            return;
        }
        mPayInfoViewWeakReference.get().showLoading(PAY_INFO);
        DcepHttpManager.getInstance().getPayInfo(new IDcepResponseListener<DcepOrderInfo>() {

            @Override
            public void onSuccess(DcepUnifyResponse<DcepOrderInfo> unifyResponse) {
                if (inExistence()) {
                    return;
                }
                // Hands the view only the data payload, while pay and polling pass the whole
                // response.
                mPayInfoViewWeakReference.get().showSuccess(unifyResponse.data, PAY_INFO);
            }

            @Override
            public void onFailure(DcepUnifyResponse<DcepOrderInfo> unifyResponse) {
                if (inExistence()) {
                    return;
                }
                mPayInfoViewWeakReference.get().showFailure(unifyResponse, PAY_INFO);
            }

            @Override
            public void onError(String s) {
                if (inExistence()) {
                    return;
                }
                mPayInfoViewWeakReference.get().showError(PAY_INFO);
            }
        });
    }


    /**
     * 发起预支付
     *
     * @param bindedWalletId 银行卡id
     * @param bankCode 银行编码
     */
    public void prePay(String bindedWalletId, String bankCode) {
        if (inExistence()) {
            return;
        }
        DcepHttpManager.getInstance().prepay(bindedWalletId, bankCode, new IDcepResponseListener<DcepPrepayResponse>() {
            @Override
            public void onSuccess(DcepUnifyResponse<DcepPrepayResponse> unifyResponse) {
                if (inExistence()) {
                    return;
                }
                mPayInfoViewWeakReference.get().showSuccess(unifyResponse.data, PREPAY);
            }

            @Override
            public void onFailure(DcepUnifyResponse<DcepPrepayResponse> unifyResponse) {
                if (inExistence()) {
                    return;
                }
                mPayInfoViewWeakReference.get().showFailure(unifyResponse, PREPAY);
            }

            @Override
            public void onError(String s) {
                if (inExistence()) {
                    return;
                }
                mPayInfoViewWeakReference.get().showError(PREPAY);
            }
        });
    }


    /**
     * 发起支付
     *
     * @param bindedWalletId 银行卡id
     * @param payMethod      支付方式
     * @param bankCode       银行编码
     */
    public void pay(String bindedWalletId, String bankCode, String payMethod) {
        // Delegates with a null appSchema.
        pay(bindedWalletId, bankCode, null, payMethod);
    }


    /**
     * 发起支付
     *
     * @param bindedWalletId 银行卡id
     * @param bankCode       银行编码
     * @param appSchema      返回时跳转地址
     * @param payMethod      支付方式
     */
    public void pay(String bindedWalletId, String bankCode, String appSchema, String payMethod) {
        if (inExistence()) {
            return;
        }
        mPayInfoViewWeakReference.get().showLoading(PAY);
        // The third argument is always null from this presenter.
        DcepHttpManager.getInstance().pay(bindedWalletId, bankCode, null, appSchema, payMethod, new IDcepResponseListener<DcepPayResponse>() {
            @Override
            public void onSuccess(DcepUnifyResponse<DcepPayResponse> unifyResponse) {
                if (inExistence()) {
                    return;
                }
                mPayInfoViewWeakReference.get().showSuccess(unifyResponse, PAY);
            }

            @Override
            public void onFailure(DcepUnifyResponse<DcepPayResponse> unifyResponse) {
                if (inExistence()) {
                    return;
                }
                mPayInfoViewWeakReference.get().showFailure(unifyResponse, PAY);
            }

            @Override
            public void onError(String s) {
                if (inExistence()) {
                    return;
                }
                mPayInfoViewWeakReference.get().showError(PAY);
            }
        });
    }


    /**
     * True means the view can't be used: the reference is cleared, or it is a Fragment that is not
     * added or is already detached. Any other view counts as present for as long as it is still
     * referenced.
     */
    private boolean inExistence() {
        if (mPayInfoViewWeakReference == null || mPayInfoViewWeakReference.get() == null) {
            return true;
        }
        IDcepPayInfoView payInfoView = mPayInfoViewWeakReference.get();
        if (payInfoView instanceof Fragment) {
            Fragment fragment = (Fragment) payInfoView;
            return !fragment.isAdded() || fragment.isDetached();
        }
        return false;
    }

    /**
     * 切换银行卡
     *
     * @param method 支付方式
     */
    public void switchBank(DcepOrderInfo.PayWalletInfoInfoBean method) {
        if (inExistence()) {
            return;
        }
        mPayInfoViewWeakReference.get().switchBank(method);
    }


    /**
     * 查询支付结果
     */
    public void startPolling() {
        if (inExistence()) {
            return;
        }
        if (!mNeedPolling) {
            return;
        }
        // The first-poll branch runs before the limit check, so with a limit of 0 the view gets
        // pollingStart and then pollingEnd at once.
        if (mPollingTimes == 0) {
            // 开始轮询
            mPayInfoViewWeakReference.get().pollingStart();
        }
        // With a limit of 3, polls are sent at counts 0, 1 and 2; the next call sees 3, calls
        // pollingEnd and stops the loop.
        if (mPollingTimes >= DcepConstants.maxPollingTimes) {
            // 轮询次数到达上限
            mPayInfoViewWeakReference.get().pollingEnd();
            mNeedPolling = false;
            return;
        }
        // Stamped before sending so beforeNextPolling can measure how long this request took.
        mStartPollingTime = SystemClock.elapsedRealtime();
        mPayInfoViewWeakReference.get().showLoading(PAY_RESULT);
        DcepHttpManager.getInstance().queryPayResult(new IDcepResponseListener<DcepPayResponse>() {
            @Override
            public void onSuccess(DcepUnifyResponse<DcepPayResponse> unifyResponse) {
                if (inExistence()) {
                    return;
                }
                DcepPayResponse nullablePayResponse = unifyResponse.data;
                // A success with no data ends the loop quietly: no further poll is scheduled and
                // the count is left as it is.
                if (nullablePayResponse == null) {
                    return;
                }
                // Status 1 or 2 is treated as final; any other status schedules another poll.
                if (nullablePayResponse.tradeStatus == 1 ||
                        nullablePayResponse.tradeStatus == 2) {
                    // 支付结束，重置轮询次数
                    resetPolling();
                    mPayInfoViewWeakReference.get().showSuccess(unifyResponse, PAY_RESULT);
                } else {
                    beforeNextPolling();
                }
            }

            @Override
            public void onFailure(DcepUnifyResponse<DcepPayResponse> unifyResponse) {
                if (inExistence()) {
                    return;
                }
                // A failed query ends polling and resets the count, so the next startPolling
                // begins again with pollingStart.
                resetPolling();
                mPayInfoViewWeakReference.get().showFailure(unifyResponse, PAY_RESULT);
            }

            @Override
            public void onError(String message) {
                if (inExistence()) {
                    return;
                }
                resetPolling();
                mPayInfoViewWeakReference.get().showError(PAY_RESULT);
            }
        });
    }


    private void beforeNextPolling() {
        // Waits out the rest of the polling interval after the request time. With an interval of
        // 3000 ms and a request taking 1200 ms, the next poll is posted in 1800 ms. If the request
        // took 3500 ms the result is negative and the poll runs at once, counted here rather than
        // in MyHandler.
        long interval = DcepConstants.pollingInterval - (SystemClock.elapsedRealtime() - mStartPollingTime);
        if (interval <= 0) {
            mPollingTimes++;
            startPolling();
        } else {
            // This message id must match the one in MyHandler and destroy, or delayed polls won't
            // run or can't be cancelled.
            mHandler.sendEmptyMessageDelayed(2097152, interval);
        }
    }

    /**
     * 重置轮询
     */
    public void resetPolling() {
        // Re-enables polling after the limit stopped it; it does not remove a delayed poll that is
        // already posted.
        if (!mNeedPolling) {
            mNeedPolling = true;
        }
        mPollingTimes = 0;
    }

    /**
     * 打点
     *
     * @param listener  NavigationListener
     * @param eventName 打点事件名
     * @param orderNo   交易订单号
     * @param params    可变参数
     */
    public void omega(INavigationListener listener, String eventName, String orderNo, Object... params) {
        // Params are positional: index 0 is the error message, 1 the error code and 2 the order
        // status; null or missing entries are left out of the map.
        if (listener == null) {
            return;
        }
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("channel_id", listener.getChannelId());
        paramsMap.put("order_no", orderNo);
        if (params != null) {
            if (params.length > 0 && params[0] != null) {
                paramsMap.put("err_msg", params[0]);
            }
            if (params.length > 1 && params[1] != null) {
                paramsMap.put("err_code", params[1]);
            }
            if (params.length > 2 && params[2] != null) {
                paramsMap.put("order_status", params[2]);
            }
        }
        // The same map goes to both DcepOmega and RavenSdk, the latter with the fixed first
        // argument "1156".
        DcepOmega.trackEvent(eventName, paramsMap);
        RavenSdk.getInstance().trackEvent("1156", eventName, paramsMap);
    }

    public void destroy() {
        // Removes only a delayed poll; a request already in flight still calls back, and only
        // inExistence keeps that callback off a dead view.
        mHandler.removeMessages(2097152);
    }

    /**
     * Static and holding the presenter weakly, so a queued message does not keep the presenter in
     * memory.
     */
    private static class MyHandler extends Handler {

        private WeakReference<DcepPayInfoPresenter> mOut;

        public MyHandler(DcepPayInfoPresenter p) {
            mOut = new WeakReference<DcepPayInfoPresenter>(p);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mOut.get() == null) {
                return;
            }
            switch (msg.what) {
                case 2097152:
                    // Counts the poll that just came back unfinished before starting the next one,
                    // matching the immediate branch of beforeNextPolling.
                    mOut.get().mPollingTimes++;
                    mOut.get().startPolling();
                    break;
                default:
                    break;
            }
        }
    }

}
