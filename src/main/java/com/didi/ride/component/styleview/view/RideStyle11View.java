/*
 * Style 11 card showing a check list built from groupTitle and up to two buttons, with no image or
 * close icon. bind skips configs whose style is not 11. The listener reaches only the buttons,
 * since the adapter is built without it.
 */
package com.didi.ride.component.styleview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.didi.ride.R;
import com.didi.ride.component.endservice.view.RideCheckListAdapter;
import com.didi.ride.component.endservice.view.RideReturnBikeCheckContainerView;
import com.didi.ride.component.styleview.model.EduDialogConfig;
import com.didi.sdk.util.collection.CollectionUtils;

/**
 * 校验列表弹窗
 */
public class RideStyle11View extends AbsRideStyleView {

    private RideReturnBikeCheckContainerView checkContainer;
    private TextView leftButton;
    private TextView rightButton;

    public RideStyle11View(Context context) {
        super(context);
    }

    public RideStyle11View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RideStyle11View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    int getLayoutId() {
        return R.layout.ride_style_view_11;
    }

    @Override
    void initViews() {
        checkContainer = rootView.findViewById(R.id.v_title_list);
        leftButton = rootView.findViewById(R.id.btn_left);
        rightButton = rootView.findViewById(R.id.btn_right);
    }

    @Override
    void bind(final EduDialogConfig config) {
        // A null config or any other style returns, leaving the card hidden if it was never bound.
        if (config == null || config.style != 11) {
            return;
        }
        // 校验列表
        checkContainer.setAdapter(new RideCheckListAdapter(config.groupTitle, context));
        // 按钮
        if (!CollectionUtils.isEmpty(config.buttons)) {
            // The left button gets the first entry at index 0 and the right gets the second at
            // index 1. A single button hides the right one, and no buttons leaves both as they
            // were.
            bindButton(leftButton, config.buttons.get(0), config.listener, 0);

            if (config.buttons.size() > 1) {
                bindButton(rightButton, config.buttons.get(1), config.listener, 1);
                rightButton.setVisibility(View.VISIBLE);
            } else {
                rightButton.setVisibility(View.GONE);
            }
        }

        // Shown after the list and buttons are set.
        rootView.setVisibility(VISIBLE);
    }
}
