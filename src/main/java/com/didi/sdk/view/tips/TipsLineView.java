package com.didi.sdk.view.tips;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The line from an anchor to its tips: it grows up from the anchor when it is shown and shrinks
 * back when it goes, telling its listeners when each animation ends.
 */
class TipsLineView extends View {

    private static final long ENTER_DURATION = 300L;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Animator.AnimatorListener mEnterListener;
    private Animator.AnimatorListener mExitListener;

    TipsLineView(Context context) {
        super(context);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    void setEnterAnimatorListener(Animator.AnimatorListener listener) {
        mEnterListener = listener;
    }

    void setExitAnimatorLiener(Animator.AnimatorListener listener) {
        mExitListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new Runnable() {
            @Override
            public void run() {
                setPivotY(getHeight());
                ObjectAnimator enter = ObjectAnimator.ofFloat(TipsLineView.this, View.SCALE_Y, 0f, 1f);
                enter.setDuration(ENTER_DURATION);
                if (mEnterListener != null) {
                    enter.addListener(mEnterListener);
                }
                enter.start();
            }
        });
    }

    /** Shrinks the line back to the anchor in duration milliseconds. */
    void startEndAnim(long duration) {
        setPivotY(getHeight());
        ObjectAnimator exit = ObjectAnimator.ofFloat(this, View.SCALE_Y, getScaleY(), 0f);
        exit.setDuration(duration);
        if (mExitListener != null) {
            exit.addListener(mExitListener);
        }
        exit.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getWidth() / 2f;
        canvas.drawLine(x, 0, x, getHeight(), mPaint);
    }
}
