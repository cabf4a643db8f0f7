package com.sdk.address.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The body of a suggestion row, which a row that is expandable lets the user drag aside to reveal its
 * actions; a tap on it (not a drag) goes to the drag click listener.
 */
public class SweepView extends FrameLayout {

    private boolean expandable;

    public SweepView(Context context) {
        super(context);
    }

    public SweepView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    public void setDragClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
