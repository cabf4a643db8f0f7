package com.quavinex.blackhorse.ui.widgets.report;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener of every scroll change and of every over-scroll.
 */
public class ObserverScrollView extends ScrollView {

    private OnScrollListener onScrollListener;

    public ObserverScrollView(Context context) {
        super(context);
    }

    public ObserverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObserverScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(x, y, oldX, oldY);
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (onScrollListener != null) {
            onScrollListener.onOverScroll(scrollX, scrollY, clampedX, clampedY);
        }
    }

    public interface OnScrollListener {

        /**
         * The new and the old scroll position.
         */
        void onScrollChanged(int x, int y, int oldX, int oldY);

        /**
         * The scroll position, and whether it was clamped at an edge in either direction.
         */
        void onOverScroll(int x, int y, boolean clampedX, boolean clampedY);
    }
}
