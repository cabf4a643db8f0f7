/*
 * Requests a deferred install of languages only. Module names taken from the bundles are ignored,
 * and only the language list goes to the service's deferredInstall.
 */
package com.didi.ride.playcore.compat.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.didi.ride.playcore.compat.util.JsonUtils;
import com.google.android.play.core.splitinstall.protocol.ISplitInstallServiceCallback;

import java.util.List;

public class DeferredLanguageInstallAltTask extends BundleRequestTask {

    public DeferredLanguageInstallAltTask(Context context, String targetPackage, SplitInstallService2 service, ISplitInstallServiceCallback callback, List<Bundle> requests, Bundle extras) {
        super(context, targetPackage, service, callback, requests, extras);
    }

    /**
     * An empty language list, which results when no bundle has a "language" key, is still passed
     * on to the service.
     */
    @Override void executeDeferred(SplitInstallService2 service, List<String> moduleNames, List<String> languages, Bundle extras) throws RemoteException {
        logger.info("deferredLanguageInstall(%s, %s, %s)", packageName, JsonUtils.toJson(languages), extras);
        service.deferredInstall(packageName, languages, extras, callback);
    }
}
