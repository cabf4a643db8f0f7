/*
 * Embeddable Hummer container view. Construction sets up the tracking context and registers a
 * shared RPC client under "tag_cashier" if none exists yet, then creates a HummerManager bound to
 * this view. Callers load content with loadUri or evaluateScript. When loading succeeds, the view
 * registers itself as the notify target, and onNotify forwards payloads to the subclass's
 * onNotifyData. Window attach and detach drive the manager's willAppear and didComplete, and
 * detach also destroys the JS context. Parameters and a router factory are passed straight through
 * to the manager.
 */
package com.didi.payment.hummer.base;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.payment.base.lifecycle.ILifecycle;
import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.base.utils.PreferenceUtil;
import com.didi.payment.base.router.navigation.RouterFactory;
import com.didi.payment.hummer.bridge.HummerManager;
import com.didi.payment.hummer.bridge.NotifyCallback;
import com.didi.payment.hummer.util.RavenTracker;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.valrelin.bridge.hummer.regist.clazz.MFETracker;
import com.valrelin.function.AppContext;
import com.valrelin.function.net.RpcClientManager;

import java.util.Map;

import org.json.JSONObject;

public abstract class UPHMBaseView extends HummerLayout implements NotifyCallback, HummerDataListener {

    private HummerManager hummerManager;

    public UPHMBaseView(Context context) {
        this(context, null);
    }

    public UPHMBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so the setup below runs exactly once per instance,
     * whichever constructor is used.
     */
    public UPHMBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        PayLogger.info("HummerBase", "UPHMBaseView", "create view");
        setupTracking(context);
        initManager();
        RavenTracker.init(context);
    }


    private void setupTracking(Context context) {
        // Only an Activity context can supply an Application for AppContext; any other context is
        // reported as a tracking event and AppContext is left uninitialised here.
        if (context instanceof Activity) {
            AppContext.init(((Activity) context).getApplication());
        } else  {
            MFETracker.trackEvent("1190", "tech_cashier_context", null);
        }
        // RpcClientManager is a singleton keyed by tag, so only the first view to get here
        // registers a client, and later views reuse that one.
        if (RpcClientManager.getInstance().getClient("tag_cashier") == null) {
            RpcClientManager.getInstance().register("tag_cashier", createHttpClient(context));
        }
    }

    /**
     * Takes the HttpRpcClient returned by the factory and rebuilds it with connect, write and read
     * timeouts of 15000 ms each, which is 15 seconds.
     */
    public HttpRpcClient createHttpClient(Context context){
        return ((HttpRpcClient) new RpcServiceFactory(context).a("https"))
                .newBuilder()
                .setConnectTimeout(15000L)
                .setWriteTimeout(15000L)
                .setReadTimeout(15000L)
                .build();
    }

    private void initManager() {
        PayLogger.info("HummerBase", "UPHMBaseView", "init UPHMManager");
        hummerManager = new HummerManager(getContext(), this);
    }

    /**
     * A null map, or a missing manager, is ignored without any log.
     */
    public void injectParams(Map<String, Object> data) {
        if (hummerManager != null && data != null) {
            hummerManager.injectData(data);
        }
    }

    /**
     * 设置路由工厂
     */
    public void setRouterFactory(RouterFactory factory) {
        // The factory is not kept by this view; it is handed directly to the manager for routing.
        if (hummerManager != null) {
            hummerManager.dispatchRoute(factory);
        } else {
            PayLogger.warn("HummerBase", "UPHMBaseView", "set router factory failed.");
        }
    }

    /**
     * Unlike injectParams, this does not check the manager for null. The view registers itself as
     * the notify target only inside onLoaded, so a failed load leaves it unregistered.
     */
    public void loadUri(Uri uri) {
        hummerManager.handleUri(uri, new HummerManager.PageLoadCallback() {
            @Override
            public void onLoaded(JSValue jsContext) {
                PayLogger.info("HummerBase", "UPHMBaseView", "evaluateJs success.");
                hummerManager.injectNotify(UPHMBaseView.this);
            }

            @Override
            public void onFailure() {
                PayLogger.error("HummerBase", "UPHMBaseView", "evaluateJs failed.");
            }
        });
    }

    /**
     * Same flow as loadUri, but for raw script text; every successful evaluation registers this
     * view again as the notify target.
     */
    public void evaluateScript(String script) {
        hummerManager.evaluateJs(script, new HummerManager.PageLoadCallback() {
            @Override
            public void onLoaded(JSValue jsContext) {
                PayLogger.info("HummerBase", "UPHMBaseView", "evaluateJs success.");
                hummerManager.injectNotify(UPHMBaseView.this);
            }

            @Override
            public void onFailure() {
                PayLogger.error("HummerBase", "UPHMBaseView", "evaluateJs failed.");
            }
        });
    }

    public ILifecycle getILifecycle() {
        return hummerManager;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        PayLogger.info("HummerBase", "UPHMBaseView", "view attached");
        // getILifecycle returns the manager, so every attach to a window delivers willAppear to
        // the page.
        if (getILifecycle() != null) {
            PayLogger.info("HummerBase", "UPHMBaseView", "invoke willAppear");
            getILifecycle().willAppear();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PayLogger.info("HummerBase", "UPHMBaseView", "view detached");
        if (getILifecycle() != null) {
            PayLogger.info("HummerBase", "UPHMBaseView", "invoke didComplete");
            getILifecycle().didComplete();
        }
        // The JS context is destroyed on every detach, after didComplete has been delivered; the
        // null check covers a manager that has no JS context.
        if (hummerManager.getJsContext() != null) {
            hummerManager.getJsContext().onDestroy();
        }
    }

    @Override
    public final void onNotify(JSONObject object) {
        PayLogger.info("HummerBase", "UPHMBaseView", "receive notify data: " + object.toString());
        onNotifyData(object);
    }

    /**
     * Reads a stored flag that defaults to false; a null context also yields false.
     */
    protected boolean isLocalLinkEnabled() {
        if (getContext() == null) {
            return false;
        }
        return PreferenceUtil.getBoolean(getContext(), "sp_key_link_local", false);
    }
}
