/*
 * Asks the service to uninstall the requested modules and languages in deferred mode, passing both
 * extracted lists and the extras to deferredUninstall.
 */
package com.didi.ride.playcore.compat.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.didi.ride.playcore.compat.util.JsonUtils;
import com.google.android.play.core.splitinstall.protocol.ISplitInstallServiceCallback;

import java.util.List;

public class DeferredUninstallTask extends BundleRequestTask {

    public DeferredUninstallTask(Context context, String targetPackage, SplitInstallService2 service, ISplitInstallServiceCallback callback, List<Bundle> requests, Bundle extras) {
        super(context, targetPackage, service, callback, requests, extras);
    }

    /**
     * Both lists are passed, so either one may be empty when no bundle carried the matching key.
     */
    @Override void executeDeferred(SplitInstallService2 service, List<String> moduleNames, List<String> languages, Bundle extras) throws RemoteException {
        logger.info("deferredUninstall(%s, %s, %s, %s)", packageName, JsonUtils.toJson(moduleNames), JsonUtils.toJson(languages), extras);
        service.deferredUninstall(packageName, moduleNames, languages, extras, callback);
    }
}
