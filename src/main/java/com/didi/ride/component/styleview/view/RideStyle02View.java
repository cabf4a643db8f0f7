/*
 * Style 2 card with a check list built from the config's groupTitle, a rounded image, up to two
 * buttons and a close button. bind skips configs whose style is not 2, fills these parts and
 * reveals the card. Apart from the buttons, the close icon is the only listener-driven handler set
 * here.
 */
package com.didi.ride.component.styleview.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.ride.R;
import com.didi.ride.component.endservice.view.RideCheckListAdapter;
import com.didi.ride.component.endservice.view.RideReturnBikeCheckContainerView;
import com.didi.ride.component.styleview.model.EduDialogConfig;
import com.didi.ride.ui.outline.RoundedOutlineProvider;
import com.didi.sdk.util.collection.CollectionUtils;

public class RideStyle02View extends AbsRideStyleView {

    /**
     * Shows the check list, whose rows come from a RideCheckListAdapter created anew on each bind.
     */
    private RideReturnBikeCheckContainerView checkContainer;
    private ImageView imageView;
    private TextView leftButton;
    private TextView rightButton;
    private ImageView closeButton;

    public RideStyle02View(Context context) {
        super(context);
    }

    public RideStyle02View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RideStyle02View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    int getLayoutId() {
        return R.layout.ride_style_view_02;
    }

    @Override
    void initViews() {
        checkContainer = rootView.findViewById(R.id.v_title_list);
        imageView = rootView.findViewById(R.id.img_image);
        leftButton = rootView.findViewById(R.id.btn_left);
        rightButton = rootView.findViewById(R.id.btn_right);
        closeButton = rootView.findViewById(R.id.img_close);
        // 圆角
        imageView.setOutlineProvider(new RoundedOutlineProvider(10.0F));
        // Clipping to the outline makes the rounded outline cut the image content; without it the
        // corners stay square.
        imageView.setClipToOutline(true);
    }

    @Override
    void bind(final EduDialogConfig config) {
        // A null config or any style other than 2 returns with the card left as it was.
        if (config == null || config.style != 2) {
            return;
        }
        // 校验列表
        checkContainer.setAdapter(new RideCheckListAdapter(config.groupTitle, context));
        // 图片
        if (!TextUtils.isEmpty(config.imageUrl)) {
            // Image URLs go through the TechServices image service. A resource id above 0 is the
            // fallback, and with neither the image is hidden.
            TechServices.getImageService().loadImage(config.imageUrl, 0, imageView);
            imageView.setVisibility(View.VISIBLE);
        } else if (config.imageRes > 0) {
            imageView.setImageResource(config.imageRes);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        // 按钮
        if (!CollectionUtils.isEmpty(config.buttons)) {
            // The left button takes the first entry at index 0 and the right takes the second at
            // index 1; a single button hides the right one.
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
            // Close calls onAction; with no listener no handler is set.
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    config.listener.onAction();
                }
            });
        }

        rootView.setVisibility(VISIBLE);
    }
}
