/*
 * Android bound service that exposes the Play Core split-install binder interface and runs each
 * request off the binder thread. Every binder method gets, or creates, a background Handler keyed
 * by the caller's package name and posts a task that receives this service, the package name, the
 * shared install manager, the callback and the request data. Requests from the same package
 * therefore run one at a time in the order they were posted, while different packages can run in
 * parallel. The install manager is created in onCreate and kept in a static reference that
 * outlives a single service instance.
 */
package com.didi.ride.playcore.compat.splitinstallservice;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;

import com.didi.ride.playcore.compat.internal.CancelInstallTask;
import com.didi.ride.playcore.compat.internal.DeferredInstallTask;
import com.didi.ride.playcore.compat.internal.DeferredLanguageInstallTask;
import com.didi.ride.playcore.compat.internal.DeferredUninstallTask;
import com.didi.ride.playcore.compat.internal.GetSessionStateTask;
import com.didi.ride.playcore.compat.internal.GetSessionStatesTask;
import com.didi.ride.playcore.compat.internal.Logger;
import com.didi.ride.playcore.compat.internal.SplitInstallService2;
import com.didi.ride.playcore.compat.internal.StartInstallTask;
import com.google.android.play.core.splitinstall.protocol.ISplitInstallService;
import com.google.android.play.core.splitinstall.protocol.ISplitInstallServiceCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class SplitInstallService extends Service {

    private static final String TAG = SplitInstallService.class.getSimpleName();

    /**
     * Static, so handler threads outlive one service instance; entries and their threads are only
     * ever added, never removed here.
     */
    private static final Map<String, Handler> handlersByModule = Collections
            .synchronizedMap(new HashMap<String, Handler>());

    /**
     * Static, so a recreated service reuses the manager built by the first onCreate; each task
     * gets whatever it holds at the moment of posting.
     */
    private static final AtomicReference<SplitInstallService2> installManager =
            new AtomicReference<>();

    /**
     * Each method only posts a task and returns at once, so results reach the caller through the
     * callback, not through return values.
     */
    private final ISplitInstallService.Stub binder = new ISplitInstallService.Stub() {
        @Override
        public void startInstall(String packageName, List<Bundle> bundleState, Bundle splitsConfig,
                ISplitInstallServiceCallback callback) {
            Handler handler = getHandlerFor(packageName);
            handler.post(
                    new StartInstallTask(SplitInstallService.this, packageName,
                            installManager.get(), callback, bundleState, splitsConfig));
        }

        @Override
        public void cancelInstall(String packageName, int sessionId, Bundle bundle,
                ISplitInstallServiceCallback callback) {
            Handler handler = getHandlerFor(packageName);
            handler.post(
                    new CancelInstallTask(SplitInstallService.this, packageName,
                            installManager.get(), callback, sessionId));
        }

        @Override
        public void getSessionState(String packageName, int sessionId,
                ISplitInstallServiceCallback callback) {
            Handler handler = getHandlerFor(packageName);
            handler.post(
                    new GetSessionStateTask(SplitInstallService.this, packageName,
                            installManager.get(), callback, sessionId));
        }

        @Override
        public void getSessionStates(String packageName, ISplitInstallServiceCallback callback) {
            Handler handler = getHandlerFor(packageName);
            handler.post(new GetSessionStatesTask(SplitInstallService.this, packageName,
                    installManager.get(), callback));
        }

        @Override
        public void deferredInstall(String packageName, List<Bundle> bundleState, Bundle splitsConfig,
                ISplitInstallServiceCallback callback) {
            Handler handler = getHandlerFor(packageName);
            handler.post(
                    new DeferredInstallTask(SplitInstallService.this, packageName,
                            installManager.get(), callback, bundleState, splitsConfig));
        }

        @Override
        public void deferredUninstall(String packageName, List<Bundle> bundleState, Bundle splitsConfig,
                ISplitInstallServiceCallback callback) {
            Handler handler = getHandlerFor(packageName);
            handler.post(
                    new DeferredUninstallTask(SplitInstallService.this, packageName,
                            installManager.get(), callback, bundleState, splitsConfig));
        }

        @Override
        public void deferredLanguageInstall(String packageName, List<Bundle> bundleState,
                Bundle splitsConfig, ISplitInstallServiceCallback callback) {
            Handler handler = getHandlerFor(packageName);
            handler.post(
                    new DeferredLanguageInstallTask(SplitInstallService.this, packageName,
                            installManager.get(), callback, bundleState, splitsConfig));
        }

        // Language uninstall requests remove the languages' splits, as a deferred uninstall does.
        @Override
        public void deferredLanguageUninstall(String packageName, List<Bundle> bundleState,
                Bundle Bundle, ISplitInstallServiceCallback callback) throws RemoteException {
            Handler handler = getHandlerFor(packageName);
            handler.post(
                    new DeferredUninstallTask(SplitInstallService.this, packageName,
                            installManager.get(), callback, bundleState, Bundle));
        }
    };

    private final Logger logger = new Logger(TAG);

    @Override
    public IBinder onBind(Intent intent) {
        logger.info("onBind(%s)", intent);
        // The same binder object is returned for every intent.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        logger.info("onCreate: %d", hashCode());
        // Creates the manager only for the first instance in the process; later instances keep the
        // existing one.
        if (installManager.get() == null) {
            installManager.set(SplitInstallService2.create(getApplicationContext()));
        }
    }

    /**
     * Locks the map so the check, thread start and put happen as one step and two binder threads
     * cannot start two threads for the same key. E.g. key com.example.app gives a
     * background-priority thread named split_remote_com.example.app.
     */
    private static Handler getHandlerFor(String module) {
        synchronized (handlersByModule) {
            if (!handlersByModule.containsKey(module)) {
                HandlerThread handlerThread =
                        new HandlerThread("split_remote_" + module, Process.THREAD_PRIORITY_BACKGROUND);
                handlerThread.start();
                handlersByModule.put(module, new Handler(handlerThread.getLooper()));
            }
            return handlersByModule.get(module);
        }
    }
}
