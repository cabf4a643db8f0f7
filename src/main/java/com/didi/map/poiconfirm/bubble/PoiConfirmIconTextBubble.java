/*
 * Builds a bubble with two text lines. Chained setters store the top and bottom text and colors
 * before the view is built. getView then inflates the layout and shows each line only when its
 * text is non-empty. It keeps the root as mContentLayout, which the visibility overrides toggle,
 * so those overrides need getView to have run first or mContentLayout is still null.
 */
package com.didi.map.poiconfirm.bubble;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.map.poiconfirm.R;

/**
 * 地上标的底部气泡
 */
public class PoiConfirmIconTextBubble extends BaseBubble{

    private CharSequence mTopContent;
    /**
     * With a null or empty color, the layout's own text color is kept. A string that
     * Color.parseColor cannot read throws IllegalArgumentException when getView runs, not when it
     * is set.
     */
    private String mTopContentColor = "#FF333333";

    private CharSequence mBottomContent;
    private String mBottomContentColor = "#FFFF584D";

    private String mIconUrl;

    /**
     * Set only in getView. It holds the whole inflated root, so hiding it hides both lines
     * together.
     */
    private ViewGroup mContentLayout;

    public PoiConfirmIconTextBubble(ViewGroup parent) {
        super(parent);
    }


    @Override
    protected View getView(ViewGroup poiConfirmCustomOverlayView) {
        // Inflating with attachToRoot false lets the parent supply layout params without adding
        // the view to it. The view is not attached here.
        View rootView =
                LayoutInflater.from(poiConfirmCustomOverlayView.getContext())
                        .inflate(
                                R.layout.poi_confirm_two_sides_bubble_view,
                                poiConfirmCustomOverlayView,
                                false);
        TextView topContentTextView = rootView.findViewById(R.id.poi_confirm_bubble_top_content);
        // TextUtils.isEmpty treats null and zero-length text alike, so either one hides the top
        // line with GONE, which frees its space instead of leaving a blank gap.
        if (!TextUtils.isEmpty(mTopContent)) {
            topContentTextView.setText(mTopContent);
            if (!TextUtils.isEmpty(mTopContentColor)) {
                topContentTextView.setTextColor(Color.parseColor(mTopContentColor));
            }
            topContentTextView.setVisibility(View.VISIBLE);
        } else {
            topContentTextView.setVisibility(View.GONE);
        }
        TextView bottomContentTextView =
                rootView.findViewById(R.id.poi_confirm_bubble_bottom_content);
        if (!TextUtils.isEmpty(mBottomContent)) {
            bottomContentTextView.setText(mBottomContent);
            if (!TextUtils.isEmpty(mBottomContentColor)) {
                bottomContentTextView.setTextColor(Color.parseColor(mBottomContentColor));
            }
            bottomContentTextView.setVisibility(View.VISIBLE);
        } else {
            bottomContentTextView.setVisibility(View.GONE);
        }

        // The cast requires the layout's root to be a ViewGroup, or it throws ClassCastException
        // here.
        mContentLayout = (ViewGroup) rootView;
        return rootView;
    }

    public PoiConfirmIconTextBubble setTopContent(CharSequence topContent) {
        this.mTopContent = topContent;
        return this;
    }

    public PoiConfirmIconTextBubble setTopContentColor(String topContentColor) {
        mTopContentColor = topContentColor;
        return this;
    }

    public PoiConfirmIconTextBubble setBottomContent(CharSequence bottomContent) {
        this.mBottomContent = bottomContent;
        return this;
    }

    public PoiConfirmIconTextBubble setBottomContentColor(String pBottomContentColor) {
        mBottomContentColor = pBottomContentColor;
        return this;
    }

    public PoiConfirmIconTextBubble setIconUrl(String pIconUrl) {
        mIconUrl = pIconUrl;
        return this;
    }

    @Override
    protected void setContentVisible() {
        mContentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setContentInvisible() {
        // INVISIBLE keeps the bubble's space in the layout, unlike the GONE used for an empty
        // line.
        mContentLayout.setVisibility(View.INVISIBLE);
    }
}
