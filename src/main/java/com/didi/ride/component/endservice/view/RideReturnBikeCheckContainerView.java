/*
 * Vertical LinearLayout that lays out one child per adapter item. Each setAdapter call removes all
 * current children into a stack of spare views and then rebuilds the rows from the adapter. Each
 * row gets the next spare view to reuse, if one is left, and is tagged with its position.
 */
package com.didi.ride.component.endservice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.didi.ride.R;

import java.util.Stack;

/**
 * 用于在浮层中显示检查结果的列表.
 */

public class RideReturnBikeCheckContainerView extends LinearLayout {
    private CheckItemAdapter adapter;
    /**
     * The stack lives across setAdapter calls. When a new adapter has fewer items than before, the
     * leftover views stay in it.
     */
    private Stack<View> recycledViews = new Stack<>();

    public RideReturnBikeCheckContainerView(Context context) {
        this(context, null);
    }

    public RideReturnBikeCheckContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RideReturnBikeCheckContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setAdapter(CheckItemAdapter adapter) {
        this.adapter = adapter;

        refreshItems();
    }

    private void refreshItems() {
        recycleChildViews();
        addCheckViews();
    }

    private void addCheckViews() {
        // adapter must be set first. A null adapter makes this line throw.
        int count = adapter.getCount();
        for (int i = 0; i < count; ++i) {
            Object item = adapter.getItem(i);
            View convertView = null;
            // Children were pushed from last to first, so old child 0 is on top and row i reuses
            // old row i. For example, rows A, B, C are pushed as C, B, A and popped back as A, B,
            // C.
            if (recycledViews.size() != 0) {
                convertView = recycledViews.pop();
            }
            View view = adapter.getView(convertView, i, item);
            addView(view);
            // Stores the row position under ride_check_view_id.
            view.setTag(R.id.ride_check_view_id, i);
        }
    }

    private void recycleChildViews() {
        int count = getChildCount();
        // Walking from the end keeps the indices of the children not yet removed valid while
        // removeViewAt shifts them.
        for (int i = count - 1; i >= 0; --i) {
            View child = getChildAt(i);
            removeViewAt(i);
            recycledViews.push(child);
        }
    }

}
