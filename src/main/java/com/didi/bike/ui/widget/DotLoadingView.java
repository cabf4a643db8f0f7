/*
 * Shows a looping dot animation from the inflated layout, with an error text view in its place.
 * startLoading hides the error, then shows and starts the dots. Both showError variants stop
 * loading first, so these calls keep the dots and the error from showing together.
 */
package com.didi.bike.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.didi.ride.R;

/**
 * 点点点的loading view
 */
public class DotLoadingView extends FrameLayout {

    private ImageView mImageView;
    private AnimationDrawable mAnim;
    private RichTextView mErrorView;

    public DotLoadingView(Context context) {
        super(context);
        init();
    }

    public DotLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DotLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.ride_dot_loading_view, this);
        mImageView = (ImageView) findViewById(R.id.ride_dot_loading_view);
        // The layout's ImageView must hold an AnimationDrawable, or this cast throws while the
        // view is constructed.
        mAnim = (AnimationDrawable) mImageView.getDrawable();
        mErrorView = (RichTextView) findViewById(R.id.ride_loading_error_view);
    }

    public void startLoading() {
        hideError();//开始loading的时候，隐藏错误信息
        if (mImageView.getVisibility() != VISIBLE) {
            mImageView.setVisibility(VISIBLE);
        }
        if (!mAnim.isRunning()) {
            mAnim.start();
        }
    }

    public void stopLoading() {
        // GONE rather than INVISIBLE, so the dots take no space while the error is shown.
        if (mImageView.getVisibility() != GONE) {
            mImageView.setVisibility(GONE);
        }

        if (mAnim.isRunning()) {
            mAnim.stop();
        }
    }

    // 在展示错误信息的时候一定要stop loading
    public void showError(CharSequence errorMsg) {
        stopLoading();
        mErrorView.setText(errorMsg);
        mErrorView.setVisibility(VISIBLE);
    }

    public void hideError() {
        // Only hides the view; its text stays, so showError() with no argument can show it again.
        mErrorView.setVisibility(GONE);
    }

    // 显示错误视图，保留其当前内容
    public void showError() {
        stopLoading();
        mErrorView.setVisibility(VISIBLE);
    }
}
