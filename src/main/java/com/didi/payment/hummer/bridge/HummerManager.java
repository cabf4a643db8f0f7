/*
 * Hosts one Hummer JavaScript page inside a given HummerLayout. The constructor creates the JS
 * context and registers the native bridge functions; the host then injects global data, loads
 * script from assets, a file or HTTP, and forwards its own lifecycle events to the page. Loading
 * goes through handleUri, loadJsViaHttp or evaluateJs, which evaluates the script, keeps the
 * resulting page object in jsPage and reports the outcome through PageLoadCallback. jsPage is the
 * state every later step depends on: injectNotify and all lifecycle forwards do nothing useful
 * until an evaluation has produced a page. Errors are logged and sent to both trackers rather than
 * thrown.
 */
package com.didi.payment.hummer.bridge;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.hummer.render.style.HummerLayout;
import com.didi.payment.base.lifecycle.ILifecycle;
import com.didi.payment.base.net.HttpCallback;
import com.didi.payment.base.net.HttpError;
import com.didi.payment.base.net.impl.PayHttpManager;
import com.didi.payment.base.router.navigation.RouterFactory;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.AssetUtils;
import com.didi.payment.base.utils.FileUtils;
import com.didi.payment.base.utils.Logger;
import com.didi.payment.hummer.JsContextListener;
import com.didi.payment.hummer.util.ErrorReporter;
import com.didi.payment.hummer.util.RavenTracker;
import com.didi.payment.hummer.utils.ThreadUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the host lifecycle so the owner can pass screen events straight through to the loaded
 * page.
 */
public class HummerManager implements ILifecycle {

    private Context context;
    private HummerLayout layout;
    /**
     * Created once in the constructor and used for every registration, data injection and
     * evaluation afterwards.
     */
    private com.didi.hummer.context.HummerContext jsContext;
    private HummerRegistrar registrar;
    /**
     * Page object from the most recent evaluation; replaced by each evaluateJs call and null until
     * one produces a page.
     */
    private com.didi.hummer.core.engine.JSValue jsPage;

    public HummerManager(Context context, HummerLayout layout) {
        this.context = context;
        this.layout = layout;

        Logger.info("HummerBase", "UPHMManager","create UPHMManager");
        // Runs inside the constructor, so the context exists before any inject or load call can be
        // made.
        initHummer();
    }

    private void initHummer() {
        Logger.info("HummerBase", "UPHMManager","init Hummer Context");
        // Binds the new context to the layout the page renders into, under a fixed namespace
        // string.
        jsContext = com.didi.hummer.HummerSDK.createContext(layout, "hummer_namespace_fin_cashier");
        registrar = new HummerRegistrar(context);
        // The registrar's native functions go in before the built-in modules and before the
        // extension listener, so the listener sees a context that is already set up.
        registrar.bindJsContext(jsContext);
        //注册 Hummer 内置模块
        com.didi.hummer.register.HummerRegister$$hummerbase.init(jsContext);
        com.didi.hummer.register.HummerRegister$$mfe_hummer.init(jsContext);
        com.didi.hummer.register.HummerRegister$$mfe_bridge_hummer.init(jsContext);
        com.didi.hummer.register.HummerRegister$$mfe_info_hummer.init(jsContext);

        //开放的扩展点
        JsContextListener extension = com.didi.payment.hummer.HummerManager.getInstance().getListener();
        // The listener comes from the singleton of the other HummerManager class in the parent
        // package, which has the same simple name; with no listener set, no extra registration
        // happens.
        if (extension != null) {
            extension.onRegister(jsContext);
        }
    }

    /**
     * Hands the factory to the router the registrar created, so JS navigation calls use it;
     * ignored when there is no registrar or router.
     */
    public void dispatchRoute(RouterFactory factory) {
        if (registrar != null && registrar.getRouter() != null) {
            registrar.getRouter().setFactory(factory);
        }
    }

    public com.didi.hummer.context.HummerContext getJsContext() {
        return jsContext;
    }

    /**
     * 注册Js一个回调方法，供Js主动调用Native
     */
    public void injectNotify(final NotifyCallback callback) {
        // Both checks report and return without registering anything, so a script calling
        // notifyCaller later would find no such function.
        if (jsContext == null) {
            Logger.warn("HummerBase", "UPHMManager", "inject notify callback failed, hmJSContext not valid.");
            PayTracker.getInstance().newEvent("hummer_error", "inject notify callback failed, hmJSContext not valid.", "")
                    .send();
            RavenTracker.trackError3("injectNotify", "inject notify callback failed, hmJSContext not valid.");
            return;
        }
        // jsPage is only set by evaluateJs, so this has to run after a successful load, for
        // example inside PageLoadCallback.onLoaded, which is called after jsPage is assigned.
        if (jsPage == null) {
            Logger.warn("HummerBase", "UPHMManager", "inject notify callback failed, jsPage is null.");
            PayTracker.getInstance().newEvent("hummer_error", "inject notify callback failed, jsPage is null.", "")
                    .send();
            RavenTracker.trackError3("injectNotify", "inject notify callback failed, jsPage is null.");
            return;
        }
        // The function is attached to the page object itself, not to the global scope, so the
        // script calls it on its page.
        jsContext.registerJSFunction(jsPage, "notifyCaller", new com.didi.hummer.core.engine.base.ICallback() {
            @Override
            public Object call(Object... args) {
                // With a null callback the script's call is accepted and ignored.
                if (callback != null) {
                    JSONObject data = null;
                    try {
                        // The first argument is expected to arrive as a Map; if it is missing or
                        // of another type, the exception is reported and data stays null, so
                        // onNotify still runs, with null.
                        data = new JSONObject((Map) args[0]);
                    } catch (Exception e) {
                        Logger.exception("HummerBase", "UPHMManager", "parse notify params error.", e);
                        PayTracker.getInstance().newEvent("hummer_error", "Convert JSValue error", "")
                                .withThrowable(e)
                                .send();
                        RavenTracker.trackError3("UPHMManager_injectNotify_registerJSFunction_jsonformat", ErrorReporter.stackTraceToString(e));
                    }
                    try {
                        // Exceptions from the host callback are caught and reported here so they
                        // do not escape into the script's call.
                        callback.onNotify(data);
                    } catch (Exception e) {
                        Logger.exception("HummerBase", "UPHMManager", "invoke notify callback error.", e);
                        PayTracker.getInstance().newEvent("hummer_error", "Invoke callback error", "")
                                .withThrowable(e)
                                .send();
                        RavenTracker.trackError3("UPHMManager_injectNotify_registerJSFunction_notifyCaller", ErrorReporter.stackTraceToString(e));
                    }
                }
                // The script gets no result value back from notifyCaller.
                return null;
            }
        });
    }

    /**
     * 注入接口/全局数据，供Js调用
     * 该方法需要在load js之前调用
     */
    public void injectData(Map<String, Object> data) {
        if (jsContext != null) {
            // The whole map is serialized with Gson only for this log line.
            Logger.info("HummerBase", "UPHMManager", "inject data, set __UP_PDATA = " + new Gson().toJson(data));
            // 兼容传过来的didipayChannelId
            if (data.containsKey("didipayChannelId")
                    && data.get("didipayChannelId") instanceof String
                    && !TextUtils.isEmpty((String) data.get("didipayChannelId"))) {
                // A non-empty channel id string is also copied under trafficSourceChannelId, so a
                // value "123" ends up under both keys; the put writes into the caller's own map.
                data.put("trafficSourceChannelId", data.get("didipayChannelId"));
            }
            // Set as the global __UP_PDATA on the underlying JS context; a script reading it while
            // it is evaluated sees only what was set before that point.
            jsContext.getJsContext().set("__UP_PDATA", data);
        } else {
            Logger.error("HummerBase", "UPHMManager", "inject data failed, hmJSContext not valid.");
            PayTracker.getInstance().newEvent("hummer_error", "inject data failed, hmJSContext not valid.", "")
                    .send();
            RavenTracker.trackError3("UPHMManager_injectNotify", "inject data failed, hmJSContext not valid");
        }
    }

    /**
     * Fetches the script text asynchronously and evaluates it; the method returns before the
     * request completes.
     */
    public void loadJsViaHttp(String url, final PageLoadCallback callback) {
        Map<String, String> headers = new HashMap<>();
        // no-cache asks for a fresh copy of the script instead of a cached one.
        headers.put("Cache-Control", "no-cache");
        PayHttpManager.getInstance().get(url, headers, null, new HttpCallback() {
            @Override
            public void onSuccess(final Object object) {
                Logger.info("HummerBase", "UPHMManager", "load js via http complete. Jslength:" + object.toString().length());
                // Evaluation, and with it the PageLoadCallback calls, is posted to the UI thread
                // rather than run inside the HTTP callback.
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The script body is taken from toString of the success object.
                        evaluateJs(object.toString(), callback);
                    }
                });
            }

            @Override
            public void onFailure(HttpError error) {
                Logger.exception("HummerBase", "UPHMManager", "load js via http failed.", null);
                PayTracker.getInstance().newEvent("hummer_error", "load js via http failed.", "")
                        .send();
                // Reports "errCode : errMsg", for example "404 : Not Found", or a fixed text when
                // no error object is given.
                RavenTracker.trackError3("UPHMManager_evaluateJsViaHttp", error == null ? "load js via http failed" : error.errCode + " : " + error.errMsg);
                if (callback != null) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure();
                        }
                    });
                }
            }
        });
    }

    /**
     * Chooses the source by URI scheme: local code is evaluated right away, an http or https URL
     * is downloaded first.
     */
    public void handleUri(Uri uri, PageLoadCallback callback) {
        Logger.info("HummerBase", "UPHMManager", "handleUri: " + uri.toString());
        // A relative URI such as "main.js" has no scheme and fails here without reaching the
        // tracker.
        if (uri.getScheme() == null) {
            Logger.error("HummerBase", "UPHMManager", "uri scheme is null.");
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        try {
            String url = null;
            String jsCode = null;
            switch (uri.getScheme()) {
                case "assets":
                    jsCode = AssetUtils.readAsset(context, uri.getHost());
                    break;
                case "file":
                    if (uri.getPath() == null) {
                        Logger.error("HummerBase", "UPHMManager", "uri path is null.");
                        if (callback != null) {
                            callback.onFailure();
                        }
                        return;
                    }
                    jsCode = FileUtils.readText(new File(uri.getPath()));
                    break;
                case "http":
                case "https":
                    // Only the URL is kept here; fetching happens after the switch.
                    url = uri.toString();
                    break;
            }

            // Any other scheme leaves both values null, and an empty local file gives empty code;
            // both cases end in the failure branch below.
            if (!TextUtils.isEmpty(jsCode)) {
                evaluateJs(jsCode, callback);
            } else if (!TextUtils.isEmpty(url)) {
                // The callback fires later, from loadJsViaHttp, after this method has returned.
                loadJsViaHttp(url, callback);
            } else{
                Logger.error("HummerBase", "UPHMManager", "evaluateJs failed, unknown uri.");
                if (callback != null) {
                    callback.onFailure();
                }
            }
        } catch (Exception e) {
            // Catches read errors and anything thrown by the synchronous evaluateJs above, but not
            // errors on the asynchronous HTTP path.
            Logger.exception("HummerBase", "UPHMManager", "evaluateJs failed, handle uri error.", e);
            PayTracker.getInstance().newEvent("hummer_error", "handle uri error.", "")
                    .withThrowable(e)
                    .send();
            String errMsg = ErrorReporter.stackTraceToString(e);
            RavenTracker.trackError3("UPHMManager_evaluateJsViaUri", TextUtils.isEmpty(errMsg) ? "handle uri error" : errMsg);
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    /**
     * Evaluates the script synchronously, takes the page it defined, then runs the callback and
     * didCreated, timing each phase separately.
     */
    public void evaluateJs(String js, PageLoadCallback callback) {
        long start = System.currentTimeMillis();
        long evaluateStart = System.currentTimeMillis();
        Logger.info("HummerBase", "UPHMManager","evaluateJs...");
        jsContext.evaluateJavaScript(js);
        // Replaces any earlier page; a failed evaluation leaves jsPage null, which turns the
        // lifecycle forwards into no-ops.
        jsPage = jsContext.getJsPage();
        long evaluateCost = System.currentTimeMillis() - evaluateStart;

        long callbackCost = 0;
        long didCreatedCost = 0;
        if (jsPage != null) {
            long callbackStart = System.currentTimeMillis();
            if (callback != null) {
                // onLoaded runs before didCreated, so the host can inject a notify callback the
                // page needs before its didCreated hook runs.
                callback.onLoaded(jsPage);
            }
            callbackCost = System.currentTimeMillis() - callbackStart;

            long didCreatedStart = System.currentTimeMillis();
            callDidCreated();
            didCreatedCost = System.currentTimeMillis() - didCreatedStart;
        } else {
            Logger.error("HummerBase", "UPHMManager", "create jsPage failed.");

            long callbackStart = System.currentTimeMillis();
            if (callback != null) {
                callback.onFailure();
            }
            callbackCost = System.currentTimeMillis() - callbackStart;

            PayTracker.getInstance().newEvent("hummer_error", "evaluate js error.", "")
                    .send();
            RavenTracker.trackError3("UPHMManager_evaluateJs", "evaluate js error");
        }

        // Example: evaluate 120 ms, callback 5 ms and didCreated 10 ms give a total of about 135
        // ms, plus the logging in between.
        long totalCost =  System.currentTimeMillis() - start;
        Logger.info("HummerBase", "UPHMManager",
                "evaluateJs completed, total cost:" + totalCost
                        + "ms. detail:"
                        + " evaluate:" + evaluateCost + "ms,"
                        + " callback:" + callbackCost + "ms,"
                        + " didCreated:" + didCreatedCost + "ms.");

        // success records whether a page was produced, so failed evaluations are timed as well.
        PayTracker.getInstance()
                .event("hummer_base")
                .subEvent("evaluateCost")
                .attr("success", jsPage != null)
                .attr("evaluate", evaluateCost)
                .attr("callback", callbackCost)
                .attr("didCreated", didCreatedCost)
                .attr("totalCost", totalCost)
                .track();
    }

    /**
     * Runs automatically after each successful evaluateJs, and again whenever the host forwards
     * didCreated.
     */
    public void callDidCreated() {
        if (jsPage != null) {
            Logger.info("HummerBase", "UPHMManager","invoke didCreated...");
            jsPage.callFunction("didCreated");
        }
    }

    @Override
    public void didCreated() {
        callDidCreated();
    }

    @Override
    public void willAppear() {
        // Each lifecycle method calls the JS function of the same name on the page and does
        // nothing before a page exists.
        if (jsPage != null) {
            Logger.info("HummerBase", "UPHMManager", "invoke willAppear...");
            jsPage.callFunction("willAppear");
        }
    }

    @Override
    public void didAppear() {
        if (jsPage != null) {
            Logger.info("HummerBase", "UPHMManager", "invoke didAppear...");
            jsPage.callFunction("didAppear");
        }
    }

    @Override
    public void willDisappear() {
        if (jsPage != null) {
            Logger.info("HummerBase", "UPHMManager", "invoke willDisappear...");
            jsPage.callFunction("willDisappear");
        }
    }

    @Override
    public void didDisappear() {
        if (jsPage != null) {
            Logger.info("HummerBase", "UPHMManager", "invoke didDisappear...");
            jsPage.callFunction("didDisappear");
        }
    }

    @Override
    public void didComplete() {
        if (jsPage != null) {
            Logger.info("HummerBase", "UPHMManager", "invoke didComplete...");
            jsPage.callFunction("didComplete");
        }
    }

    @Override
    public void onResumed() {
        if (jsPage != null) {
            Logger.info("HummerBase", "UPHMManager", "invoke onResumed...");
            jsPage.callFunction("onResumed");
        }
    }

    @Override
    public void onPause() {
        if (jsPage != null) {
            Logger.info("HummerBase", "UPHMManager", "invoke onPause...");
            jsPage.callFunction("onPause");
        }
    }

    /**
     * onLoaded receives the page object after evaluation; onFailure carries no detail, and the
     * cause goes only to the logs and trackers.
     */
    public interface PageLoadCallback {
        void onLoaded(com.didi.hummer.core.engine.JSValue jsPage);
        void onFailure();
    }
}
