// Replacement for the analytics SDK's app state monitor (its package came without files): tells its
// listeners when the app comes to the foreground or goes to the background, as the analytics
// activity listener (omega.sdk.analysis.AnalysisActivityListener) sees it.
package com.didichuxing.omega.sdk.common.backend;

import com.didichuxing.omega.sdk.analysis.AnalysisActivityListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AppStateMonitor {
    private static final AppStateMonitor INSTANCE = new AppStateMonitor();

    public interface AppStateListener {
        void onInForeground();

        void onInBackground();
    }

    private final Map<AppStateListener, com.didichuxing.omega.sdk.analysis.AppStateListener> mListeners =
            new ConcurrentHashMap<>();

    private AppStateMonitor() {
    }

    public static AppStateMonitor getInstance() {
        return INSTANCE;
    }

    public void registerAppStateListener(final AppStateListener listener) {
        if (listener == null || mListeners.containsKey(listener)) {
            return;
        }
        com.didichuxing.omega.sdk.analysis.AppStateListener adapter = new com.didichuxing.omega.sdk.analysis.AppStateListener() {
            @Override
            public void applicationForegrounded() {
                listener.onInForeground();
            }

            @Override
            public void applicationBackgrounded() {
                listener.onInBackground();
            }
        };
        mListeners.put(listener, adapter);
        AnalysisActivityListener.addAppStateListener(adapter);
    }

    public void unregisterAppStateListener(AppStateListener listener) {
        if (listener == null) {
            return;
        }
        com.didichuxing.omega.sdk.analysis.AppStateListener adapter = mListeners.remove(listener);
        if (adapter != null) {
            AnalysisActivityListener.removeAppStateListener(adapter);
        }
    }
}
