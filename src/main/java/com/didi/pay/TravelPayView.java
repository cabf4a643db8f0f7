/*
 * Cashier view for the travel payment bundle, set up like GeneralPayView. The constructor sets the
 * cashier router and installs the travel bundle; initManager loads the script from a local
 * development server or through Mait and evaluates it; onNotifyData passes the script's result on.
 * Unlike the general view, each result is also sent as a local broadcast, whether or not a result
 * listener is set.
 */
package com.didi.pay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.BundleResult;
import com.didi.mait.sdk.listener.BundleLoadListener;
import com.didi.pay.context.CashierRouter;
import com.didi.pay.util.MaitInstaller;
import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.hummer.util.RavenTracker;
import com.didi.raven.RavenSdk;
import com.didichuxing.security.safecollector.AppInfoUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * HummerExternalPayView
 */
public class TravelPayView extends UPCashierBaseView implements PayViewContract {

    private PayResultListener listener;

    public TravelPayView(Context context) {
        super(context);
        setRouterFactory(new CashierRouter());
        // Installs the travel bundle under the same id that PayModule.initBundles uses, again on
        // every view construction.
        registerAppStateListener();
    }

    @Override
    public void setResultListener(PayResultListener listener) {
        this.listener = listener;
    }

    public void initManager() {
        // The localhost URL is used only in debuggable builds with local link enabled.
        if (AppInfoUtil.isDebuggable(getContext()) && isLocalLinkEnabled()) {
            Uri uri = Uri.parse("http://localhost:8000/unipay.hummer.travel.js");
            loadUri(uri);
        } else {
            // Start time for the render cost, which spans fetching the bundle and evaluating it in
            // onLoadSuccess.
            long recordRenderStartTime = System.currentTimeMillis();
            Mait.load("463581", "mait://unipay.hummer.travel/unipay.hummer.travel.js", new BundleLoadListener() {
                @Override
                public void onLoadPrepared(boolean needWaiting) {
                    PayLogger.info("HummerPay", "HummerGeneralPayView", "Mait.load, onLoadPrepared isNeedWaiting: " + needWaiting);
                }

                @Override
                public void onLoadSuccess(BundleResult result) {
                    // A missing or empty script is reported as a failure instead of being
                    // evaluated.
                    if (result != null && !TextUtils.isEmpty(result.jsContent)) {
                        evaluateScript(result.jsContent);

                        long renderCost = System.currentTimeMillis() - recordRenderStartTime;
                        PayLogger.info("HummerPay", "HummerGeneralPayView", "render finish, cost " + renderCost + "ms.");
                        PayTracker.getInstance().event("hummer_statistics").type("renderCost").product("unipay").param("cost", renderCost).track();
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("bundleInfo", result.toString());
                        map.put("cost", renderCost);
                        RavenSdk.getInstance().trackEvent("1190", "HummerExternalPayView_onJsLoaded_succ", map);

                        // The metric label is the bundle URI with " - second" appended, so it
                        // differs from the plain URI label.
                        trackFP("interactionTime", "可交互时间", "ms","mait://unipay.hummer.travel/unipay.hummer.travel.js" + " - second", renderCost);
                    } else {
                        reportFailure(result == null ? "js content is null" : result.toString());
                    }
                }

                @Override
                public void onLoadFailed(Exception e) {
                    // Unlike onLoadPrepared, a failure here is only tracked and not written to
                    // PayLogger; a null exception gives an empty message.
                    reportFailure(e == null ? "" : e.getMessage());
                }

                private void reportFailure(String msg) {
                    PayTracker.getInstance().error("CATCHED_EXCEPTION", "BundleHelper readJs failed.", "name: unipay.hummer.travel").track();
                    RavenTracker.trackError3("HummerExternalPayView_onJsLoaded_fail", msg);
                }
            });
        }
    }

    @Override
    public void onNotifyData(JSONObject resultData) {
        if (listener != null) {
            // Missing fields fall back to code -1 and a null message.
            int code = resultData.optInt("code", -1);
            String msg = resultData.optString("message", null);
            Object data = resultData.opt("data");
            listener.onResult(code, msg, data);
        }
        // The broadcast carries the whole result JSON as a string extra named data under a fixed
        // action, and it stays inside the app through LocalBroadcastManager.
        Intent intent = new Intent();
        intent.putExtra("data", resultData.toString());
        intent.setAction("com.garmetro.action.PAYRESULT");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    private void registerAppStateListener() {
        MaitInstaller.install(getContext().getApplicationContext(), "463581", MaitInstaller.travelVersion, "JsBundles.cashier/travel");
    }
}
