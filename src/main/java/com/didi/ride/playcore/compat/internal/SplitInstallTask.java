/*
 * Base for split-install requests that run as Runnables. Each subclass implements executeTask to
 * make one call on SplitInstallService2. run turns a RemoteException from that call into an error
 * bundle for the callback.
 */
package com.didi.ride.playcore.compat.internal;

import android.content.Context;
import android.os.RemoteException;

import com.didi.ride.playcore.compat.splitinstallservice.SplitInstallService;
import com.google.android.play.core.splitinstall.protocol.ISplitInstallServiceCallback;

public abstract class SplitInstallTask implements Runnable {

    /**
     * Each task logs under the SplitInstallService class name, so every task subclass shares one
     * tag.
     */
    private final static String tag = SplitInstallService.class.getSimpleName();
    final Logger logger = new Logger(tag);
    private final Context context;
    private final SplitInstallService2 service;
    final ISplitInstallServiceCallback callback;
    final String packageName;

    public SplitInstallTask(Context context, String targetPackage, SplitInstallService2 service, ISplitInstallServiceCallback callback) {
        this.context = context;
        this.packageName = targetPackage;
        this.service = service;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            executeTask(service);
        } catch (RemoteException e) {
            logger.warn("execute task [%s] error: %s", getClass().getSimpleName(), e.getMessage());
            try {
                callback.onError(SplitUtils.errorBundle(-100));
            } catch (RemoteException ex) {
                logger.error(e, "call onError failed: %s", ex.getMessage());
            }
        }
    }

    abstract void executeTask(SplitInstallService2 service) throws RemoteException;
}
