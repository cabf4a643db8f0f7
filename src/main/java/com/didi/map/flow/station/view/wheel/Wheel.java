/*
 * Draws up to five rows of text centred on the selected index, and turns a vertical drag into a
 * change of that index by whole rows. setData and setSelectedIndex keep the index inside the data.
 * onTouchEvent tracks the drag offset that onDraw shifts every row by, and only a drag that really
 * changes the index calls the listener; the setters do not.
 */
package com.didi.map.flow.station.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: rows of text, the selected one in the middle and brighter; dragging up or down
 * moves the selection one row per row height dragged, and the listener hears the new position.
 */
public class Wheel extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    private static final int VISIBLE_ROWS = 5;

    private final List<String> mData = new ArrayList<>();
    /**
     * Stays in [0, size - 1], or 0 while there is no data.
     */
    private int mSelectedIndex;
    private OnItemSelectedListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mDownY;
    private float mDragOffset;

    public Wheel(Context context) {
        this(context, null);
    }

    public Wheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = 16 * getResources().getDisplayMetrics().scaledDensity;
        mPaint.setTextSize(textSize);
        mPaint.setColor(Color.GRAY);
        mSelectedPaint.setTextSize(textSize);
        mSelectedPaint.setColor(Color.BLACK);
    }

    /**
     * A null list clears the data; the selection is kept unless it is past the new end, e.g. index
     * 7 with five new items becomes 4.
     */
    public void setData(List<String> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        if (mSelectedIndex >= mData.size()) {
            mSelectedIndex = Math.max(0, mData.size() - 1);
        }
        invalidate();
    }

    public String getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public void setSelectedIndex(int index) {
        if (mData.isEmpty()) {
            mSelectedIndex = 0;
        } else {
            // Out-of-range indices are clamped, e.g. -3 gives 0, and the listener is not told.
            mSelectedIndex = Math.max(0, Math.min(mData.size() - 1, index));
        }
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    private float rowHeight() {
        int height = getHeight() > 0 ? getHeight() : getMeasuredHeight();
        // Falls back to the measured height before layout, and is at least 1 px so the division in
        // onTouchEvent never divides by zero.
        return Math.max(1f, height / (float) VISIBLE_ROWS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A row is twice the text size, e.g. 16 sp at scaled density 2 gives 32 px text, 64 px
        // rows and a wanted height of 320 px, which the parent's spec can still override.
        int rowHeight = (int) (mPaint.getTextSize() * 2);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(rowHeight * VISIBLE_ROWS, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowHeight = rowHeight();
        int middle = VISIBLE_ROWS / 2;
        for (int row = 0; row < VISIBLE_ROWS; row++) {
            // With the middle row at 2, row r shows index selected - 2 + r; rows before the first
            // item or past the last stay blank.
            int index = mSelectedIndex - middle + row;
            if (index < 0 || index >= mData.size()) {
                continue;
            }
            WheelItem item = new WheelItem(getWidth(), index, 0);
            item.setPaint(index == mSelectedIndex ? mSelectedPaint : mPaint);
            item.setText(mData.get(index));
            item.setX(0);
            item.setY(rowHeight * row + rowHeight * 0.65f);
            // Every drawn row moves by the same drag offset, so the text follows the finger until
            // release.
            item.setYOffset(mDragOffset);
            item.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mDragOffset = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                mDragOffset = event.getY() - mDownY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Dragging up moves to later items: with 64 px rows, a drag of 100 px up gives
                // round(1.5625) = 2 rows, and a drag under half a row gives 0.
                int rows = Math.round(-(event.getY() - mDownY) / rowHeight());
                mDragOffset = 0;
                // The listener hears only a real change; a drag past either end may be clamped
                // back to the same index.
                if (rows != 0 && !mData.isEmpty()) {
                    int old = mSelectedIndex;
                    setSelectedIndex(mSelectedIndex + rows);
                    if (old != mSelectedIndex && mListener != null) {
                        mListener.onItemSelected(mSelectedIndex);
                    }
                } else {
                    // Redraws without the drag offset when the selection stays put;
                    // setSelectedIndex already redraws otherwise.
                    invalidate();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
