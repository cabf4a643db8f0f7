package com.didi.sdk.download.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resumable download's record: each thread's bytes per address, kept until the download ends. */
@RunWith(RobolectricTestRunner.class)
public class DownloadStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachThreadResumesFromItsOwnBytesUntilTheRecordIsDeleted() {
        String apk = "https://dl.example/app.apk";
        Map<Integer, Integer> start = new HashMap<>();
        start.put(1, 0);
        start.put(2, 0);
        DownloadStore.save(context, apk, "/sdcard/app.apk", start);
        DownloadStore.save(context, "https://dl.example/map.dat", "/sdcard/map.dat", start);

        DownloadStore.update(context, apk, "/sdcard/app.apk", 2, 4096);
        Map<Integer, Integer> resumed = DownloadStore.query(context, apk);
        assertEquals(2, resumed.size());
        assertEquals(0, (int) resumed.get(1));
        assertEquals(4096, (int) resumed.get(2));
        assertEquals(0, (int) DownloadStore.query(context, "https://dl.example/map.dat").get(2));

        DownloadStore.delete(context, apk);
        assertTrue(DownloadStore.query(context, apk).isEmpty());
        assertEquals(2, DownloadStore.query(context, "https://dl.example/map.dat").size());
    }
}
