/*
 * Gives a popup picker optional top and bottom views around the wheels. setTopView and
 * setBottomView only store their view, and initViews adds the stored views to their frames, so
 * both must be called before initViews. The shared wheel container goes into the middle frame, and
 * onDestroyView empties the top and bottom frames.
 */
package com.didi.sdk.view.picker;

import android.view.View;
import android.widget.FrameLayout;

import com.didi.sdk.base.privatelib.R;

/**
 * 自定义弹窗
 */
public class FreePicker<T extends PickerItem> extends PopupPickerBase<T> {

    private FrameLayout topContainer;
    private FrameLayout bottomContainer;
    private View topView;
    private View bottomView;

    @Override
    protected int getLayoutId() {
        return R.layout.picker_free;
    }

    @Override
    protected void initViews() {
        // super.initViews runs first, because the wheel container added below must already exist.
        super.initViews();
        topContainer = (FrameLayout) rootView.findViewById(R.id.time_picker_top);
        bottomContainer = (FrameLayout) rootView.findViewById(R.id.time_picker_bottom);
        if (topView != null) {
            topContainer.addView(topView);
        }
        if (bottomView != null) {
            bottomContainer.addView(bottomView);
        }

        FrameLayout contentContainer = (FrameLayout) rootView.findViewById(R.id.time_picker);
        contentContainer.addView(pickerContainer);
    }

    /**
     * 设置顶部区域的View
     *
     * @param view 顶部的View
     */
    public void setTopView(View view) {
        topView = view;
    }

    /**
     * 设置底部的View
     *
     * @param view 底部的View
     */
    public void setBottomView(View view) {
        bottomView = view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the frames frees the stored views, so they can be added again if initViews runs
        // once more.
        topContainer.removeAllViews();
        bottomContainer.removeAllViews();
    }
}
