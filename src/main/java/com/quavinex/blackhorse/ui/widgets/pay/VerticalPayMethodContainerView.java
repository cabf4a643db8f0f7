/*
 * Lays out pay-method rows vertically from a PayMethodAdapter and keeps one row checked.
 * setAdapter moves the current rows into a stack of reusable views, then asks the adapter for a
 * view at each position, handing back a reused view while any remain. Each row is tagged with its
 * position. A click selects that row, clears the others and reports the position to the listener.
 */
package com.quavinex.blackhorse.ui.widgets.pay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quavinex.blackhorse.ui.R;

import java.util.Stack;

/**
 * 竖直排列的支付方式样式，支付方式外观和数据定制由使用者完成
 */
public class VerticalPayMethodContainerView extends LinearLayout implements View.OnClickListener {
    private PayMethodAdapter adapter;
    /**
     * Views removed by recycleChildren wait here and are handed to the adapter as convertView. Any
     * left over stay for the next rebuild.
     */
    private Stack<View> recycledViews = new Stack<>();
    private int spacing;
    private OnMethodSelectListener listener;

    public VerticalPayMethodContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public VerticalPayMethodContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalPayMethodContainerView(Context context) {
        this(context, null);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.PayMethodContainerView);
        // Falls back to 30 px when the space attribute is absent.
        spacing = arr.getDimensionPixelSize(R.styleable.PayMethodContainerView_space, 30);
        setOrientation(VERTICAL);
        arr.recycle();
    }

    /**
     * Requires a non-null adapter, because rebuild runs at once. No selection is reapplied, so a
     * reused view keeps its old checkbox state unless getView resets it.
     */
    public void setAdapter(PayMethodAdapter adapter) {
        this.adapter = adapter;
        rebuild();
    }

    private void rebuild() {
        recycleChildren();
        addItems();
    }

    private void addItems() {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            Object data = adapter.getItem(i);
            View recycledView = null;
            if (recycledViews.size() != 0) {
                recycledView = recycledViews.pop();
            }

            final View methodView = adapter.getView(recycledView, i, data);
            addView(methodView);
            methodView.setTag(R.id.bh_view_tag, i);
            methodView.setOnClickListener(this);
        }
    }

    private void recycleChildren() {
        int count = getChildCount();
        // Removing from the last child down pushes the first child last, so it ends up on top. For
        // rows A, B, C the pushes are C, B, A, and addItems then pops A for position 0, B for 1
        // and C for 2.
        for (int i = count - 1; i >= 0; i--) {
            View childAtIndex = getChildAt(i);
            removeViewAt(i);
            recycledViews.push(childAtIndex);
        }

    }

    @Override
    public void onClick(View v) {
        // The position comes from the tag set in addItems, not from the child index.
        int position = (int) v.getTag(R.id.bh_view_tag);
        setChildSelected(v);
        if (listener != null) {
            listener.onMethodSelected(position);
        }
    }

    private void setChildSelected(View selectView) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            boolean isTargetView = selectView == view;
            view.setSelected(isTargetView);
        }
    }

    public void setOnMethodSelectListener(OnMethodSelectListener listener) {
        this.listener = listener;
    }

    public interface OnMethodSelectListener {
        void onMethodSelected(int position);
    }
}
