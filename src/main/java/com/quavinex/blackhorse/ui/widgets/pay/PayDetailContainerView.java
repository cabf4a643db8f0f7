/*
 * Vertical list container that asks an adapter for each row view, reuses the rows removed on the
 * previous refresh, and turns row clicks into index callbacks. setAdapter replaces all rows at
 * once. Each row carries its index as a tag, so a click marks that row selected, clears the others
 * and reports the index to the listener.
 */
package com.quavinex.blackhorse.ui.widgets.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quavinex.blackhorse.ui.R;

import java.util.Stack;

/***
 * 与PayDetailAdapter 配套使用，负责列表中子项的添加和回收，以及事件处理
 */
public class PayDetailContainerView extends LinearLayout implements View.OnClickListener {
    /***
     * 子项点击回调，返回点击的索引
     */
    public interface OnDetailItemClickListener {
        void onItemClick(int position);
    }

    private PayMethodAdapter adapter;

    /**
     * Rows removed by the last refresh, kept for reuse: each removed row is pushed here and popped
     * again by the next populate.
     */
    private Stack<View> recycledViews = new Stack<>();

    private OnDetailItemClickListener listener;

    public PayDetailContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.bh_color_FFFFFF));
    }

    public PayDetailContainerView(Context context) {
        this(context, null);
    }

    public PayDetailContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setAdapter(PayMethodAdapter adapter) {
        this.adapter = adapter;
        refresh();
    }

    private void refresh() {
        recycleChildren();
        populateItems();
    }

    private void populateItems() {
        // Needs a non-null adapter; setAdapter stores it before calling refresh.
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            Object item = adapter.getItem(i);
            View recycledView = null;
            // Pops a spare row when one exists and otherwise passes null so the adapter can create
            // one. Spare rows beyond the new count stay on the stack.
            if (recycledViews.size() != 0)
                recycledView = recycledViews.pop();
            View child = adapter.getView(recycledView, i, item);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // onClick reads this index tag back, so it must be set before the row can be clicked.
            child.setTag(R.id.bh_view_tag, i);
            addView(child, layoutParams);
            child.setOnClickListener(this);
        }
    }

    private void recycleChildren() {
        int count = getChildCount();
        // Walks from the last child down so that removing by index never shifts a child still to
        // be visited. With three rows, row 0 ends on top of the stack and is reused first for
        // index 0.
        for (int i = count - 1; i >= 0; i--) {
            View child = getChildAt(i);
            removeViewAt(i);
            recycledViews.push(child);
        }
    }

    @Override
    public void onClick(View v) {
        int index = (int) v.getTag(R.id.bh_view_tag);
        setChildSelected(index);
        if (listener != null) listener.onItemClick(index);
    }

    private void setChildSelected(int position) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Selection is by index, so only the tapped row becomes selected and every other row
            // is cleared.
            child.setSelected(position == i);
        }
    }

    public void setOnDetailItemClickListener(OnDetailItemClickListener listener) {
        this.listener = listener;
    }
}
