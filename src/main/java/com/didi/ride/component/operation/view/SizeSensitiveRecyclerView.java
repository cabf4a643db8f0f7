package com.didi.ride.component.operation.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 为了监听 size 改变事件
 */
public class SizeSensitiveRecyclerView extends RecyclerView {
    public SizeSensitiveRecyclerView(Context context) {
        super(context);
    }

    public SizeSensitiveRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SizeSensitiveRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private OnSizeChangeListener sizeChangeListener;

    /**
     * Receives every size change of this view, with the same arguments as View.onSizeChanged.
     */
    public interface OnSizeChangeListener {

        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    /**
     * onSizeChange in view
     * @param w the current measured width of this view
     * @param h the current measured height of this view
     * @param oldw the old measured width of this view
     * @param oldh the old measured height of this view
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The superclass runs first, so RecyclerView updates its own size state before the
        // listener is told.
        super.onSizeChanged(w, h, oldw, oldh);
        // Only one listener is held. Setting another replaces it, and passing null stops the
        // callbacks.
        if (sizeChangeListener != null) {
            sizeChangeListener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    public void setOnSizeChangeListener(OnSizeChangeListener listener) {
        this.sizeChangeListener = listener;
    }
}
