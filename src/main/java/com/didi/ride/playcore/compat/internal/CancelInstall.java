/*
 * Task that logs a cancel request and then hands the package name, session id and callback to the
 * supervisor's cancelInstall, so the answer goes back through that callback.
 */
package com.didi.ride.playcore.compat.internal;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.play.core.splitinstall.protocol.ISplitInstallServiceCallback;

public class CancelInstall extends DefaultTask {

    /**
     * Session to cancel. It is fixed when the task is built, and the task itself never checks that
     * the session exists.
     */
    private final int sessionId;

    public CancelInstall(Context context,
                         String pkgName, SplitInstallSupervisor splitInstallSupervisor,
                         ISplitInstallServiceCallback iSplitInstallServiceCallback,
                         int sessionId) {
        super(context, pkgName, splitInstallSupervisor, iSplitInstallServiceCallback);
        this.sessionId = sessionId;
    }

    @Override
    void execute(SplitInstallSupervisor splitInstallSupervisor) throws RemoteException {
        mLogger.i("cancelInstall(%s, %d)", mPkgName, sessionId);
        splitInstallSupervisor.cancelInstall(mPkgName, sessionId, mCallback);
    }
}
