/*
 * Collects results from several asynchronous loaders. addLoader keeps only ready ones, and loadAll
 * starts each loader and counts completions down under a lock. The callback gets the shared result
 * list when the count reaches zero. Failures, including exceptions thrown by load, count as
 * completions but add no result.
 */
package com.quavinex.blackhorse.biz.task2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs every ready loader and hands all results to the callback once the last one finishes.
 */
public class AsyncLoader<T> {

    private final Object lock = new Object();
    /**
     * Shared by all completions and never cleared, so a second loadAll appends to the first run's
     * results.
     */
    private List<T> results = new ArrayList<>();
    private List<Loader<T>> loaders = new ArrayList<>();
    /**
     * Set to the loader count before any load starts, so a loader that completes synchronously
     * cannot bring it to zero too soon.
     */
    private int pendingCount;

    public void addLoader(Loader loader) {
        // Unready loaders are dropped when added; isReady is not checked again in loadAll.
        if (loader != null && loader.isReady()) {
            loaders.add(loader);
        }
    }

    public void loadAll(final Context context, final Callback<T> callback) {
        if (loaders.size() < 1) {
            // With no loaders the callback is never called.
            return;
        }
        pendingCount = loaders.size();
        for (final Loader<T> loader : loaders) {
            final Listener<T> listener = new Listener<T>() {
                @Override
                public void onLoaded(Loader<T> l) {
                    synchronized (lock) {
                        // Results follow completion order, not add order: if loaders A then B are
                        // added and B finishes first, the list is B's result then A's.
                        results.add(l.getResult());
                        pendingCount--;
                        if (pendingCount == 0) {
                            if (callback != null) {
                                callback.onLoaded(results);
                            }
                        }
                    }
                }

                @Override
                public void onFailed() {
                    synchronized (lock) {
                        // A failure lowers the count; if the last loader to finish fails, the
                        // callback still fires with the results gathered so far.
                        pendingCount--;
                        if (pendingCount == 0) {
                            if (callback != null) {
                                callback.onLoaded(results);
                            }
                        }
                    }
                }
            };
            try {
                loader.load(context, listener);
            } catch (Throwable e) {
                // A synchronous throw is treated like onFailed, so the count still reaches zero.
                listener.onFailed();
            }
        }
    }

    public interface Listener<T> {
        void onLoaded(Loader<T> loader);

        void onFailed();
    }

    public interface Loader<T> {

        boolean isReady();

        void load(Context context, Listener listener);

        T getResult();
    }

    public interface Callback<T> {
        void onLoaded(List<T> results);
    }
}
