/*
 * A pin bubble showing one line of text in a configurable colour. The setters store values that
 * getView applies when it inflates the layout, and getView keeps the content layout that the
 * visibility overrides toggle.
 */
package com.didi.map.destinationselector.bubble;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.map.destinationselector.R;

/**
 * 单行文字气泡
 */
public class DestinationPinTextBubble extends DestinationPinBubble {

    private int colorValue;
    private ViewGroup mContentLayout;
    private CharSequence text;

    public DestinationPinTextBubble(ViewGroup layout) {
        super(layout);
        // The default colour is parsed once here.
        colorValue = Color.parseColor("#FF333333");
    }

    @Override
    protected View getView(ViewGroup container) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.destination_pin_selector_one_line_bubble_view, container, false);
        TextView textView = (TextView) view.findViewById(R.id.bubble_content);
        textView.setTextColor(colorValue);
        // Null text leaves the view showing nothing.
        textView.setText(text);
        mContentLayout = (ViewGroup) view.findViewById(R.id.layout_content);
        return view;
    }

    @Override
    protected void setContentVisible() {
        // This relies on getView having run, since mContentLayout is set there.
        mContentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setContentInvisible() {
        mContentLayout.setVisibility(View.INVISIBLE);
    }

    public DestinationPinTextBubble setTextColor(String value) {
        // The colour is parsed immediately, so a malformed string throws from this setter rather
        // than in getView.
        this.colorValue = Color.parseColor(value);
        return this;
    }

    public DestinationPinTextBubble setText(CharSequence note) {
        text = note;
        return this;
    }
}
