/*
 * Row of pay-method views built from an adapter. In deposit style they are stacked vertically;
 * otherwise they are spread horizontally with equal weights and a gap between items. setAdapter
 * pushes the current children onto a stack and repopulates, reusing the popped views. Each child's
 * index tag lets onClick mark it selected and report its position to the listener.
 */
package com.quavinex.blackhorse.ui.widgets.pay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quavinex.blackhorse.ui.R;

import java.util.Stack;

/***
 * 与PayMethodAdapter 配套使用，添加和回收View，处理点击事件
 */
public class PayMethodContainerView extends LinearLayout implements View.OnClickListener {

    /***
     * 支付方式点击回调
     */
    public interface OnMethodSelectListener {
        void onMethodSelected(int position);
    }

    private PayMethodAdapter adapter;
    /**
     * Gap in pixels placed to the right of every horizontal item except the last.
     */
    private int spacing;

    private Stack<View> recycledViews = new Stack<>();
    private OnMethodSelectListener listener;
    private boolean isDeposit;

    public PayMethodContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public PayMethodContainerView(Context context) {
        this(context, null);
    }

    public PayMethodContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PayMethodContainerView);
        // getDimensionPixelSize converts the XML space attribute to pixels; the fallback of 30 is
        // used as it is, in pixels.
        spacing = typedArray.getDimensionPixelSize(R.styleable.PayMethodContainerView_space, 30);
        //是否为押金样式
        isDeposit = typedArray.getBoolean(R.styleable.PayMethodContainerView_isDeposit, false);
        if (isDeposit) {
            //采用竖向布局
            setOrientation(VERTICAL);
        } else {
            //采用横向布局
            setOrientation(HORIZONTAL);
        }
        typedArray.recycle();
    }

    public void setAdapter(PayMethodAdapter adapter) {
        this.adapter = adapter;
        refresh();
    }

    /***
     * 清空子项，并重新生成
     */
    private void refresh() {
        recycleChildren();
        populateItems();
    }

    /***
     * 将子项view添加进来
     */
    private void populateItems() {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            Object item = adapter.getItem(i);
            View recycledView = null;
            if (recycledViews.size() != 0)
                recycledView = recycledViews.pop();
            View child = adapter.getView(recycledView, i, item);
            // Deposit rows keep whatever layout params the adapter's view already carries, or the
            // LinearLayout defaults. Only the horizontal style sets width and weight here.
            if (isDeposit) {
                addView(child);
            } else {
                // Zero width with weight 1 splits the row evenly. For example, three items with 30
                // px spacing get right margins of 30, 30 and 0, so the last item sits flush with
                // the edge.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 1;
                if (i != count - 1)
                    layoutParams.rightMargin = spacing;
                addView(child, layoutParams);
            }
            child.setTag(R.id.bh_view_tag, i);
            child.setOnClickListener(this);
        }
    }

    /***
     * 将原有的子项都移除
     */
    private void recycleChildren() {
        int count = getChildCount();
        // Removes from the end so indices stay valid, leaving the first child on top of the stack
        // for reuse at index 0.
        for (int i = count - 1; i >= 0; i--) {
            View child = getChildAt(i);
            removeViewAt(i);
            recycledViews.push(child);
        }
    }


    @Override
    public void onClick(View v) {
        int index = (int) v.getTag(R.id.bh_view_tag);
        setChildSelected(v);
        if (listener != null) listener.onMethodSelected(index);
    }

    /***
     * 设置选中标志
     */
    private void setChildSelected(View view) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Compares by view identity rather than by tag, so only the tapped child stays
            // selected.
            child.setSelected(view == child);
        }
    }

    public void setOnMethodSelectListener(OnMethodSelectListener listener) {
        this.listener = listener;
    }
}
