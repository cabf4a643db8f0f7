/*
 * Reserves space around RecyclerView items and paints a drawable in it as a divider.
 * getItemOffsets and onDraw both decide through hasBefore and hasAfter, so the gap reserved for an
 * item and the line painted in it agree. Orientation 1 uses the drawable's intrinsic height for
 * gaps above and below items. Any other value uses its intrinsic width for gaps left and right.
 */
package com.quavinex.blackhorse.ui.widgets.recyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项之间的分隔线：orientation 1 为纵向列表（画在每项下方），0 为横向列表（画在每项右侧）。
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Only this value means vertical; 0 and any other number take the horizontal branches.
     */
    private static final int VERTICAL = 1;

    private final int orientation;
    private Drawable divider;
    private boolean enabled = true;
    /** A divider before the first item; off by default. */
    private boolean drawFirst;
    /** A divider after the last item; on by default. */
    private boolean drawLast = true;

    public DividerItemDecoration(int orientation) {
        this.orientation = orientation;
    }

    public void setDrawable(Drawable drawable) {
        divider = drawable;
    }

    public void setDividerDrawable(Drawable drawable) {
        setDrawable(drawable);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDrawFirst(boolean drawFirst) {
        this.drawFirst = drawFirst;
    }

    public void setDrawLast(boolean drawLast) {
        this.drawLast = drawLast;
    }

    /**
     * Only adapter position 0 can get a leading divider, and only when drawFirst is on.
     */
    private boolean hasBefore(int position) {
        return drawFirst && position == 0;
    }

    /**
     * Every item but the last gets a trailing divider. Example: with count 5, positions 0 to 3
     * always get one and position 4 gets one only with drawLast. A view with no adapter position
     * (-1) counts as last only when count is 0.
     */
    private boolean hasAfter(int position, int count) {
        return drawLast || position != count - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With no drawable, or when disabled, the offsets are zero, so items are not pushed apart
        // by gaps that onDraw would leave empty.
        if (divider == null || !enabled) {
            outRect.setEmpty();
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        if (orientation == VERTICAL) {
            int size = divider.getIntrinsicHeight();
            outRect.set(0, hasBefore(position) ? size : 0, 0, hasAfter(position, count) ? size : 0);
        } else {
            int size = divider.getIntrinsicWidth();
            outRect.set(hasBefore(position) ? size : 0, 0, hasAfter(position, count) ? size : 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null || !enabled) {
            return;
        }
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = parent.getChildAdapterPosition(child);
            if (orientation == VERTICAL) {
                // The line spans the list's width inside its padding, not just the child's width.
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                int size = divider.getIntrinsicHeight();
                if (hasBefore(position)) {
                    // The leading line ends at the outer edge of the child's top margin, inside
                    // the gap reserved above it.
                    int bottom = child.getTop() - params.topMargin;
                    divider.setBounds(left, bottom - size, right, bottom);
                    divider.draw(canvas);
                }
                if (hasAfter(position, count)) {
                    // The trailing line starts past the child's bottom margin and fills the gap
                    // reserved below it.
                    int top = child.getBottom() + params.bottomMargin;
                    divider.setBounds(left, top, right, top + size);
                    divider.draw(canvas);
                }
            } else {
                int top = parent.getPaddingTop();
                int bottom = parent.getHeight() - parent.getPaddingBottom();
                int size = divider.getIntrinsicWidth();
                if (hasBefore(position)) {
                    int right = child.getLeft() - params.leftMargin;
                    divider.setBounds(right - size, top, right, bottom);
                    divider.draw(canvas);
                }
                if (hasAfter(position, count)) {
                    int left = child.getRight() + params.rightMargin;
                    divider.setBounds(left, top, left + size, bottom);
                    divider.draw(canvas);
                }
            }
        }
    }
}
