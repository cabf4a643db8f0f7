/*
 * Runs a rectangle road-link lookup through JniUtils on the main looper, and blocks the calling
 * thread until it finishes or times out. The object is a latch with a count of one, so each
 * instance serves a single query. After countDown, any later await returns at once with the first
 * result.
 */
package com.didi.flp.v2;

import android.os.Handler;
import android.os.Looper;

import com.didi.flp.data_structure.LinkBrief;
import com.didi.flp.utils.StringUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class FishboneQuery extends CountDownLatch {

    private int minX;
    private int minY;
    private int maxX;
    private int maxY;
    private LinkBrief[] mResult = null;

    public FishboneQuery() {
        super(1);
    }

    /**
     * Returns null on timeout, on interrupt, or when the native call threw. On the main thread,
     * await blocks the very looper that must run read, so the call always waits out the timeout.
     */
    public LinkBrief[] queryForResult(int sLon, int sLat, int eLon, int eLat, long timeout) {
        try {
            this.query(sLon, sLat, eLon, eLat);
            if (this.await(timeout, TimeUnit.MILLISECONDS)) {
                return this.mResult;
            }
        } catch (InterruptedException e) {
        }

        return null;
    }

    private void query(int sLon, int sLat, int elon, int elat) {
        this.minX = sLon;
        this.minY = sLat;
        this.maxX = elon;
        this.maxY = elat;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(this.read);
    }

    private Runnable read = new Runnable() {
        @Override
        public void run() {
            try {
                FishboneQuery.this.mResult = JniUtils.queryLinkByRec(minX, minY, maxX, maxY);
            } catch (Throwable e) {
                StringUtils.toBamai(
                        "[FLP] --> load fishbone exception : " + e.getMessage());
            }

            // countDown sits outside the try, so the waiter is released even when the lookup
            // fails.
            FishboneQuery.this.countDown();
        }
    };
}
