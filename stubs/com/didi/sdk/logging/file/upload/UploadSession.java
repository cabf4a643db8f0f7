// Replacement for the logging library's upload session (its package came without files): it
// measures what the app sends between start and end, and gives that bandwidth to UploadConfig,
// which sizes the next upload's slices from it.
package com.didi.sdk.logging.file.upload;

import android.net.TrafficStats;
import android.os.Process;
import android.os.SystemClock;

import com.didi.sdk.logging.file.bandwidth.UploadConfig;

public final class UploadSession {
    private static final UploadSession INSTANCE = new UploadSession();

    private long startBytes = -1;
    private long startTime;

    private UploadSession() {
    }

    public static UploadSession getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        startBytes = TrafficStats.getUidTxBytes(Process.myUid());
        startTime = SystemClock.elapsedRealtime();
    }

    /** Bytes per millisecond of the session; nothing when the device counts no traffic. */
    public synchronized void end() {
        long bytes = TrafficStats.getUidTxBytes(Process.myUid());
        if (startBytes >= 0 && bytes != TrafficStats.UNSUPPORTED && startBytes != TrafficStats.UNSUPPORTED) {
            UploadConfig.getInstance().addBandwidth(bytes - startBytes, SystemClock.elapsedRealtime() - startTime);
        }
        startBytes = -1;
    }
}
