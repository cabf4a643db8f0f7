/*
 * Tracks one app bundle through install and load. The constructor reads the stored config. install
 * runs a local install and then, unless installMode is 1, a remote install; each step advances
 * installState and may replace currentConfig. Load requests made before install is ready are
 * queued in pendingLoads and later sent to Loader together by dispatchLoadTasks. Once a load
 * starts, loadState becomes 6 and a later remote result no longer replaces the config.
 * enqueueInstall queues install calls in pendingTasks and runs the next one when the state allows
 * it.
 */
package com.didi.mait.sdk.app;

import android.app.Application;
import android.content.Context;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.app.processor.IMandatoryUpgradeProcessor;
import com.didi.mait.sdk.app.strategy.DefaultCrashDetectStrategy;
import com.didi.mait.sdk.app.strategy.ICrashDetectStrategy;
import com.didi.mait.sdk.bean.AppInfo;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.bean.BundleResult;
import com.didi.mait.sdk.bean.ModuleInfo;
import com.didi.mait.sdk.common.Callback;
import com.didi.mait.sdk.installer.InstallCallback;
import com.didi.mait.sdk.installer.LocalInstaller;
import com.didi.mait.sdk.installer.RemoteInstaller;
import com.didi.mait.sdk.listener.BundleLoadListener;
import com.didi.mait.sdk.loader.Loader;
import com.didi.mait.sdk.track.EventTracker;
import com.didi.mait.sdk.track.MaitTraceUtil;
import com.didi.mait.sdk.track.TraceUtil;
import com.didi.mait.sdk.utils.AssetsUtil;
import com.didi.mait.sdk.utils.BundleUtil;
import com.didi.mait.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AppInstance implements AppInstanceInfo, IApp {

    /**
     * Static, so a single lock covers these state checks and queue changes across every instance,
     * not just this one.
     */
    private static final Object LOCK = new Object();

    //配置参数

    private Context context;
    private String appId;
    //当前业务的版本
    private String version;
    private String bundleDir;
    private String assetsDir;

    /**
     * This default and loadMode's stay in force when no ExtConfig is passed.
     */
    private int env = 1;
    /**
     * 1 means local install only, as isReadyToLoad shows; any other value also runs the remote
     * install.
     */
    private int installMode = 0;

    private int loadMode = 1;
    private int hostType;
    private boolean supportBreakPoint;
    private boolean forceInstall;

    //业务侧安装事件监听
    private InstallCallback listener;

    //业务侧崩溃检测，不设置即使用默认实现
    private ICrashDetectStrategy crashDetector;

    private IMandatoryUpgradeProcessor updater;

    /**
     * Read from bundleDir in the constructor and never replaced afterwards; getCurrentConfig falls
     * back to it.
     */
    private volatile BundleConfig storedConfig; //存储的包配置
    /**
     * Set from the local install only while still null, and from a successful remote install only
     * while no load has started.
     */
    private volatile BundleConfig currentConfig;//当前最新的包配置
    /**
     * Cached AppInfo for currentConfig. It is rebuilt whenever the config is updated, and built
     * lazily by getAppInfo.
     */
    private volatile AppInfo appInfo;

    // 1 空闲，2 本地安装中，3 本地安装完成，4 远端安装中，5 安装完成
    private volatile int installState = 1;

    /**
     * Install requests wait here until isReadyToLoad allows the next one.
     */
    private final List<Runnable> pendingTasks = new ArrayList<>();

    /**
     * Loads held back by dispatchLoad; they are sent in insertion order and then cleared by
     * dispatchLoadTasks.
     */
    private List<PendingLoad> pendingLoads = new ArrayList<>();

    // 1 等待加载，6 已发起加载
    private volatile int loadState = 1;

    /**
     * Starts as the crash detector's answer. It is cleared when a local-only install finishes or
     * when the remote install returns.
     */
    private boolean lastCrashed;

    /**
     * Makes the local config get written to bundleDir at most once per instance, even across
     * repeated installs. It stays false if saving throws, so the next local install tries again.
     */
    private boolean saved;

    public AppInstance(Context context, String appId, String assetsDir, String version,
                       Mait.ExtConfig extConfig) {
        this.context = context;
        this.appId = appId;

        applyConfig(version, extConfig);

        // bundleDir depends on env, so applyConfig must run first to take env from the ExtConfig.
        bundleDir = BundleUtil.getAppDir(context, appId, env);
        this.assetsDir = AssetsUtil.getAssetsDir(assetsDir);

        storedConfig = BundleUtil.getLocalBundleConfig(bundleDir);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getBundleDir() {
        return bundleDir;
    }

    @Override
    public String getBundleVersion() {
        return version;
    }

    @Override
    public String getAssetsDir() {
        return assetsDir;
    }

    @Override
    public BundleConfig getBundleConfig() {
        return storedConfig;
    }

    @Override
    public boolean isLastCrashed() {
        return lastCrashed;
    }

    @Override
    public int getEnv() {
        return env;
    }

    @Override
    public int getInstallMode() {
        return loadMode;
    }

    @Override
    public boolean isForceInstall() {
        return forceInstall;
    }

    public void enqueueInstall(String version, Mait.ExtConfig extConfig) {
        synchronized (LOCK) {
            // The task is queued and tried at once. If an install is in progress it waits until
            // onConfigLoaded calls runNextTask from that install's final callback, when
            // installState is 3 (local-only) or 5.
            pendingTasks.add(() -> doInstall(version, extConfig));
            runNextTask();
        }
    }

    private void doInstall(String version, Mait.ExtConfig extConfig) {
        install(version, extConfig, config -> onConfigLoaded(config));
    }

    private void onConfigLoaded(BundleConfig config) {
        runNextTask();
    }

    /**
     * Runs at most one queued task per call. The next one starts from the finished task's
     * callback, so queued installs run one after another.
     */
    private void runNextTask() {
        if (!isReadyToLoad()) {
            return;
        }
        if (!pendingTasks.isEmpty()) {
            Runnable runnable = pendingTasks.remove(0);
            runnable.run();
        }
    }

    /**
     * Gates both queued installs and waiting loads. For example, with installMode 0, state 3 after
     * the local step is not ready, so loads wait for the remote step; with installMode 1, state 3
     * is ready.
     */
    private boolean isReadyToLoad() {
        synchronized (LOCK) {
            if (installMode == 1) {
                // 仅本地安装：空闲或本地安装完成后即可加载
                return installState == 3
                        || installState == 1;
            } else {
                // 需远端安装：空闲或全部安装完成后才可加载
                return installState == 5
                        || installState == 1;
            }
        }
    }

    /**
     * Called from the constructor and again on every install, so a later install can change env,
     * the modes and the callbacks. With a null extConfig the previous values are kept, and the
     * event tracker is registered again each time.
     */
    private void applyConfig(String version, Mait.ExtConfig extConfig) {
        this.version = version;
        if (extConfig != null) {
            env = extConfig.getEnv();
            installMode = extConfig.getInstallMode();
            loadMode = extConfig.getLoadMode();
            forceInstall = extConfig.isForceInstall();
            hostType = extConfig.getHostType();
            supportBreakPoint = extConfig.isSupportBreakPoint();
            listener = extConfig.getInstallCallback();
            crashDetector = extConfig.getCrashDetectStrategy();
            updater = extConfig.getMandatoryUpgradeProcessor();
            EventTracker.addEventTracker(appId, extConfig.getEventTracker());
        }
        // The default detector is used whenever none is supplied; the cast requires the
        // application context to be an Application.
        if (crashDetector == null) {
            crashDetector = new DefaultCrashDetectStrategy((Application) context.getApplicationContext());
        }
        // A crash on the last run holds loads until install ends, because dispatchLoad
        // queues while lastCrashed is true.
        lastCrashed = crashDetector.isLastCrashed();

        MaitTraceUtil.traceInit(appId, version, env, loadMode);
        TraceUtil.traceInit(appId, version, lastCrashed);
    }

    /**
     * 安装逻辑：分为本地安装和远端安装两大步骤
     *
     * 1、先做本地安装，完成后回调给业务侧<br>
     * 2、非仅本地安装模式下，再做远端安装，完成后回调给业务侧<br>
     */
    public void install(String version, Mait.ExtConfig extConfig, Callback<BundleConfig> callback) {
        LogUtil.d("AppInstance", "install, appId = " + appId + ", appVersion = " + version
                + ", env = " + env + ", assetsDir = " + assetsDir + ", installMode = " + installMode);

        applyConfig(version, extConfig);

        //Local Install
        installState = 2;
        // installState 2 is set before the local installer starts, so loads arriving now wait
        // unless a config already exists and neither installMode 2 nor a past crash holds them.
        LocalInstaller.start(this, (result, config) -> onLocalInstalled(callback, result, config));
    }

    private void onLocalInstalled(Callback callback, int result, BundleConfig config) {
        LogUtil.d("AppInstance", "LocalInstaller, result: " + result + ", " + config);

        // The local result fills currentConfig only when nothing has set it yet, so a repeat
        // install keeps the config that is already there.
        installState = 3;
        if (currentConfig == null) {
            updateCurrentConfig(config);
        }

        if (listener != null) {
            listener.onLocalInstallResult(result, config);
        }

        // Queued loads are released right after the local step unless the last run crashed or
        // there is still no config; a crash keeps them queued until the install ends.
        if (!lastCrashed && currentConfig != null) {
            dispatchLoadTasks();
        }

        if (!saved) {
            try {
                BundleUtil.saveLocalBundleConfig(bundleDir, currentConfig);
                saved = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Local-only mode ends here: the crash hold is lifted, any loads still queued are sent,
        // and installState stays at 3. The second dispatchLoadTasks finds an empty queue if the
        // first one already ran.
        if (installMode == 1) {
            lastCrashed = false;
            dispatchLoadTasks();
            if (callback != null) {
                callback.onResult(currentConfig);
            }
            return;
        }

        //Remote Install
        installState = 4;
        // installState 4 lasts for the whole remote step.
        RemoteInstaller.start(this, (r, cfg) -> onRemoteInstalled(callback, r, cfg));
    }


    private void onRemoteInstalled(Callback callback, int result, BundleConfig config) {
        LogUtil.d("AppInstance", "RemoteInstaller, result: " + result + ", " + config);

        // Holds the shared lock, so the loadState check and the release of queued loads cannot
        // interleave with dispatchLoad.
        synchronized (LOCK) {
            LogUtil.d("AppInstance", "RemoteInstaller, loadState: " + loadState);

            //异步下载并安装后，如果业务方已开始加载，说明本次下载配置已过期，不再更新和发起加载流程
            if (loadState == 6) {
                if (config != null && config.isForceUpdate()) {
                    //虽然本次加载已启动，仍然需要通知本次下载的包是否为强制开关
                    if (updater != null) {
                        updater.process(appId, env);
                    }
                }
            } else {
                // A nonzero result, or a null config, keeps the current config but still releases
                // the queued loads, which then use whatever config the local step left.
                if (result == 0 && config != null) {
                    updateCurrentConfig(config);
                }
                dispatchLoadTasks();
            }

            if (listener != null) {
                // The install listener receives the remote config, or the current one when the
                // remote step gave none.
                listener.onRemoteInstallResult(result, config != null ? config : currentConfig);
            }

            // installState 5 and the cleared crash flag are set after the loads have been
            // released. The caller's callback gets the remote config exactly as returned, which
            // may be null.
            installState = 5;
            lastCrashed = false;

            if (callback != null) {
                callback.onResult(config);
            }
        }
    }

    /**
     * Rebuilds appInfo together with the config, so getAppInfo(null) describes the same config.
     */
    private void updateCurrentConfig(BundleConfig config) {
        currentConfig = config;
        appInfo = buildAppInfo(currentConfig);
        LogUtil.d("AppInstance", "updateCurBundleConfig, curConfig: " + currentConfig);

        MaitTraceUtil.traceCurConfig(appId, version, currentConfig, env, loadMode);
    }

    /////////////////////////////////// 加载流程 //////////////////////////////////////////

    /**
     * 资源加载
     */
    public void load(final String url, final boolean ignoreContent, final BundleLoadListener callback) {
        LogUtil.d("AppInstance", "load, appId = " + appId + ", url = " + url
                + ", ignoreContent = " + ignoreContent);

        // Taken before dispatch, so the traced duration includes any time the load spent waiting
        // in the queue.
        final long startTime = System.currentTimeMillis();
        // Forwards each event to the caller's listener, which may be null, and then traces success
        // or failure with the elapsed time.
        BundleLoadListener listener = new BundleLoadListener() {
            @Override
            public void onLoadPrepared(boolean isPending) {
                if (callback != null) {
                    callback.onLoadPrepared(isPending);
                }
            }

            @Override
            public void onLoadSuccess(BundleResult result) {
                if (callback != null) {
                    callback.onLoadSuccess(result);
                }

                // The module is looked up by URL in currentConfig as it stands when the load
                // finishes.
                BundleConfig.Module module = BundleUtil.searchModuleByUrl(currentConfig, url);
                MaitTraceUtil.traceLoad(appId, version, currentConfig, url, module, env, loadMode);

                TraceUtil.traceLoad(appId, url, lastCrashed, true, System.currentTimeMillis() - startTime);
            }

            @Override
            public void onLoadFailed(Exception e) {
                LogUtil.e("AppInstance", "load, onLoadFailed, e: " + e);
                if (callback != null) {
                    callback.onLoadFailed(e);
                }

                MaitTraceUtil.traceLoad(appId, version, currentConfig, url, null, env, loadMode);
                TraceUtil.traceLoad(appId, url, lastCrashed, false, System.currentTimeMillis() - startTime);
            }
        };

        dispatchLoad(url, ignoreContent, listener);
    }

    /**
     * 未就绪且无可用配置、需等待远端安装或上次崩溃时，加入等待队列；否则直接加载
     */
    private void dispatchLoad(final String url, final boolean ignoreContent,
                              BundleLoadListener listener) {
        synchronized (LOCK) {
            LogUtil.d("AppInstance", "load, installState = " + installState
                    + ", isLastAppCrash = " + lastCrashed + ", installMode = " + installMode);

            // Example: installMode 0, installState 4, a config from the local step and no crash
            // gives a direct load with the local config. The same case with lastCrashed true is
            // queued instead.
            boolean needWait = !isReadyToLoad();
            if (needWait && (currentConfig == null || installMode == 2
                || lastCrashed)) {
                addLoadTask(url, ignoreContent, listener);
            } else {
                doLoad(url, ignoreContent, listener);
            }
        }
    }

    private void doLoad(String url, boolean ignoreContent, BundleLoadListener listener) {
        LogUtil.d("AppInstance", "doLoad, " + url);
        // loadState 6 marks that a load has started, which stops a later remote result from
        // replacing currentConfig.
        loadState = 6;

        if (listener != null) {
            listener.onLoadPrepared(false);
        }
        Loader.load(context, appId, url, currentConfig, ignoreContent, env, listener);
    }

    /**
     * Synchronized on the instance as well as under LOCK from dispatchLoad. Setting loadState to 1
     * lets a later remote result update currentConfig before the queued loads are sent, and the
     * listener is told the load is pending.
     */
    private synchronized void addLoadTask(String url, boolean ignoreContent, BundleLoadListener listener) {
        LogUtil.d("AppInstance", "addLoadTask " + url);
        loadState = 1;

        if (listener != null) {
            listener.onLoadPrepared(true);
        }
        pendingLoads.add(new PendingLoad(url, ignoreContent, listener));
    }

    /**
     * Sends every queued load with the current config, then clears the queue. With nothing queued,
     * loadState is left as it is.
     */
    private synchronized void dispatchLoadTasks() {
        if (!pendingLoads.isEmpty()) {
            loadState = 6;
            for (PendingLoad pendingLoad : pendingLoads) {
                LogUtil.d("AppInstance", "dispatchLoadTasks, " + pendingLoad.url);
                Loader.load(context, appId, pendingLoad.url, currentConfig,
                        pendingLoad.ignoreContent, env, pendingLoad.callback);
            }
            pendingLoads.clear();
        }
    }

    /**
     * Returns null for a null config; moduleInfos stays unset when the config has no modules.
     */
    private AppInfo buildAppInfo(BundleConfig config) {
        if (config == null) {
            return null;
        }

        AppInfo appInfo = new AppInfo(appId, bundleDir, config.version);
        if (config.modules != null && !config.modules.isEmpty()) {
            appInfo.moduleInfos = new ArrayList<>();
            for (BundleConfig.Module module : config.modules) {
                appInfo.moduleInfos.add(new ModuleInfo(bundleDir, module));
            }
        }
        return appInfo;
    }

    /**
     * A config that is passed in is built into a fresh AppInfo each call and not cached. With
     * null, the cached appInfo is used, or built from currentConfig if it is missing.
     */
    public AppInfo getAppInfo(BundleConfig config) {
        LogUtil.d("AppInstance", "getAppInfo, appId = " + appId + ", config = " + config);

        if (config != null) {
            //传入的配置优先使用
            return buildAppInfo(config);
        }

        BundleConfig cfg = currentConfig;
        if (appInfo == null) {
            appInfo = buildAppInfo(cfg);
        }
        return appInfo;
    }

    public void getAppInfoAsync(BundleConfig config, final Callback<AppInfo> callback) {
        LogUtil.d("AppInstance", "asyncAppInfo, appId = " + appId);

        if (callback == null) {
            return;
        }

        if (config != null) {
            callback.onResult(getAppInfo(config));
        } else {
            // Without a config, the answer waits for install through a placeholder load.
            waitForInstall(ignored -> notifyAppInfo(callback, config, ignored));
        }
    }

    private void notifyAppInfo(Callback<AppInfo> callback, BundleConfig config, Void ignored) {
        callback.onResult(getAppInfo(config));
    }

    private void waitForInstall(final Callback<Void> callback) {
        LogUtil.d("AppInstance", "** waitingInstall start");

        // Goes through dispatchLoad with an empty URL, so it is queued or loaded at once like a
        // real load and can set loadState to 6. The callback fires only when that load reports
        // failure, never on success.
        dispatchLoad("", true, new BundleLoadListener() {
            @Override
            public void onLoadPrepared(boolean isPending) {
                //ignored
            }

            @Override
            public void onLoadSuccess(BundleResult result) {
                //ignored
            }

            @Override
            public void onLoadFailed(Exception e) {
                LogUtil.d("AppInstance", "** waitingInstall finished");
                callback.onResult(null);
            }
        });
    }

    /**
     * The config the loads use: the newest installed, else the one stored before this start.
     */
    public BundleConfig getCurrentConfig() {
        return currentConfig != null ? currentConfig : storedConfig;
    }

    @Override
    public String getAppVersion() {
        return version;
    }

    @Override
    public String getAppDir() {
        return bundleDir;
    }

    @Override
    public int getHostType() {
        return hostType;
    }

    @Override
    public BundleConfig getLastConfig() {
        return storedConfig;
    }

    @Override
    public boolean isLastAppCrash() {
        return lastCrashed;
    }

    @Override
    public boolean isSupportBreakPoint() {
        return supportBreakPoint;
    }

    /**
     * One held-back load request, kept until dispatchLoadTasks sends it.
     */
    private static class PendingLoad {
        private String url;
        private boolean ignoreContent;
        private BundleLoadListener callback;

        public PendingLoad(String url, boolean ignoreContent, BundleLoadListener callback) {
            this.url = url;
            this.ignoreContent = ignoreContent;
            this.callback = callback;
        }
    }
}
