/*
 * Hosts the netcar cashier script bundle in UPCashierBaseView and sends pay results from the
 * script to a PayResultListener. Construction sets the bundle host (the three-argument constructor
 * falls back to netcar defaults when useLocalBundle is true) and installs the matching Mait bundle
 * from assets. initManager later either loads a localhost script in debuggable builds or loads a
 * bundle through Mait and evaluates it. Results arrive through onNotifyData or a local broadcast,
 * and both decode code, message and data for the listener. The listener and host are static, so
 * the latest constructor or setter call applies to every instance.
 */
package com.didi.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.drouter.api.DRouter;
import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.BundleResult;
import com.didi.mait.sdk.listener.BundleLoadListener;
import com.didi.pay.context.CashierRouter;
import com.didi.pay.util.MaitInstaller;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.base.utils.PreferenceUtil;
import com.didi.payment.hummer.util.RavenTracker;
import com.didichuxing.security.safecollector.AppInfoUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * hummer view 封装类
 */
public class HummerPayView extends UPCashierBaseView implements PayViewContract {

    private static String bizScene = "Unipay_NetCar_China";

    /**
     * Chooses the Mait app id, version, assets directory and load URI; it must be set before
     * initMaitBundle runs.
     */
    private static String bundleHost = "unipay.netcar.new.cn";

    /**
     * Only this constructor initialises DRouter (when given an Activity) and registers
     * resultReceiver straight away; it always uses the netcar defaults.
     */
    public HummerPayView(Context context) {
        super(context);
        if (context instanceof Activity) {
            DRouter.init(((Activity) context).getApplication());
        }
        bizScene = "Unipay_NetCar_China";
        bundleHost = "unipay.netcar.new.cn";
        setRouterFactory(new CashierRouter());
        initMaitBundle();
        registerResultReceiver();
    }

    /**
     * Debuggable builds with the sp_key_old_test preference set ignore the given scene and host
     * and use the netcar defaults. The receiver is registered only once the view is attached.
     */
    public HummerPayView(Context context, String bizScene, String bundleHost) {
        super(context);
        this.bizScene = bizScene;
        this.bundleHost = bundleHost;
        if (useLocalBundle()) {
            this.bizScene = "Unipay_NetCar_China";
            this.bundleHost = "unipay.netcar.new.cn";
        }
        setRouterFactory(new CashierRouter());
        initMaitBundle();
    }

    private void registerResultReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(resultReceiver, intentFilter);
    }

    /**
     * Registers again on each attach, because the receiver unregisters itself after its first
     * broadcast.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerResultReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(resultReceiver);
    }

    /**
     * Takes a single result per registration: it unregisters itself first, then decodes the data
     * extra. For example, {"code":1,"message":"ok"} gives onResult(1, "ok", null), since a missing
     * data key gives null.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            if (resultListener == null) {
                return;
            }
            // Missing or malformed data leaves the object empty, which reports code -1.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject = new JSONObject(intent.getStringExtra("data"));
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
            int code = jsonObject.optInt("code", -1);
            String msg = jsonObject.optString("message", "");
            Object data = jsonObject.opt("data");
            resultListener.onResult(code, msg, data);
        }
    };

    /**
     * Static, so the listener is shared by every HummerPayView, including the broadcast path.
     */
    private static PayResultListener resultListener;

    @Override
    public void setResultListener(PayResultListener listener) {
        resultListener = listener;
    }

    /**
     * In a debuggable build with local linking on, the script is loaded from localhost, and the
     * sp_key_old_test preference picks which file. Otherwise the URI for the current host is
     * loaded through Mait and evaluated, and the render cost is tracked.
     */
    public void initManager() {
        if (AppInfoUtil.isDebuggable(getContext()) && isLocalLinkEnabled()) {
            if (registerAppStateListener()) {
                loadUri(Uri.parse("http://localhost:8000/unipay.netcar.new.cn.js"));
            } else {
                loadUri(Uri.parse("http://localhost:8000/unipay.hummer.travel.js"));
            }
            return;
        }
        // Taken before the load, so the cost reported on success includes the bundle fetch and the
        // script evaluation.
        final long start = System.currentTimeMillis();
        final String uri;
        if ("unipay.netcar.new.cn".equals(bundleHost) || useLocalBundle()) {
            uri = "";
        } else if ("unipay.hummer.travel".equals(bundleHost)) {
            uri = "";
        } else {
            uri = "";
        }

        // An empty URI stops the load silently, with no failure tracked and no result reported.
        if (TextUtils.isEmpty(uri)) {
            return;
        }

        Mait.load(getMaitAppId(), uri, new BundleLoadListener() {
            @Override
            public void onLoadPrepared(boolean isNeedWaiting) {
                PayLogger.info("HummerPay", "HummerPayView", "Mait.load, onLoadPrepared isNeedWaiting: " + isNeedWaiting);
            }

            @Override
            public void onLoadSuccess(BundleResult result) {
                // A null result or empty script content counts as a load failure, even though it
                // came through the success callback.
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
                PayLogger.info("HummerPay", "HummerPayView", "render finish, cost " + cost + "");
                PayTracker.getInstance()
                        .event("hummer_statistics")
                        .name("renderCost")
                        .product("unipay")
                        .attr("cost", cost)
                        .track();
                trackFP("interactionTime", "", "", uri, cost);
            }

            @Override
            public void onLoadFailed(Exception e) {
                // A null exception is logged and reported with an empty message.
                String msg = e == null ? "" : e.getMessage();
                PayLogger.info("HummerPay", "HummerPayView", "Mait.load, onLoadFailed: " + msg);
                reportLoadFailure(e == null ? "" : e.getMessage());
            }

            // Tracks a PayTracker error that always names the netcar bundle, whatever the host,
            // plus a Raven error carrying the message.
            private void reportLoadFailure(String msg) {
                PayTracker.getInstance()
                        .error("CATCHED_EXCEPTION", "BundleHelper readJs failed.", "name: unipay.netcar.new.cn")
                        .track();
                RavenTracker.trackError("HummerPayView_onJsLoaded_fail", msg);
            }
        });
    }

    /**
     * True only in a debuggable build whose sp_key_old_test preference is set.
     */
    private boolean useLocalBundle() {
        return AppInfoUtil.isDebuggable(getContext()) && registerAppStateListener();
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
     * Reads the static bundleHost, so it has to run after the constructor has set the host.
     */
    private void initMaitBundle() {
        MaitInstaller.install(getContext().getApplicationContext(),
                getMaitAppId(),
                getMaitVersion(),
                getAssetsDir());
    }

    private String getMaitAppId() {
        return "unipay.netcar.new.cn".equals(bundleHost)
                ? ""
                : "";
    }

    private String getMaitVersion() {
        return "unipay.netcar.new.cn".equals(bundleHost)
                ? MaitInstaller.netcarVersion
                : MaitInstaller.travelVersion;
    }

    private String getAssetsDir() {
        return "unipay.netcar.new.cn".equals(bundleHost)
                ? "JsBundles.cashier/netcar"
                : "JsBundles.cashier/travel";
    }

    /**
     * Despite its name it registers nothing: it returns true only when a context exists and the
     * sp_key_old_test preference is true, defaulting to false.
     */
    protected boolean registerAppStateListener() {
        return getContext() != null
                && PreferenceUtil.getBoolean(getContext(), "sp_key_old_test", false);
    }
}
