package com.didi.ride.ui.widget.divider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Vertical container of the cards stacked above the bottom of a page. It tells a listener when its
 * size changes, and gives the height the page must keep clear for it.
 */
public class DividerLinearLayout extends LinearLayout {

    private OnSizeChangeListener sizeChangeListener;

    public DividerLinearLayout(Context context) {
        this(context, null);
    }

    public DividerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * A null listener stops the reports.
     */
    public void setOnSizeChangeListener(OnSizeChangeListener listener) {
        this.sizeChangeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangeListener != null) {
            sizeChangeListener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    /**
     * The laid-out height less the part moved below the bottom edge, so 0 before the first layout.
     */
    public int getAdjustHeight() {
        return Math.max(0, getHeight() - Math.round(getTranslationY()));
    }

    public interface OnSizeChangeListener {
        void onSizeChanged(int w, int h, int oldW, int oldH);
    }
}
