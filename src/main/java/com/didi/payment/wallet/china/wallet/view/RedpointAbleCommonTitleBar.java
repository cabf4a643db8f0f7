/*
 * Title bar that can show a small red dot at its right edge, next to the right text view. Every
 * constructor pads the right text view and hides the title line. showRedpoint builds the dot on
 * its first call and only shows it again on later calls, and hideRedpoint only hides it, so one
 * ImageView is reused for the life of the bar.
 */
package com.didi.payment.wallet.china.wallet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.wallet.util.DensityUtil;
import com.didi.sdk.view.titlebar.CommonTitleBar;

/**
 * 可以设置右侧红点的TitleBar
 */
public class RedpointAbleCommonTitleBar extends CommonTitleBar {
    /**
     * Created by the first showRedpoint call and null until then; hideRedpoint does nothing while
     * it is null.
     */
    protected ImageView redpointView;

    public RedpointAbleCommonTitleBar(Context context) {
        super(context);
        initView();
    }

    public RedpointAbleCommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RedpointAbleCommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public RedpointAbleCommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * All four constructors call this, so the right-side end padding and the hidden title line
     * apply however the bar is created.
     */
    private void initView() {
        getRightTextView().setPaddingRelative(0, 0, DensityUtil.dip2px(getContext(), 16.0f), 0);
        setTitleBarLineVisible(View.GONE);
    }

    public void showRedpoint() {
        if (redpointView == null) {
            redpointView = new ImageView(getContext());
            redpointView.setBackground(null);
            redpointView.setImageResource(R.drawable.wallet_item_redpoint);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    DensityUtil.dip2px(getContext(), 7.0f), DensityUtil.dip2px(getContext(), 7.0f));
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.topMargin = DensityUtil.dip2px(getContext(), 2.0f);
            lp.rightMargin = DensityUtil.dip2px(getContext(), 12.0f);
            redpointView.setLayoutParams(lp);

            ViewParent parent = getRightTextView().getParent();

            // The dot is attached only when the right text view's parent is a RelativeLayout,
            // because its position comes from RelativeLayout rules. Otherwise the view is created
            // but never attached, and later calls only toggle its visibility.
            if (parent instanceof RelativeLayout) {
                ((RelativeLayout) parent).addView(redpointView, lp);
                getRightTextView().setPaddingRelative(0, 0, DensityUtil.dip2px(getContext(), 16.0f), 0);
            }
        } else {
            redpointView.setVisibility(View.VISIBLE);
        }
    }

    public void hideRedpoint() {
        if (redpointView != null) {
            redpointView.setVisibility(View.GONE);
        }
    }
}
