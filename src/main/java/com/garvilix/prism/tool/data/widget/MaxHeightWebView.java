/*
 * A WebView whose measured height is capped by a dimension resource, and which keeps its touch
 * gestures from being taken by scrolling parents.
 */
package com.garvilix.prism.tool.data.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.garvilix.prism.tool.R;

public class MaxHeightWebView extends WebView {

    int mMaxHeight;

    public MaxHeightWebView(Context context) {
        super(context);
        init(context);
    }

    public MaxHeightWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The dimension's pixel value, truncated to an int.
        mMaxHeight = context.getResources().getDimensionPixelOffset(R.dimen.prism_web_view_max_height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int specHeight = heightMeasureSpec;
        // Caps the height only when the offered height is at least the maximum: a spec of EXACTLY
        // 900 with a maximum of 600 becomes AT_MOST 600, while an offer of 400 passes through
        // unchanged.
        if (mMaxHeight <= measureSize && mMaxHeight > -1) {
            specHeight = View.MeasureSpec.makeMeasureSpec(Float.valueOf(mMaxHeight).intValue(), View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, specHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int e = event.getAction();
        if (e == MotionEvent.ACTION_DOWN || e == MotionEvent.ACTION_MOVE) {
            // Asking the parent not to intercept on down and move lets the page itself receive
            // drag gestures.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(event);
    }
}
