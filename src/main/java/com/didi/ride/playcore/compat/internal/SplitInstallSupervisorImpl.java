/*
 * Serves split-install requests on behalf of calling packages, keeping one lazily created session
 * manager per package name. startInstall checks the limits, network and compatibility rules, opens
 * a session, reports its first state through the callback, then creates a downloader. The
 * downloader is stored by session id so that cancelInstall can stop it later. Deferred and
 * language variants reuse startInstall or deferredUninstall. Uninstall deletes matching APKs from
 * the package's versioned splits directory. State queries convert sessions to Bundles through
 * SplitInstallSessionStateHelper, which also consumes downloaded session files.
 */
package com.didi.ride.playcore.compat.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;

import com.didi.ride.playcore.compat.download.SplitsDownloader;
import com.didi.ride.playcore.compat.download.SplitsDownloaderFactory;
import com.didi.ride.playcore.compat.utils.FileUtils;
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

final class SplitInstallSupervisorImpl extends SplitInstallSupervisor {

    private static final String TAG = "SplitInstallSupervisor";

    private static final SplitInstallLogger sLogger = new SplitInstallLogger(TAG);

    private final Context mContext;
    private final SplitsFileSystem mSplitsFileSystem;

    private final long downloadSizeThresholdValue = Long.MAX_VALUE;

    /**
     * Keyed by package name; creation is guarded by synchronizing on this map in
     * getSessionManager.
     */
    private final Map<String, SplitInstallSessionManager> mSessionManagers = new HashMap<>();

    /**
     * Keyed by session id; written in startInstall and read in cancelInstall.
     */
    private final Map<Integer, SplitsDownloader> mSessionDownloader = new HashMap<>();

    SplitInstallSupervisorImpl(Context context) {
        super(context);
        mContext = context;
        mSplitsFileSystem = new SplitsFileSystem(context);
    }

    @Override
    public void startInstall(String packageName, List<String> moduleNames, List<String> languages, Bundle extras, ISplitInstallServiceCallback callback) throws RemoteException {
        SplitInstallSessionManager sessionManager = getSessionManager(packageName);

        // The checks run in a fixed order and the first failure wins: the active-session limit
        // (-1), then the network (-6), then incompatibility (-8).
        if (sessionManager.isActiveSessionsLimitExceeded()) {
            sLogger.w("Start install request error code: ACTIVE_SESSIONS_LIMIT_EXCEEDED");
            callback.onError(bundleErrorCode(-1));
            return;
        }
        // The network is required only when some requested module is not already one of the
        // installed package's split names. For example, modules ["a"] against split names
        // ["a","b"] need no network.
        if (!isAllSplitsBuiltIn(packageName, moduleNames) &&
                !isNetworkAvailable(mContext)) {

                callback.onError(bundleErrorCode(-6));
                return;
        }

        if (sessionManager.isIncompatibleWithExistingSession(moduleNames, languages)) {
            sLogger.w("Start install request error code: INCOMPATIBLE_WITH_EXISTING_SESSION");
            callback.onError(bundleErrorCode(-8));
            return;
        }

        // The session exists and onStartInstall has fired before the downloader is created, so a
        // downloader creation failure is reported only through the session state.
        int sessionId = sessionManager.newSessionState(moduleNames, languages);
        SplitInstallSessionState sessionState = sessionManager.getSessionState(sessionId);
        sLogger.i("startInstall session id: " + sessionId);

        Bundle state = SplitInstallSessionStateHelper.transformSessionState2Bundle(mContext, packageName, mSplitsFileSystem, sessionState);

        callback.onStartInstall(sessionId, state);

        SplitsDownloader downloader;
        try {
            downloader = SplitsDownloaderFactory.createSystemDownloader(mContext,
                    packageName,
                    mSplitsFileSystem,
                    sessionManager,
                    sessionId,
                    moduleNames,
                    languages);
        } catch (PackageManager.NameNotFoundException e) {
            sLogger.e(e, "Package not found: %s", packageName);
            // A missing package turns the session into status 6 with error -7; no onError is sent,
            // because onStartInstall has already been called.
            sessionManager.updateState(sessionId, 6, -7, -1L, -1L);
            return;
        }
        // The downloader is registered before starting, so a cancel that arrives during the
        // download can find it.
        mSessionDownloader.put(sessionId, downloader);
        downloader.startDownload();
    }

    @Override
    public void deferredInstall(String packageName, List<String> moduleNames, List<String> languages, Bundle extras, ISplitInstallServiceCallback callback) throws RemoteException {
        // A deferred install is handled exactly like an immediate one.
        startInstall(packageName, moduleNames, languages, extras, callback);
    }

    @Override
    public void deferredUninstall(String packageName, List<String> moduleNames, List<String> languages, Bundle extras, ISplitInstallServiceCallback callback) throws RemoteException {
        // The target package's own version code selects which versioned splits directory is
        // searched; a missing package is reported as -7.
        long versionCode;
        try {
            versionCode = SplitInstallUtil.getPackageVersionCode(mContext, packageName);
        } catch (PackageManager.NameNotFoundException e) {
            callback.onError(SplitInstallUtil.bundleErrorCode(-7));
            return;
        }
        File targetDir = null;
        try {
            targetDir = mSplitsFileSystem.splitsDir(versionCode);
            File[] currentFiles = targetDir.listFiles();
            // A directory that cannot be listed counts as nothing to remove and is still reported
            // as success.
            if (currentFiles == null)  {
                callback.onDeferredUninstall(null);
                return;
            }
            for (File apkFile : currentFiles) {
                // A non-.apk entry makes this throw IllegalArgumentException, which is not caught
                // here.
                String splitId = SplitInstallUtil.transformSplitPathToSplitId(apkFile);
                String splitModuleName = SplitInstallUtil.parseSplitModuleName(splitId);
                String splitConfigName = SplitInstallUtil.parseSplitConfigName(splitId);
                // && binds tighter than ||, so a file is removed when its module is in moduleNames
                // or its config is in languages. For example, "feature-en.apk" (module "feature",
                // config "en") is removed for modules ["feature"] or languages ["en"].
                if (moduleNames != null && moduleNames.contains(splitModuleName) ||
                        languages != null && languages.contains(splitConfigName)) {
                    if (!FileUtils.deleteFileSafely(apkFile)) {
                        // A failed delete is only logged; onDeferredUninstall is still sent.
                        sLogger.w("uninstall split[%s] failed!", apkFile.getAbsolutePath());
                    }
                }
            }
            callback.onDeferredUninstall(null);
        } catch (IOException e) {
            sLogger.e(e, "getPackageVersionSplitDir failed.");
            callback.onError(SplitInstallUtil.bundleErrorCode(-100));
        }
    }

    @Override
    public void deferredLanguageInstall(String packageName, List<String> languages, Bundle extras, ISplitInstallServiceCallback callback) throws RemoteException {
        // With an empty module list, containsAll is true whenever the package has split names, so
        // language-only installs skip the network check. A package with no splits still requires
        // the network.
        startInstall(packageName, Collections.emptyList(), languages, extras, callback);
    }

    @Override
    public void deferredLanguageUninstall(String packageName, List<String> languages, Bundle extras, ISplitInstallServiceCallback callback) throws RemoteException {
        // Passing null modules means only the language (config) part of each split id can match.
        deferredUninstall(packageName, null, languages, extras, callback);
    }

    @Override
    public void cancelInstall(String packageName, int sessionId, ISplitInstallServiceCallback callback) throws RemoteException  {
        sLogger.i("start to cancel session id %d installation", sessionId);
        SplitInstallSessionManager sessionManager = getSessionManager(packageName);
        SplitInstallSessionState sessionState = sessionManager.getSessionState(sessionId);
        // An unknown session id gives -4, and a session already in a terminal status gives -3.
        if (sessionState == null) {
            sLogger.i("Session [%d] is not found!", sessionId);
            callback.onError(bundleErrorCode(-4));
            return;
        }
        if (!sessionState.hasTerminalStatus()) {
            SplitsDownloader downloader = mSessionDownloader.get(sessionId);
            // With no registered downloader, the cancel is still confirmed through
            // onCancelInstall.
            if (downloader != null) {
                downloader.cancelDownload();
            }
        } else {
            callback.onError(bundleErrorCode(-3));
            return;
        }
        callback.onCancelInstall(sessionId, null);
    }

    @Override
    public void getSessionState(String packageName, int sessionId, ISplitInstallServiceCallback callback) throws RemoteException {
        SplitInstallSessionManager sessionManager = getSessionManager(packageName);
        SplitInstallSessionState sessionState = sessionManager.getSessionState(sessionId);
        if (sessionState == null) {
            callback.onError(bundleErrorCode(-4));
            return;
        }
        // For a status-3 session this conversion deletes the session's downloaded files, so
        // repeated queries return fewer or no intents.
        callback.onGetSessionState(sessionId, SplitInstallSessionStateHelper.transformSessionState2Bundle(mContext, packageName, mSplitsFileSystem, sessionState));
    }

    @Override
    public void getSessionStates(String packageName, ISplitInstallServiceCallback callback) throws RemoteException {
        SplitInstallSessionManager sessionManager = getSessionManager(packageName);
        List<SplitInstallSessionState> sessionStates = sessionManager.getSessionStates();
        if (sessionStates.isEmpty()) {
            callback.onGetSessionStates(Collections.<Bundle>emptyList());
        } else {
            // Each session is converted separately, so every downloaded session has its files
            // consumed as in getSessionState.
            List<Bundle> states = new ArrayList<>(0);
            for (SplitInstallSessionState sessionState : sessionStates) {
                states.add(SplitInstallSessionStateHelper.transformSessionState2Bundle(mContext, packageName, mSplitsFileSystem, sessionState));
            }
            callback.onGetSessionStates(states);
        }
    }

    @Override
    public boolean continueInstallWithUserConfirmation(String packageName, int sessionId) {
        // not supported
        SplitInstallSessionManager sessionManager = getSessionManager(packageName);
        sessionManager.getSessionState(sessionId);
        // Returns false for every session id, whether or not the session exists.
        return false;
    }

    @Override
    public boolean cancelInstallWithoutUserConfirmation(String packageName, int sessionId) {
        // marks the session canceled and returns true when the session is found.
        SplitInstallSessionManager sessionManager = getSessionManager(packageName);
        SplitInstallSessionState sessionState = sessionManager.getSessionState(sessionId);
        if (sessionState != null) {
            // The session is set to status 7 with error 0 and -1 byte counts. Its re-read state is
            // then reported; no downloader is cancelled here.
            sessionManager.updateState(sessionId, 7, 0, -1L, -1L);
            sessionManager.reportSessionState(packageName, sessionManager.getSessionState(sessionId));
            return true;
        }
        return false;
    }

    private boolean isAllSplitsBuiltIn(String packageName, List<String> moduleNames) {
        String[] buildInModules = SplitInstallUtil.getBuildInSplitModules(mContext, packageName);
        // A package that is missing or has no split names counts as not built in, which makes
        // startInstall require the network.
        if (buildInModules == null) return false;
        return Arrays.asList(buildInModules).containsAll(moduleNames);
    }

    private boolean isModuleAvailable(List<String> moduleNames) {
        return true;
    }

    private SplitInstallSessionManager getSessionManager(String packageName) {
        // Check-then-create runs under the lock, so concurrent first calls for one package create
        // only one manager.
        synchronized (mSessionManagers) {
            SplitInstallSessionManager manager = mSessionManagers.get(packageName);
            if (manager == null) {
                manager = new SplitInstallSessionManagerImpl(mContext, packageName, mSplitsFileSystem);
                mSessionManagers.put(packageName, manager);
            }
        }
        return mSessionManagers.get(packageName);
    }

}
