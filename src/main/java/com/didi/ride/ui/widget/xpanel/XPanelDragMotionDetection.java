package com.didi.ride.ui.widget.xpanel;

import android.view.MotionEvent;

/**
 * Turns the touches on the panel into drag events: {@link #EVENT_DOWN} when a gesture starts,
 * {@link #EVENT_MOVE} for each move (a negative distance is upward), {@link #EVENT_UP} when it
 * ends. It keeps the panel's exposed height in step with the finger, between the lowest and the
 * highest height the panel allows.
 */
public class XPanelDragMotionDetection {

    public static final int EVENT_MOVE = 1;
    public static final int EVENT_UP = 2;
    public static final int EVENT_DOWN = 5;

    /**
     * 面板拖拽监听：展开状态变化、拖拽事件（当前高度、本次移动距离）
     */
    public interface XPanelDragListener {
        void onStateChanged(boolean toOpen);

        void onDragEvent(int event, int currentHeight, int absVec);
    }

    /**
     * 面板事件监听：拖拽事件（当前高度、上一次高度），是否到达顶部
     */
    public interface OnXPanelEventListener {
        void onDrag(int event, int y2, int y1);

        void onCeiling(boolean toCeiling);
    }

    private XPanelDragListener dragListener;
    private OnXPanelEventListener eventListener;

    private float lastY;
    private int currentHeight;
    private int minHeight;
    private int maxHeight;

    public void setDragListener(XPanelDragListener l) {
        dragListener = l;
    }

    public void setEventListener(OnXPanelEventListener l) {
        eventListener = l;
    }

    public void setBounds(int minHeight, int maxHeight) {
        this.minHeight = minHeight;
        this.maxHeight = Math.max(minHeight, maxHeight);
        currentHeight = clamp(currentHeight);
    }

    public void setCurrentHeight(int height) {
        currentHeight = clamp(height);
    }

    public int getCurrentHeight() {
        return currentHeight;
    }

    /**
     * @return the panel height after this event
     */
    public int onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getRawY();
                dispatch(EVENT_DOWN, currentHeight, 0, currentHeight);
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (event.getRawY() - lastY);
                lastY = event.getRawY();
                int previous = currentHeight;
                // Moving the finger up (dy < 0) raises the panel.
                currentHeight = clamp(currentHeight - dy);
                dispatch(EVENT_MOVE, currentHeight, dy, previous);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean toOpen = currentHeight - minHeight > (maxHeight - minHeight) / 2;
                int before = currentHeight;
                currentHeight = toOpen ? maxHeight : minHeight;
                dispatch(EVENT_UP, currentHeight, currentHeight - before, before);
                if (dragListener != null) {
                    dragListener.onStateChanged(toOpen);
                }
                if (eventListener != null) {
                    eventListener.onCeiling(toOpen && maxHeight > minHeight);
                }
                break;
            default:
                break;
        }
        return currentHeight;
    }

    private void dispatch(int event, int height, int vec, int previous) {
        if (dragListener != null) {
            dragListener.onDragEvent(event, height, vec);
        }
        if (eventListener != null) {
            eventListener.onDrag(event, height, previous);
        }
    }

    private int clamp(int height) {
        return Math.max(minHeight, Math.min(maxHeight, height));
    }
}
