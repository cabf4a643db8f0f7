/*
 * Task that logs a query for a single session, identified by package name and session id, and
 * forwards it to the supervisor with the callback for the reply.
 */
package com.didi.ride.playcore.compat.internal;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.play.core.splitinstall.protocol.ISplitInstallServiceCallback;

public class GetSessionState extends DefaultTask {

    /**
     * Id of the session to look up, fixed when the task is built.
     */
    private final int mSessionId;

    public GetSessionState(
            Context context,
            String pkgName, SplitInstallSupervisor splitInstallSupervisor,
            ISplitInstallServiceCallback iSplitInstallServiceCallback,
            int sessionId) {
        super(context, pkgName, splitInstallSupervisor, iSplitInstallServiceCallback);
        mSessionId = sessionId;
    }

    @Override
    void execute(SplitInstallSupervisor splitInstallSupervisor) throws RemoteException {
        mLogger.i("getSessionState(%s, %d)", mPkgName, mSessionId);
        splitInstallSupervisor.getSessionState(mPkgName, mSessionId, mCallback);
    }
}
