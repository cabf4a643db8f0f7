/*
 * Keeps split-install session states in memory, keyed by session id, and hands out new ids backed
 * by a per-day counter in SplitInstallDatabase. createSession starts a session at status 1.
 * updateSessionState then changes it, but refuses unknown ids, unchanged values and sessions
 * already in a terminal status. Updates come from callers, from the SplitInstallStateRegistry
 * listener attached in the constructor, and from reportSessionState after it broadcasts a state.
 * Every write to the array and most reads go through one lock.
 */
package com.didi.ride.playcore.compat.internal;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;

import com.didi.ride.playcore.compat.db.SplitInstallDatabase;
import com.didi.ride.playcore.compat.db.entity.Counter;
import com.didi.ride.playcore.compat.splitinstall.SplitInstallStateRegistry;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

final class SessionStateStoreImpl implements SessionStateStore {

    private final static String tag = SessionStateStore.class.getSimpleName();
    private final Logger logger = new Logger(tag);
    /**
     * Written from several threads; writes hold the lock.
     */
    private final SparseArray<SplitInstallSessionState> sessionStates = new SparseArray<>();
    private final Object lock = new Object();
    private final SplitInstallDatabase database;
    /**
     * Starts at -1, so the first generateSessionId call takes the database branch and seeds the
     * counter from the stored value.
     */
    private final AtomicInteger sessionIdCounter = new AtomicInteger(-1);
    private final Context context;
    private final String packageName;
    private final SplitStorage fileManager;

    SessionStateStoreImpl(Context context, String packageName, SplitStorage fileManager) {
        this.context = context;
        this.packageName = packageName;
        this.fileManager = fileManager;
        this.database = SplitInstallDatabase.getInstance(context);
        // Each state from the registry is copied into this store through onSessionStateChanged.
        SplitInstallStateRegistry.getInstance(context).registerListener((SplitInstallStateUpdatedListener) state -> onSessionStateChanged(state));
    }

    private void onSessionStateChanged(SplitInstallSessionState state) {
        // The registry's own status is not used; status 5 and error 0 are written with the
        // registry's byte counts.
        updateSessionState(state.sessionId(), 5, 0, state.bytesDownloaded(), state.totalBytesToDownload());
    }

    @Override
    public boolean updateSessionState(int sessionId, int status, int errorCode, long bytesDownloaded, long totalBytes) {
        // The lookup and the checks below run before the lock is taken; only the replacement is
        // made under it.
        SplitInstallSessionState oldState = sessionStates.get(sessionId);
        if (oldState == null) {
            logger.info("Session state not found for session id: %d", sessionId);
            return false;
        }

        // Identical values return false without a write, so the result tells callers whether
        // anything changed.
        if (oldState.status() == status && oldState.errorCode() == errorCode
                && oldState.bytesDownloaded() == bytesDownloaded && oldState.totalBytesToDownload() == totalBytes) {
            return false;
        }

        // A session in a terminal status is never changed again here.
        if (oldState.hasTerminalStatus()) {
            logger.info("Session state has terminal status: %d", oldState.status());
            return false;
        }

        synchronized (lock) {
            // States are replaced, not mutated, and the module names and languages are carried
            // over from the old state.
            sessionStates.put(sessionId, SplitInstallSessionState.create(sessionId, status, errorCode,
                    bytesDownloaded, totalBytes, oldState.moduleNames(), oldState.languages()));
            return true;
        }
    }

    @Override
    public boolean hasActiveSessions() {
        synchronized (lock) {
            for (int i = 0; i < sessionStates.size(); i++) {
                SplitInstallSessionState sessionState = sessionStates.valueAt(i);
                // Only status 2 counts as active here.
                if (sessionState.status() == 2) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public int createSession(List<String> moduleNames, List<String> languages) {
        int sessionId = generateSessionId();
        // New sessions start with status 1, no error and zero bytes.
        SplitInstallSessionState state = SplitInstallSessionState.create(sessionId, 1, 0, 0, 0, moduleNames, languages);
        synchronized (lock) {
            sessionStates.put(sessionId, state);
        }
        return sessionId;
    }

    @Override
    public SplitInstallSessionState getSessionState(int sessionId) {
        synchronized (lock) {
            return sessionStates.get(sessionId);
        }
    }

    @Override
    public List<SplitInstallSessionState> getSessionStates() {
        synchronized (lock) {
            // The copy is taken under the lock and wrapped as read-only, so later changes to the
            // array do not show in the returned list.
            return Collections.unmodifiableList(toList(sessionStates));
        }
    }

    @Override
    public boolean hasCompatSession(List<String> moduleNames, List<String> languages) {
        synchronized (lock) {
            List<SplitInstallSessionState> sessionStates2 = getSessionStates();
            for (int i = 0; i < sessionStates2.size(); ++i) {
                SplitInstallSessionState sessionState = sessionStates2.get(i);

                // Sessions in a terminal status or in status 3 never count as a match.
                if (sessionState.hasTerminalStatus() || sessionState.status() == 3) {
                    continue;
                }

                boolean match = false;
                // Example: a session for modules [a, b] matches a request for [b]. A request that
                // shares no module still matches if it shares a language.
                for (String modules : moduleNames) {
                    if (sessionState.moduleNames().contains(modules)) {
                        logger.info("found compat session: %s", sessionState);
                        match = true;
                        break;
                    }
                }

                if (match) return true;

                for (String modules : languages) {
                    if (sessionState.languages().contains(modules)) {
                        logger.info("found compat session: %s", sessionState);
                        match = true;
                        break;
                    }
                }

                if (match) return true;
            }
            return false;
        }
    }

    @Override
    public void reportSessionState(String targetPackage, SplitInstallSessionState state) {
        // Converts the state to a bundle, broadcasts it, then reads the same bundle back.
        Bundle bundle = SessionStateConverter.toBundle(context, targetPackage, fileManager, state);
        logger.info("reportSessionState: %s", state);
        Intent intent = new Intent();
        intent.setPackage(targetPackage);
        intent.setAction("com.google.android.play.core.splitinstall.receiver.SplitInstallUpdateIntentService");
        intent.putExtra("session_state", bundle);
        // FLAG_RECEIVER_REGISTERED_ONLY limits delivery to receivers registered at runtime in the
        // target package; on API 26 and later the instant-app flag lets instant apps receive it as
        // well.
        intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.addFlags(Intent.FLAG_RECEIVER_VISIBLE_TO_INSTANT_APPS);
        }
        context.sendBroadcast(intent);

        // Sync the session state back from the converted bundle.
        SplitInstallSessionState sessionState = SessionStateConverter.fromBundle(bundle);
        // When the conversion produced a different status from the one passed in, the converted
        // values are written to the store. updateSessionState still refuses the write if the
        // session is terminal.
        if (sessionState.status() != state.status()) {
            updateSessionState(sessionState.sessionId(), sessionState.status(), sessionState.errorCode(), sessionState.bytesDownloaded(), sessionState.totalBytesToDownload());
        }
    }

    private int generateSessionId() {
        // Example with today's stored counter at 4: the first call reads -1, leaving the counter
        // at 0, then loads 4, sets the counter to 5 and retries; the retry reads 5, saves it and
        // returns 5. With no stored row, the first id is 1.
        int sessionId = sessionIdCounter.getAndIncrement();
        if (sessionId > 0) {
            // Each id above zero is saved with today's date, so a later store instance carries on
            // from it.
            Counter counter = new Counter(currentDate(), 1, sessionId);
            database.counterDao().insert(counter);
            return sessionId;
        }

        Counter counter = database.counterDao().query(currentDate(), 1);
        if (counter == null) {
            counter = new Counter();
            counter.day = currentDate();
            counter.counterType = 1;
            counter.counterValue = 0;
        }

        // compareAndSet succeeds only while the counter is still 0; if another thread moved it
        // first, the retry simply takes the next value in that thread's sequence.
        sessionIdCounter.compareAndSet(0, counter.counterValue + 1);
        return generateSessionId();
    }

    private static String currentDate() {
        // The day key is the date string in the default locale, so a new day with no stored row
        // starts ids again at 1.
        return SimpleDateFormat.getDateInstance().format(new Date());
    }

    private static <C> List<C> toList(SparseArray<C> array) {
        List<C> list = new ArrayList<>(array.size());
        for (int i = 0; i < array.size(); ++i) {
            list.add(array.valueAt(i));
        }
        return list;
    }
}
