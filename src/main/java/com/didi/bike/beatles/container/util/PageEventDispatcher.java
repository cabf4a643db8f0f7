/*
 * Global registry of page-event listeners. Callers register with addListener, and
 * dispatchPageEvent passes the launcher and page to each registered listener in registration
 * order, skipping null entries.
 */
package com.didi.bike.beatles.container.util;

import com.didi.bike.beatles.container.launch.BeatlesLauncher;
import com.didi.bike.beatles.container.page.BeatlesPage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PageEventDispatcher {

    public interface PageListener {
        void onPageEvent(BeatlesLauncher launcher, BeatlesPage page);
    }

    /**
     * Copy-on-write, so a listener can add or remove listeners during a dispatch without a
     * ConcurrentModificationException, and the running dispatch keeps the list it started with.
     * Duplicates are kept, and remove drops one occurrence.
     */
    private static List<PageListener> listeners = new CopyOnWriteArrayList<>();

    public static void dispatchPageEvent(BeatlesLauncher launcher, BeatlesPage page) {
        for (PageListener listener : listeners) {
            if (listener != null) {
                listener.onPageEvent(launcher, page);
            }
        }
    }

    public static void addListener(PageListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(PageListener listener) {
        listeners.remove(listener);
    }
}
