/*
 * Inflates a shared title-bar layout into this FrameLayout and keeps its back-arrow image and
 * title text, so callers can set the title, the back click handler and the arrow's visibility.
 */
package com.didi.ride.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.ride.R;

public class RideCommonTitleBar extends FrameLayout {
    private ImageView leftBackImg;
    private TextView titleView;

    public RideCommonTitleBar(Context context) {
        super(context);
        initViews();
    }

    public RideCommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // The layout is attached to this view during construction, so the lookups below find their
        // children before any setter runs.
        LayoutInflater.from(getContext()).inflate(R.layout.ride_common_title_bar_ly, this);
        leftBackImg = (ImageView) findViewById(R.id.left_back_img);
        titleView = (TextView) findViewById(R.id.middle_title_tv);
    }

    public TextView getTitleTv() {
        return titleView;
    }

    public void setLeftBackListener(View.OnClickListener listener) {
        leftBackImg.setOnClickListener(listener);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLeftVisible(int visibility) {
        if (isVisibilityAllowed(visibility)) {
            leftBackImg.setVisibility(visibility);
        }
    }

    /**
     * Any other int, such as 5, makes setLeftVisible do nothing, and the arrow keeps its current
     * visibility.
     */
    private boolean isVisibilityAllowed(int visibility) {
        return visibility == VISIBLE || visibility == GONE || visibility == INVISIBLE;
    }
}
