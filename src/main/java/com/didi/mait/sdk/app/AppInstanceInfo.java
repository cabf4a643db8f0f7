/*
 * Read-only view of an app instance: its context, id, bundle and assets directories, version,
 * stored config, environment, and install and crash flags.
 */
package com.didi.mait.sdk.app;

import android.content.Context;

import com.didi.mait.sdk.bean.BundleConfig;

public interface AppInstanceInfo {

    Context getContext();

    String getAppId();

    String getBundleDir();

    String getAssetsDir();

    String getBundleVersion();

    BundleConfig getBundleConfig();

    int getEnv();

    boolean isForceInstall();

    boolean isLastCrashed();

    int getInstallMode();
}
