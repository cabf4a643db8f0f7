/*
 * Cashier view that loads and runs the general payment script bundle and turns the script's result
 * JSON into a PayResultListener call. The constructor sets the cashier router and installs the
 * bundle. initManager then fetches the script, from a local development server in debuggable
 * builds with local link on and through Mait otherwise; on success it evaluates the script and
 * records how long loading and rendering took. The script reports back through onNotifyData, which
 * reaches the listener only if setResultListener was called first.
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
import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.hummer.util.RavenTracker;
import com.didi.raven.RavenSdk;
import com.didichuxing.security.safecollector.AppInfoUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class GeneralPayView extends UPCashierBaseView implements PayViewContract {

    private PayResultListener listener;

    public GeneralPayView(Context context) {
        super(context);
        setRouterFactory(new CashierRouter());
        // Despite the method name, this installs the general bundle under the same id that
        // PayModule.initBundles uses, so the install runs again for every view constructed.
        registerAppStateListener();
    }

    @Override
    public void setResultListener(PayResultListener listener) {
        this.listener = listener;
    }

    public void initManager() {
        // Both conditions are needed for the local URL; a release build always takes the bundle
        // path, even with local link enabled.
        if (AppInfoUtil.isDebuggable(getContext()) && isLocalLinkEnabled()) {
            Uri uri = Uri.parse("http://localhost:8000/unipay.hummer.general.js");
            loadUri(uri);
        } else {
            // Taken before the load request, so the measured cost covers fetching the bundle and
            // the time until onLoadSuccess finishes evaluateScript.
            long recordRenderStartTime = System.currentTimeMillis();
            Mait.load("591836", "mait://unipay.hummer.general/unipay.hummer.general.js", new BundleLoadListener() {
                @Override
                public void onLoadPrepared(boolean needWaiting) {
                    PayLogger.info("HummerPay", "HummerGeneralPayView", "Mait.load, onLoadPrepared isNeedWaiting: " + needWaiting);
                }

                @Override
                public void onLoadSuccess(BundleResult result) {
                    // An empty script counts as a failure and is reported with the result's text
                    // instead of being evaluated.
                    if (result != null && !TextUtils.isEmpty(result.jsContent)) {
                        evaluateScript(result.jsContent);

                        long renderCost = System.currentTimeMillis() - recordRenderStartTime;
                        PayLogger.info("HummerPay", "HummerGeneralPayView", "render finish, cost " + renderCost + "ms.");
                        PayTracker.getInstance().event("hummer_statistics").type("renderCost").product("unipay").param("cost", renderCost).track();
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("bundleInfo", result.toString());
                        map.put("cost", renderCost);
                        RavenSdk.getInstance().trackEvent("1190", "HummerGeneralPayView_onJsLoaded_succ", map);

                        trackFP("interactionTime", "可交互时间", "ms","mait://unipay.hummer.general/unipay.hummer.general.js", renderCost);
                    } else {
                        reportFailure(result == null ? "js content is null" : result.toString());
                    }
                }

                @Override
                public void onLoadFailed(Exception e) {
                    PayLogger.info("HummerPay", "HummerGeneralPayView", "Mait.load, onLoadFailed: " + (e == null ? "" : e.getMessage()));
                    // A null exception is reported with an empty message.
                    reportFailure(e == null ? "" : e.getMessage());
                }

                private void reportFailure(String msg) {
                    PayTracker.getInstance().error("CATCHED_EXCEPTION", "BundleHelper readJs failed.", "name: unipay.hummer.general").track();
                    RavenTracker.trackError3("HummerGeneralPayView_onJsLoaded_fail", msg);
                }
            });
        }
    }

    @Override
    public void onNotifyData(JSONObject resultData) {
        if (listener != null) {
            // Missing fields fall back to code -1 and a null message; data is whatever JSON value
            // the script sent, or null.
            int code = resultData.optInt("code", -1);
            String msg = resultData.optString("message", null);
            Object data = resultData.opt("data");
            listener.onResult(code, msg, data);
        }
    }

    private void registerAppStateListener() {
        MaitInstaller.install(getContext().getApplicationContext(), "591836", MaitInstaller.generalVersion, "JsBundles.cashier/general");
    }
}
