/*
 * Builds a one-line bubble. Chained setters store the text and an already parsed color. getView
 * inflates the layout, applies both and keeps the inner content layout for the visibility
 * overrides, which need getView to have run first.
 */
package com.didi.map.poiconfirm.bubble;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.map.poiconfirm.R;

/**
 * 地上标的气泡
 */
public class PoiConfirmTextBubble extends BaseBubble {

    /**
     * Stored already parsed, so a bad color string fails in setTextColor rather than later when
     * the view is built.
     */
    private int colorValue = Color.parseColor("#FF333333");
    private CharSequence text;

    private ViewGroup mContentLayout;

    public PoiConfirmTextBubble(ViewGroup parent) {
        super(parent);
    }


    @Override
    protected View getView(ViewGroup poiConfirmCustomOverlayView) {
        View rootView =
                LayoutInflater.from(poiConfirmCustomOverlayView.getContext())
                        .inflate(
                                R.layout.poi_confirm_one_line_bubble_view,
                                poiConfirmCustomOverlayView,
                                false);

        TextView bubbleContent = rootView.findViewById(R.id.bubble_content);
        bubbleContent.setTextColor(colorValue);
        // Unlike the two-line bubble, this line is never hidden. Empty or null text is simply set
        // on the TextView.
        bubbleContent.setText(text);
        // The visibility overrides toggle only this inner layout, not the whole inflated root.
        mContentLayout = rootView.findViewById(R.id.layout_content);

        return rootView;
    }

    @Override
    protected void setContentVisible() {
        mContentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setContentInvisible() {
        mContentLayout.setVisibility(View.INVISIBLE);
    }

    public PoiConfirmTextBubble setTextColor(String textColor) {
        // Color.parseColor throws for a string it cannot read. In that case the exception leaves
        // colorValue unchanged and this method does not return.
        colorValue = Color.parseColor(textColor);
        return this;
    }

    public PoiConfirmTextBubble setText(CharSequence pText) {
        text = pText;
        return this;
    }
}
