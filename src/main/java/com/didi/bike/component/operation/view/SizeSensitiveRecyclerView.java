/*
 * RecyclerView that reports each size change to one optional listener; its three constructors
 * match View's, so layouts can inflate it.
 */
package com.didi.bike.component.operation.view;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

public class SizeSensitiveRecyclerView extends RecyclerView {

    public SizeSensitiveRecyclerView(Context context) {
        super(context);
    }

    public SizeSensitiveRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SizeSensitiveRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // super runs first, so RecyclerView finishes its own handling before the listener is
        // called.
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeListener != null){
            sizeListener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    private OnSizeChangeListener sizeListener;

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnSizeChangeListener(OnSizeChangeListener sizeListener) {
        this.sizeListener = sizeListener;
    }

    public interface OnSizeChangeListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }
}
