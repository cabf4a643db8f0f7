/*
 * Builds a one-line text bubble. The setters only store the text and colour. getView reads them
 * when it inflates the layout, so they must be called before the view is built to have any effect.
 * getView also keeps the content layout, which the two visibility methods then toggle, so those
 * methods rely on getView having run first.
 */
package com.didi.sdk.map.mappoiselect.bubble;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.sdk.map.didimapbusiness.R;

/**
 * A bubble of one line of text, in a colour that may be set.
 */
public class SingleDepartureBubble extends DepartureBubble {

    private String text;
    private String textColor;
    private ViewGroup mContentLayout;

    public SingleDepartureBubble(ViewGroup parent) {
        super(parent);
    }

    public SingleDepartureBubble setText(String text) {
        this.text = text;
        return this;
    }

    /**
     * Converts to a String so both overloads fill the same field; a null text stays null.
     */
    public SingleDepartureBubble setText(CharSequence text) {
        return setText(text == null ? null : text.toString());
    }

    /** The colour of the text, "#AARRGGBB" or "#RRGGBB". */
    public SingleDepartureBubble setTextColor(String textColor) {
        this.textColor = textColor;
        return this;
    }

    @Override
    protected View getView(ViewGroup parent) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mapbusiness_single_bubble_view, parent, false);
        TextView tvText = rootView.findViewById(R.id.tv_text);
        tvText.setText(text);
        // A null colour skips parsing. Color.parseColor throws IllegalArgumentException on a
        // string it cannot read, for example one without the leading '#'.
        if (textColor != null) {
            try {
                tvText.setTextColor(Color.parseColor(textColor));
            } catch (IllegalArgumentException e) {
                // an unreadable colour leaves the text in its default colour
            }
        }
        mContentLayout = rootView.findViewById(R.id.layout_content);
        return rootView;
    }

    @Override
    protected void setContentVisible() {
        mContentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setContentInvisible() {
        // INVISIBLE rather than GONE keeps the content's space in the layout, so hiding it does
        // not change the bubble's size.
        mContentLayout.setVisibility(View.INVISIBLE);
    }
}
