/*
 * Hosts the general prepay script bundle in UPCashierBaseView and sends results from the script to
 * its own PayResultListener. The constructor installs the prepay Mait bundle from assets.
 * initManager then either loads a localhost script in a debuggable build with local linking on, or
 * loads a fixed Mait URI, evaluates it and tracks the render cost and a success event. Unlike
 * HummerPayView, the listener is per instance and no broadcast receiver is used, so results come
 * only through onNotifyData.
 */
package com.didi.pay;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.BundleResult;
import com.didi.mait.sdk.listener.BundleLoadListener;
import com.didi.pay.context.CashierRouter;
import com.didi.pay.util.MaitInstaller;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.hummer.util.RavenTracker;
import com.didi.raven.RavenSdk;
import com.didichuxing.security.safecollector.AppInfoUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class HummerPrePayView extends UPCashierBaseView implements PayViewContract {

    public HummerPrePayView(Context context) {
        super(context);
        setRouterFactory(new CashierRouter());
        registerAppStateListener();
    }

    /**
     * Per instance; results are dropped while it is null.
     */
    private PayResultListener resultListener;

    @Override
    public void setResultListener(PayResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * The local-link check comes first, so a debuggable build with linking on never reaches Mait.
     */
    public void initManager() {
        if (AppInfoUtil.isDebuggable(getContext()) && isLocalLinkEnabled()) {
            loadUri(Uri.parse("http://localhost:8000/unipay.hummer.general.prepay.js"));
            return;
        }

        // Start of the measured span; the cost covers the Mait fetch and the script evaluation.
        final long start = System.currentTimeMillis();
        final String uri = "mait://unipay.hummer.general.prepay/unipay.hummer.general.prepay.js";
        Mait.load("", uri, new BundleLoadListener() {
            @Override
            public void onLoadPrepared(boolean isNeedWaiting) {
                PayLogger.info("HummerPay", "HummerPrePayView", "Mait.load, onLoadPrepared isNeedWaiting: " + isNeedWaiting);
            }

            @Override
            public void onLoadSuccess(BundleResult result) {
                // A null result or empty script content is reported as a failure, not evaluated.
                if (result == null || TextUtils.isEmpty(result.jsContent)) {
                    String msg;
                    if (result == null) {
                        msg = "js content is null";
                    } else {
                        msg = result.toString();
                    }
                    reportLoadFailure(msg);
                    return;
                }

                evaluateScript(result.jsContent);
                long cost = System.currentTimeMillis() - start;
                PayLogger.info("HummerPay", "HummerPrePayView", "render finish, cost " + cost + "");
                PayTracker.getInstance()
                        .event("hummer_statistics")
                        .name("renderCost")
                        .product("unipay")
                        .attr("cost", cost)
                        .track();

                // The success event carries the cost and the bundle description next to the
                // PayTracker statistic.
                HashMap<String, Object> params = new HashMap<>();
                params.put("cost", cost);
                params.put("bundleInfo", result.toString());
                RavenSdk.getInstance().trackEvent("1190", "HummerPrePayView_onJsLoaded_succ", params);
                trackFP("interactionTime", "", "", uri, cost);
            }

            @Override
            public void onLoadFailed(Exception e) {
                String msg = e == null ? "" : e.getMessage();
                PayLogger.info("HummerPay", "HummerPrePayView", "Mait.load, onLoadFailed: " + msg);
                reportLoadFailure(e == null ? "" : e.getMessage());
            }

            // The failure report names the prepay bundle and carries the message, which is empty
            // when the exception was null.
            private void reportLoadFailure(String msg) {
                PayTracker.getInstance()
                        .error("CATCHED_EXCEPTION", "BundleHelper readJs failed.", "name: unipay.hummer.general.prepay")
                        .track();
                RavenTracker.trackError("HummerPrePayView_onJsLoaded_fail", msg);
            }
        });
    }

    @Override
    public void onNotifyData(JSONObject data) {
        if (resultListener != null) {
            int code = data.optInt("code", -1);
            String msg = data.optString("message", null);
            Object payData = data.opt("data");
            resultListener.onResult(code, msg, payData);
        }
    }

    /**
     * Despite its name it only installs the prepay Mait bundle from assets. The constructor calls
     * it so that the install happens before initManager loads the bundle.
     */
    private void registerAppStateListener() {
        MaitInstaller.install(getContext().getApplicationContext(),
                "",
                MaitInstaller.prepayVersion,
                "JsBundles.cashier/prepay");
    }
}
