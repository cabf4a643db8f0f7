/*
 * Runs a set of independent asynchronous loads and hands their items to one callback once every
 * load has reported back. addLoadable collects loadables and drops null or invalid ones. load then
 * starts each loadable and counts down under a lock as item callbacks arrive, collecting items
 * only from successes. The result list follows completion order, not the order of adding, and
 * onResult gets null when nothing was added.
 */
package com.didi.bike.htw.biz.loader;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BatchLoader<T> {

    private int pendingCount;

    public interface Loadable<T> {

        boolean isValid();

        void load(Context context, ItemCallback itemCallback);

        T getItem();

    }

    public interface ItemCallback<T> {

        void onSuccess(Loadable<T> loadable);

        void onFailure();

    }

    public interface ResultCallback<T> {

        void onResult(List<T> items);

    }

    private List<T> results = new ArrayList<>();

    private final Object lock = new Object();

    private List<Loadable<T>> loadables = new ArrayList<>();

    public void addLoadable(Loadable loadable) {
        if (loadable != null && loadable.isValid()) {
            loadables.add(loadable);
        }
    }

    public void load(Context context, final ResultCallback<T> callback) {
        if (loadables.size() < 1) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }

        // Set before any load starts, so a callback that fires synchronously inside load cannot
        // see the count reach zero too early.
        pendingCount = loadables.size();

        for (Loadable<T> loadable : loadables) {
            ItemCallback itemCallback = new ItemCallback<T>() {
                @Override
                public void onSuccess(Loadable<T> loadable) {
                    // Callbacks may arrive on different threads. The lock keeps the add and the
                    // decrement together, so exactly one callback sees zero and delivers the
                    // results.
                    synchronized (lock) {
                        results.add(loadable.getItem());
                        pendingCount--;
                        if (pendingCount == 0) {
                            if (callback != null) {
                                callback.onResult(results);
                            }
                        }
                    }
                }

                @Override
                public void onFailure() {
                    synchronized (lock) {
                        pendingCount--;
                        if (pendingCount == 0) {
                            if (callback != null) {
                                callback.onResult(results);
                            }
                        }
                    }
                }
            };

            // A load that throws counts as a failure, so the batch still completes. For example,
            // with three loadables where one throws and two succeed, pendingCount goes 3, 2, 1, 0
            // and onResult receives two items.
            try {
                loadable.load(context, itemCallback);
            } catch (Throwable t) {
                itemCallback.onFailure();
            }
        }

    }

}
