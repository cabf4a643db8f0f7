/*
 * Animated one-line text bubble: it inflates a layout, applies the stored text and a fixed text
 * color, and keeps the content area hidden until the pop animation ends. setText must be called
 * before show, because the text is read only when createView runs.
 */
package com.didi.map.destinationselector.a;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.map.destinationselector.R;

public class OneLineBubbleAnimator extends BubbleAnimator {
    /**
     * Set by createView, so onShown and onHidden must not run before a view has been created.
     */
    private ViewGroup contentLayout;
    private CharSequence text;
    private int textColor = Color.parseColor("#FF333333");

    public OneLineBubbleAnimator(ViewGroup container) {
        super(container);
    }

    @Override
    protected View createView(ViewGroup container) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.destination_pin_selector_one_line_bubble_view, container, false);
        TextView tvText = view.findViewById(R.id.bubble_content);
        tvText.setTextColor(textColor);
        tvText.setText(text);
        contentLayout = view.findViewById(R.id.layout_content);
        return view;
    }

    @Override
    protected void onShown() {
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onHidden() {
        contentLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns this so the text can be set in the same expression that creates the animator.
     */
    public OneLineBubbleAnimator setText(CharSequence text) {
        this.text = text;
        return this;
    }
}
