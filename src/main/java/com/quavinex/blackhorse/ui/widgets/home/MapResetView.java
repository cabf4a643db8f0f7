/*
 * Map button that switches between a reset and a refresh icon and reports which one was showing
 * when tapped, through a single OnResetClickListener.
 */
package com.quavinex.blackhorse.ui.widgets.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.quavinex.blackhorse.ui.R;

public class MapResetView extends AppCompatImageView {
    /**
     * False until showResetIcon is called; initView sets no image, so the icon comes from XML or
     * the show methods.
     */
    private boolean isReset;

    private OnResetClickListener resetClickListener;

    public MapResetView(Context context) {
        this(context, null);
    }

    public MapResetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapResetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // This is the view's only click handler; a later setOnClickListener call from outside
        // would replace it and onResetClick would stop firing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resetClickListener != null) {
                    resetClickListener.onResetClick(isReset);
                }
            }
        });
    }

    public void setMapResetViewClickListener(OnResetClickListener l) {
        resetClickListener = l;
    }

    /**
     * 显示重置按钮
     */
    public void showResetIcon() {
        isReset = true;
        setImageResource(R.drawable.bh_map_reset_icon_selector);
    }

    /**
     * A disabled view performs no click, so onResetClick is not sent while disabled.
     */
    public void setEnable(boolean enable) {
        setEnabled(enable);
    }

    /**
     * 显示刷新按钮
     */
    public void showRefreshIcon() {
        isReset = false;
        setImageResource(R.drawable.bh_map_refresh_icon_selector);
    }

    public interface OnResetClickListener {
        void onResetClick(boolean isReset);
    }

}
