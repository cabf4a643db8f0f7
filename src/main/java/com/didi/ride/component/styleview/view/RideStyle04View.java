/*
 * Style 4 card with a title, content in a HighlightTextView with an optional icon, a rounded
 * image, up to two buttons and a close button whose visibility follows hideClose. bind skips
 * configs whose style is not 4. Tapping a highlighted span or the icon calls onDismiss, and the
 * close icon calls onAction.
 */
package com.didi.ride.component.styleview.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ui.widget.HighlightTextView;
import com.didi.ride.R;
import com.didi.ride.component.styleview.model.EduDialogConfig;
import com.didi.ride.ui.outline.RoundedOutlineProvider;
import com.didi.ride.util.ImageUtils;
import com.didi.sdk.util.collection.CollectionUtils;

public class RideStyle04View extends AbsRideStyleView {

    private TextView titleView;
    private ViewGroup contentLayout;
    /**
     * Its highlight-click callback, not a plain click listener, is what triggers the dismiss.
     */
    private HighlightTextView contentText;
    private ImageView contentIcon;
    private ImageView imageView;
    private TextView leftButton;
    private TextView rightButton;
    private ImageView closeButton;

    public RideStyle04View(Context context) {
        super(context);
    }

    public RideStyle04View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RideStyle04View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    int getLayoutId() {
        return R.layout.ride_style_view_04;
    }

    @Override
    void initViews() {
        titleView = rootView.findViewById(R.id.tv_title);
        contentLayout = rootView.findViewById(R.id.vg_content);
        contentText = rootView.findViewById(R.id.tv_content);
        contentIcon = rootView.findViewById(R.id.img_content_icon);
        imageView = rootView.findViewById(R.id.img_image);
        leftButton = rootView.findViewById(R.id.btn_left);
        rightButton = rootView.findViewById(R.id.btn_right);
        closeButton = rootView.findViewById(R.id.img_close);
        // 圆角
        imageView.setOutlineProvider(new RoundedOutlineProvider(10.0F));
        // Makes the rounded outline clip the image's corners.
        imageView.setClipToOutline(true);
    }

    @Override
    void bind(final EduDialogConfig config) {
        // A null config or any style other than 4 returns without showing the card.
        if (config == null || config.style != 4) {
            return;
        }
        // 标题
        titleView.setText(config.title);
        // 文案
        contentText.setText(config.content);
        // Icon URLs load through ImageUtils, while the image below loads through the TechServices
        // image service. Each falls back to a resource id above 0 and is hidden when neither is
        // set.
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
            TechServices.getImageService().loadImage(config.imageUrl,0,imageView);
            imageView.setVisibility(View.VISIBLE);
        } else if (config.imageRes > 0) {
            imageView.setImageResource(config.imageRes);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        // 按钮
        if (!CollectionUtils.isEmpty(config.buttons)) {
            // The first button goes left at index 0 and the second right at index 1; one button
            // hides the right, and an empty list leaves both untouched. Close visibility is set
            // right after this from hideClose.
            bindButton(leftButton, config.buttons.get(0), config.listener, 0);

            if (config.buttons.size() > 1) {
                bindButton(rightButton, config.buttons.get(1), config.listener, 1);
                rightButton.setVisibility(View.VISIBLE);
            } else {
                rightButton.setVisibility(View.GONE);
            }
        }
        // 关闭按钮
        closeButton.setVisibility(config.hideClose ? View.GONE : View.VISIBLE);
        // 点击事件
        if (config.listener != null) {
            // The tapped span's color is passed in but not used, so any highlighted span
            // dismisses.
            contentText.setOnClickHighlightTextListener(new HighlightTextView.OnClickHighlightTextListener() {
                @Override
                public void onClick(int color) {
                    config.listener.onDismiss();
                }
            });
            contentIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    config.listener.onDismiss();
                }
            });
            // Set even when hideClose hid the icon, so showing the icon later keeps this handler.
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    config.listener.onAction();
                }
            });
        }

        // Revealed last, after all parts and handlers are set.
        rootView.setVisibility(VISIBLE);
    }
}
