/*
 * Callback that gets an error code and a bundle config, separately for local and remote installs.
 */
package com.didi.mait.sdk.installer;

import com.didi.mait.sdk.bean.BundleConfig;

public interface InstallCallback {


    void onLocalInstallResult(int errorCode, BundleConfig config);

    @SuppressWarnings("JavadocReference")
    void onRemoteInstallResult(int errorCode, BundleConfig config);
}
