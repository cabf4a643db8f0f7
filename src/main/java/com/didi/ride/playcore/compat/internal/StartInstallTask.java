/*
 * Carries an install request; when executeDeferred runs, it logs the module and language lists as
 * JSON and forwards them to the service's startInstall with this task's package name and callback.
 */
package com.didi.ride.playcore.compat.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.didi.ride.playcore.compat.util.JsonUtils;
import com.google.android.play.core.splitinstall.protocol.ISplitInstallServiceCallback;

import java.util.List;

public final class StartInstallTask extends BundleRequestTask {
    public StartInstallTask(Context context, String packageName, SplitInstallService2 service,
                            ISplitInstallServiceCallback callback,
                            List<Bundle> requestBundles,
                            Bundle bundle) {
        super(context, packageName, service, callback, requestBundles, bundle);
    }

    @Override
    void executeDeferred(SplitInstallService2 service, List<String> modules, List<String> languages,
                         Bundle bundle) throws RemoteException {
        logger.info("startInstall(%s, %s, %s, %s)", packageName,
                JsonUtils.toJson(modules), JsonUtils.toJson(languages), bundle);
        // packageName and callback are not parameters here, so they come from state inherited from
        // BundleRequestTask.
        service.startInstall(packageName, modules, languages, bundle, callback);
    }
}
