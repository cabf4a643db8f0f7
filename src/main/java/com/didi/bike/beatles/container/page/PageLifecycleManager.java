/*
 * Process-wide singleton that fans page lifecycle stages out to registered listeners. BeatlesPage
 * calls the dispatch methods with its launcher config. Each stage notifies listeners in
 * registration order and skips null entries.
 */
package com.didi.bike.beatles.container.page;

import com.didi.bike.beatles.container.launch.BeatlesLauncher;

import java.util.ArrayList;

/**
 * 页面生命周期管理器
 */

public class PageLifecycleManager {

    public static PageLifecycleManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Package-private constructor, so outside the package the instance comes from getInstance.
     */
    PageLifecycleManager() {}

    /**
     * A listener added twice is called twice per stage; adding one from inside a callback during
     * dispatch throws ConcurrentModificationException.
     */
    private ArrayList<PageLifecycleListener> listeners = new ArrayList<>();

    /**
     * The holder class is initialized on the first getInstance call, and class initialization runs
     * only once, giving one instance.
     */
    private static class InstanceHolder {
        private static PageLifecycleManager INSTANCE = new PageLifecycleManager();
    }

    public interface PageLifecycleListener {
        void onCreate(BeatlesLauncher config);
        void onStart(BeatlesLauncher config);
        void onResume(BeatlesLauncher config);
        void onPause(BeatlesLauncher config);
        void onStop(BeatlesLauncher config);
        void onDestroy(BeatlesLauncher config);
    }

    public void addListener(PageLifecycleListener listener) {
        listeners.add(listener);
    }

    /**
     * Each dispatch method follows this pattern: null entries are skipped and listeners run in the
     * order they were added.
     */
    public void dispatchCreate(BeatlesLauncher config) {
        for (PageLifecycleListener listener : listeners) {
            if (listener != null) {
                listener.onCreate(config);
            }
        }
    }

    public void dispatchStart(BeatlesLauncher config) {
        for (PageLifecycleListener listener : listeners) {
            if (listener != null) {
                listener.onStart(config);
            }
        }
    }

    public void dispatchResume(BeatlesLauncher config) {
        for (PageLifecycleListener listener : listeners) {
            if (listener != null) {
                listener.onResume(config);
            }
        }
    }

    public void dispatchPause(BeatlesLauncher config) {
        for (PageLifecycleListener listener : listeners) {
            if (listener != null) {
                listener.onPause(config);
            }
        }
    }

    public void dispatchStop(BeatlesLauncher config) {
        for (PageLifecycleListener listener : listeners) {
            if (listener != null) {
                listener.onStop(config);
            }
        }
    }

    public void dispatchDestroy(BeatlesLauncher config) {
        for (PageLifecycleListener listener : listeners) {
            if (listener != null) {
                listener.onDestroy(config);
            }
        }
    }

}
