/*
 * Generic tree picker fragment that places the shared picker content in a fixed container, with
 * optional views above and below it.
 */
package com.didi.sdk.view.picker;

import android.view.View;
import android.widget.FrameLayout;

import com.didi.sdk.base.privatelib.R;

public class TreePicker<T extends PickerItem> extends BasePickerFragment<T> {
    private View topView;
    private View bottomView;
    private FrameLayout topContainer;
    private FrameLayout bottomContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.picker_free;
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        topContainer = (FrameLayout) rootView.findViewById(R.id.time_picker_top);
        bottomContainer = (FrameLayout) rootView.findViewById(R.id.time_picker_bottom);

        if (topView != null) {
            topContainer.addView(topView);
        }

        if (bottomView != null) {
            bottomContainer.addView(bottomView);
        }

        FrameLayout content = (FrameLayout) rootView.findViewById(R.id.time_picker);
        content.addView(contentView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the extra views lets them be added again when the view is recreated, because
        // Android allows a view only one parent.
        topContainer.removeAllViews();
        bottomContainer.removeAllViews();
    }
}
