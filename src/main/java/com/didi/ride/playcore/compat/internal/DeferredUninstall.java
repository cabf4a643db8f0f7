/*
 * Task that forwards both the unpacked module names and the languages to the supervisor's
 * deferredUninstall, after logging them as JSON.
 */
package com.didi.ride.playcore.compat.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.didi.ride.playcore.compat.utils.JsonUtils;
import com.google.android.play.core.splitinstall.protocol.ISplitInstallServiceCallback;

import java.util.List;

public class DeferredUninstall extends InstallTask {

    public DeferredUninstall(Context context,
                             String pkgName, SplitInstallSupervisor splitInstallSupervisor,
                             ISplitInstallServiceCallback iSplitInstallServiceCallback,
                             List<Bundle> bundleNames,
                             Bundle extras) {
        super(context, pkgName, splitInstallSupervisor, iSplitInstallServiceCallback,
                bundleNames, extras);
    }

    @Override
    void execute(SplitInstallSupervisor splitInstallSupervisor,
                 List<String> moduleNames, List<String> languages,
                 Bundle extras) throws RemoteException {
        mLogger.i("deferredUninstall(%s, %s, %s, %s)", mPkgName, JsonUtils.encode(moduleNames),
                JsonUtils.encode(languages), extras);
        // An empty list here means the request had no bundles of that kind; it is not replaced
        // with null.
        splitInstallSupervisor.deferredUninstall(mPkgName, moduleNames, languages, extras, mCallback);
    }
}
