package com.didi.bike.beatles.container.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.didi.dimina.container.bean.TouchInterceptFrame;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds the page's web view above the native map. A gesture that starts inside one of the frames
 * that the page mounted (or any gesture while the map takes no touches) goes to the web view; any
 * other gesture passes through to the views below.
 */
public class TouchInterceptFrameLayout extends FrameLayout {

    private final List<TouchInterceptFrame> frames = new ArrayList<>();

    private boolean interceptAll = true;

    private boolean dispatching;

    public TouchInterceptFrameLayout(Context context) {
        super(context);
    }

    public TouchInterceptFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The frames (in pixels) whose touches the web view takes.
     */
    public void setInterceptFrames(Map<String, TouchInterceptFrame> frames) {
        this.frames.clear();
        if (frames != null) {
            this.frames.addAll(frames.values());
        }
    }

    /**
     * With true every touch goes to the web view, as when the map below takes none.
     */
    public void setInterceptAll(boolean interceptAll) {
        this.interceptAll = interceptAll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dispatching = interceptAll || inFrame(ev.getX(), ev.getY());
        }
        return dispatching && super.dispatchTouchEvent(ev);
    }

    private boolean inFrame(float x, float y) {
        for (TouchInterceptFrame frame : frames) {
            if (x >= frame.x && x <= frame.x + frame.width && y >= frame.y && y <= frame.y + frame.height) {
                return true;
            }
        }
        return false;
    }
}
