/*
 * Lays out one child view per adapter item in rows and keeps a single selection. The selected
 * positions live in the adapter's own set. createTags rebuilds the children and seeds that set
 * from adapter.setSelected, and a tap runs toggle. applySelection makes each child's selected
 * state match the set, calling the adapter's onSelected or unSelected only for children whose
 * state flips. onMeasure and onLayout walk the visible children with the same wrapping rule, so a
 * row measured is the row placed. The adapter can call onChanged to re-apply its selection; the
 * child views are rebuilt only by setAdapter.
 */
package com.quavinex.blackhorse.ui.widgets.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

/**
 * 流式布局: the adapter's tags left to right, wrapping to a new row when a row is full. A tap
 * selects the tag alone (a tap on the selected tag clears the selection); the listener gets the
 * selected positions.
 */
public class TagFlowLayout extends ViewGroup implements TagAdapter.OnDataChangedListener {

    /**
     * Holds the selection as well as the items, so every selection change reads and writes the
     * adapter's set.
     */
    private TagAdapter adapter;
    private OnSelectListener onSelectListener;

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        // The adapter is given this layout as its change listener; a null adapter fails here, so
        // setAdapter needs a real one.
        adapter.setOnDataChangedListener(this);
        // Cleared first, so the selection after this call is only what setSelected picks in
        // createTags.
        adapter.getSelectedList().clear();
        createTags();
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onChanged() {
        applySelection();
    }

    @SuppressWarnings("unchecked")
    private void createTags() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            Object item = adapter.getItem(i);
            View tag = adapter.getView(this, i, item);
            // The adapter decides each tag's starting state; any number of tags may start
            // selected, and only a tap narrows the set to one.
            if (adapter.setSelected(i, item)) {
                adapter.getSelectedList().add(i);
            }
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is fixed when the tag is made, so it stays right only until the
                    // children are rebuilt.
                    toggle(position);
                }
            });
            addView(tag);
        }
        applySelection();
    }

    @SuppressWarnings("unchecked")
    private void toggle(int position) {
        Set<Integer> selected = adapter.getSelectedList();
        boolean wasSelected = selected.contains(position);
        // The set is always cleared, so at most one tag stays selected, and a tap on the one
        // already selected leaves none.
        selected.clear();
        if (!wasSelected) {
            selected.add(position);
        }
        applySelection();
        if (onSelectListener != null) {
            // The listener gets a copy, so changing it does not touch the adapter's set;
            // clearSelection and applySelection do not notify it.
            onSelectListener.onSelected(new HashSet<>(selected));
        }
    }

    /**
     * No tag selected.
     */
    @SuppressWarnings("unchecked")
    public void clearSelection() {
        if (adapter == null) {
            return;
        }
        // The listener is not called here.
        adapter.getSelectedList().clear();
        applySelection();
    }

    /**
     * Shows the adapter's selection on the tags.
     */
    @SuppressWarnings("unchecked")
    public void applySelection() {
        if (adapter == null) {
            return;
        }
        Set<Integer> selected = adapter.getSelectedList();
        for (int i = 0; i < getChildCount(); i++) {
            View tag = getChildAt(i);
            boolean isSelected = selected.contains(i);
            // Only tags whose state changes are touched, so calling this again with the same set
            // fires no adapter callbacks.
            if (tag.isSelected() != isSelected) {
                tag.setSelected(isSelected);
                if (isSelected) {
                    adapter.onSelected(i, tag);
                } else {
                    adapter.unSelected(i, tag);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An unspecified width never wraps, so every tag ends up on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Needs MarginLayoutParams on each child, which the generateLayoutParams overrides
            // below make sure of.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The lineWidth > 0 check keeps a tag wider than the row on a row of its own instead
            // of making an empty row. Example: maxWidth 300 and three tags 120 wide: the first two
            // fill 240, the third would make 360 and starts row two.
            if (lineWidth > 0 && lineWidth + childWidth > maxWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // The last row is never closed in the loop, so it is counted here; in the example width
        // 240 and height is both row heights.
        usedWidth = Math.max(usedWidth, lineWidth);
        height += lineHeight;
        // EXACTLY takes the given width; AT_MOST uses the widest row plus padding, capped at the
        // limit; UNSPECIFIED uses the widest row plus padding.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(usedWidth + getPaddingLeft() + getPaddingRight(),
                widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right edge inside the padding; wrapping against it matches onMeasure's test on the
        // width less both paddings.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same rule as onMeasure: a tag wraps only if the row already holds something and the
            // tag would pass the right edge.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Tags inflated from XML keep their margin attributes, which measuring and layout both add
        // to each tag's size.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Any other params are rebuilt as MarginLayoutParams, so the casts in onMeasure and
        // onLayout hold.
        return p instanceof MarginLayoutParams;
    }
}
