/*
 * Keeps the session states for one target package in memory, in a SparseArray keyed by session id.
 * Ids come from a per-day counter stored in the database, so they keep rising across restarts on
 * the same day. Callers create a session with newSessionState, advance it with updateState, and
 * read it back through the lookup methods. reportSessionState broadcasts a state and then feeds
 * the bundled status back through updateState. A listener registered in the constructor marks each
 * session the client registry reports as installed.
 */
package com.didi.ride.playcore.compat.internal;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;

import com.didi.ride.playcore.compat.db.SplitInstallDatabase;
import com.didi.ride.playcore.compat.db.entity.Counter;
import com.didi.ride.playcore.compat.splitinstall.SplitInstallClientStateUpdateRegistry;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

final class SplitInstallSessionManagerImpl implements SplitInstallSessionManager {

    private static final String TAG = SplitInstallSessionManager.class.getSimpleName();

    private final SplitInstallLogger mLogger = new SplitInstallLogger(TAG);

    /**
     * Nothing here removes entries, so sessions in a terminal status stay in the map and the
     * lookups skip them.
     */
    private final SparseArray<SplitInstallSessionState> mActiveStates = new SparseArray<>();
    private final Object mLock = new Object();
    /**
     * A value of -1 means the counter has not yet been loaded from the database.
     */
    private final AtomicInteger mNextSessionId = new AtomicInteger(-1);
    private final Context mContext;
    private final String mPkgName;
    private final SplitInstallDatabase mDb;
    private final SplitsFileSystem mSplitsFileSystem;

    SplitInstallSessionManagerImpl(final Context context,
                                   final String targetPkgName,
                                   final SplitsFileSystem splitsFileSystem) {
        mContext = context;
        mPkgName = targetPkgName;
        mSplitsFileSystem = splitsFileSystem;
        // Used here only for the session-id counter.
        mDb = SplitInstallDatabase.getInstance(context);
        // status 5: installed
        SplitInstallClientStateUpdateRegistry.getInstance(context)
                .registerListener((SplitInstallStateUpdatedListener) splitInstallSessionState ->
                        updateState(
                                splitInstallSessionState.sessionId(),
                                5,
                                0,
                                splitInstallSessionState.bytesDownloaded(),
                                splitInstallSessionState.totalBytesToDownload()));
    }

    /**
     * Replaces a session's state with the given status, error code and progress, keeping its
     * module names and languages. It returns true only when the state was replaced. It returns
     * false for an unknown id, for values equal to the stored ones, and for a session already in a
     * terminal status, so a terminal session never changes again.
     */
    @Override
    public boolean updateState(int id, int status, int errorCode, long bytesDownloaded,
                               long totalBytesToDownload) {
        SplitInstallSessionState state = mActiveStates.get(id);
        if (state == null) {
            mLogger.i("Session state not found for session id: %d", id);
            return false;
        }
        // This check runs before the terminal check, so a repeated identical update returns false
        // without logging.
        if (state.status() == status &&
                state.errorCode() == errorCode &&
                state.bytesDownloaded() == bytesDownloaded &&
                state.totalBytesToDownload() == totalBytesToDownload) {
            return false;
        }
        if (state.hasTerminalStatus()) {
            mLogger.i("Session state has terminal status: %d", state.status());
            return false;
        }
        synchronized (mLock) {
            mActiveStates.put(
                    id,
                    SplitInstallSessionState.create(
                            id,
                            status,
                            errorCode,
                            bytesDownloaded,
                            totalBytesToDownload,
                            state.moduleNames(),
                            state.languages()));
            return true;
        }
    }

    /**
     * Returns the id of the first open session, in ascending id order, whose modules include every
     * requested module and whose languages include every requested language; otherwise it returns
     * -1. Example: a session with [a, b] and [en] matches a request for [a] and [], but not one
     * for [a, c]. Empty request lists match any open session.
     */
    @Override
    public int findRequestSession(List<String> moduleNames, List<String> languages) {
        List<SplitInstallSessionState> activeStates = getSessionStates();
        for (SplitInstallSessionState sessionState : activeStates) {
            if (sessionState.hasTerminalStatus()) {
                continue;
            }
            // status 3: downloaded
            if (sessionState.status() != 3) {
                boolean found = true;
                List<String> sms = sessionState.moduleNames();
                List<String> sls = sessionState.languages();
                for (String moduleName : moduleNames) {
                    if (!sms.contains(moduleName)) {
                        found = false;
                        break;
                    }
                }
                if (found) {
                    for (String language : languages) {
                        if (!sls.contains(language)) {
                            found = false;
                            break;
                        }
                    }
                    if (found) {
                        return sessionState.sessionId();
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Returns true as soon as any stored session has status 2, so a single downloading session is
     * enough.
     */
    @Override
    public boolean isActiveSessionsLimitExceeded() {
        synchronized (mLock) {
            for (int i = 0; i < mActiveStates.size(); i++) {
                SplitInstallSessionState state = mActiveStates.valueAt(i);
                // status 2: downloading
                if (state.status() == 2) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * The new session starts with no error and zero progress.
     */
    @Override
    public int newSessionState(List<String> moduleNames, List<String> languages) {
        int id = generateNextSessionId();
        // status 1: pending
        SplitInstallSessionState state = SplitInstallSessionState.create(
                id, 1,
                0, 0L, 0L, moduleNames, languages);
        mActiveStates.put(id, state);
        return id;
    }

    /**
     * Returns null when no session has that id.
     */
    @Override
    public SplitInstallSessionState getSessionState(int sessionId) {
        synchronized (mLock) {
            return mActiveStates.get(sessionId);
        }
    }

    /**
     * The copy is made under the lock, so later changes to the map do not show in the returned
     * list. Its order follows ascending session id.
     */
    @Override
    public List<SplitInstallSessionState> getSessionStates() {
        synchronized (mLock) {
            return Collections.unmodifiableList(asList(mActiveStates));
        }
    }

    /**
     * Returns true when any session that is neither terminal nor at status 3 shares at least one
     * module or one language with the request. Example: such a session for [a] makes a request for
     * [a, c] incompatible. Calling getSessionStates inside this block works because Java monitors
     * are reentrant.
     */
    @Override
    public boolean isIncompatibleWithExistingSession(List<String> moduleNames, List<String> languages) {
        synchronized (mLock) {
            boolean incompatibleWithExistingSession = false;
            List<SplitInstallSessionState> states = getSessionStates();
            for (int i = 0; i < states.size(); i++) {
                SplitInstallSessionState state = states.get(i);
                if (state.hasTerminalStatus() || state.status() == 3) {
                    continue;
                }
                for (String moduleName : moduleNames) {
                    if (state.moduleNames().contains(moduleName)) {
                        incompatibleWithExistingSession = true;
                        mLogger.i("found compat session: %s", state);
                        break;
                    }
                }
                if (incompatibleWithExistingSession) {
                    return true;
                }
                for (String language : languages) {
                    if (state.languages().contains(language)) {
                        incompatibleWithExistingSession = true;
                        mLogger.i("found compat session: %s", state);
                        break;
                    }
                }
                if (incompatibleWithExistingSession) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Packs the state into a Bundle and broadcasts it to the given package. It then reads the
     * Bundle back and records the bundled values locally when their status differs from the one
     * passed in.
     */
    @Override
    public void reportSessionState(String pkgName, SplitInstallSessionState sessionState) {
        Bundle stateBundle = SplitInstallSessionStateHelper.transformSessionState2Bundle(
                mContext, pkgName, mSplitsFileSystem, sessionState
        );
        mLogger.i("reportSessionState: %s", sessionState);
        Intent intent = new Intent();
        intent.setPackage(pkgName);
        intent.setAction("com.google.android.play.core.splitinstall.receiver.SplitInstallUpdateIntentService");
        intent.putExtra(Constants.KEY_SESSION_STATE, stateBundle);
        // Only receivers registered at runtime get this broadcast; from Android O on, instant apps
        // may receive it too.
        intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.addFlags(Intent.FLAG_RECEIVER_VISIBLE_TO_INSTANT_APPS);
        }
        mContext.sendBroadcast(intent);
        // keep the local session state in sync with the reported one.
        SplitInstallSessionState state = SplitInstallSessionStateHelper.fromBundle(stateBundle);
        // updateState still refuses the change when the session is unknown or already terminal.
        if (state.status() != sessionState.status()) {
            updateState(state.sessionId(), state.status(), state.errorCode(),
                    state.bytesDownloaded(), state.totalBytesToDownload());
        }
    }

    /**
     * Hands out the next id and saves it in the database under today's date. Example: if today's
     * stored value is 7, the first call reads -1 and leaves the counter at 0. It then loads 7,
     * swaps 0 for 8, calls itself and returns 8, and the call after that returns 9. With no stored
     * row for today, the first id is 1.
     */
    private int generateNextSessionId() {
        // Once the counter is loaded, each call persists the id it takes as today's latest value
        // before returning it.
        int id = mNextSessionId.getAndIncrement();
        if (id > 0) {
            Counter counter = new Counter(dayString(), 1, id);
            mDb.getCounterDao().insertOrUpdate(counter);
            return id;
        }
        // Reached only while the counter is not yet loaded, that is, when the value taken is not
        // positive.
        Counter counter = mDb.getCounterDao().getCounter(dayString(), 1);
        if (counter == null) {
            counter = new Counter();
            counter.day = dayString();
            counter.type = 1;
            counter.value = 0;
        }
        // This succeeds only while the counter is 0. If another caller loaded it first, this call
        // simply retries with that value.
        mNextSessionId.compareAndSet(0, counter.value + 1);
        return generateNextSessionId();
    }

    /**
     * Copies values in index order, which for SparseArray is ascending key order.
     */
    private static <C> List<C> asList(SparseArray<C> sparseArray) {
        List<C> arrayList = new ArrayList<>(sparseArray.size());
        for (int i = 0; i < sparseArray.size(); i++) {
            arrayList.add(sparseArray.valueAt(i));
        }
        return arrayList;
    }

    /**
     * The counter row is keyed by this string. It uses the default locale's date format, so the
     * key changes with both the day and the locale.
     */
    private static String dayString() {
        return SimpleDateFormat.getDateInstance().format(new Date());
    }
}
