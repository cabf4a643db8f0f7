/*
 * Install request that logs the unpacked module names and languages as JSON. It then passes them,
 * with the extras and callback, to the supervisor's startUpdate, the same call a normal install
 * would make, not to deferredInstall. The module and language lists come from InstallTask, which
 * fills them once in its constructor.
 */
package com.didi.ride.playcore.compat.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.didi.ride.playcore.compat.utils.JsonUtils;
import com.google.android.play.core.splitinstall.protocol.ISplitInstallServiceCallback;

import java.util.List;

public class DeferredInstall extends InstallTask {

    private static final String TAG = DeferredInstall.class.getSimpleName();

    /**
     * Logs under this class's own name, unlike the inherited mLogger that the sibling tasks use.
     */
    private final SplitInstallLogger logger = new SplitInstallLogger(TAG);

    public DeferredInstall(Context context,
                           String pkgName, SplitInstallSupervisor splitInstallSupervisor,
                           ISplitInstallServiceCallback iSplitInstallServiceCallback,
                           List<Bundle> bundleModuleNames,
                           Bundle extras) {
        super(context, pkgName, splitInstallSupervisor, iSplitInstallServiceCallback,
                bundleModuleNames, extras);
    }

    @Override
    void execute(SplitInstallSupervisor splitInstallSupervisor,
                 List<String> moduleNames,
                 List<String> languages,
                 Bundle extras) throws RemoteException {
        logger.i("deferredInstall(%s, %s, %s, %s)",
                mPkgName,
                JsonUtils.encode(moduleNames),
                JsonUtils.encode(languages),
                extras);
        // Both lists may be empty when the request had no bundles of that kind; they are forwarded
        // unchanged.
        splitInstallSupervisor.startUpdate(mPkgName, moduleNames, languages, extras, mCallback);
    }
}
