/*
 * Starts an install for the requested modules and languages by passing both lists, with the
 * extras, to the service's startUpdate.
 */
package com.didi.ride.playcore.compat.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.didi.ride.playcore.compat.util.JsonUtils;
import com.google.android.play.core.splitinstall.protocol.ISplitInstallServiceCallback;

import java.util.List;

public class DeferredInstallTask extends BundleRequestTask {

    private static final String tag = "c";
    /**
     * Logs under its own tag instead of through the logger inherited from SplitInstallTask, so
     * this task's entries appear separately.
     */
    private final Logger logger2 = new Logger(tag);

    public DeferredInstallTask(Context context, String targetPackage, SplitInstallService2 service, ISplitInstallServiceCallback callback, List<Bundle> requests, Bundle extras) {
        super(context, targetPackage, service, callback, requests, extras);
    }

    @Override void executeDeferred(SplitInstallService2 service, List<String> moduleNames, List<String> languages, Bundle extras) throws RemoteException {
        logger2.info("deferredInstall(%s, %s, %s, %s)", packageName, JsonUtils.toJson(moduleNames), JsonUtils.toJson(languages), extras);
        service.startUpdate(packageName, moduleNames, languages, extras, callback);
    }
}
