/*
 * Records one scroll gesture on a view, from touch DOWN through UP, and turns it into a scroll
 * Behavior with a generated script. Between touch events an instance waits in a small static pool
 * keyed by its view. DOWN and MOVE return it to the pool, and obtainEvent hands it back only while
 * it is at the head of the pool and belongs to the same view, so the start point and time carry
 * across calls. UP or OUTSIDE finishes the gesture and removes the instance for good.
 */
package com.didi.tr.script;

import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.didi.tr.common.TREngine;
import com.didi.tr.common.TrLog;

public class ScrollEvent {

    private static final Object sPoolSync = new Object();
    private static ScrollEvent sPool;
    private static final int MAX_POOL_SIZE = 20;
    private static int sPoolSize = 0;
    /**
     * Set by recycle and realRecycle and cleared only by obtainEvent. recycle will not pool an
     * instance that still carries it.
     */
    private static final int FLAG_IN_USE = 1;

    private View view;

    private Behavior behavior;
    private ScrollEvent next;

    private int flags ;
    private long time = -1;
    private int height ;
    private int width ;

    private ScrollEvent(View view) {
        this.view = view;
        this.behavior = new Behavior();
        // Screen size in pixels, used to clamp raw touch coordinates.
        height =  view.getResources().getDisplayMetrics().heightPixels;
        width = view.getResources().getDisplayMetrics().widthPixels;
    }

    public void addScrollPoint(MotionEvent motionEvent) {

        // When recording is off, the event is discarded outright instead of being pooled.
        if (!TREngine.getManager().isRecording()) {
            realRecycle();
            return;
        }

        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Coordinates at or past the screen edge are pulled in to 10 pixels inside it. With a
            // width of 1080, a rawX of 1100 becomes 1070, while 500 stays 500.
            behavior.pointStart = new Point(motionEvent.getRawX() < width ? motionEvent.getRawX() : width - 10,  motionEvent.getRawY() < height ? motionEvent.getRawY() : height - 10);
            time = System.currentTimeMillis();

            TrLog.d("---------------down------------------");
            TrLog.d(behavior.toString());
            recycle();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            recycle();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE ) {
            behavior.pointEnd = new Point(motionEvent.getRawX() < width ? motionEvent.getRawX() : width - 10,  motionEvent.getRawY() < height ? motionEvent.getRawY() : height - 10);
            behavior.timestamp = String.valueOf(System.currentTimeMillis() - time);
            TrLog.d("---------------up------------------");
            TrLog.d(behavior.toString());

            Element element = new Element();
            ElementProcessor elementProcessor = ElementProcessor.createProcessor(view,element);
            behavior.element = element;
            if (null != elementProcessor) {
                // The script is built before the accessibility event is passed to BehaviorScroll.
                BehaviorProcessor behaviorProcessor = new BehaviorScroll(behavior);
                behaviorProcessor.buildScript(elementProcessor);
                behaviorProcessor.onAccessibilityEvent(view,AccessibilityEvent.TYPE_VIEW_SCROLLED);
            }
            // Clears the view and behaviour and takes the event out of the pool, so it must
            // not be used again after UP.
            realRecycle();
        }
    }

    public static ScrollEvent obtainEvent(View v) {

        synchronized (sPoolSync) {
            // Only the head of the pool is checked, so an event for v further down the list is not
            // found and a new one is created.
            if (sPool != null && sPool.view == v) {
                ScrollEvent m = sPool;
                sPool = m.next;
                m.next = null;
                m.flags = 0; // clear in-use flag
                m.view = v;
                sPoolSize--;
                return m;
            }
        }
        return new ScrollEvent(v);
    }

    public void recycle() {

        if (isInUse()) {
            return;
        }

        synchronized (sPoolSync) {
            flags = FLAG_IN_USE;
            // When 20 events are already pooled, the flag is still set but the instance is not
            // linked in.
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }

    private void realRecycle(){
        synchronized (sPoolSync) {
            // Marked in use so a later recycle() does not pool it again, and taken out of the pool
            // if a DOWN or MOVE put it there.
            flags = FLAG_IN_USE;
            ScrollEvent prev = null;
            for (ScrollEvent e = sPool; e != null; e = e.next) {
                if (e == this) {
                    if (prev == null) {
                        sPool = next;
                    } else {
                        prev.next = next;
                    }
                    next = null;
                    sPoolSize--;
                    break;
                }
                prev = e;
            }
        }
        this.behavior = null;
        this.view = null;
    }

    private boolean isInUse() {
        return ((flags & FLAG_IN_USE) == FLAG_IN_USE);
    }
}
