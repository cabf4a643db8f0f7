/*
 * Holds one process-wide TrackFloatView and guards every call to it. init builds the view from the
 * application context. show puts the view on screen, removing an already shown window first.
 * remove and update reach the view only after init and only while the window is shown.
 */
package com.didi.onecar.trace.visual;

import android.content.Context;

import com.didi.onecar.trace.visual.model.VisualElement;
import com.didi.onecar.trace.visual.view.TrackFloatView;

/**
 * 埋点可视化监测
 */
public class TrackVisualMonitor {
    private TrackFloatView mView;
    /**
     * volatile lets the double-checked lock in getInstance hand a fully built instance to other
     * threads.
     */
    private static volatile TrackVisualMonitor instance;

    public static TrackVisualMonitor getInstance() {
        if (instance == null) {
            synchronized (TrackVisualMonitor.class) {
                if (instance == null) {
                    instance = new TrackVisualMonitor();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        mView = new TrackFloatView(context.getApplicationContext());
    }

    public void show() {

        if (mView == null) {
            return;
        }

        if (mView.exist()) {
            mView.remove();
        }

        mView.show();

    }

    public void remove() {

        if (mView == null) {
            return;
        }

        if (!mView.exist()) {
            return;
        }

        mView.remove();

    }

    public void update(VisualElement capture) {
        if (mView == null) {
            return;
        }

        // Elements that arrive while the window is hidden are dropped here, not queued.
        if (!mView.exist()) {
            return;
        }
        mView.update(capture);
    }

}
