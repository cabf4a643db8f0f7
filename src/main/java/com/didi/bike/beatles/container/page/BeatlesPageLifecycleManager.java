/*
 * Sends page lifecycle events to every registered PageLifecycleCallback through one shared
 * instance. Listeners register once. After that, each hookOn method passes the given BeatlesMina
 * to the matching callback method, in registration order.
 */
package com.didi.bike.beatles.container.page;

import com.didi.bike.beatles.container.mina.BeatlesMina;

import java.util.ArrayList;

public class BeatlesPageLifecycleManager {
    /**
     * This is a plain list, so duplicates are allowed. A callback registered twice runs twice per
     * event, and remove drops only the first match.
     */
    private ArrayList<PageLifecycleCallback> lifecycleCallbacks = new ArrayList<>();

    /**
     * The instance is created when getInstance first loads this holder class.
     */
    private static class Holder {
        private static BeatlesPageLifecycleManager HOLD = new BeatlesPageLifecycleManager();
    }

    public static BeatlesPageLifecycleManager getInstance() {
        return Holder.HOLD;
    }

    BeatlesPageLifecycleManager() {

    }

    public void registerPageLifecycleCallback(PageLifecycleCallback callback) {
        lifecycleCallbacks.add(callback);
    }

    public void unregisterPageLifecycleCallback(PageLifecycleCallback callback) {
        lifecycleCallbacks.remove(callback);
    }

    public void hookOnCreate(BeatlesMina mina) {
        for (PageLifecycleCallback callback : lifecycleCallbacks) {
            // registerPageLifecycleCallback accepts null entries, so each hook skips them.
            if (callback != null) {
                callback.onCreate(mina);
            }
        }
    }

    public void hookOnStart(BeatlesMina mina) {
        for (PageLifecycleCallback callback : lifecycleCallbacks) {
            if (callback != null) {
                callback.onStart(mina);
            }
        }
    }

    public void hookOnResume(BeatlesMina mina) {
        for (PageLifecycleCallback callback : lifecycleCallbacks) {
            if (callback != null) {
                callback.onResume(mina);
            }
        }
    }

    public void hookOnPause(BeatlesMina mina) {
        for (PageLifecycleCallback callback : lifecycleCallbacks) {
            if (callback != null) {
                callback.onPause(mina);
            }
        }
    }

    public void hookOnStop(BeatlesMina mina) {
        for (PageLifecycleCallback callback : lifecycleCallbacks) {
            if (callback != null) {
                callback.onStop(mina);
            }
        }
    }

    public void hookOnDestroy(BeatlesMina mina) {
        for (PageLifecycleCallback callback : lifecycleCallbacks) {
            if (callback != null) {
                callback.onDestroy(mina);
            }
        }
    }

    public interface PageLifecycleCallback {
        void onCreate(BeatlesMina mina);

        void onStart(BeatlesMina mina);

        void onResume(BeatlesMina mina);

        void onPause(BeatlesMina mina);

        void onStop(BeatlesMina mina);

        void onDestroy(BeatlesMina mina);
    }
}
