/*
 * Task that logs a query for all session states of the package and forwards it to the supervisor
 * with the callback for the reply. It needs no arguments beyond what DefaultTask stores.
 */
package com.didi.ride.playcore.compat.internal;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.play.core.splitinstall.protocol.ISplitInstallServiceCallback;

public class GetSessionStates extends DefaultTask {

    public GetSessionStates(
            Context context,
            String pkgName, SplitInstallSupervisor splitInstallSupervisor,
            ISplitInstallServiceCallback iSplitInstallServiceCallback) {
        super(context, pkgName, splitInstallSupervisor, iSplitInstallServiceCallback);
    }

    @Override
    void execute(SplitInstallSupervisor splitInstallSupervisor) throws RemoteException {
        mLogger.i("getSessionStates(%s)", mPkgName);
        splitInstallSupervisor.getSessionStates(mPkgName, mCallback);
    }
}
