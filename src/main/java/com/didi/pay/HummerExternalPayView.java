/*
 * A pay view that installs the travel JS bundle when it is built, then on render loads and runs
 * that bundle through Mait, timing the load and reporting success or failure. In debug mode with a
 * local link it runs a localhost copy instead. Results sent back by the script arrive in
 * handleNotify. There the code, message and data go to the single registered listener, and the raw
 * JSON is also broadcast locally with action "com.garmetro.action.PAYRESULT". addListener replaces
 * any earlier listener.
 */
package com.didi.pay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.BundleResult;
import com.didi.mait.sdk.loader.OnLoadListener;
import com.didi.pay.router.PayRouterFactory;
import com.didi.pay.util.MaitUtil;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.hummer.utils.UPRavenUtil;
import com.didi.raven.RavenSdk;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Hummer 对外使用的支付view
 */
public class HummerExternalPayView extends UPCashierBaseView implements IHummerPayView {

    /**
     * This value is the same as the general view's MODULE, so log lines from both views carry the
     * same module label.
     */
    private static final String MODULE = "HummerGeneralPayView";

    private PayListener mPayListener;
    /**
     * Used for both the localhost debug URL and the mait URL path, and also named in the error
     * event.
     */
    public static final String BUNDLE_NAME = "unipay.hummer.travel";
    public static final String BUNDLE_KEY = "unipay_hummer_general_" + "travel";

    public HummerExternalPayView(Context context) {
        super(context);
        setRouterFactory(new PayRouterFactory());
        // fetchBundle installs under Mait id 463581, the same id that render later passes to
        // Mait.load.
        fetchBundle();
    }

    @Override
    public void addListener(PayListener listener) {
        mPayListener = listener;
    }

    /**
     * 加载并执行bundle
     */
    @Override
    public void render() {
        // Both conditions must hold. On this path the method returns without calling Mait, so no
        // timing, tracking or Raven event is produced.
        if (WsgSecInfo.isDebugBoolean(getContext()) && isLinkLocal()) {
            // 调试模式下加载本地bundle
            evaluateJs(Uri.parse("http://localhost:8000/" + BUNDLE_NAME + ".js"));
            return;
        }
        final long startTs = System.currentTimeMillis();
        final String url = "mait://" + BUNDLE_NAME + "/" + BUNDLE_NAME + ".js";
        Mait.load("463581", url, new OnLoadListener() {
            @Override
            public void onLoadPrepared(boolean isNeedWaiting) {
                PayLogger.i(HummerPay.LOG_TAG, MODULE, "Mait.load, onLoadPrepared isNeedWaiting: " + isNeedWaiting);
            }

            @Override
            public void onLoadSucceed(BundleResult bundleResult) {
                // A null result or an empty script counts as a failure: nothing is evaluated, and
                // an error event plus a Raven trace are sent, carrying the result's toString when
                // it exists.
                if (bundleResult == null || TextUtils.isEmpty(bundleResult.jsContent)) {
                    reportErr(bundleResult == null ? "js content is null" : bundleResult.toString());
                } else {
                    evaluateJs(bundleResult.jsContent);
                    // cost is taken after evaluateJs returns, so it covers both the load and the
                    // evaluation; for example, a start at 1000 ms and a finish at 1350 ms gives
                    // 350.
                    long cost = System.currentTimeMillis() - startTs;
                    PayLogger.i(HummerPay.LOG_TAG, MODULE, "render finish, cost " + cost + "ms.");

                    // 上报埋点
                    PayTracker.getTracker()
                            .createEvent("hummer_statistics")
                            .subEvent("renderCost")
                            .module("unipay")
                            .attr("cost", cost)
                            .track();

                    // 上报Raven
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("bundleInfo", bundleResult.toString());
                    params.put("cost", cost);
                    // The Raven payload repeats the bundle description and the cost under event id
                    // "1190".
                    RavenSdk.getInstance().trackEvent("1190", "HummerExternalPayView_onJsLoaded_succ", params);
                    // The " - second" suffix keeps this interaction-time record apart from the
                    // general view's, which passes the url alone.
                    trackFP("interactionTime",
                            "可交互时间", "ms", url + " - second", cost);
                }
            }

            @Override
            public void onLoadFailed(Exception e) {
                // A null exception is reported with an empty reason.
                reportErr(e == null ? "" : e.getMessage());
            }

            private void reportErr(String reason) {
                // 上报埋点
                PayTracker.getTracker()
                        .createErrorEvent("CATCHED_EXCEPTION", "BundleHelper readJs failed.", "name: " + BUNDLE_NAME)
                        .track();

                // 上报Raven
                UPRavenUtil.traceError("HummerExternalPayView_onJsLoaded_fail", reason);
            }

        });
    }

    /**
     * 分发Hummer传过来的消息
     */
    @Override
    public void handleNotify(JSONObject json) {
        if (mPayListener != null) {
            // A missing "code" becomes -1, a missing "message" becomes null, and "data" may be
            // null.
            int resultCode = json.optInt("code", -1);
            String msg = json.optString("message", null);
            Object datas = json.opt("data");
            mPayListener.onResult(resultCode, msg, datas);
        }
        // 发送广播
        Intent intent = new Intent();
        // The broadcast is sent whether or not a listener is set, with the whole JSON as a string
        // under "data".
        intent.putExtra("data", json.toString());
        intent.setAction("com.garmetro.action.PAYRESULT");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * 通过mait拉取js文件
     */
    private void fetchBundle() {
        MaitUtil.installl(getContext().getApplicationContext(), "463581", MaitUtil.VERSION_TRAVEL, "JsBundles.cashier/travel");
    }
}
