/*
 * Requests the states of every session of the target package; the service replies through the
 * callback given at construction.
 */
package com.didi.ride.playcore.compat.internal;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.play.core.splitinstall.protocol.ISplitInstallServiceCallback;

public class GetSessionStatesTask extends SplitInstallTask {

    public GetSessionStatesTask(Context context, String targetPackage, SplitInstallService2 service, ISplitInstallServiceCallback callback) {
        super(context, targetPackage, service, callback);
    }

    /**
     * Needs no session id, so the constructor takes only the common task arguments.
     */
    @Override void executeTask(SplitInstallService2 service) throws RemoteException {
        logger.info("getSessionStates(%s)", packageName);
        service.getSessionStates(packageName, callback);
    }
}
