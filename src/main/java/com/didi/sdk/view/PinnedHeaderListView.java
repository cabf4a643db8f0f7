package com.didi.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose current section's header stays pinned at its top; the next section's header pushes
 * it up as it arrives. The adapter says, for the first visible position, whether the header is
 * gone, shown, or being pushed up, and fills the header for that position.
 */
public class PinnedHeaderListView extends ListView {

    /** What the adapter tells the list about its pinned header. */
    public interface PinnedHeaderAdapter {
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        int getPinnedHeaderState(int position);

        /** Fills the header for position; alpha (0 to 255) fades it while it is pushed up. */
        void configurePinnedHeader(View header, int position, int alpha);
    }

    private static final int MAX_ALPHA = 255;

    private PinnedHeaderAdapter mAdapter;
    private View mHeaderView;
    private boolean mHeaderVisible;
    private int mHeaderWidth;
    private int mHeaderHeight;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinnedHeaderView(View view) {
        mHeaderView = view;
        if (mHeaderView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    /**
     * Sets the adapter, which must be a {@link PinnedHeaderAdapter}; when listensToScroll and it is
     * an {@link AbsListView.OnScrollListener}, it is told of the list's scrolling too.
     */
    public void setPinnedAdapter(ListAdapter adapter, boolean listensToScroll) {
        super.setAdapter(adapter);
        mAdapter = (PinnedHeaderAdapter) adapter;
        if (listensToScroll && adapter instanceof AbsListView.OnScrollListener) {
            setOnScrollListener((AbsListView.OnScrollListener) adapter);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderWidth = mHeaderView.getMeasuredWidth();
            mHeaderHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /** Places the pinned header for the first visible position. */
    public void configureHeaderView(int position) {
        if (mHeaderView == null || mAdapter == null) {
            return;
        }
        switch (mAdapter.getPinnedHeaderState(position)) {
            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
                mAdapter.configurePinnedHeader(mHeaderView, position, MAX_ALPHA);
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
                }
                mHeaderVisible = true;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
                View first = getChildAt(0);
                int bottom = first == null ? mHeaderHeight : first.getBottom();
                int y = bottom < mHeaderHeight ? bottom - mHeaderHeight : 0;
                int alpha = mHeaderHeight == 0 ? MAX_ALPHA : MAX_ALPHA * (mHeaderHeight + y) / mHeaderHeight;
                mAdapter.configurePinnedHeader(mHeaderView, position, alpha);
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mHeaderWidth, mHeaderHeight + y);
                }
                mHeaderVisible = true;
                break;
            default:
                mHeaderVisible = false;
                break;
        }
        invalidate();
    }

    /** The same as {@link #configureHeaderView(int)}. */
    public void updatePinnedHeader(int position) {
        configureHeaderView(position);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderVisible && mHeaderView != null) {
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }
}
