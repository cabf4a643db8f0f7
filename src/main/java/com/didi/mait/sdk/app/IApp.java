package com.didi.mait.sdk.app;

import android.content.Context;

import com.didi.mait.sdk.bean.BundleConfig;

/**
 * One app (a set of script bundles) as the installers see it.
 */
public interface IApp {

    Context getContext();

    String getAppId();

    /**
     * The version of the host app that the bundles are for.
     */
    String getAppVersion();

    /**
     * The folder the app's bundles are installed in.
     */
    String getAppDir();

    /**
     * The assets folder that holds the bundles shipped with the app.
     */
    String getAssetsDir();

    int getEnv();

    int getHostType();

    /**
     * The config of the bundles installed before this start, or null.
     */
    BundleConfig getLastConfig();

    boolean isLastAppCrash();

    boolean isSupportBreakPoint();
}
