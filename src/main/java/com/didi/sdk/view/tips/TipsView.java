/*
 * A tips bubble laid out as a vertical column: an arrow above, a body holding the text and a close
 * button, and an arrow below. setPos shows at most one arrow and aligns it to one side or the
 * centre. The close button, the countdown and dismiss all end in detachFromContainer, which
 * cancels any running timer. It then clears the attached container, or, when no container is
 * attached, removes this view from its parent. Tapping the body does not close the tips; it only
 * notifies the remove listener. The constructor ends with placement 1, 0, which shows the lower
 * arrow centred.
 */
package com.didi.sdk.view.tips;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tips bubble: its text, a close button and an arrow that points at the anchor. It is shown in
 * a {@link TipsContainer} and can close itself after a countdown. Placement codes are those of
 * {@link TipsStrategy}: vertical 1 above the anchor, 2 below, 0 and 4 level with it; horizontal 0
 * centred, 1 and 3 towards the left, 2 and 4 towards the right.
 */
public class TipsView extends LinearLayout {

    /**
     * ARGB with alpha E6 out of FF, so about 90% opaque. The body and both arrows share this
     * colour, so the arrow blends into the bubble.
     */
    private static final int BUBBLE_COLOR = 0xE6222222;

    private final float mDensity;
    /**
     * Both arrows always exist; setPos decides which one is visible.
     */
    private final ArrowView mTopArrow;
    private final ArrowView mBottomArrow;
    private final TextView mContent;
    private final TextView mClose;
    private final int mMargin;

    private TipsContainer mContainer;
    private View.OnClickListener mCloseListener;
    private View.OnClickListener mRemoveListener;
    /**
     * Holds at most one countdown. setCountDown replaces it, and detaching cancels it.
     */
    private CountDownTimer mTimer;

    public TipsView(Context context) {
        super(context);
        mDensity = context.getResources().getDisplayMetrics().density;
        // mDensity must be assigned before any dp() call: with density still 0, dp(4) would give
        // (int) 0.5, which is 0 px.
        mMargin = dp(4);
        setOrientation(VERTICAL);

        mTopArrow = new ArrowView(context, true);
        mBottomArrow = new ArrowView(context, false);

        LinearLayout body = new LinearLayout(context);
        body.setOrientation(HORIZONTAL);
        body.setGravity(Gravity.CENTER_VERTICAL);
        body.setPadding(dp(12), dp(8), dp(8), dp(8));
        GradientDrawable background = new GradientDrawable();
        background.setColor(BUBBLE_COLOR);
        background.setCornerRadius(dp(6));
        body.setBackground(background);

        mContent = new TextView(context);
        mContent.setTextColor(Color.WHITE);
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        body.addView(mContent, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mClose = new TextView(context);
        mClose.setText("\u00d7");
        mClose.setTextColor(Color.WHITE);
        mClose.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mClose.setPadding(dp(8), 0, 0, 0);
        mClose.setContentDescription("close");
        // Dismisses first, so the close listener runs after the tips is already off its container.
        mClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mCloseListener != null) {
                    mCloseListener.onClick(v);
                }
            }
        });
        body.addView(mClose, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // A tap on the body leaves the tips shown; only the remove listener reacts.
        body.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRemoveListener != null) {
                    mRemoveListener.onClick(v);
                }
            }
        });

        // Each arrow is 12 by 6 dp. Child order is top arrow, body, bottom arrow, so a visible
        // arrow sits directly against the body.
        addView(mTopArrow, new LayoutParams(dp(12), dp(6)));
        addView(body, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mBottomArrow, new LayoutParams(dp(12), dp(6)));
        setPos(1, 0);
    }

    private int dp(int value) {
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, dp(4) is
        // 11.5, giving 11, and dp(6) is 17.0, giving 17.
        return (int) (value * mDensity + 0.5f);
    }

    /**
     * setTips and updateContent write the same text view; setTips accepts only a String.
     */
    public void setTips(String text) {
        mContent.setText(text);
    }

    public void updateContent(CharSequence content) {
        mContent.setText(content);
    }

    /** Called after the close button has closed the tips. */
    public void setCloseListener(View.OnClickListener listener) {
        mCloseListener = listener;
    }

    /** Called when the tips itself is tapped. */
    public void setmRemoveListener(View.OnClickListener listener) {
        mRemoveListener = listener;
    }

    /** Closes the tips after seconds. */
    public void setCountDown(int seconds) {
        // Cancelling the previous timer ensures that only the latest countdown dismisses the tips.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // The multiplication is done in long, so a large seconds value cannot overflow int. With 0
        // or fewer seconds, CountDownTimer calls onFinish at once when started; the ticks do
        // nothing.
        mTimer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                dismiss();
            }
        };
        mTimer.start();
    }

    /** Points the arrow at an anchor placed by the placement codes. */
    public void setPos(int vertPos, int horizPos) {
        // Above the anchor the arrow is under the bubble, below it over the bubble.
        mTopArrow.setVisibility(vertPos == 2 ? VISIBLE : GONE);
        // A vertPos other than 1 or 2, such as 0 or 4, hides both arrows.
        mBottomArrow.setVisibility(vertPos == 1 ? VISIBLE : GONE);
        int gravity;
        // Mapping: horizPos 1 or 4 aligns the arrow to the end, 2 or 3 to the start, and any other
        // value centres it. For example, setPos(2, 3) shows the top arrow at the start side.
        if (horizPos == 1 || horizPos == 4) {
            gravity = Gravity.END;
        } else if (horizPos == 2 || horizPos == 3) {
            gravity = Gravity.START;
        } else {
            gravity = Gravity.CENTER_HORIZONTAL;
        }
        ((LayoutParams) mTopArrow.getLayoutParams()).gravity = gravity;
        ((LayoutParams) mBottomArrow.getLayoutParams()).gravity = gravity;
        // Changing gravity inside existing LayoutParams takes effect only after a new layout pass.
        requestLayout();
    }

    /**
     * Leaves the arrow gravity as it was; a later setPos makes one arrow visible again.
     */
    public void setPosGone() {
        mTopArrow.setVisibility(GONE);
        mBottomArrow.setVisibility(GONE);
    }

    /**
     * All four margin getters return the same 4dp value.
     */
    public int getLeftMargin() {
        return mMargin;
    }

    public int getTopMargin() {
        return mMargin;
    }

    public int getRightMargin() {
        return mMargin;
    }

    public int getBottomMargin() {
        return mMargin;
    }

    public void attachContainer(TipsContainer container) {
        mContainer = container;
    }

    /** Takes the tips off its container, and the container with it. */
    public void detachFromContainer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // The field is cleared before clear() runs, so a repeated dismiss does not clear the
        // container a second time.
        TipsContainer container = mContainer;
        mContainer = null;
        if (container != null) {
            // clear() removes every view in the container, not only this tips, and takes the
            // container off the activity content.
            container.clear();
        } else if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * The same as detachFromContainer.
     */
    public void dismiss() {
        detachFromContainer();
    }

    public void showEnterAnim() {
        // Starts fully transparent and fades to opaque over 200 ms.
        setAlpha(0f);
        animate().alpha(1f).setDuration(200L).start();
    }

    /** The arrow of the bubble: a triangle pointing up (over the bubble) or down (under it). */
    private static final class ArrowView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        private final boolean mPointsUp;

        /**
         * pointsUp selects the triangle drawn: tip at the top centre, or tip at the bottom centre.
         */
        ArrowView(Context context, boolean pointsUp) {
            super(context);
            mPointsUp = pointsUp;
            mPaint.setColor(BUBBLE_COLOR);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float w = getWidth();
            float h = getHeight();
            // The path is reset on each draw so that triangles do not pile up across frames.
            mPath.reset();
            if (mPointsUp) {
                // For an upward arrow the base lies on the bottom edge; at 24 by 12 px the points
                // are (0,12), (12,0) and (24,12).
                mPath.moveTo(0, h);
                mPath.lineTo(w / 2, 0);
                mPath.lineTo(w, h);
            } else {
                mPath.moveTo(0, 0);
                mPath.lineTo(w / 2, h);
                mPath.lineTo(w, 0);
            }
            mPath.close();
            canvas.drawPath(mPath, mPaint);
        }
    }
}
