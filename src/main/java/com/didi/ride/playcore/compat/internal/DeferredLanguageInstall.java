/*
 * Task that passes only the language list, with the extras and callback, to the supervisor's
 * deferredInstall. Any module names the caller bundled are unpacked by InstallTask but ignored
 * here.
 */
package com.didi.ride.playcore.compat.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.didi.ride.playcore.compat.utils.JsonUtils;
import com.google.android.play.core.splitinstall.protocol.ISplitInstallServiceCallback;

import java.util.List;

public class DeferredLanguageInstall extends InstallTask {

    public DeferredLanguageInstall(Context context,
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
        mLogger.i("deferredLanguageInstall(%s, %s, %s)", mPkgName, JsonUtils.encode(languages),
                extras);
        // The call takes no module list. So a request that carried only module bundles reaches the
        // supervisor with an empty languages list.
        splitInstallSupervisor.deferredInstall(mPkgName, languages, extras, mCallback);
    }
}
