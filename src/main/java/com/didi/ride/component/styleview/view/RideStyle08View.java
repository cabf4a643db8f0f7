/*
 * Style 8 card with a title, an optional description, a stack of fee blocks, up to two buttons and
 * a close button. bind skips configs whose style is not 8. Each fee item is inflated into its own
 * wrapper holding a RideFeeView, which fills and shows itself. The close icon forwards to onAction
 * through onCloseClick.
 */
package com.didi.ride.component.styleview.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.utils.DensityUtils;
import com.didi.ride.R;
import com.didi.ride.component.styleview.model.EduDialogConfig;
import com.didi.sdk.util.collection.CollectionUtils;

public class RideStyle08View extends AbsRideStyleView {

    private TextView titleView;
    private TextView contentText;
    /**
     * Rebuilt from config.feeItems on each bind that has items.
     */
    private ViewGroup feeListView;
    private TextView leftButton;
    private TextView rightButton;
    private ImageView closeButton;

    public RideStyle08View(Context context) {
        super(context);
    }

    public RideStyle08View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RideStyle08View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    int getLayoutId() {
        return R.layout.ride_style_view_08;
    }

    @Override
    void initViews() {
        titleView = rootView.findViewById(R.id.tv_title);
        contentText = rootView.findViewById(R.id.tv_content);
        feeListView = rootView.findViewById(R.id.vg_fee_list);
        leftButton = rootView.findViewById(R.id.btn_left);
        rightButton = rootView.findViewById(R.id.btn_right);
        closeButton = rootView.findViewById(R.id.img_close);
    }

    @Override
    void bind(final EduDialogConfig config) {
        if (config == null || config.style != 8) {
            return;
        }
        // 标题
        titleView.setText(config.title);
        // 描述
        if (!TextUtils.isEmpty(config.content)) {
            // An empty or null description hides the text view.
            contentText.setText(config.content);
            contentText.setVisibility(VISIBLE);
        } else {
            contentText.setVisibility(View.GONE);
        }
        // 车费
        if (!CollectionUtils.isEmpty(config.feeItems)) {
            // Old blocks are removed before one block is added per item; a null or empty list
            // keeps the previous blocks.
            feeListView.removeAllViews();
            for (int i = 0; i < config.feeItems.size(); i++) {
                View view = LayoutInflater.from(getContext())
                        .inflate(R.layout.ride_fee_view_layout, feeListView, false);
                // bindModel on a null entry returns early, so that block stays hidden while its
                // wrapper is still added.
                RideFeeView feeView = view.findViewById(R.id.v_fee);
                if (i > 0) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    // Blocks after the first are spaced 20dp apart, wider than the 8dp between
                    // rows inside one block.
                    lp.topMargin = DensityUtils.dp2px(getContext(), 20.0F);
                    view.setLayoutParams(lp);
                }
                feeView.bindModel(config.feeItems.get(i));
                feeListView.addView(view);
            }
        }
        // 按钮
        if (!CollectionUtils.isEmpty(config.buttons)) {
            // The first button goes left at index 0 and the second right at index 1; a single
            // button hides the right one.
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
            // Set only when the listener is non-null; the config captured here is the one
            // onCloseClick uses.
            closeButton.setOnClickListener(v -> onCloseClick(config, v));
        }

        rootView.setVisibility(VISIBLE);
    }


    /**
     * The view argument is unused; the click just forwards to the listener's onAction.
     */
    private static void onCloseClick(EduDialogConfig config, View v) {
        config.listener.onAction();
    }
}
