/*
 * Abstract Android view that reports attach, window-visibility and detach events to the Raven SDK
 * whenever its subclass returns a non-empty id. Attach records a timestamp, and detach uses it to
 * report how long the view stayed attached. Every event shares one reused attribute map that holds
 * the concrete class name.
 */
package com.valrelin.function.container;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.didi.raven.RavenSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * mfe\fastrn中的view的基类
 */

public abstract class MFEBaseView extends View {

    /**
     * Wall-clock time of the most recent attach, or 0 before the first one.
     */
    private long mLastViewAttach = 0;
    /**
     * Reused by getAttrs for every event, so the map handed to trackEvent is cleared and refilled
     * by the next event.
     */
    private Map<String, Object> map = new HashMap<>();

    public MFEBaseView(Context context) {
        super(context);
    }

    public MFEBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MFEBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MFEBaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Recorded before the id check, so the timestamp is refreshed on every attach even when no
        // event is sent.
        mLastViewAttach = System.currentTimeMillis();
        if (!TextUtils.isEmpty(getRavenId())) {
            RavenSdk.getInstance().trackEvent(getRavenId(), "RavenAttachedToWindow", getAttrs());
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (!TextUtils.isEmpty(getRavenId())) {
            // The visibility value is appended to the event name, e.g. "RavenVisibilityChanged:0"
            // for View.VISIBLE or ":8" for View.GONE.
            RavenSdk.getInstance().trackEvent(getRavenId(), "RavenVisibilityChanged:" + visibility, getAttrs());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        long pd = System.currentTimeMillis() - mLastViewAttach;
        // Durations over two hours (7,200,000 ms), or negative ones such as after a clock change,
        // are reported as 0. Example: attached at 1,000 and detached at 61,000 gives pd = 60,000.
        pd = (pd > 2 * 60 * 60 * 1000 || pd < 0) ? 0 : pd;
        if (!TextUtils.isEmpty(getRavenId())) {
            Map<String, Object> attr = getAttrs();
            // pd is added after getAttrs has cleared the map, so it is sent only with the detach
            // event.
            attr.put("pd", pd);
            RavenSdk.getInstance().trackEvent(getRavenId(), "RavenDetachedFromWindow", attr);
        }
    }

    private Map<String, Object> getAttrs() {
        // Clearing removes keys such as pd left over from an earlier detach.
        map.clear();
        map.put("pn", getClass().getName());
        return map;
    }

    /**
     * 获取出该view存在统计日志的id
     */
    public abstract String getRavenId();
}
