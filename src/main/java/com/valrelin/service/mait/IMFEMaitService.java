/*
 * Declares the operations the pages use on bundles. They install an app's bundle into a cache
 * path, load or preview a url, and peek at or apply a BundleConfig. They also query, install,
 * cancel and check the state of an app's modules. The lookups come in two forms, one returning
 * AppInfo or ModuleInfo at once and one delivering it through a Callback, and each has a variant
 * taking an explicit BundleConfig.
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

/**
 * The page bundle service (install, load and query bundles and their modules), as the host
 * provides it.
 */
public interface IMFEMaitService {
    void install(Context context, String appId, String appVersion, String cachePath);

    /**
     * The second form differs only by the extra ExtConfig.
     */
    void install(Context context, String appId, String appVersion, String cachePath, Mait.ExtConfig extConfig);

    /**
     * Results reach the OnLoadListener; the second form adds ignoreContent.
     */
    void load(String appId, String url, OnLoadListener loadListener);

    void load(String appId, String url, boolean ignoreContent, OnLoadListener loadListener);

    void preview(Context context, String appId, String url, int hostType, boolean ignoreContent,
                 OnLoadListener loadListener);

    /**
     * peek takes a version, env and hostType and answers with a BundleConfig through the callback,
     * as apply does from the appId alone.
     */
    void peek(String appId, String appVersion, int env, int hostType, Callback<BundleConfig> callback);

    void apply(String appId, Callback<BundleConfig> callback);

    AppInfo getAppInfo(String appId);

    AppInfo getAppInfo(String appId, BundleConfig bundleConfig);

    ModuleInfo getModuleInfo(String appId, String moduleName);

    ModuleInfo getModuleInfo(String appId, String moduleName, BundleConfig bundleConfig);

    void asyncAppInfo(String appId, Callback<AppInfo> callback);

    void asyncAppInfo(String appId, BundleConfig bundleConfig, Callback<AppInfo> callback);

    void asyncModuleInfo(String appId, String moduleName, Callback<ModuleInfo> callback);

    void asyncModuleInfo(String appId, String moduleName, BundleConfig bundleConfig, Callback<ModuleInfo> callback);

    void moduleInstall(String appId, String moduleName, ModuleInstallCallback callback);

    void moduleInstall(String appId, String moduleName, BundleConfig bundleConfig, ModuleInstallCallback callback);

    void moduleCancelInstall(String appId, String moduleName);

    void moduleCancelInstall(String appId, String moduleName, BundleConfig bundleConfig);

    /**
     * The state arrives as an Integer through the callback.
     */
    void getModuleInstallState(String appId, String moduleName, Callback<Integer> callback);

    void getModuleInstallState(String appId, String moduleName, BundleConfig bundleConfig, Callback<Integer> callback);
}
