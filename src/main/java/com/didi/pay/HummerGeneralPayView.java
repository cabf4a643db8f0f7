/*
 * A general-purpose pay view that installs the general JS bundle when it is built, then on render
 * loads and runs it through Mait with id 591836. In debug mode with a local link it runs a
 * localhost copy instead. Load timing and outcome are reported to the tracker, Raven and the
 * interaction-time record. Script results arriving in handleNotify go only to the single
 * registered listener, which addListener replaces. Unlike the external view, nothing is broadcast.
 */
package com.didi.pay;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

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
 * Hummer 通用支付view
 */
public class HummerGeneralPayView extends UPCashierBaseView implements IHummerPayView {

    /**
     * This label is the same as the external view's MODULE, so log lines from both views cannot be
     * told apart by module.
     */
    private static final String MODULE = "HummerGeneralPayView";

    private PayListener mPayListener;
    /**
     * Used for the debug localhost URL, the mait URL and the error event name.
     */
    private static final String BUNDLE_NAME = "unipay.hummer.general";
    private static final String BUNDLE_KEY = "unipay_hummer_general";

    public HummerGeneralPayView(Context context) {
        super(context);
        setRouterFactory(new PayRouterFactory());
        // The install uses id 591836 and the general version, matching the id that render loads
        // from.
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

        // Both checks must pass. The localhost script is evaluated, and the method returns before
        // timing or any reporting starts.
        if (WsgSecInfo.isDebugBoolean(getContext()) && isLinkLocal()) {
            // 调试模式下加载本地bundle
            evaluateJs(Uri.parse("http://localhost:8000/" + BUNDLE_NAME + ".js"));
            return;
        }
        final long startTs = System.currentTimeMillis();
        final String url = "mait://" + BUNDLE_NAME + "/" + BUNDLE_NAME + ".js";
        Mait.load("591836", url, new OnLoadListener() {
            @Override
            public void onLoadPrepared(boolean isNeedWaiting) {
                PayLogger.i(HummerPay.LOG_TAG, MODULE, "Mait.load, onLoadPrepared isNeedWaiting: " + isNeedWaiting);
            }

            @Override
            public void onLoadSucceed(BundleResult bundleResult) {
                // A null result or an empty script is treated as a failure, and nothing is
                // evaluated.
                if (bundleResult == null ||
                        TextUtils.isEmpty(bundleResult.jsContent)) {
                    reportErr(bundleResult == null ? "js content is null" : bundleResult.toString());
                } else {
                    evaluateJs(bundleResult.jsContent);
                    // Elapsed time includes the load and evaluateJs; for example, a start at 2000
                    // ms and a finish at 2120 ms gives 120.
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
                    RavenSdk.getInstance().trackEvent("1190", "HummerGeneralPayView_onJsLoaded_succ", params);
                    // The url is used as the record name without a suffix, unlike the external
                    // view.
                    trackFP("interactionTime",
                            "可交互时间", "ms", url, cost);
                }
            }

            @Override
            public void onLoadFailed(Exception e) {
                // The failure is written to the local log first, then reported to the tracker and
                // Raven through reportErr, with an empty reason when e is null.
                PayLogger.i(HummerPay.LOG_TAG, MODULE, "Mait.load, onLoadFailed: " + (e == null ? "" : e.getMessage()));
                reportErr(e != null ? e.getMessage() : "");
            }

            private void reportErr(String reason) {
                // 上报埋点
                PayTracker.getTracker()
                        .createErrorEvent("CATCHED_EXCEPTION", "BundleHelper readJs failed.", "name: " + BUNDLE_NAME)
                        .track();

                // 上报Raven
                UPRavenUtil.traceError("HummerGeneralPayView_onJsLoaded_fail", reason);
            }

        });
    }

    /**
     * 分发Hummer传过来的消息
     */
    @Override
    public void handleNotify(JSONObject json) {

        // With no listener set, the message is dropped, since this view has no broadcast.
        if (mPayListener != null) {
            // A missing "code" becomes -1, a missing "message" becomes null, and "data" is passed
            // as is, null included.
            int resultCode = json.optInt("code", -1);
            String msg = json.optString("message", null);
            Object datas = json.opt("data");
            mPayListener.onResult(resultCode, msg, datas);
        }

    }

    /**
     * 通过mait拉取js文件
     */
    private void fetchBundle() {
        MaitUtil.installl(getContext().getApplicationContext(), "591836", MaitUtil.VERSION_GENERAL, "JsBundles.cashier/general");

    }
}
