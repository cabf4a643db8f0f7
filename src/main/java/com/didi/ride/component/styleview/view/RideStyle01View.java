/*
 * Style 1 card with a title, an optional subtitle, content text with an optional icon, an optional
 * image, up to two buttons and a close button. bind ignores any config whose style is not 1.
 * Otherwise it fills each part, moves the content block's right edge depending on whether there is
 * a subtitle, wires the listener and reveals the card.
 */
package com.didi.ride.component.styleview.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.didi.ride.R;
import com.didi.ride.component.styleview.model.EduDialogConfig;
import com.didi.ride.util.ImageUtils;
import com.didi.sdk.util.collection.CollectionUtils;

public class RideStyle01View extends AbsRideStyleView {

    /**
     * The vg_root layout whose constraints updateConstraints rewrites.
     */
    private ConstraintLayout rootLayout;
    private TextView titleView;
    private TextView subtitleView;
    private ViewGroup contentLayout;
    private TextView contentText;
    private ImageView contentIcon;
    private ImageView imageView;
    private TextView leftButton;
    private TextView rightButton;
    private ImageView closeButton;

    public RideStyle01View(Context context) {
        super(context);
    }

    public RideStyle01View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RideStyle01View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    int getLayoutId() {
        return R.layout.ride_style_view_01;
    }

    @Override
    void initViews() {
        rootLayout = rootView.findViewById(R.id.vg_root);
        titleView = rootView.findViewById(R.id.tv_title);
        subtitleView = rootView.findViewById(R.id.tv_subtitle);
        contentLayout = rootView.findViewById(R.id.vg_content);
        contentText = rootView.findViewById(R.id.tv_content);
        contentIcon = rootView.findViewById(R.id.img_content_icon);
        imageView = rootView.findViewById(R.id.img_image);
        leftButton = rootView.findViewById(R.id.btn_left);
        rightButton = rootView.findViewById(R.id.btn_right);
        closeButton = rootView.findViewById(R.id.img_close);
    }

    @Override
    public void bind(final EduDialogConfig config) {
        // A null config or a style mismatch returns without touching or showing the card.
        if (config == null || config.style != 1) {
            return;
        }
        // 标题
        titleView.setText(config.title);
        // 副标题
        if (!TextUtils.isEmpty(config.subTitle)) {
            subtitleView.setText(config.subTitle);
            subtitleView.setVisibility(View.VISIBLE);
            // With a subtitle the content block stretches to the parent's right edge; without one
            // it stops at the image's left edge.
            updateConstraints(rootLayout, true);
        } else {
            subtitleView.setVisibility(View.GONE);
            updateConstraints(rootLayout, false);
        }
        // 提醒内容
        contentText.setText(config.content);
        // The icon URL wins over the resource id, the resource is used only when it is above 0,
        // and with neither the icon is hidden. The image below follows the same order.
        if (!TextUtils.isEmpty(config.contentIconUrl)) {
            ImageUtils.loadImage(contentIcon, config.contentIconUrl);
            contentIcon.setVisibility(View.VISIBLE);
        } else if (config.contentIconRes > 0) {
            contentIcon.setImageResource(config.contentIconRes);
            contentIcon.setVisibility(View.VISIBLE);
        } else {
            contentIcon.setVisibility(View.GONE);
        }
        // 图片
        if (!TextUtils.isEmpty(config.imageUrl)) {
            ImageUtils.loadImage(imageView, config.imageUrl);
            imageView.setVisibility(View.VISIBLE);
        } else if (config.imageRes > 0) {
            imageView.setImageResource(config.imageRes);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        // 按钮
        if (!CollectionUtils.isEmpty(config.buttons)) {
            // The first button goes left with index 0 and the second goes right with index 1;
            // entries beyond two are ignored. A null or empty list leaves both buttons as they
            // were.
            bindButton(leftButton, config.buttons.get(0), config.listener, 0);

            if (config.buttons.size() > 1) {
                bindButton(rightButton, config.buttons.get(1), config.listener, 1);
                rightButton.setVisibility(View.VISIBLE);
            } else {
                rightButton.setVisibility(View.GONE);
            }
        }
        // 点击事件
        if (config.listener != null) {
            // Tapping the content area calls onDismiss and the close icon calls onAction. Without
            // a listener no handlers are set here, so any from an earlier bind remain.
            contentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    config.listener.onDismiss();
                }
            });
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    config.listener.onAction();
                }
            });
        }

        // Revealed last, after every part is filled.
        rootView.setVisibility(VISIBLE);
    }

    /**
     * Clones the layout's current constraints, reconnects only contentLayout's right side, and
     * applies the result back, leaving every other constraint unchanged.
     */
    private void updateConstraints(ConstraintLayout layout, boolean isShowSubTitle) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(layout);
        if (isShowSubTitle) {
            constraintSet.connect(contentLayout.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
        } else {
            constraintSet.connect(contentLayout.getId(), ConstraintSet.RIGHT, imageView.getId(), ConstraintSet.LEFT);
        }
        constraintSet.applyTo(layout);
    }
}
