/*
 * Implements IMFEMaitService by forwarding every call, with its arguments unchanged, to the static
 * method of the same name on the imported Mait class, and returns its result where there is one.
 * The methods cover installing the SDK for the host app, loading or previewing an app by url,
 * peeking and applying a BundleConfig, reading app and module info either directly or through a
 * Callback, and starting, cancelling and querying module installs. Most operations come in pairs,
 * where the longer overload adds a BundleConfig argument.
 */
package com.valrelin.adapter.psnger.mait;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.AppInfo;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.bean.ModuleInfo;
import com.didi.mait.sdk.common.Callback;
import com.didi.mait.sdk.installer.ModuleInstallCallback;
import com.didi.mait.sdk.loader.OnLoadListener;
import com.valrelin.service.mait.IMFEMaitService;

public class MFEMaitService implements IMFEMaitService {


    /**
     * Only the cache path may be null; the context, app id and version are required.
     */
    @Override
    public void install(@NonNull Context context, @NonNull String currentAppId, @NonNull String currentAppVersion, @Nullable String currentAppCachePath) {
        Mait.install(context, currentAppId, currentAppVersion, currentAppCachePath);
    }

    /**
     * Adds an ExtConfig of the SDK's nested type to the same install call.
     */
    @Override
    public void install(@NonNull Context context, @NonNull String currentAppId, @NonNull String currentAppVersion, @Nullable String currentAppCachePath, Mait.ExtConfig extConfig) {
        Mait.install(context, currentAppId, currentAppVersion, currentAppCachePath, extConfig);
    }

    /**
     * Loads the app at url for appId; the four-argument overload adds an ignoreContent flag,
     * forwarded untouched.
     */
    @Override
    public void load(@NonNull String appId, @NonNull String url, @Nullable OnLoadListener loadListener) {
        Mait.load(appId, url, loadListener);
    }

    @Override
    public void load(@NonNull String appId, @NonNull String url, boolean ignoreContent, @Nullable OnLoadListener loadListener) {
        Mait.load(appId, url, ignoreContent, loadListener);
    }


    /**
     * Unlike load, preview also needs a Context and a hostType int, both passed through without
     * any checks.
     */
    @Override
    public void preview(@NonNull Context context, @NonNull String appId, @NonNull String url, int hostType, boolean ignoreContent, @Nullable OnLoadListener loadListener) {
        Mait.preview(context, appId, url, hostType, ignoreContent, loadListener);
    }

    /**
     * Takes env and hostType as plain ints and delivers a BundleConfig through the callback; this
     * class gives the numbers no meaning of its own.
     */
    @Override
    public void peek(@NonNull String appId, @NonNull String appVersion, int env, int hostType, @NonNull Callback<BundleConfig> callback) {

        Mait.peek(appId, appVersion, env, hostType, callback);
    }

    /**
     * Takes only appId, without the appVersion, env and hostType that peek needs, and returns its
     * BundleConfig through the callback.
     */
    @Override
    public void apply(@NonNull String appId, @NonNull Callback<BundleConfig> callback) {
        Mait.apply(appId, callback);
    }

    /**
     * Synchronous lookup; whatever the SDK returns, null included, reaches the caller unchanged.
     */
    @Override
    public AppInfo getAppInfo(@NonNull String appId) {
        return Mait.getAppInfo(appId);
    }

    @Override
    public AppInfo getAppInfo(@NonNull String appId, @NonNull BundleConfig bundleConfig) {
        return Mait.getAppInfo(appId, bundleConfig);
    }

    @Override
    public ModuleInfo getModuleInfo(@NonNull String appId, @NonNull String moduleName) {
        return Mait.getModuleInfo(appId, moduleName);
    }

    @Override
    public ModuleInfo getModuleInfo(@NonNull String appId, @NonNull String moduleName, @NonNull BundleConfig bundleConfig) {
        return Mait.getModuleInfo(appId, moduleName, bundleConfig);
    }

    /**
     * Asynchronous counterpart of getAppInfo that delivers the AppInfo through the callback
     * instead of a return value.
     */
    @Override
    public void asyncAppInfo(@NonNull String appId, @NonNull Callback<AppInfo> callback) {
        Mait.asyncAppInfo(appId, callback);
    }

    @Override
    public void asyncAppInfo(@NonNull String appId, @NonNull BundleConfig bundleConfig, @NonNull Callback<AppInfo> callback) {
        Mait.asyncAppInfo(appId, bundleConfig, callback);
    }

    @Override
    public void asyncModuleInfo(@NonNull String appId, @NonNull String moduleName, @NonNull Callback<ModuleInfo> callback) {
        Mait.asyncModuleInfo(appId, moduleName, callback);
    }

    @Override
    public void asyncModuleInfo(@NonNull String appId, @NonNull String moduleName, @NonNull BundleConfig bundleConfig, @NonNull Callback<ModuleInfo> callback) {
        Mait.asyncModuleInfo(appId, moduleName, bundleConfig, callback);
    }

    /**
     * Starts installing one module, reporting back through the ModuleInstallCallback; no state is
     * kept here to link it with a later cancel or state query.
     */
    @Override
    public void moduleInstall(@NonNull String appId, @NonNull String moduleName, @NonNull ModuleInstallCallback callback) {
        Mait.moduleInstall(appId, moduleName, callback);
    }

    @Override
    public void moduleInstall(@NonNull String appId, @NonNull String moduleName, BundleConfig bundleConfig, @NonNull ModuleInstallCallback callback) {
        Mait.moduleInstall(appId, moduleName, bundleConfig, callback);
    }

    @Override
    public void moduleCancelInstall(@NonNull String appId, @NonNull String moduleName) {
        Mait.moduleCancelInstall(appId, moduleName);
    }

    @Override
    public void moduleCancelInstall(@NonNull String appId, @NonNull String moduleName, @NonNull BundleConfig bundleConfig) {
        Mait.moduleCancelInstall(appId, moduleName, bundleConfig);
    }

    /**
     * Delivers the install state as an Integer through the callback; the meaning of its values is
     * set by the SDK, not here.
     */
    @Override
    public void getModuleInstallState(@NonNull String appId, @NonNull String moduleName, @NonNull Callback<Integer> callback) {
        Mait.getModuleInstallState(appId, moduleName, callback);
    }

    @Override
    public void getModuleInstallState(@NonNull String appId, @NonNull String moduleName, @NonNull BundleConfig bundleConfig, @NonNull Callback<Integer> callback) {
        Mait.getModuleInstallState(appId, moduleName, bundleConfig, callback);
    }
}
