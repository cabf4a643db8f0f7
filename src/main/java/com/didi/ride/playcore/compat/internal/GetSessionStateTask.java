/*
 * Looks up the state of one session by id for the target package; the answer comes back through
 * the callback, not as a return value.
 */
package com.didi.ride.playcore.compat.internal;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.play.core.splitinstall.protocol.ISplitInstallServiceCallback;

public class GetSessionStateTask extends SplitInstallTask {

    private final int sessionId;

    public GetSessionStateTask(Context context, String targetPackage, SplitInstallService2 service, ISplitInstallServiceCallback callback, int sessionId) {
        super(context, targetPackage, service, callback);
        this.sessionId = sessionId;
    }

    /**
     * SplitInstallTask.run turns a failure of this remote call into an error callback.
     */
    @Override void executeTask(SplitInstallService2 service) throws RemoteException {
        logger.info("getSessionState(%s, %d)", packageName, sessionId);
        service.getSessionState(packageName, sessionId, callback);
    }
}
