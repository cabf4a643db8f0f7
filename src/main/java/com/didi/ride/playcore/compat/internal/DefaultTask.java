/*
 * Base for one-shot service requests that run as a Runnable. Each subclass stores its own
 * arguments and implements execute. run then passes in the supervisor given at construction and
 * turns any RemoteException into an error callback. The package name and callback are
 * package-visible so subclasses can log and forward them. Because run is final, every task shares
 * this failure handling.
 */
package com.didi.ride.playcore.compat.internal;

import android.content.Context;
import android.os.RemoteException;

import com.didi.ride.playcore.compat.splitinstallservice.SplitInstallService;
import com.google.android.play.core.splitinstall.protocol.ISplitInstallServiceCallback;

public abstract class DefaultTask implements Runnable {

    /**
     * Every task logs under the service's class name, not its own.
     */
    private static final String TAG = SplitInstallService.class.getSimpleName();

    final SplitInstallLogger mLogger = new SplitInstallLogger(TAG);

    private final Context mContext;
    private final SplitInstallSupervisor mSupervisor;

    final String mPkgName;
    final ISplitInstallServiceCallback mCallback;

    public DefaultTask(Context context,
                        String pkgName,
                        SplitInstallSupervisor splitInstallSupervisor,
                        ISplitInstallServiceCallback iSplitInstallServiceCallback) {
        mContext = context;
        mPkgName = pkgName;
        mSupervisor = splitInstallSupervisor;
        mCallback = iSplitInstallServiceCallback;
    }

    abstract void execute(SplitInstallSupervisor splitInstallSupervisor) throws RemoteException;

    @Override
    final public void run() {
        try {
            execute(mSupervisor);
        } catch (RemoteException e) {
            mLogger.e("execute task [%s] error: %s",
                    getClass().getSimpleName(), e.getMessage());
            // Only RemoteException is caught here; any other exception propagates out of run.
            try {
                // -100: internal error
                mCallback.onError(SplitInstallUtil.bundleErrorCode(-100));
            } catch (RemoteException serviceException) {
                mLogger.e(e, "call onError failed: %s", serviceException.getMessage());
            }
        }
    }
}
