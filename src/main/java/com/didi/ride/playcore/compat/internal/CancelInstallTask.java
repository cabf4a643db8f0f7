/*
 * Asks the split-install service to cancel one session, chosen by id, for the target package; the
 * result goes to the task's callback.
 */
package com.didi.ride.playcore.compat.internal;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.play.core.splitinstall.protocol.ISplitInstallServiceCallback;

public class CancelInstallTask extends SplitInstallTask {

    private final int sessionId;

    public CancelInstallTask(Context context, String targetPackage, SplitInstallService2 service, ISplitInstallServiceCallback callback, int sessionId) {
        super(context, targetPackage, service, callback);
        this.sessionId = sessionId;
    }

    /**
     * A RemoteException thrown here is handled by SplitInstallTask.run, which reports error -100
     * to the callback.
     */
    @Override void executeTask(SplitInstallService2 service) throws RemoteException {
        logger.info("cancelInstall(%s, %d)", packageName, sessionId);
        service.cancelInstall(packageName, sessionId, callback);
    }
}
