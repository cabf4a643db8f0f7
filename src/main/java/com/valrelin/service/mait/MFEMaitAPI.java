/*
 * A static entry point for Mait SDK operations: installing an app, loading or previewing a URL,
 * reading and applying bundle config, querying app and module info, and installing, cancelling or
 * checking modules. Every method asks MFESPIUtil.load for an IMFEMaitService, passing the
 * interface class and the maitService field. It then forwards its arguments unchanged and returns
 * whatever the service returns. The class keeps no state of its own besides that field, so call
 * order and threading depend on the service implementation.
 */
package com.valrelin.service.mait;

import android.content.Context;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.AppInfo;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.bean.ModuleInfo;
import com.didi.mait.sdk.common.Callback;
import com.didi.mait.sdk.installer.ModuleInstallCallback;
import com.didi.mait.sdk.loader.OnLoadListener;
import com.valrelin.function.util.MFESPIUtil;

public class MFEMaitAPI {

    /**
     * Private, and no method here writes to it, so every call hands MFESPIUtil.load the same value
     * along with the interface class.
     */
    private static IMFEMaitService maitService;

    /**
     * Install without an ExtConfig; the overload below passes one through, and any defaults are
     * left to the service.
     */
    public static void install(Context context, String appId, String appVersion, String assetsDir) {
        MFESPIUtil.load(IMFEMaitService.class, maitService).install(context, appId, appVersion, assetsDir);
    }

    public static void install(Context context, String appId, String appVersion, String assetsDir, Mait.ExtConfig config) {
        MFESPIUtil.load(IMFEMaitService.class, maitService).install(context, appId, appVersion, assetsDir, config);
    }

    /**
     * Loads the URL for the given app and reports through the OnLoadListener rather than a return
     * value.
     */
    public static void load(String appId, String url, OnLoadListener listener) {
        MFESPIUtil.load(IMFEMaitService.class, maitService).load(appId, url, listener);
    }

    /**
     * Same as the three-argument load, but forwards the ignoreContent flag.
     */
    public static void load(String appId, String url, boolean ignoreContent, OnLoadListener listener) {
        MFESPIUtil.load(IMFEMaitService.class, maitService).load(appId, url, ignoreContent, listener);
    }

    /**
     * Unlike load, takes a Context and a hostType, both forwarded as given.
     */
    public static void preview(Context context, String appId, String url, int hostType, boolean ignoreContent, OnLoadListener listener) {
        MFESPIUtil.load(IMFEMaitService.class, maitService).preview(context, appId, url, hostType, ignoreContent, listener);
    }

    /**
     * Bundle config for the given version, env and hostType arrives through the callback; peek
     * only reads it, while apply below takes just the appId.
     */
    public static void peek(String appId, String appVersion, int env, int hostType, Callback<BundleConfig> callback) {
        MFESPIUtil.load(IMFEMaitService.class, maitService).peek(appId, appVersion, env, hostType, callback);
    }

    public static void apply(String appId, Callback<BundleConfig> callback) {
        MFESPIUtil.load(IMFEMaitService.class, maitService).apply(appId, callback);
    }

    /**
     * Synchronous: the caller gets the service's result directly, so this blocks for as long as
     * the service does.
     */
    public static AppInfo getAppInfo(String appId) {
        return MFESPIUtil.load(IMFEMaitService.class, maitService).getAppInfo(appId);
    }

    /**
     * The BundleConfig overloads throughout this class hand the service an explicit config; the
     * shorter ones leave that choice to the service.
     */
    public static AppInfo getAppInfo(String appId, BundleConfig config) {
        return MFESPIUtil.load(IMFEMaitService.class, maitService).getAppInfo(appId, config);
    }

    public static ModuleInfo getModuleInfo(String appId, String moduleName) {
        return MFESPIUtil.load(IMFEMaitService.class, maitService).getModuleInfo(appId, moduleName);
    }

    public static ModuleInfo getModuleInfo(String appId, String moduleName, BundleConfig config) {
        return MFESPIUtil.load(IMFEMaitService.class, maitService).getModuleInfo(appId, moduleName, config);
    }

    /**
     * Async counterpart of getAppInfo: the AppInfo is delivered to the callback instead of
     * returned.
     */
    public static void asyncAppInfo(String appId, Callback<AppInfo> callback) {
        MFESPIUtil.load(IMFEMaitService.class, maitService).asyncAppInfo(appId, callback);
    }

    public static void asyncAppInfo(String appId, BundleConfig config, Callback<AppInfo> callback) {
        MFESPIUtil.load(IMFEMaitService.class, maitService).asyncAppInfo(appId, config, callback);
    }

    /**
     * Async counterpart of getModuleInfo, with the same BundleConfig overload pattern.
     */
    public static void asyncModuleInfo(String appId, String moduleName, Callback<ModuleInfo> callback) {
        MFESPIUtil.load(IMFEMaitService.class, maitService).asyncModuleInfo(appId, moduleName, callback);
    }

    public static void asyncModuleInfo(String appId, String moduleName, BundleConfig config, Callback<ModuleInfo> callback) {
        MFESPIUtil.load(IMFEMaitService.class, maitService).asyncModuleInfo(appId, moduleName, config, callback);
    }

    /**
     * Progress and outcome go to the ModuleInstallCallback; nothing is returned here.
     */
    public static void moduleInstall(String appId, String moduleName, ModuleInstallCallback callback) {
        MFESPIUtil.load(IMFEMaitService.class, maitService).moduleInstall(appId, moduleName, callback);
    }


    public static void moduleInstall(String appId, String moduleName, BundleConfig config, ModuleInstallCallback callback) {
        MFESPIUtil.load(IMFEMaitService.class, maitService).moduleInstall(appId, moduleName, config, callback);
    }

    /**
     * Cancels by the same appId and moduleName pair used to start moduleInstall.
     */
    public static void moduleCancelInstall(String appId, String moduleName) {
        MFESPIUtil.load(IMFEMaitService.class, maitService).moduleCancelInstall(appId, moduleName);
    }

    public static void moduleCancelInstall(String appId, String moduleName, BundleConfig config) {
        MFESPIUtil.load(IMFEMaitService.class, maitService).moduleCancelInstall(appId, moduleName, config);
    }

    /**
     * The install state comes back as an Integer through the callback; its values are defined by
     * the service.
     */
    public static void getModuleInstallState(String appId, String moduleName, Callback<Integer> callback) {
        MFESPIUtil.load(IMFEMaitService.class, maitService).getModuleInstallState(appId, moduleName, callback);
    }

    public static void getModuleInstallState(String appId, String moduleName, BundleConfig config, Callback<Integer> callback) {
        MFESPIUtil.load(IMFEMaitService.class, maitService).getModuleInstallState(appId, moduleName, config, callback);
    }

}
