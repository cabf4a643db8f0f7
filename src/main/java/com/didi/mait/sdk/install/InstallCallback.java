package com.didi.mait.sdk.install;

/**
 * The install callback under the package name some hosts import it by: it is
 * {@link com.didi.mait.sdk.installer.InstallCallback}.
 */
public interface InstallCallback extends com.didi.mait.sdk.installer.InstallCallback {
}
