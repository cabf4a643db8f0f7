/*
 * Bubble that shows one line of text, stored by setText and copied into the layout when getView
 * inflates it.
 */
package com.didi.sdk.map.mapbusiness.departure.bubble;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.sdk.map.didimapbusiness.R;

public class SingleDepartureBubble extends DepartureBubble {
    private String text;
    private ViewGroup mContentLayout;

    public SingleDepartureBubble(ViewGroup parent) {
        super(parent);
    }

    /**
     * Call this before getView, since the text is only copied into the TextView during inflation;
     * it returns this for chaining.
     */
    public SingleDepartureBubble setText(String text) {
        this.text = text;
        return this;
    }

    @Override
    protected View getView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rootView = inflater.inflate(R.layout.mapbusiness_single_bubble_view, parent, false);
        TextView tvText = rootView.findViewById(R.id.tv_text);
        tvText.setText(text);
        // The visibility methods change only this content area, and it stays null until getView
        // has run.
        mContentLayout = rootView.findViewById(R.id.layout_content);
        return rootView;
    }

    @Override
    protected void setContentVisible() {
        mContentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setContentInvisible() {
        // INVISIBLE hides the content but keeps its layout space.
        mContentLayout.setVisibility(View.INVISIBLE);
    }
}
