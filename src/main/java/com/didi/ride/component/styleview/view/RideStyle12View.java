/*
 * Style 12 card with the same check list and buttons as style 11, except that the adapter also
 * receives the config listener. A separate study strip is filled by bindStudy and hidden by
 * hideStudy; bind never touches it.
 */
package com.didi.ride.component.styleview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.ride.R;
import com.didi.ride.component.endservice.view.RideCheckListAdapter;
import com.didi.ride.component.endservice.view.RideReturnBikeCheckContainerView;
import com.didi.ride.component.styleview.model.EduContent;
import com.didi.ride.component.styleview.model.EduDialogConfig;
import com.didi.sdk.util.collection.CollectionUtils;

/**
 * 校验列表 + 学习入口
 */
public class RideStyle12View extends AbsRideStyleView {

    private RideReturnBikeCheckContainerView checkContainer;
    /**
     * Its visibility is set only by bindStudy and hideStudy.
     */
    private ViewGroup studyLayout;
    private TextView studyText;
    private TextView studyButton;
    private TextView leftButton;
    private TextView rightButton;

    public RideStyle12View(Context context) {
        super(context);
    }

    public RideStyle12View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RideStyle12View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    int getLayoutId() {
        return R.layout.ride_style_view_12;
    }

    @Override
    void initViews() {
        checkContainer = rootView.findViewById(R.id.v_title_list);
        studyLayout = rootView.findViewById(R.id.vg_study);
        studyText = rootView.findViewById(R.id.tv_study);
        studyButton = rootView.findViewById(R.id.btn_study);
        leftButton = rootView.findViewById(R.id.btn_left);
        rightButton = rootView.findViewById(R.id.btn_right);
    }

    @Override
    void bind(final EduDialogConfig config) {
        // A null config or any other style returns without showing the card.
        if (config == null || config.style != 12) {
            return;
        }
        // 校验列表
        checkContainer.setAdapter(new RideCheckListAdapter(config.groupTitle, context, config.listener));
        // 按钮
        if (!CollectionUtils.isEmpty(config.buttons)) {
            // Index 0 goes on the left and index 1 on the right; a single button hides the right
            // one.
            bindButton(leftButton, config.buttons.get(0), config.listener, 0);

            if (config.buttons.size() > 1) {
                bindButton(rightButton, config.buttons.get(1), config.listener, 1);
                rightButton.setVisibility(View.VISIBLE);
            } else {
                rightButton.setVisibility(View.GONE);
            }
        }

        rootView.setVisibility(VISIBLE);
    }

    /**
     * A null content returns with the strip unchanged. The title fills the text and content
     * becomes the button label. The click handler is set only when contentView is non-null, yet
     * the strip is shown either way.
     */
    public void bindStudy(final EduContent content) {
        if (content == null) {
            return;
        }
        studyText.setText(content.title);
        studyButton.setText(content.content);
        if (content.contentView != null) {
            studyButton.setOnClickListener(v -> onStudyClick(content, v));
        }
        studyLayout.setVisibility(VISIBLE);
    }

    /**
     * Reads content.contentView when tapped, not when bound.
     */
    private static void onStudyClick(EduContent content, View v) {
        content.contentView.onClickButton();
    }

    /**
     * Hides only the strip; the card itself stays as it is.
     */
    public void hideStudy() {
        studyLayout.setVisibility(View.GONE);
    }
}
