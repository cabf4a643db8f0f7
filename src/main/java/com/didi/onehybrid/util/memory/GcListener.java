package com.didi.onehybrid.util.memory;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs the registered tasks on the main thread after each garbage collection: a sentinel object
 * that nothing references is finalized by a collection, runs the tasks and leaves a new sentinel.
 */
public final class GcListener {

    private static final List<Runnable> sTasks = new CopyOnWriteArrayList<>();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private GcListener() {
    }

    public static void register(Runnable task) {
        if (task == null) {
            return;
        }
        boolean first = sTasks.isEmpty();
        sTasks.add(task);
        if (first) {
            new Sentinel();
        }
    }

    private static final class Sentinel {
        @Override
        protected void finalize() throws Throwable {
            try {
                for (Runnable task : sTasks) {
                    sMainHandler.post(task);
                }
                new Sentinel();
            } finally {
                super.finalize();
            }
        }
    }
}
