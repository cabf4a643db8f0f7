// Replacement for the bundle SDK's entry point (its package came without files): one AppInstance
// per app id does the install (shipped bundles, then remote ones) and the loads; the module
// calls go to ModuleInstallManager. The bundle backend is reached through the SDK's own HTTP code.
package com.didi.mait.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.mait.sdk.app.AppInstance;
import com.didi.mait.sdk.app.processor.IMandatoryUpgradeProcessor;
import com.didi.mait.sdk.app.strategy.ICrashDetectStrategy;
import com.didi.mait.sdk.bean.AppInfo;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.bean.BundleResult;
import com.didi.mait.sdk.bean.ModuleInfo;
import com.didi.mait.sdk.callback.ResultCallback;
import com.didi.mait.sdk.common.Callback;
import com.didi.mait.sdk.installer.BundleConfigHelper;
import com.didi.mait.sdk.installer.InstallCallback;
import com.didi.mait.sdk.installer.InstallErrorCode;
import com.didi.mait.sdk.installer.ModuleInstallCallback;
import com.didi.mait.sdk.installer.ModuleInstallManager;
import com.didi.mait.sdk.installer.RemoteInstaller;
import com.didi.mait.sdk.listener.BundleLoadListener;
import com.didi.mait.sdk.loader.Loader;
import com.didi.mait.sdk.loader.OnLoadListener;
import com.didi.mait.sdk.track.EventTracker;
import com.didi.mait.sdk.track.listener.TrackListener;
import com.didi.mait.sdk.utils.BundleUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Mait {

    /**
     * An id of this installation, made once and kept; the SDK's events carry it.
     */
    public static String UUID = "";

    private static final int PREVIEW_ENV = 3;
    private static volatile Context sContext;
    private static final Map<String, AppInstance> APPS = new ConcurrentHashMap<>();

    public static Context getContext() {
        return sContext;
    }

    public static void install(Context context, String appId, String version, String assetsDir) {
        install(context, appId, version, assetsDir, null);
    }

    /**
     * Installs the bundles of appId for the host version: those shipped under assetsDir, then,
     * unless the config says local only, the remote ones. Loads wait for it as the config says.
     */
    public static void install(Context context, String appId, String version, String assetsDir, ExtConfig extConfig) {
        attach(context);
        AppInstance app = APPS.get(appId);
        if (app == null) {
            app = new AppInstance(sContext, appId, assetsDir, version, extConfig);
            APPS.put(appId, app);
        }
        app.enqueueInstall(version, extConfig);
    }

    /**
     * The name under which some callers install.
     */
    public static void init(Context context, String appId, String version, String assetsDir, ExtConfig extConfig) {
        install(context, appId, version, assetsDir, extConfig);
    }

    public static void load(String appId, String url, OnLoadListener listener) {
        load(appId, url, false, listener);
    }

    /**
     * Loads the script at url (mait://module/path) of an installed app; ignoreContent leaves its
     * text unread.
     */
    public static void load(String appId, String url, boolean ignoreContent, OnLoadListener listener) {
        AppInstance app = APPS.get(appId);
        if (app == null) {
            if (listener != null) {
                listener.onLoadFailed(new IllegalStateException("app " + appId + " is not installed"));
            }
            return;
        }
        app.load(url, ignoreContent, asBundleLoadListener(listener));
    }

    /**
     * Loads url from the app's preview bundles (the backend's preview env), without installing.
     */
    public static void preview(Context context, String appId, String url, int hostType, boolean ignoreContent,
                               OnLoadListener listener) {
        attach(context);
        AppInstance app = new AppInstance(sContext, appId, "", null,
                new ExtConfig.Builder().setEnv(PREVIEW_ENV).setHostType(hostType).build());
        RemoteInstaller.preview(app, (code, config) -> {
            if (config == null) {
                if (listener != null) {
                    listener.onLoadFailed(new IllegalStateException("preview of " + appId + " failed: " + code));
                }
                return;
            }
            Loader.load(sContext, appId, url, config, ignoreContent, PREVIEW_ENV, listener);
        });
    }

    /**
     * Asks the backend for the app's newest bundle config, without installing it.
     */
    public static void peek(String appId, String appVersion, int env, int hostType, Callback<BundleConfig> callback) {
        BundleConfigHelper.requestBundleConfig(appId, appVersion, env, hostType, (code, config) -> {
            if (callback != null) {
                callback.onResult(config);
            }
        });
    }

    /**
     * Installs the app's remote bundles now; the callback gets the installed config, or null.
     */
    public static void apply(String appId, Callback<BundleConfig> callback) {
        AppInstance app = APPS.get(appId);
        if (app == null) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }
        RemoteInstaller.start(app, (code, config) -> {
            if (callback != null) {
                callback.onResult(code == InstallErrorCode.SUCCESS ? config : null);
            }
        });
    }

    public static AppInfo getAppInfo(String appId) {
        return getAppInfo(appId, (BundleConfig) null);
    }

    /**
     * The installed app as config describes it (the current config when null); null when the
     * app is not installed.
     */
    public static AppInfo getAppInfo(String appId, BundleConfig config) {
        AppInstance app = APPS.get(appId);
        return app == null ? null : app.getAppInfo(config);
    }

    /**
     * The untyped form of asyncAppInfo.
     */
    public static void getAppInfo(String appId, ResultCallback callback) {
        asyncAppInfo(appId, callback::onResult);
    }

    public static void asyncAppInfo(String appId, Callback<AppInfo> callback) {
        asyncAppInfo(appId, null, callback);
    }

    /**
     * As getAppInfo, once the install allows loads.
     */
    public static void asyncAppInfo(String appId, BundleConfig config, Callback<AppInfo> callback) {
        AppInstance app = APPS.get(appId);
        if (app == null) {
            callback.onResult(null);
            return;
        }
        app.getAppInfoAsync(config, callback);
    }

    public static ModuleInfo getModuleInfo(String appId, String moduleName) {
        return getModuleInfo(appId, moduleName, null);
    }

    public static ModuleInfo getModuleInfo(String appId, String moduleName, BundleConfig config) {
        return findModule(getAppInfo(appId, config), moduleName);
    }

    public static void asyncModuleInfo(String appId, String moduleName, Callback<ModuleInfo> callback) {
        asyncModuleInfo(appId, moduleName, null, callback);
    }

    public static void asyncModuleInfo(String appId, String moduleName, BundleConfig config, Callback<ModuleInfo> callback) {
        asyncAppInfo(appId, config, appInfo -> callback.onResult(findModule(appInfo, moduleName)));
    }

    public static void moduleInstall(String appId, String moduleName, ModuleInstallCallback callback) {
        moduleInstall(appId, moduleName, null, callback);
    }

    /**
     * Installs one module that the config names (the app's current config when null).
     */
    public static void moduleInstall(String appId, String moduleName, BundleConfig config, ModuleInstallCallback callback) {
        AppInstance app = APPS.get(appId);
        BundleConfig bundleConfig = config != null ? config : app == null ? null : app.getCurrentConfig();
        BundleConfig.Module module = BundleUtil.searchModule(bundleConfig, moduleName);
        if (app == null || module == null) {
            if (callback != null) {
                callback.onFailed(-140);
            }
            return;
        }
        ModuleInstallManager.getInstance().install(module, app.getAppDir(), BundleUtil.getCacheDir(sContext, appId),
                app.getHostType(), bundleConfig, callback);
    }

    public static void moduleCancelInstall(String appId, String moduleName) {
        moduleCancelInstall(appId, moduleName, null);
    }

    public static void moduleCancelInstall(String appId, String moduleName, BundleConfig config) {
        AppInstance app = APPS.get(appId);
        BundleConfig bundleConfig = config != null ? config : app == null ? null : app.getCurrentConfig();
        BundleConfig.Module module = BundleUtil.searchModule(bundleConfig, moduleName);
        if (module != null) {
            ModuleInstallManager.getInstance().cancelInstall(module);
        }
    }

    public static void getModuleInstallState(String appId, String moduleName, Callback<Integer> callback) {
        getModuleInstallState(appId, moduleName, null, callback);
    }

    /**
     * InstallState.IDLE, DOING or DONE of the module.
     */
    public static void getModuleInstallState(String appId, String moduleName, BundleConfig config, Callback<Integer> callback) {
        AppInstance app = APPS.get(appId);
        BundleConfig bundleConfig = config != null ? config : app == null ? null : app.getCurrentConfig();
        BundleConfig.Module module = BundleUtil.searchModule(bundleConfig, moduleName);
        if (app == null || module == null) {
            callback.onResult(com.didi.mait.sdk.installer.InstallState.IDLE);
            return;
        }
        ModuleInstallManager.getInstance().getInstallState(module, app.getAppDir(), callback);
    }

    private static ModuleInfo findModule(AppInfo appInfo, String moduleName) {
        if (appInfo == null || appInfo.moduleInfos == null) {
            return null;
        }
        for (ModuleInfo info : appInfo.moduleInfos) {
            if (info.moduleName != null && info.moduleName.equals(moduleName)) {
                return info;
            }
        }
        return null;
    }

    private static synchronized void attach(Context context) {
        if (sContext == null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            SharedPreferences prefs = sContext.getSharedPreferences("mait_sdk", Context.MODE_PRIVATE);
            String uuid = prefs.getString("uuid", null);
            if (uuid == null) {
                uuid = java.util.UUID.randomUUID().toString();
                prefs.edit().putString("uuid", uuid).apply();
            }
            UUID = uuid;
        }
    }

    private static BundleLoadListener asBundleLoadListener(final OnLoadListener listener) {
        if (listener instanceof BundleLoadListener || listener == null) {
            return (BundleLoadListener) listener;
        }
        return new BundleLoadListener() {
            @Override
            public void onLoadPrepared(boolean needWaiting) {
            }

            @Override
            public void onLoadSuccess(BundleResult result) {
                listener.onLoadSucceed(result);
            }

            @Override
            public void onLoadFailed(Exception e) {
                listener.onLoadFailed(e);
            }
        };
    }

    /**
     * How an app is installed and loaded: env (1 online), host type, install mode (1 shipped
     * bundles only, else shipped and remote), load mode, forced install, resumable downloads, and
     * the app's hooks.
     */
    public static class ExtConfig {

        private int env = 1;
        private int hostType;
        private int installMode;
        private int loadMode = 1;
        private boolean forceInstall;
        private boolean supportBreakPoint;
        private InstallCallback installCallback;
        private ICrashDetectStrategy crashDetectStrategy;
        private IMandatoryUpgradeProcessor mandatoryUpgradeProcessor;
        private EventTracker.Tracker eventTracker;

        public int getEnv() {
            return env;
        }

        public int getHostType() {
            return hostType;
        }

        public int getInstallMode() {
            return installMode;
        }

        public int getLoadMode() {
            return loadMode;
        }

        public boolean isForceInstall() {
            return forceInstall;
        }

        public boolean isSupportBreakPoint() {
            return supportBreakPoint;
        }

        public InstallCallback getInstallCallback() {
            return installCallback;
        }

        public ICrashDetectStrategy getCrashDetectStrategy() {
            return crashDetectStrategy;
        }

        public IMandatoryUpgradeProcessor getMandatoryUpgradeProcessor() {
            return mandatoryUpgradeProcessor;
        }

        public EventTracker.Tracker getEventTracker() {
            return eventTracker;
        }

        public static class Builder {

            private final ExtConfig config = new ExtConfig();

            public Builder setEnv(int env) {
                config.env = env;
                return this;
            }

            /**
             * The bundle channel: 1 the released bundles (env 1), 2 those under test (env 2).
             */
            public Builder setChannelType(int channelType) {
                return setEnv(channelType);
            }

            /**
             * The name under which some hosts set the channel ({@link #setChannelType}).
             */
            public Builder setChannel(int channel) {
                return setChannelType(channel);
            }

            /**
             * The name under which some hosts set the crash detection ({@link #setCrashDetectStrategy}).
             */
            public Builder setCrashMonitor(com.didi.mait.sdk.crash.monitor.CrashMonitor monitor) {
                return setCrashDetectStrategy(monitor);
            }

            /**
             * The name under which some hosts set the event tracker ({@link #setEventTracker}).
             */
            public Builder setEventCallback(com.didi.mait.sdk.event.callback.EventCallback callback) {
                return setEventTracker(callback);
            }

            public Builder setHostType(int hostType) {
                config.hostType = hostType;
                return this;
            }

            public Builder setInstallMode(int installMode) {
                config.installMode = installMode;
                return this;
            }

            public Builder setLoadMode(int loadMode) {
                config.loadMode = loadMode;
                return this;
            }

            public Builder setForceInstall(boolean forceInstall) {
                config.forceInstall = forceInstall;
                return this;
            }

            public Builder setSupportBreakpoint(boolean supportBreakPoint) {
                config.supportBreakPoint = supportBreakPoint;
                return this;
            }

            public Builder setSupportBreakPoint(boolean supportBreakPoint) {
                return setSupportBreakpoint(supportBreakPoint);
            }

            public Builder setInstallCallback(InstallCallback installCallback) {
                config.installCallback = installCallback;
                return this;
            }

            public Builder setCrashDetectStrategy(ICrashDetectStrategy strategy) {
                config.crashDetectStrategy = strategy;
                return this;
            }

            public Builder setMandatoryUpgradeProcessor(IMandatoryUpgradeProcessor processor) {
                config.mandatoryUpgradeProcessor = processor;
                return this;
            }

            public Builder setEventTracker(EventTracker.Tracker tracker) {
                config.eventTracker = tracker;
                return this;
            }

            public Builder setTrackListener(TrackListener listener) {
                return setEventTracker(listener == null ? null : listener::onTrack);
            }

            public ExtConfig build() {
                return config;
            }

            public ExtConfig builder() {
                return build();
            }
        }
    }
}
