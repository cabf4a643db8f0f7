/*
 * The sections are read afresh from the list's adapter on every draw and touch, so a changed
 * adapter only needs a redraw. The view's height is split into equal bands, one per section, used
 * both to place letters and to map a touch's y to an index. A press or drag tints the background
 * and shows the letter; lifting or cancelling clears both.
 */
package com.didi.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * The index bar beside a list: the sections of the list's adapter (a {@link SectionIndexer}) one
 * above the other; touching one scrolls the list to it and shows its letter in the header text
 * view while the finger is down.
 */
public class AlphabetIndexControllerWithHeaderView extends View {

    /**
     * Grey, centered, 11 sp text; its size also sets the baseline shift in onDraw.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView mListView;
    private TextView mTextView;

    public AlphabetIndexControllerWithHeaderView(Context context) {
        this(context, null);
    }

    public AlphabetIndexControllerWithHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFF666666);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                context.getResources().getDisplayMetrics()));
    }

    /** The view that shows the touched letter. */
    public void setTextView(TextView textView) {
        mTextView = textView;
    }

    /**
     * invalidate redraws the letters from the new list's adapter.
     */
    public void setListView(ListView listView) {
        mListView = listView;
        invalidate();
    }

    /**
     * Returns an empty array when there is no list, the adapter is not a SectionIndexer, or it
     * gives null sections, so callers only need to test length.
     */
    private Object[] sections() {
        ListAdapter adapter = mListView == null ? null : mListView.getAdapter();
        if (adapter instanceof SectionIndexer) {
            Object[] sections = ((SectionIndexer) adapter).getSections();
            return sections == null ? new Object[0] : sections;
        }
        return new Object[0];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Object[] sections = sections();
        if (sections.length == 0) {
            return;
        }
        // Example: height 520 with 26 sections gives bands of 20 px, and letter 0 is centered at y
        // 10.
        float step = (float) getHeight() / sections.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < sections.length; i++) {
            // Adding a third of the text size lowers the baseline so each glyph sits near the
            // middle of its band rather than above it.
            canvas.drawText(String.valueOf(sections[i]), x, step * i + step / 2 + mPaint.getTextSize() / 3, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Object[] sections = sections();
        // With no sections the touch goes to View's default handling, and no tint or letter is
        // shown.
        if (sections.length == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Example: y 255 on a 520 px bar with 26 sections gives 12.75, so index 12; the
                // clamp keeps drags past either end on the first or last section.
                int index = (int) (event.getY() / getHeight() * sections.length);
                index = Math.max(0, Math.min(sections.length - 1, index));
                // The cast holds because sections() is non-empty only when the list's adapter is a
                // SectionIndexer.
                SectionIndexer indexer = (SectionIndexer) mListView.getAdapter();
                mListView.setSelection(indexer.getPositionForSection(index));
                if (mTextView != null) {
                    mTextView.setText(String.valueOf(sections[index]));
                    mTextView.setVisibility(VISIBLE);
                }
                setBackgroundColor(0x22000000);
                // Returning true on DOWN keeps the later MOVE and UP events coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTextView != null) {
                    mTextView.setVisibility(GONE);
                }
                setBackgroundColor(Color.TRANSPARENT);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
