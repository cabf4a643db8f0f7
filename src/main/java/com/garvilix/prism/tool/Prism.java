/*
 * Prism is a static entry point that sets up the tool set on the first init call and copies login
 * state into the shared store. The first init call registers the data, playback, realtime, test
 * and visual tools. It adds an account tool only when Yun-machine mode is on. It then seeds uid,
 * phone and token from a login already in place, and registers login and logout listeners that
 * refresh them. Later init calls do the Yun-machine startup at most once, if the mode was turned
 * on after the first call, so setYunMachine should run before init. The launch and skip helpers do
 * nothing until init has created their tools.
 */
package com.garvilix.prism.tool;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.didi.unifylogin.api.ILoginFunctionApi;
import com.didi.unifylogin.api.ILoginStoreApi;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.garvilix.prism.account.AccountTool;
import com.garvilix.prism.tool.common.PrismStore;
import com.garvilix.prism.tool.common.http.Constants;
import com.garvilix.prism.tool.common.util.CacheUtils;
import com.garvilix.prism.tool.core.PrismToolManager;
import com.garvilix.prism.tool.core.tool.ITool;
import com.garvilix.prism.tool.data.DataTool;
import com.garvilix.prism.tool.playback.PlaybackTool;
import com.garvilix.prism.tool.plugin.Plugin;
import com.garvilix.prism.tool.realtime.RealtimeTool;
import com.garvilix.prism.tool.security.OrderFlowCacheUpdateUtil;
import com.garvilix.prism.tool.security.YunMachineUtil;
import com.garvilix.prism.tool.test.TestTool;
import com.garvilix.prism.tool.visual.VisualTool;

import java.util.concurrent.atomic.AtomicBoolean;

public class Prism {

    private static RealtimeTool mRtTool;
    private static VisualTool mVisualTool;
    private static TestTool mTestTool;
    private static AccountTool mATool;
    public static volatile boolean mIsInitFinish = false;
    /**
     * The atomic flag lets only one caller run the full setup, even if several threads call init
     * at the same time.
     */
    private static final AtomicBoolean init = new AtomicBoolean(false);

    /**
     * true:为部署在云机的服务
     **/
    private static boolean mIsYunMachine = false;

    /**
     * 实时工具只启动一次
     **/
    private static boolean mIsFirst = false;
    /**
     * Set once the Yun-machine startup has run, whether in the first init or in a repeated one, so
     * the repeat branch below runs at most once.
     */
    private static boolean mIsFirstYun = false;

    public static void init(Application application) {
        if (application == null) {
            Log.e("prismsdk", "SDK.init application is null.");
            return;
        }
        // compareAndSet fails for every call after the first, so those calls never register tools.
        // Example: init with Yun mode off, then setYunMachine(true), then init again; the second
        // call starts Yun, adds the account tool and launches the realtime tool.
        if (!init.compareAndSet(false, true)) {
            Log.w("prismsdk", "SDK.init called more than once.");

            if (Prism.isYunMachine() && !mIsFirstYun) {
                mIsFirstYun = true;
                OrderFlowCacheUpdateUtil.orderFlowClose();
                YunMachineUtil.startYun();
                mATool = new AccountTool();
                PrismTool.getInstance().addTool(mATool);
                // launchRealtimeTool has its own one-time guard, so this call has no effect if the
                // realtime tool was already launched.
                Prism.launchRealtimeTool();
            }
            return;
        }

        // 服务部署在云机上
        if (Prism.isYunMachine()) {
            mIsFirstYun = true;
            YunMachineUtil.startYun();
        }

        // A package name set earlier through setPackageName is kept; only an empty value is filled
        // from the application.
        String packageName = (String) PrismStore.getInstance().get("packageName");
        if (TextUtils.isEmpty(packageName)) {
            PrismStore.getInstance().put("packageName", WsgSecInfo.packageName(application));
        }

        // 核心工具总入口
        PrismTool.getInstance().init(application);

        // 埋点工具
        PrismTool.getInstance().addTool(new DataTool());

        // 流程回放工具
        PrismTool.getInstance().addTool(new PlaybackTool());

        // 实时三模工具
        mRtTool = new RealtimeTool();
        PrismTool.getInstance().addTool(mRtTool);

        // 测试工具
        mTestTool = new TestTool();
        PrismTool.getInstance().addTool(mTestTool);

        // dsl可视化工具
        mVisualTool = new VisualTool();
        PrismTool.getInstance().addTool(mVisualTool);

        // 账号工具
        if (isYunMachine()) {
            mATool = new AccountTool();
            PrismTool.getInstance().addTool(mATool);
        }

        // 安卓App，如果第一次启动时，已经登陆了
        ILoginStoreApi loginStoreApi = OneLoginFacade.getStore();
        // Covers an app that is already logged in at startup, since the listener below fires only
        // on later logins.
        if (loginStoreApi != null && loginStoreApi.isLoginNow()) {
            Prism.setUid(loginStoreApi.getUid());
            Prism.setPhone(loginStoreApi.getPhone());
            Prism.setToken(loginStoreApi.getToken());

            // Each login caches the phone, closes the order flow and then updates its cache; the
            // listener below repeats the same steps in the same order.
            CacheUtils.putStringApply("orderflow_phone_cache_key", loginStoreApi.getPhone());
            OrderFlowCacheUpdateUtil.orderFlowClose();
            OrderFlowCacheUpdateUtil.orderFlowCacheUpdate();
        }

        ILoginFunctionApi loginFunctionApi = OneLoginFacade.getFunction();
        if (loginFunctionApi != null) {
            // 登陆成功回调监听
            loginFunctionApi.addLoginListener(new LoginListeners.LoginListener() {
                @Override
                public void onSuccess(Activity activity, String s) {
                    // The listener reads identity from the store API object fetched during init.
                    Prism.setUid(loginStoreApi.getUid());
                    Prism.setPhone(loginStoreApi.getPhone());
                    Prism.setToken(loginStoreApi.getToken());

                    CacheUtils.putStringApply("orderflow_phone_cache_key", loginStoreApi.getPhone());
                    OrderFlowCacheUpdateUtil.orderFlowClose();
                    OrderFlowCacheUpdateUtil.orderFlowCacheUpdate();
                }

                @Override
                public void onCancel() {

                }
            });

            // 登陆退出回调监听
            loginFunctionApi.addLoginOutListener(new LoginListeners.LoginOutListener() {
                @Override
                public void onSuccess() {
                    // Logout clears uid, and setPhone(null) resets the username, phone and tool
                    // manager in PrismTool; the token is left unchanged.
                    Prism.setUid(null);
                    Prism.setPhone(null);
                }
            });
        }

        // 默认显示Prism工具
        PrismToolManager.getInstance().launchAddPrismWindow();
    }

    public static void launchRealtimeTool() {
        if (mRtTool == null) {
            return;
        }
        // mIsFirst allows at most one launch per process through this method; later calls return
        // at once.
        if (mIsFirst) {
            return;
        }
        mIsFirst = true;
        // The second argument is true here; launchTestToolNoExpand passes false for the same call.
        PrismToolManager.getInstance().launchTool(mRtTool, true);
    }

    public static void launchTestToolNoExpand() {
        if (mTestTool == null) {
            return;
        }
        PrismToolManager.getInstance().launchTool(mTestTool, false);
    }

    public static void skipTestTool() {
        if (mTestTool == null) {
            return;
        }
        PrismToolManager.getInstance().launchTool(mTestTool, true);
    }

    public static boolean isTestTool() {
        // Before init both sides can be null, so this returns true when no tool is active and no
        // test tool exists.
        return PrismToolManager.getInstance().getActiveTool() == mTestTool;
    }

    public static void launchVisualToolNoExpand() {
        if (mVisualTool == null) {
            return;
        }
        PrismToolManager.getInstance().launchTool(mVisualTool, false);
    }

    public static void skipRealtimeTool() {
        if (mRtTool == null) {
            return;
        }
        // Uses skipTool rather than launchTool, unlike launchRealtimeTool.
        PrismToolManager.getInstance().skipTool(mRtTool);
    }

    public static void skipAccountTool() {
        if (mATool == null) {
            return;
        }
        PrismToolManager.getInstance().skipTool(mATool);
    }

    /**
     * 设置当前包名
     */
    public static void setPackageName(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        PrismStore.getInstance().put("packageName", packageName);
    }

    /**
     * 设置iOS包名
     */
    public static void setIosPackageName(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        PrismStore.getInstance().put("iosBundleId", packageName);
    }

    /**
     * 设置omega服务host
     */
    public static void setOmegaHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return;
        }
        // Empty input leaves the current static host value unchanged.
        Constants.OMEGA_HOST = host;
    }

    /**
     * 设置登陆人 user id
     */
    public static void setUid(String uid) {
        if (TextUtils.isEmpty(uid)) {
            // Empty strings are stored as null, so the store never holds an empty uid.
            PrismStore.getInstance().put("uid", null);
        } else {
            PrismStore.getInstance().put("uid", uid);
        }
    }

    public static ITool getTestTool() {
        return mTestTool;
    }

    /**
     * 设置登陆人 phone
     */
    public static void setPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            // An empty phone is treated as logout: reset clears the username and phone and resets
            // the tool manager.
            PrismTool.getInstance().reset();
        } else {
            PrismTool.getInstance().setUserInfo(phone);
        }
    }

    /**
     * 设置登陆人 token
     */
    public static void setToken(String token) {
        if (TextUtils.isEmpty(token)) {
            // Unlike uid, an empty token is stored as "" rather than null.
            PrismStore.getInstance().put("token", "");
        } else {
            PrismStore.getInstance().put("token", token);
        }
    }

    /**
     * 插件外链初始化
     */
    public static void pluginInit(Context context, String username) {
        // The username is written with no empty check, so null or "" is stored as given.
        PrismStore.getInstance().put("pluginUserName", username);
        Plugin.init(context);
    }

    public static boolean isYunMachine() {
        return mIsYunMachine;
    }

    public static void setYunMachine(boolean isYunMachine) {
        // Plain field read by init and by the tool interceptor; set it before init for the first
        // pass to add the account tool.
        mIsYunMachine = isYunMachine;
    }
}
