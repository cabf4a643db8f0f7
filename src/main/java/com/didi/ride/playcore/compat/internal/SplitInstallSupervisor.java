/*
 * Implements the install service with one SessionStateStore per package name and one
 * SplitsDownloader per session ID. startInstall checks limits, offline availability and conflicts,
 * creates a session and reports it to the callback. Only after that does it build and start a
 * downloader; startUpdate and deferredInstall reuse this path. Cancel and state queries look the
 * session up in the package's store, and state replies go through SessionStateConverter, which can
 * build file intents and delete session files.
 */
package com.didi.ride.playcore.compat.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;

import com.didi.ride.playcore.compat.download.SplitsDownloader;
import com.didi.ride.playcore.compat.download.SplitsDownloaderFactory;
import com.didi.ride.playcore.compat.util.FileUtils2;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.protocol.ISplitInstallServiceCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class SplitInstallSupervisor extends SplitInstallService2 {
    private static final Logger logger = new Logger("SplitInstallSupervisor");
    /**
     * Filled lazily by getOrCreateSession and never emptied, so a package keeps the same store for
     * the supervisor's lifetime.
     */
    private final Map<String, SessionStateStore> sessions = new HashMap<>();
    /**
     * Keyed by session ID alone; cancelInstall reads it to stop a running download.
     */
    private final Map<Integer, SplitsDownloader> downloaders = new HashMap<>();
    private final Context context6;
    private final SplitStorage storage;
    private final long sessionTimeout;

    SplitInstallSupervisor(Context context) {
        super(context);
        context6 = context;
        storage = new SplitStorage(context);
        sessionTimeout = Long.MAX_VALUE;
    }

    @Override
    public void startInstall(String packageName, List<String> moduleNames, List<String> languages,
                             Bundle bundle, ISplitInstallServiceCallback callback)
            throws RemoteException {
        // Checks run in a fixed order and the first failure ends the call. An active session gives
        // -1, missing splits while offline gives -6, and a session flagged by hasCompatSession
        // gives -8.
        SessionStateStore session = this.getOrCreateSession(packageName);
        if (session.hasActiveSessions()) {
            logger.warn("Start install request error code: ACTIVE_SESSIONS_LIMIT_EXCEEDED");
            callback.onError(errorBundle(-1));
            return;
        }
        // A network is needed only when a requested module is missing from the package's split
        // names; for example, requesting [feature] when splitNames holds feature passes offline.
        if (!hasAllSplits(packageName, moduleNames) && !isNetworkConnected(context6)) {
            callback.onError(errorBundle(-6));
            return;
        }
        if (session.hasCompatSession(moduleNames, languages)) {
            logger.warn("Start install request error code: INCOMPATIBLE_WITH_EXISTING_SESSION");
            callback.onError(errorBundle(-8));
            return;
        }
        int sessionId = session.createSession(moduleNames, languages);
        SplitInstallSessionState sessionState = session.getSessionState(sessionId);
        logger.info("startInstall session id: " + sessionId);
        // onStartInstall is sent before the downloader exists, so later failures cannot use
        // onError and are recorded in the session state instead.
        callback.onStartInstall(sessionId, SessionStateConverter.toBundle(context6, packageName,
                storage, sessionState));
        SplitsDownloader downloader;
        try {
            downloader = SplitsDownloaderFactory.create(context6, packageName,
                    storage, session, sessionId, moduleNames, languages);
        } catch (PackageManager.NameNotFoundException e) {
            logger.info(e, "Package not found: %s", packageName);
            // Marks the session with status 6, error -7 and byte counts of -1; no downloader is
            // stored for it.
            session.updateSessionState(sessionId, 6, -7, -1L, -1L);
            return;
        }
        // Registered so cancelInstall can reach it by session ID.
        downloaders.put(sessionId, downloader);
        downloader.checkForUpdates();
    }

    @Override
    public void startUpdate(String packageName, List<String> moduleNames, List<String> languages,
                            Bundle bundle, ISplitInstallServiceCallback callback)
            throws RemoteException {
        startInstall(packageName, moduleNames, languages, bundle, callback);
    }

    @Override
    public void deferredUninstall(String packageName, List<String> moduleNames,
                                  List<String> languages, Bundle bundle,
                                  ISplitInstallServiceCallback callback) throws RemoteException {

        long versionCode;
        try {
            // Files are removed from the splits folder of packageName's installed version; an
            // unknown package gets -7.
            versionCode = SplitUtils.getVersionCode(context6, packageName);
        } catch (PackageManager.NameNotFoundException e) {
            callback.onError(SplitUtils.errorBundle(-7));
            return;
        }
        try {
            final File splitFiles = storage.versionSplitsDir(versionCode);
            File[] files = splitFiles.listFiles();
            // versionSplitsDir creates the folder, so an empty folder yields an empty array and
            // the success callback; null comes only from a failed listing.
            if (files == null) {
                callback.onDeferredUninstall(null);
                return;
            }
            for (File split : files) {
                String splitId = SplitUtils.splitIdFromFile(split);
                String moduleName = SplitUtils.moduleNameFromSplitId(splitId);
                String lang = SplitUtils.languageFromSplitId(splitId);
                // A file is deleted if either its module or its language is listed; for example,
                // config.fr matches languages [fr] even when moduleNames is null. A failed delete
                // is only logged, and the call still reports success.
                if ((moduleNames != null && moduleNames.contains(moduleName)) ||
                        (languages != null && languages.contains(lang))) {
                    if (!FileUtils2.deleteFile(split)) {
                        logger.warn("uninstall split[%s] failed!", split.getAbsolutePath());
                    }
                }
            }
            callback.onDeferredUninstall(null);
        } catch (IOException e) {
            logger.info(e, "getPackageVersionSplitDir failed.");
            callback.onError(SplitUtils.errorBundle(-100));
        }
    }

    @Override
    public void deferredInstall(String packageName, List<String> languages, Bundle bundle,
                                ISplitInstallServiceCallback callback)
            throws RemoteException {
        // With an empty module list, hasAllSplits is true whenever the package has split names,
        // since containsAll of an empty list is true, so the network check is skipped in that
        // case.
        this.startInstall(packageName, Collections.emptyList(), languages, bundle, callback);
    }

    @Override
    public void cancelInstall(String packageName, int sessionId,
                              ISplitInstallServiceCallback callback)
            throws RemoteException {
        logger.info("start to cancel session id %d installation", sessionId);
        // Sessions are looked up only in this package's store; an ID from another package reads as
        // unknown and gets -4.
        SessionStateStore sessions = this.getOrCreateSession(packageName);
        SplitInstallSessionState sessionState = sessions.getSessionState(sessionId);
        if (sessionState == null) {
            logger.info("Session [%d] is not found!", sessionId);
            callback.onError(errorBundle(-4));
            return;
        }
        // A terminal session cannot be cancelled and gets -3 only.
        if(!sessionState.hasTerminalStatus()) {
            // A session with no stored downloader still gets onCancelInstall; this method changes
            // no session state itself.
            SplitsDownloader downloader = downloaders.get(sessionId);
            if (downloader != null) {
                downloader.cancel();
            }
        } else {
            callback.onError(errorBundle(-3));
            return;
        }
        callback.onCancelInstall(sessionId, null);
    }

    @Override
    public void getSessionState(String packageName, int sessionId,
                                ISplitInstallServiceCallback callback)
            throws RemoteException {
        SessionStateStore sessionStore = this.getOrCreateSession(packageName);
        SplitInstallSessionState state = sessionStore.getSessionState(sessionId);
        if (state == null) {
            callback.onError(errorBundle(-4));
        } else {
            // For status 3, conversion has side effects: it grants URI access and deletes the
            // session's split files.
            callback.onGetSessionState(sessionId,
                    SessionStateConverter.toBundle(context6, packageName, storage, state));
        }
    }

    @Override
    public void getSessionStates(String packageName, ISplitInstallServiceCallback callback)
            throws RemoteException {
        SessionStateStore session = this.getOrCreateSession(packageName);
        List<SplitInstallSessionState> sessionStates = session.getSessionStates();
        if (sessionStates.isEmpty()) {
            callback.onGetSessionStates(Collections.emptyList());
        } else {
            // Each state goes through the same conversion, including its status-3 side effects.
            List<Bundle> stateBundles = new ArrayList<>(0);
            for (SplitInstallSessionState state : sessionStates) {
                stateBundles.add(SessionStateConverter.toBundle(context6, packageName, storage,
                        state));
            }
            callback.onGetSessionStates(stateBundles);
        }
    }

    /**
     * Returns false when the package has no split names or cannot be found, which makes
     * startInstall require a network.
     */
    private boolean hasAllSplits(String packageName, List<String> moduleNames) {
        String[] allSplits = SplitUtils.getSplitNames(context6, packageName);
        if (allSplits != null) {
            List<String> splits = Arrays.asList(allSplits);
            return splits.containsAll(moduleNames);
        }
        return false;
    }


    private SessionStateStore getOrCreateSession(String packageName) {
        // Creation happens under the map's lock, so two callers for the same package get one
        // store.
        synchronized (sessions) {
            if (sessions.get(packageName) == null) {
                SessionStateStoreImpl store = new SessionStateStoreImpl(context6, packageName, storage);
                sessions.put(packageName, store);
            }
        }
        return sessions.get(packageName);
    }
}
