/*
 * Sends the cashier's four requests through ContractService.request, each tagged with a step
 * number, and routes the outcome to the view. A success goes to handleUnifyResponse, an errorCode
 * failure to handleOrderError (handleUnifyResponse for step 1), and no answer to showErrorState.
 * pay clears the poll counter and any pending queries before paying. queryPayResult counts each
 * query, and a result that is neither SUCCESS nor FAIL schedules another query on the main thread
 * until the count reaches the limit, then shows a timeout.
 */
package com.garmetro.finance.hebe.presenter;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.garmetro.finance.hebe.HebeConfig;
import com.garmetro.finance.hebe.HebePayParams;
import com.garmetro.finance.hebe.HebeSdk;
import com.garmetro.finance.hebe.net.ContractCallback;
import com.garmetro.finance.hebe.net.ContractService;
import com.garmetro.finance.hebe.net.IHebeRpcHttpService;
import com.garmetro.finance.hebe.net.response.HebeOrderInfo;
import com.garmetro.finance.hebe.net.response.HebePayResult;
import com.garmetro.finance.hebe.net.response.HebeUnifyResponse;
import com.garmetro.finance.hebe.util.Analytics;
import com.garmetro.finance.hebe.view.HebePayView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Drives the pay panel's requests and reports each to its {@link HebePayView} with its step: 0 the
 * order, 1 whether a password is set, 2 the payment, 3 the pay result, which it asks for again
 * every {@link HebeConfig#pollingInterval} ms while it is not final, up to
 * {@link HebeConfig#pollingTimes} times. It also sends the panel's events.
 */
public class PayTracker {

    /**
     * The final pay states; any other value, or no result at all, counts as still in progress.
     */
    private static final String RESULT_SUCCESS = "SUCCESS";
    private static final String RESULT_FAIL = "FAIL";

    private final HebePayView view;
    /**
     * Bound to the main looper, so delayed queries run on the UI thread; resetPolling drops any
     * that are pending.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Queries sent since the last reset; it also decides whether a query shows the loading state.
     */
    private int polled;

    public PayTracker(HebePayView view) {
        this.view = view;
    }

    public void loadOrderInfo() {
        send(0, IHebeRpcHttpService::getOrderInfo, orderParams(),
                new TypeToken<HebeUnifyResponse<HebeOrderInfo>>() {
                }.getType());
    }

    public void querySetPassword() {
        send(1, IHebeRpcHttpService::querySetPassword, orderParams(),
                new TypeToken<HebeUnifyResponse<Object>>() {
                }.getType());
    }

    /** Pays the order: its amounts (fen), the wallet type (32 password-free, 33 with the password's token) and the coupon. */
    public void pay(int amount, int actualAmount, byte walletType, HebeOrderInfo.Discount discount) {
        HashMap<String, Object> params = orderParams();
        params.put("amount", amount);
        params.put("actualAmount", actualAmount);
        params.put("walletType", walletType);
        // Only the password-paid type carries the token from HebeSdk; type 32 pays without one.
        if (walletType == 33) {
            params.put("payToken", HebeSdk.getInstance().getPayToken());
        }
        // Type 1 is the no-coupon entry, so choosing it sends no coupon fields.
        if (discount != null && discount.type != 1) {
            params.put("couponId", discount.couponId);
            params.put("realAmount", discount.getRealAmount());
        }
        // Resetting first drops a pending query left from an earlier payment and starts the new
        // result count from zero.
        resetPolling();
        send(2, IHebeRpcHttpService::pay, params,
                new TypeToken<HebeUnifyResponse<Object>>() {
                }.getType());
    }

    public void queryPayResult() {
        // Counted before sending, so the first query is number 1.
        polled++;
        send(3, IHebeRpcHttpService::queryPayResult, orderParams(),
                new TypeToken<HebeUnifyResponse<HebePayResult>>() {
                }.getType());
    }

    public void resetPolling() {
        polled = 0;
        // A null token removes every pending callback and message of this handler.
        handler.removeCallbacksAndMessages(null);
    }

    public void trackEvent(String eventId) {
        trackEvent(eventId, null);
    }

    public void trackEvent(String eventId, Map<String, Object> extend) {
        Map<String, Object> attrs = new HashMap<>();
        HebePayParams params = HebeSdk.getInstance().getPayParams();
        // payscene is empty when no payment params exist.
        attrs.put("payscene", params == null ? "" : params.getSourceScene());
        Analytics.trackEvent(eventId, attrs, extend);
    }

    private HashMap<String, Object> orderParams() {
        HashMap<String, Object> params = ContractService.getInstance().baseParams();
        HebePayParams payParams = HebeSdk.getInstance().getPayParams();
        if (payParams != null) {
            params.put("outTradeId", payParams.getOutTradeId());
            params.put("bizInfo", payParams.getBizInfo());
        }
        return params;
    }

    private void send(final int step, ContractService.Call call, HashMap<String, Object> params, Type type) {
        // Example: the first result query (polled 1) shows loading; queries 2, 3 and later run
        // quietly, so the loading state does not flash on every poll.
        if (step != 3 || polled <= 1) {
            view.showLoading(step);
        }
        ContractService.getInstance().request(call, params, type, new ContractCallback<HebeUnifyResponse>() {
            @Override
            public void onSuccess(HebeUnifyResponse response) {
                handle(step, response);
            }

            @Override
            public void onFailure(HebeUnifyResponse response) {
                if (step == 1) {
                    // the password check answers "not set" with its own errorCode
                    view.handleUnifyResponse(response, step);
                } else {
                    view.handleOrderError(response, step);
                }
            }

            @Override
            public void onError() {
                view.showErrorState(step);
            }
        });
    }

    private void handle(int step, HebeUnifyResponse response) {
        if (step == 3) {
            // Example with pollingTimes 3: queries 1 and 2 come back in progress and each
            // schedules another after pollingInterval ms; query 3, still in progress, reaches the
            // limit and shows the timeout. With pollingTimes 0 or less, the first in-progress
            // answer times out.
            HebePayResult result = response.data instanceof HebePayResult ? (HebePayResult) response.data : null;
            String state = result == null ? null : result.getPayResultEnum();
            if (!RESULT_SUCCESS.equals(state) && !RESULT_FAIL.equals(state)) {
                if (polled >= HebeConfig.pollingTimes) {
                    view.showPayTimeout();
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            queryPayResult();
                        }
                    }, HebeConfig.pollingInterval);
                }
                return;
            }
        }
        // Final pay results and the successes of every other step go to the view.
        view.handleUnifyResponse(response, step);
    }
}
