/*
 * Hosts one Hummer JS page inside a HummerLayout. The constructor creates a HummerContext and
 * registers the native modules. A script is then loaded from a file, an asset or an http(s) URI
 * and evaluated, which captures the page object in jsPage. injectNotify and every lifecycle
 * forwarder act on jsPage, so they only take effect after a successful evaluation. injectData and
 * setContextInfo write globals into the JS context. Failures are logged, tracked and sent to
 * Raven, and the EvaluateCallBack's onFailed is called.
 */
package com.didi.payment.hummer.manager;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.hummer.Hummer;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.engine.base.ICallback;
import com.didi.hummer.register.HummerRegister$$hummerbase;
import com.didi.hummer.register.HummerRegister$$mfe_bridge_hummer;
import com.didi.hummer.register.HummerRegister$$mfe_hummer;
import com.didi.hummer.register.HummerRegister$$mfe_info_hummer;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.payment.base.lifecycle.ILifecycle;
import com.didi.payment.base.net.HttpCallback;
import com.didi.payment.base.net.HttpError;
import com.didi.payment.base.net.impl.PayHttpManager;
import com.didi.payment.base.router.impl.RouterFactory;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.AssetUtils;
import com.didi.payment.base.utils.FileUtils;
import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.hummer.HummerBase;
import com.didi.payment.hummer.constant.UPHMConst;
import com.didi.payment.hummer.utils.CommonUtil;
import com.didi.payment.hummer.utils.ThreadUtil;
import com.didi.payment.hummer.utils.UPRavenUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UPHMManager implements ILifecycle {

    private static final String FRAMEWORK_MODULE = "HummerBase";

    private static final String MODULE = "UPHMManager";

    private static final String ERR_EVENT = "hummer_error";

    private static final String HUB_ID = "hummer_base";

    private static final String KEY_CHANNELID = "didipayChannelId";

    /**
     * Used to build UPRegisterManager and to read script assets.
     */
    private Context context;

    private HummerLayout rootLayout;

    /**
     * Created once in the constructor and reused for every evaluation.
     */
    private HummerContext hmJSContext;

    /**
     * Page object returned by the context after the last evaluateJs; each evaluation overwrites
     * it, and it becomes null if that evaluation produced no page.
     */
    private JSValue jsPage;

    private UPRegisterManager registerManager;

    public UPHMManager(Context context, HummerLayout rootLayout) {

        this.context = context;

        this.rootLayout = rootLayout;
        
        PayLogger.i(FRAMEWORK_MODULE, MODULE, "create UPHMManager");

        initHMJSContext();
    }

    /**
     * Creates the context first because every registration below targets it. The external init
     * callback runs last, after all built-in registrations.
     */
    private void initHMJSContext() {

        PayLogger.i(FRAMEWORK_MODULE, MODULE, "init Hummer Context");

        hmJSContext = Hummer.createContext(rootLayout, UPHMConst.HUMMER_NAMESPACE);

        //初始化UPRegisterManager
        registerManager = new UPRegisterManager(context);
        registerManager.init(hmJSContext);

        //初始化 Hummerbase 依赖库
        HummerRegister$$hummerbase.init(hmJSContext);

        //初始化 mfe 插件
        HummerRegister$$mfe_hummer.init(hmJSContext);

        //初始化mfe组件
        HummerRegister$$mfe_bridge_hummer.init(hmJSContext);
        HummerRegister$$mfe_info_hummer.init(hmJSContext);

        //给外部接入留有设置权限
        if (HummerBase.getInstance().getJSInitCallback() != null) {
            HummerBase.getInstance().getJSInitCallback().initJSContext(hmJSContext);
        }
    }

    /**
     * 设置 router 跳转工厂
     */
    public void setRouterFactory(RouterFactory routerFactory) {
        // Silently does nothing when the register manager or its router is unavailable.
        if (registerManager == null || registerManager.getUPRouter() == null) {
            return;
        }
        registerManager.getUPRouter().setRouterFactory(routerFactory);
    }

    public HummerContext getHmJSContext() {
        return hmJSContext;
    }

    /**
     * 给js页面注入通知Native的方法
     * js页面中，可使用notifyCaller(data)来调用本方法
     */
    public void injectNotify(final NotifyCallback callback) {

        // Must be called after evaluateJs has produced a page, for example from
        // EvaluateCallBack.onSuccess, which runs before didCreated is sent to the page.
        if (hmJSContext == null) {
            PayLogger.w(FRAMEWORK_MODULE, MODULE, "inject notify callback failed, hmJSContext not valid.");
            PayTracker.getTracker().createErrorEvent(ERR_EVENT, "inject notify callback failed, hmJSContext not valid.", "").track();
            UPRavenUtil.traceError("injectNotify", "inject notify callback failed, hmJSContext not valid.");
            return;
        }

        if (jsPage == null) {
            PayLogger.w(FRAMEWORK_MODULE, MODULE, "inject notify callback failed, jsPage is null.");
            PayTracker.getTracker().createErrorEvent(ERR_EVENT, "inject notify callback failed, jsPage is null.", "").track();
            UPRavenUtil.traceError("injectNotify", "inject notify callback failed, jsPage is null.");
            return;
        }

        // Binds notifyCaller on the current page only; a page from a later evaluation needs its
        // own injection.
        hmJSContext.registerJSFunction(jsPage, "notifyCaller", new ICallback() {
            @Override
            public Object call(Object... objects) {
                // With a null callback, notifyCaller is accepted but does nothing, and it always
                // returns null to JS.
                if (callback != null) {

                    JSONObject res = null;
                    // Only the first argument is read and must be a Map. A non-map argument or a
                    // call with no arguments throws here, the exception is caught, and res stays
                    // null.
                    try {
                        res = new JSONObject((Map) objects[0]); //这里避免crash
                    } catch (Exception e) {
                        PayLogger.e(FRAMEWORK_MODULE, MODULE, "parse notify params error.", e);
                        PayTracker.getTracker().createErrorEvent(ERR_EVENT, "Convert JSValue error", "").exception(e).track();
                        UPRavenUtil.traceError(MODULE + "_injectNotify_registerJSFunction_jsonformat", CommonUtil.reportException(e));
                    }

                    // Exceptions from the native callback are caught and reported so they never
                    // propagate back into the JS engine.
                    try {
                        callback.onNotify(res);
                    } catch (Exception e) {
                        PayLogger.e(FRAMEWORK_MODULE, MODULE, "invoke notify callback error.", e);
                        PayTracker.getTracker().createErrorEvent(ERR_EVENT, "Invoke callback error", "").exception(e).track();
                        UPRavenUtil.traceError(MODULE + "_injectNotify_registerJSFunction_notifyCaller", CommonUtil.reportException(e));
                    }
                }
                return null;
            }
        });
   }

    /**
     * 给js注入全局变量__UP_PDATA
     */
    public void injectData(Map<String, Object> paramMap) {

        // The logged JSON is serialized before the channel mapping below, so the log does not show
        // the added key. The caller's map is modified in place.
        if (hmJSContext != null) {
            String json = new Gson().toJson(paramMap);
            PayLogger.i(FRAMEWORK_MODULE, MODULE, "inject data, set __UP_PDATA = " + json);
            // 在这里本地映射一下channel id
            if (paramMap.containsKey(KEY_CHANNELID)
                    && paramMap.get(KEY_CHANNELID) instanceof String
                    && !TextUtils.isEmpty((String) paramMap.get(KEY_CHANNELID))) {
                paramMap.put("trafficSourceChannelId", paramMap.get(KEY_CHANNELID));
            }
            // A script that reads __UP_PDATA while it is being evaluated sees this value only if
            // injectData ran before evaluateJs.
            hmJSContext.getJsContext().set("__UP_PDATA", paramMap);
        } else {
            PayLogger.e(FRAMEWORK_MODULE, MODULE, "inject data failed, hmJSContext not valid.");
            PayTracker.getTracker().createErrorEvent(ERR_EVENT, "inject data failed, hmJSContext not valid.", "").track();
            UPRavenUtil.traceError("UPHMManager_injectNotify", "inject data failed, hmJSContext not valid");
        }
    }

    /**
     * 设置容器环境
     */
    public void setContextInfo(Map<String, Object> paramMap) {
        // A null or empty map leaves Hummer.env untouched.
        if (paramMap == null || paramMap.size() <= 0) {
            return;
        }
        paramMap.entrySet();
        // Reads the existing Hummer.env as a map, overlays the given entries, and writes the
        // merged map back, with the given values winning on shared keys. For example, env
        // {a:1,b:2} merged with {b:3} becomes {a:1,b:3}.
        JSValue Hummer = hmJSContext.getJsContext().getJSValue("Hummer");
        JSValue env = Hummer.getJSValue("env");
        Map<String, Object> maps = env.jsonValueOf(Map.class);
        maps.putAll(paramMap);
        hmJSContext.getJsContext().getJSValue("Hummer").set("env", maps);
    }

    /**
     * 通过http请求获取js，然后执行
     */
    public void evaluateJsViaHttp(String url, final EvaluateCallBack callBack) {

        Map<String, String> headers = new HashMap<>();
        // Asks HTTP caches to revalidate, so a stale copy of the script is not served.
        headers.put("Cache-Control", "no-cache");

        PayHttpManager.getInstance().getRaw(url, headers, null, new HttpCallback() {
            @Override
            public void onSuccess(final Object rawResp) {

                // The raw response's string form is treated as the whole script.
                PayLogger.i(FRAMEWORK_MODULE, MODULE, "load js via http complete. Jslength:" + rawResp.toString().length());

                // The network callback may arrive off the main thread, so evaluation is posted to
                // the UI thread.
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        //必须主动在主线程执行
                        evaluateJs(rawResp.toString(), callBack);
                    }
                });
            }
            @Override
            public void onFailure(HttpError error) {

                PayLogger.e(FRAMEWORK_MODULE, MODULE, "load js via http failed.", null);
                PayTracker.getTracker().createErrorEvent(ERR_EVENT, "load js via http failed.", "").track();
                UPRavenUtil.traceError("UPHMManager_evaluateJsViaHttp", error == null ? "load js via http failed"
                        : error.errCode + " : " + error.errMsg);
                // Failure is also posted to the UI thread, so the callback is delivered on the UI
                // thread whether the load succeeds or fails.
                if (callBack != null) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailed();
                        }
                    });
                }
            }
        });
    }

    /**
     * 通过uri获取js，然后执行
     */
    public void evaluateJsViaUri(Uri uri, EvaluateCallBack callBack) {

        PayLogger.i(FRAMEWORK_MODULE, MODULE, "handleUri: " + uri.toString());

        // A URI without a scheme cannot be routed; only the local log records this, with no
        // tracker or Raven event.
        if (uri.getScheme() == null) {
            PayLogger.e(FRAMEWORK_MODULE, MODULE, "uri scheme is null.");
            if (callBack != null) {
                callBack.onFailed();
            }
            return;
        }

        try {
            String js = null;
            String url = null;

            // file and assets schemes read the script synchronously and evaluate it on the calling
            // thread. http and https defer to evaluateJsViaHttp, whose result arrives later on the
            // UI thread.
            switch (uri.getScheme()) {
                case "file": {

                    // A file URI with no path fails immediately, before any read is attempted.
                    if (uri.getPath() == null) {
                        PayLogger.e(FRAMEWORK_MODULE, MODULE, "uri path is null.");
                        if (callBack != null) {
                            callBack.onFailed();
                        }
                        return;
                    }

                    File file = new File(uri.getPath());
                    js = FileUtils.readText(file);

                } break;
                case "assets": {
                    js = AssetUtils.readAsset(context, uri.getHost());
                } break;
                case "http":
                case "https": {
                    url = uri.toString();
                } break;
                default: break;
            }

            // An empty file or asset, or an unsupported scheme, leaves both js and url empty and
            // ends in onFailed.
            if (!TextUtils.isEmpty(js)) {
                evaluateJs(js, callBack);
            } else if (!TextUtils.isEmpty(url)) {
                evaluateJsViaHttp(url, callBack);
            } else {
                PayLogger.e(FRAMEWORK_MODULE, MODULE, "evaluateJs failed, unknown uri.");
                if (callBack != null) {
                    callBack.onFailed();
                }
            }
        } catch (Exception e) {

            PayLogger.e(FRAMEWORK_MODULE, MODULE, "evaluateJs failed, handle uri error.", e);
            PayTracker.getTracker().createErrorEvent(ERR_EVENT, "handle uri error.", "").exception(e).track();

            String reason = CommonUtil.reportException(e);
            UPRavenUtil.traceError("UPHMManager_" + "evaluateJsViaUri",
                    TextUtils.isEmpty(reason) ? "handle uri error" : reason);
            if (callBack != null) {
                callBack.onFailed();
            }
        }
    }

    /**
     * 本地执行js
     */
    public void evaluateJs(String js, EvaluateCallBack callBack) {

        // Runs synchronously on the caller's thread and assumes the constructor has already
        // created hmJSContext.
        long totalTs = System.currentTimeMillis();

        // evaluateJs
        long evaluateBeginTs = System.currentTimeMillis();
        PayLogger.i(FRAMEWORK_MODULE, MODULE, "evaluateJs...");

        hmJSContext.evaluateJavaScript(js);

        // The page object is read back from the context after evaluation; a script that does not
        // set up a page leaves this null.
        jsPage = hmJSContext.getJsPage();

        long evaluateJsCost = System.currentTimeMillis() - evaluateBeginTs;

        // callback
        long callbackCost, didCreatedCost = 0;

        // On success, the callback runs before didCreated so the host can inject notifyCaller or
        // data before the page starts its lifecycle.
        if (jsPage != null) {

            long callbackBeginTs = System.currentTimeMillis();
            if (callBack!= null) {
                callBack.onSuccess(jsPage);
            }
            callbackCost = System.currentTimeMillis() - callbackBeginTs;

            long didCreatedBeginTs = System.currentTimeMillis();
            didCreated();//执行了生命周期
            didCreatedCost = System.currentTimeMillis() - didCreatedBeginTs;

        } else {
            PayLogger.e(FRAMEWORK_MODULE, MODULE, "create jsPage failed.");

            long callbackBeginTs = System.currentTimeMillis();
            if (callBack != null) {
                callBack.onFailed();
            }
            callbackCost = System.currentTimeMillis() - callbackBeginTs;

            PayTracker.getTracker().createErrorEvent(ERR_EVENT, "evaluate js error.", "").track();
            UPRavenUtil.traceError("UPHMManager_evaluateJs", "evaluate js error");
        }

        // The total covers evaluation, callback and didCreated, so it is roughly their sum. For
        // example, 120 ms + 15 ms + 5 ms gives about 140 ms.
        long totalCost = System.currentTimeMillis() - totalTs;
        PayLogger.i(FRAMEWORK_MODULE, MODULE, "evaluateJs completed, total cost:" + totalCost + "ms. detail: "
                + "evaluate:" + evaluateJsCost + "ms, callback:" + callbackCost + "ms, didCreated:" + didCreatedCost + "ms.");

        //打点
        PayTracker.getTracker().createEvent(HUB_ID).subEvent("evaluateCost")
                .attr("success", (jsPage != null))
                .attr("evaluate", evaluateJsCost)
                .attr("callback", callbackCost)
                .attr("didCreated", didCreatedCost)
                .attr("totalCost", totalCost)
                .track();
    }


    /**
     * Each lifecycle method below forwards to the JS function of the same name on jsPage, and does
     * nothing before a page exists or after a failed evaluation.
     */
    @Override
    public void didCreated() {
        if (jsPage != null) {
            PayLogger.i(FRAMEWORK_MODULE, MODULE, "invoke didCreated...");
            jsPage.callFunction("didCreated");
        }
    }

    @Override
    public void willAppear() {
        if (jsPage != null) {
            PayLogger.i(FRAMEWORK_MODULE, MODULE, "invoke willAppear...");
            jsPage.callFunction("willAppear");
        }
    }

    @Override
    public void didAppear() {
        if (jsPage != null) {
            PayLogger.i(FRAMEWORK_MODULE, MODULE, "invoke didAppear...");
            jsPage.callFunction("didAppear");
        }
    }

    @Override
    public void willDisappear() {
        if (jsPage != null) {
            PayLogger.i(FRAMEWORK_MODULE, MODULE, "invoke willDisappear...");
            jsPage.callFunction("willDisappear");
        }
    }

    @Override
    public void didDisappear() {
        if (jsPage != null) {
            PayLogger.i(FRAMEWORK_MODULE, MODULE, "invoke didDisappear...");
            jsPage.callFunction("didDisappear");
        }
    }

    @Override
    public void didComplete() {
        if (jsPage != null) {
            PayLogger.i(FRAMEWORK_MODULE, MODULE, "invoke didComplete...");
            jsPage.callFunction("didComplete");
        }
    }

    @Override
    public void onResumed() {
        if (jsPage != null) {
            PayLogger.i(FRAMEWORK_MODULE, MODULE, "invoke onResumed...");
            jsPage.callFunction("onResumed");
        }
    }

    @Override
    public void onPause() {
       if (jsPage != null) {
           PayLogger.i(FRAMEWORK_MODULE, MODULE, "invoke onPause...");
           jsPage.callFunction("onPause");
       }
    }

    /**
     * onSuccess receives the page captured after evaluation, before didCreated is sent to it.
     * onFailed carries no reason; details go only to the logs, tracker and Raven.
     */
    public interface EvaluateCallBack {

        void onSuccess(JSValue jsValue);

        void onFailed();
    }
}
