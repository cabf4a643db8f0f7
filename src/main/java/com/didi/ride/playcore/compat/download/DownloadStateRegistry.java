/*
 * Turns system DownloadManager completion broadcasts into DownloadState objects and passes them to
 * per-download listeners. One registry is kept per process, built on the application context with
 * a filter for ACTION_DOWNLOAD_COMPLETE. When the broadcast arrives, onStateUpdate looks the
 * download up and hands the state to dispatchState. Callers attach listeners with addListener, and
 * each wrapper forwards only the states whose id matches the download it was created for.
 */
package com.didi.ride.playcore.compat.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;

import com.didi.ride.playcore.compat.internal.Logger;
import com.google.android.play.core.listener.StateUpdateRegistry;
import com.google.android.play.core.listener.StateUpdatedListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

class DownloadStateRegistry extends StateUpdateRegistry<DownloadState> {

    /**
     * Holds the registry, which is built on first use; compareAndSet keeps the first registry
     * stored.
     */
    private static final AtomicReference<DownloadStateRegistry> instance = new AtomicReference<>();

    public static DownloadStateRegistry getInstance(Context context) {
        // Two callers racing here may each construct a registry, but only the first one is stored
        // and both return that one.
        if (instance.get() == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            instance.compareAndSet(null, new DownloadStateRegistry(context.getApplicationContext(), filter));
        }
        return instance.get();
    }

    private final DownloadManager downloadManager;
    private final Map<StateUpdatedListener<DownloadState>, WeakStateListener> listeners = new HashMap<>();

    private final Logger mLogger = new Logger("SystemDownloadStateUpdatedRegistry");

    protected DownloadStateRegistry(Context context, IntentFilter filter) {
        super(filter, context);
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Override protected void onStateUpdate(Context context, Intent intent) {
        // A broadcast without the extra yields -1, and any id of zero or below is dropped before
        // querying.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (downloadId <= 0) {
            return;
        }

        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        DownloadState state;
        // An id the DownloadManager returns no row for still produces a failed state, so listeners
        // waiting on it are told.
        if (cursor.getCount() < 1) {
            // Download not exist, just report failed state.
            state = new DownloadState(downloadId, null, DownloadManager.STATUS_FAILED, 0,
                    0, DownloadManager.ERROR_UNKNOWN);
        } else {
            state = DownloadStateHelper.fromCursor(cursor);
        }
        // The cursor is closed on both branches.
        cursor.close();

        mLogger.info("StateUpdateBroadcastReceiver.onReceive: %s, download id: %d", state, downloadId);

        dispatchState(state);
    }

    /**
     * Wraps the listener together with the download id it cares about and keys the map by the
     * caller's listener. The wrapper is registered with the superclass only when that listener was
     * not already a key, so adding the same listener twice does not register it twice.
     */
    public void addListener(long downloadId, StateUpdatedListener<DownloadState> listener) {
        WeakStateListener weakListener = new WeakStateListener(downloadId, listener);
        WeakStateListener pre = listeners.put(listener, weakListener);
        if (pre == null) {
            registerListener(weakListener);
        }
    }

    private static class WeakStateListener implements StateUpdatedListener<DownloadState> {

        private final long downloadId;
        /**
         * The caller's listener is held weakly; once it has been collected, notifyListener does
         * nothing.
         */
        private final WeakReference<StateUpdatedListener<DownloadState>> listenerRef;

        private WeakStateListener(long downloadId, StateUpdatedListener<DownloadState> listener) {
            this.downloadId = downloadId;
            this.listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onStateUpdate(DownloadState state) {
            notifyListener(state);
        }

        public void notifyListener(DownloadState state) {
            // States for other downloads are ignored here, so one wrapper reacts only to its own
            // download id.
            if (state.getId() != downloadId) return;
            StateUpdatedListener<DownloadState> listener = listenerRef.get();
            if (listener != null) {
                listener.onStateUpdate(state);
            }
        }
    }
}
