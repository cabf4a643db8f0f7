/*
 * Checks that the system-download registry passes each finished download only to the listener
 * registered for its id. A completion broadcast is sent and the main looper idled so the
 * registry's receiver runs. The receiver queries DownloadManager, which the Downloads shadow
 * answers from the static ROWS table. Rows are added, removed and queried again within the one
 * test, so the order of its steps matters.
 */
package com.didi.ride.playcore.compat.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Looper;

import com.google.android.play.core.listener.StateUpdatedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/** A finished system download of a split reaches the listener of that download only. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemDownloadStateUpdatedRegistryTest.Downloads.class)
public class SystemDownloadStateUpdatedRegistryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The system's download table: one row a download id (Robolectric's own cursor has no column count). */
    @Implements(DownloadManager.class)
    public static class Downloads {
        /**
         * Keyed by download id; each array holds its values in COLUMNS order.
         */
        static final Map<Long, Object[]> ROWS = new HashMap<>();
        static final String[] COLUMNS = {DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS,
                DownloadManager.COLUMN_LOCAL_URI, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR,
                DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_REASON};

        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            MatrixCursor cursor = new MatrixCursor(COLUMNS);
            // The query's requested ids are read from its mIds field by reflection; an id missing
            // from ROWS yields an empty cursor.
            for (long id : (long[]) ReflectionHelpers.getField(query, "mIds")) {
                if (ROWS.containsKey(id)) {
                    cursor.addRow(ROWS.get(id));
                }
            }
            return cursor;
        }
    }

    private void complete(long id) {
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Idling delivers the broadcast to the registry's receiver before the test checks the
        // listener.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachListenerHearsOfItsOwnDownloadAndAVanishedOneFails() {
        Downloads.ROWS.put(7L, new Object[]{7L, DownloadManager.STATUS_SUCCESSFUL, "file:///splits/ride_map.apk", 4096L, 4096L, 0});
        Downloads.ROWS.put(8L, new Object[]{8L, DownloadManager.STATUS_FAILED, "file:///splits/ride_scan.apk", 10L, 2048L,
                DownloadManager.ERROR_INSUFFICIENT_SPACE});
        List<DownloadState> got = new ArrayList<>();
        StateUpdatedListener<DownloadState> listener = got::add;
        SystemDownloadStateUpdatedRegistry registry = SystemDownloadStateUpdatedRegistry.getInstance(context);
        // Only download 7 has a listener.
        registry.registerDownloadListener(7, listener);

        // Download 8 finishes first with no listener, so nothing arrives.
        complete(8);
        assertTrue(got.isEmpty());
        complete(7);
        assertEquals(1, got.size());
        assertEquals(7, got.get(0).getId());
        assertEquals(DownloadManager.STATUS_SUCCESSFUL, got.get(0).getStatus());
        // Bytes downloaded and the local URI come straight from row 7: 4096 bytes, and reason 0 as
        // the error code.
        assertEquals(4096, got.get(0).getDownloadedBytes());
        assertEquals("file:///splits/ride_map.apk", got.get(0).getFileUri().toString());
        assertEquals(0, got.get(0).getErrCode());

        // With the row gone, the query finds nothing and the registry reports a failure with
        // ERROR_UNKNOWN.
        Downloads.ROWS.remove(7L);
        complete(7);
        assertEquals("a removed download fails", DownloadManager.STATUS_FAILED, got.get(1).getStatus());
        assertEquals(DownloadManager.ERROR_UNKNOWN, got.get(1).getErrCode());

        registry.unregisterDownloadListener(listener);
        StateUpdatedListener<DownloadState> scan = got::add;
        registry.registerDownloadListener(8, scan);
        // The first listener is unregistered, so completing 7 adds nothing; only the completion of
        // 8 reaches scan, making three states in all, the last carrying the insufficient-space
        // reason.
        complete(7);
        complete(8);
        registry.unregisterDownloadListener(scan);
        assertEquals(3, got.size());
        assertEquals(DownloadManager.ERROR_INSUFFICIENT_SPACE, got.get(2).getErrCode());
    }
}
