/*
 * Hosts one Hummer page fragment and acts as its config, registration and callback provider,
 * because the fragment delegates those calls to its activity. onCreate creates the fragment
 * through createHummerFragment, or picks up the restored one, and then registers an app state
 * listener that onDestroy removes. Parameter errors, render failures and JS exceptions are
 * reported to RavenTracker along with app and user info. Once onPageRenderSucceed has stored the
 * HummerContext, foreground and background changes call same-named functions on the JS page before
 * the Java hooks run.
 */
package com.valrelin.hummer.container.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.didi.hummer.HummerConfig;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.register.HummerRegister$$mfe_bridge_hummer;
import com.didi.hummer.register.HummerRegister$$mfe_hummer;
import com.didi.hummer.register.HummerRegister$$mfe_info_hummer;
import com.didi.hummer.e_2;
import com.didichuxing.omega.sdk.analysis.AnalysisActivityListener;
import com.didichuxing.omega.sdk.analysis.AppStateListener;
import com.valrelin.function.container.MFEBaseActivity;
import com.valrelin.function.net.RpcClientManager;
import com.valrelin.function.tracking.MemoryCache;
import com.valrelin.function.tracking.RavenTracker;
import com.valrelin.hummer.R;
import com.valrelin.hummer.api.HummerConfigProvider;
import com.valrelin.hummer.api.HummerPageCallback;
import com.valrelin.hummer.api.HummerRegisterProvider;
import com.valrelin.hummer.container.fragment.MFEHummerBaseFragment;
import com.valrelin.hummer.view.MFEHummerBaseView;
import com.valrelin.info.MFEContext;

import java.util.HashMap;
import java.util.Map;

public abstract class MFEHummerBaseActivity extends MFEBaseActivity implements HummerConfigProvider, HummerPageCallback, HummerRegisterProvider {

    /**
     * Used only for the log line in removeAppStateListener.
     */
    private static final String BACKGROUND_REQUEST_TAG = "BACKGROUND_REQUEST_TAG";

    /**
     * Stays null after a restore if the fragment found in the root container is not an
     * MFEHummerBaseFragment.
     */
    protected MFEHummerBaseFragment mMfeHummerFragment;

    private AppStateListener appStateListener;
    /**
     * Set only by onPageRenderSucceed, and callHummerMethod does nothing while it is null; this is
     * separate from getHmContext, which reads through the fragment.
     */
    protected HummerContext hummerContext;

    /**
     * Called only on a fresh onCreate; after a restore the recreated fragment is reused instead.
     */
    public abstract MFEHummerBaseFragment createHummerFragment();

    protected MFEHummerBaseFragment getHummerFragment() {
        return mMfeHummerFragment;
    }

    /**
     * There is no null check here, so it must be called only after onCreate has assigned the
     * fragment.
     */
    protected MFEHummerBaseView getHummerView() {
        return mMfeHummerFragment.getHummerView();
    }

    protected View getRootView() {
        return mMfeHummerFragment.getRootView();
    }

    /**
     * Null until the fragment exists; after a restore onCreate picks up the recreated fragment.
     */
    public HummerContext getHmContext() {
        return null == mMfeHummerFragment ? null : mMfeHummerFragment.getHmContext();
    }

    public JSContext getJsContext() {
        return null == getHmContext() ? null : getHmContext().getJsContext();
    }


   //-----------------------------HummerRegisterProvider----------------------

    @Override
    public void initHummerRegister(HummerContext hmContext) {
        // These are the same four registrations the fragment runs by default, and because the
        // fragment delegates here when the activity is valid, overriding this method replaces that
        // default set.
        HummerRegister$$mfe_bridge_hummer.init(hmContext);
        HummerRegister$$mfe_hummer.init(hmContext);
        HummerRegister$$mfe_info_hummer.init(hmContext);
        com.didi.hummer.e.a.a(hmContext);
    }

    //-----------------------------HummerPageCallback----------------------

    @Override
    public void onParamError(Exception exception) {
        // Builds a fresh map from appInfo before adding to it; userInfo entries win on duplicate
        // keys, and containerName is the runtime subclass name rather than this base class.
        Map<String, Object> params = new HashMap<>(MFEContext.appInfo());
        params.putAll(MFEContext.userInfo());
        params.put("containerName",getClass().getName());
        RavenTracker.trackError(getRavenId(), "onParamError", exception, params);

    }

    @Override
    public void onPageRenderSucceed(HummerContext hmContext, JSValue jsCtx) {
        // Stored so that callHummerMethod can reach the page's JS object; registerFunction then
        // runs as a subclass hook.
        hummerContext = hmContext;
        registerFunction(hmContext, jsCtx);
    }

    @Override
    public void onPageRenderFailed(Exception exception) {
        // Uses the same parameter set as onParamError, reported under the onPageRenderFailed tag.
        Map<String, Object> params = new HashMap<>(MFEContext.appInfo());
        params.putAll(MFEContext.userInfo());
        params.put("containerName",getClass().getName());
        RavenTracker.trackError(getRavenId(), "onPageRenderFailed", exception, params);
    }


    @Override
    public void onEvaluateAfter(HummerContext hmContext, JSValue jsCtx) {

    }

    /**
     * Empty by default and called right after hummerContext is stored.
     */
    protected void registerFunction(HummerContext hmContext, JSValue jsCtx) {
    }


    @Override
    public HummerConfig getHummderConfig() {
        // Builds a new config on each call. The namespace, appId and version come from the
        // overridable getters, and JS exceptions go to RavenTracker with app info plus only uid,
        // which is put as null if userInfo has no uid entry.
        return new HummerConfig.Builder().setNamespace(getNamespace())
                .setEventTracer(new com.didi.hummer.trace.TraceImpl(getAppId(), getVersion()))
                .setExceptionCallback(new com.didi.hummer.core.exception.ExceptionCallback() {
                    @Override
                    public void onException(Exception exception) {
                        Map<String, Object> params = new HashMap<>(MFEContext.appInfo());
                        params.put("uid", MFEContext.userInfo().get("uid"));
                        RavenTracker.trackError(getRavenId(), "JsHummerException", exception, params);
                    }
                })
                .build();
    }

    @Override
    public com.didi.hummer.devtools.a_2 getDevToolsConfig() {
        return null;
    }

    @Override
    public String getNamespace() {
        return "";
    }

    public String getVersion(){
        return "";
    }

    public String getAppId(){
        return "";
    }

    /**
     * Null-safe, unlike getHummerView; it also returns null while the fragment exists but has no
     * view yet.
     */
    public e_2 getHmRender() {
        if (mMfeHummerFragment == null) {
            return null;
        }
        return mMfeHummerFragment.getHmRender();
    }


    /**
     * Default false; MFEHummerMaitActivity ORs this into the nav page's isTestPage.
     */
    public boolean isTestPage() {
        return false;
    }

    public void setClient(String bizName, com.didichuxing.foundation.net.rpc.http.HttpRpcClient registerBean) {

        // Registered under bizName; removeClient unregisters it by the same name.
        RpcClientManager.getInstance().register(bizName, registerBean);

    }

    public void removeClient(String bizName) {
        RpcClientManager.getInstance().unregister(bizName);
    }

    public void setAppId(String key, String value) {
        // Makes the same MemoryCache.getInstance().put call as the fragment's setAppId.
        MemoryCache.getInstance().put(key, value);
    }

    public void removeAppId(String key) {
        MemoryCache.getInstance().remove(key);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain mfe_activity_hummer_root, which is the container the fragment is
        // added to and looked up in after a restore.
        setContentView(R.layout.mfe_activity_hummer_base);
        // On a restore the fragment manager recreates the fragment, so adding again would
        // duplicate it; mMfeHummerFragment then takes the recreated one.
        if (savedInstanceState == null) {
            mMfeHummerFragment = createHummerFragment();
            // commitAllowingStateLoss lets the add go through even if state was already saved, but
            // then the transaction can be missing from a later restore.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.mfe_activity_hummer_root, mMfeHummerFragment)
                    .commitAllowingStateLoss();
        } else if (getSupportFragmentManager().findFragmentById(R.id.mfe_activity_hummer_root) instanceof MFEHummerBaseFragment) {
            mMfeHummerFragment = (MFEHummerBaseFragment) getSupportFragmentManager().findFragmentById(R.id.mfe_activity_hummer_root);
        }
        // Runs on both fresh and restored creation; addAppStateListener skips a second
        // registration itself.
        addAppStateListener();

    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so the static listener registry stops calling into this
        // activity once it is destroyed.
        removeAppStateListener();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs when there is no render or when the render's g() returns
        // false; a true result consumes the press.
        if (getHmRender() == null || !getHmRender().g()) {
            super.onBackPressed();
        }
    }

    private void addAppStateListener() {
        // Guards against registering a second listener for the same activity.
        if (appStateListener != null) {
            return;
        }
        // Each callback first calls the JS page function of the same name and then the Java hook.
        appStateListener = new AppStateListener() {
            @Override
            public void applicationForegrounded() {
                callHummerMethod("onAppEnterForeground");
                MFEHummerBaseActivity.this.onAppEnterForeground();
            }

            @Override
            public void applicationBackgrounded() {
                callHummerMethod("onAppEnterBackground");
                MFEHummerBaseActivity.this.onAppEnterBackground();
            }
        };
        AnalysisActivityListener.addAppStateListener(appStateListener);
    }

    private void removeAppStateListener() {
        if (appStateListener != null) {
            AnalysisActivityListener.removeAppStateListener(appStateListener);
            // Cleared so a repeated call does nothing and a later addAppStateListener can register
            // again.
            appStateListener = null;
            Log.d(BACKGROUND_REQUEST_TAG, "removeAppStateListener end");
        }
    }

    /**
     * Empty hooks for subclasses; they run after the JS page has already been notified.
     */
    public void onAppEnterForeground(){
    }
    public void onAppEnterBackground(){
    }

    protected void callHummerMethod(String methodName, Object... args) {
        // TextUtils.isEmpty also covers null. Nothing runs until hummerContext is stored and has a
        // JS page, so a background event that arrives before the render succeeds is dropped, not
        // queued.
        if (TextUtils.isEmpty(methodName)) {
            return;
        }
        if (hummerContext != null) {
            JSValue jsEngine = hummerContext.getJsPage();
            if (jsEngine != null) {
                // With no extra arguments, as from the listener, callFunction receives an empty
                // array.
                jsEngine.callFunction(methodName, args);
            }
        }
    }
}
