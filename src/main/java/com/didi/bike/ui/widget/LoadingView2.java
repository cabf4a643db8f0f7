/*
 * Frame view that switches between an animated loading icon and an error text. All three
 * constructors inflate the same layout, and the frame animation is taken from the icon's drawable,
 * so that drawable must be an AnimationDrawable. showLoading hides the error before it starts the
 * animation, and both error methods stop loading first, so through these calls the two states
 * never show together.
 */
package com.didi.bike.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.didi.ride.R;

public class LoadingView2 extends FrameLayout {

    private ImageView icon;
    private AnimationDrawable loadingAnimation;
    private RichTextView errorView;

    public LoadingView2(Context context) {
        super(context);
        initViews();
    }

    public LoadingView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LoadingView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.ride_dot_loading_view, this);
        icon = (ImageView) findViewById(R.id.ride_dot_loading_view);
        // The cast throws ClassCastException if the layout gives the icon a drawable that is not a
        // frame animation.
        loadingAnimation = (AnimationDrawable) icon.getDrawable();
        errorView = (RichTextView) findViewById(R.id.ride_loading_error_view);
    }

    public void showLoading() {
        hideError();
        // Visibility and animation are only changed when they differ, so repeated calls do nothing
        // extra.
        if (icon.getVisibility() != VISIBLE) {
            icon.setVisibility(VISIBLE);
        }
        if (!loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
    }

    public void hideLoading() {
        if (icon.getVisibility() != GONE) {
            icon.setVisibility(GONE);
        }
        if (loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
    }

    /**
     * 展示错误的状态
     */
    public void showErrorMessage(CharSequence message) {
        hideLoading();
        // The message replaces any earlier error text.
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
    }

    public void hideError() {
        errorView.setVisibility(View.GONE);
    }

    /**
     * 展示错误的状态
     */
    public void showErrorState() {
        hideLoading();
        // Unlike showErrorMessage, this keeps whatever text the error view already holds.
        errorView.setVisibility(View.VISIBLE);
    }

}
