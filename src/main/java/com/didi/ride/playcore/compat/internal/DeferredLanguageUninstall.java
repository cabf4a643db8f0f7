/*
 * Task that asks the supervisor to uninstall languages only. It logs the languages and extras
 * first, then forwards them through the same deferredUninstall entry point that DeferredUninstall
 * uses.
 */
package com.didi.ride.playcore.compat.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.didi.ride.playcore.compat.utils.JsonUtils;
import com.google.android.play.core.splitinstall.protocol.ISplitInstallServiceCallback;

import java.util.List;

public class DeferredLanguageUninstall extends InstallTask {

    public DeferredLanguageUninstall(Context context,
                                     String pkgName,
                                     SplitInstallSupervisor splitInstallSupervisor,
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
        mLogger.i("deferredLanguageUninstall(%s, %s, %s)", mPkgName, JsonUtils.encode(languages),
                extras);
        // Null is passed in place of the module list, so no module names reach the supervisor even
        // when the request bundles included some.
        splitInstallSupervisor.deferredUninstall(mPkgName, null, languages, extras, mCallback);
    }
}
