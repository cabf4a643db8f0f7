/*
 * Polls the pay order status by calling the network query on each timer tick for a fixed window.
 * While polling, it listens for app foreground and background changes: going to the background
 * cancels the timer, and coming back starts a fresh full window. The tick count and start time are
 * static, so they are visible to other code through the getters. The registered callback is
 * wrapped so that every outcome also removes the app-state listener.
 */
package com.didi.didipay.pay;

import android.os.CountDownTimer;
import android.util.Log;

import com.didi.didipay.pay.net.PayNetManager;
import com.didi.didipay.pay.net.response.DidipayBaseResponse;
import com.didichuxing.omega.sdk.analysis.AnalysisActivityListener;
import com.didichuxing.omega.sdk.analysis.AppStateListener;

/**
 * 定时查询订单支付状态
 * 2秒/次，查25秒
 */
public class DidipayQueryManager {
    /**
     * Default total window (25 s) and tick interval (2 s) passed to the CountDownTimer.
     */
    private static int totalMillis = 25 * 1000;
    private static int intervalMillis = 2 * 1000;

    /**
     * -1 means not running. start sets it to 0 and each tick adds one, so isRunning is true from
     * the first start until reset.
     */
    private static int tickCount = -1;
    private static long startTime = -1;

    public static int getTickCount() {
        return tickCount;
    }

    public static long getStartTime() {
        return startTime;
    }

    public static boolean isRunning() {
        return tickCount >= 0;
    }

    /**
     * Only clears the counters; it does not cancel the timer or remove the listener.
     */
    public static void reset() {
        tickCount = -1;
        startTime = -1;
    }

    private static class Holder {
        private static final DidipayQueryManager INSTANCE = new DidipayQueryManager();
    }

    public static synchronized DidipayQueryManager getInstance() {
        return Holder.INSTANCE;
    }

    private DidipayQueryManager() {

    }

    private AppStateListener appStateListener;

    private static int getIntervalMillis() {
        return intervalMillis;
    }

    private static int getTotalMillis() {
        return totalMillis;
    }

    /**
     * Each call resets tickCount and startTime and restarts the whole 25 s window, including the
     * restart triggered by the foreground listener. stop only cancels the timer, so calling it
     * first lets start be used while a run is already active.
     */
    public void start() {
        tickCount = 0;
        startTime = System.currentTimeMillis();
        stop();
        countDownTimer.start();
        registerAppStateListener();
    }

    public void stop() {
        countDownTimer.cancel();
    }

    /**
     * Built once per instance, with total and interval read when the field is initialised. onTick
     * fires about every 2 s until 25 s have passed, and then onFinish runs.
     */
    private final CountDownTimer countDownTimer = new CountDownTimer(getTotalMillis(), getIntervalMillis()) {
        @Override
        public void onTick(long millisUntilFinished) {
            tickCount++;
            PayNetManager.getInstance().query();
        }

        @Override
        public void onFinish() {
            // The window ran out without a result, so the listener is removed and the callback
            // gets a fixed failure code.
            unregisterAppStateListener();
            QueryCallback callback = getCallback();
            if (callback != null) {
                callback.onFailure(555);
            }
        }
    };

    private QueryCallback callback;

    public QueryCallback getCallback() {
        return callback;
    }

    /**
     * A null argument is ignored and keeps the previous callback. Otherwise each outcome is
     * forwarded first and then stops watching the app state.
     */
    public void setCallback(final QueryCallback callback) {
        if (callback == null) {
            return;
        }
        this.callback = new QueryCallback() {
            @Override
            public void onError(int errno, String errmsg) {
                callback.onError(errno, errmsg);
                unregisterAppStateListener();
            }

            @Override
            public void onSuccess(DidipayBaseResponse response) {
                callback.onSuccess(response);
                unregisterAppStateListener();
            }

            @Override
            public void onFailure(int errno) {
                callback.onFailure(errno);
                unregisterAppStateListener();
            }
        };
    }

    public interface QueryCallback {

        void onError(int errno, String errmsg);

        void onSuccess(DidipayBaseResponse response);

        void onFailure(int errno);

    }

    /**
     * Registers at most once while polling. Backgrounding cancels the timer but leaves the
     * listener in place, so the next foreground event can restart polling.
     */
    private void registerAppStateListener() {
        if (appStateListener != null) {
            return;
        }
        Log.d("BACKGROUND_REQUEST_TAG", "DidiPayQueryManager addAppStateListener");
        appStateListener = new AppStateListener() {
            @Override
            public void applicationForegrounded() {
                Log.d("BACKGROUND_REQUEST_TAG", "DidiPayQueryManager applicationForegrounded");
                start();
            }

            @Override
            public void applicationBackgrounded() {
                Log.d("BACKGROUND_REQUEST_TAG", "DidiPayQueryManager applicationBackgrounded");
                stop();
            }
        };
        AnalysisActivityListener.addAppStateListener(appStateListener);
    }

    /**
     * Safe to call repeatedly; it acts only when a listener is registered and then clears the
     * field so registerAppStateListener can add a new one.
     */
    private void unregisterAppStateListener() {
        Log.d("BACKGROUND_REQUEST_TAG", "DidiPayQueryManager removeAppStateListener start");
        if (appStateListener != null) {
            AnalysisActivityListener.removeAppStateListener(appStateListener);
            appStateListener = null;
            Log.d("BACKGROUND_REQUEST_TAG", "DidiPayQueryManager removeAppStateListener end");
        }
    }
}
