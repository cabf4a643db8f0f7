/*
 * Caps this LinearLayout's measured height and can take every touch from its children. The cap is
 * applied by shrinking the height MeasureSpec before the normal LinearLayout measuring runs.
 */
package com.didi.payment.wallet.china.signlist.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.didi.payment.wallet.china.config.ScreenUtil;

public class MaxHeightLinearLayout extends LinearLayout {

    /**
     * When true, every touch gesture is intercepted here and children stop receiving it; false by
     * default.
     */
    private boolean intercept;
    protected int   maxHeight;

    public MaxHeightLinearLayout(Context context) {
        this(context, null);
    }

    public MaxHeightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        initMaxHeight();
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return intercept;
    }

    protected void initMaxHeight() {
        // Fills in a cap only when none is positive yet. Example: a 2000px screen, an 80px status
        // bar and dp2px(60) of 180px give 1740px.
        if (maxHeight <= 0) {
            maxHeight = ScreenUtil.getScreenHeight(getContext()) - ScreenUtil.getStatusBarHeight(getContext()) - ScreenUtil
                    .dp2px(getContext(), 60.0F);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Only the size is clamped and the mode is kept: AT_MOST 2200 becomes AT_MOST 1740, while
        // EXACTLY 1500 stays as it is.
        sizeHeight = sizeHeight > maxHeight ? maxHeight : sizeHeight;

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(sizeHeight, modeHeight);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
