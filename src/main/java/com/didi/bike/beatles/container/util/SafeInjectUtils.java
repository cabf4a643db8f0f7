/*
 * Keeps a process-wide list of watchers and, when dispatchSafeInjectWatcher is called with a
 * BeatlesMina and a BeatlesPage, notifies each one in registration order.
 */
package com.didi.bike.beatles.container.util;

import com.didi.bike.beatles.container.mina.BeatlesMina;
import com.didi.bike.beatles.container.page.BeatlesPage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SafeInjectUtils {

    public interface SafeInjectWatcher {

        void onInjectComplete(BeatlesMina beatlesMina, BeatlesPage beatlesPage);
    }

    /**
     * Copy-on-write lets watchers register or unregister from any thread, even during a dispatch,
     * which iterates a snapshot. Adding the same watcher twice makes it fire twice, and remove
     * drops one occurrence. Null entries are skipped on dispatch.
     */
    private static List<SafeInjectWatcher> sSafeInjectWatcherList = new CopyOnWriteArrayList<>();

    public static void dispatchSafeInjectWatcher(BeatlesMina beatlesMina, BeatlesPage beatlesPage) {
        for (SafeInjectWatcher watcher : sSafeInjectWatcherList) {
            if (watcher != null) {
                watcher.onInjectComplete(beatlesMina, beatlesPage);
            }
        }
    }

    public static void registerSafeInjectWatcher(SafeInjectWatcher watcher) {
        sSafeInjectWatcherList.add(watcher);
    }

    public static void unregisterSafeInjectWatcher(SafeInjectWatcher watcher) {
        sSafeInjectWatcherList.remove(watcher);
    }
}
