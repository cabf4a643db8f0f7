/*
 * A three-dot progress indicator that animates by redrawing itself. Each onDraw draws three
 * circles in a row, enlarging the one at index step, then advances step and schedules another
 * invalidate 300 ms later. initResources, called by every constructor, loads the sizes and the
 * color once. The loop is driven only from onDraw, so each time the view is drawn it schedules
 * another frame.
 */
package com.didi.sdk.payment.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.didi.sdk.payment.R;

@Deprecated
public class RatingProgressView extends View {

    /**
     * Index, from 0 to 2, of the enlarged dot; onDraw cycles it as 0, 1, 2, 0.
     */
    private int step = 0;

    private Paint paint;

    /**
     * Posted by onDraw. invalidate triggers the next onDraw, which posts this again, forming the
     * animation loop.
     */
    private Runnable animationTick = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    private int activeRadius;
    private int normalRadius;
    private int margin;
    private int padding;

    public RatingProgressView(Context context) {
        super(context);
        initResources(context);
    }

    public RatingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources(context);
    }

    public RatingProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initResources(context);
    }

    public void initResources(Context context) {
        paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.one_payment_progress_circle));
        paint.setAntiAlias(true);

        activeRadius = context.getResources()
                .getDimensionPixelSize(R.dimen.one_payment_progress_item_radius_active);
        normalRadius = context.getResources()
                .getDimensionPixelSize(R.dimen.one_payment_progress_item_radius_normal);
        margin = context.getResources()
                .getDimensionPixelSize(R.dimen.one_payment_progress_item_margin);
        padding = context.getResources()
                .getDimensionPixelSize(R.dimen.one_payment_progress_item_padding);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getMeasuredWidth();

        if (this.step == 0) {
            // Dot centres sit at width/2 and at width/2 ± (margin + 2 * activeRadius), all at y
            // equal to padding. With width 300, margin 10 and activeRadius 8, they are at 124, 150
            // and 176.
            canvas.drawCircle(width / 2 - margin - (activeRadius * 2), padding,
                    activeRadius, paint);
            canvas.drawCircle(width / 2, padding, normalRadius, paint);
            canvas.drawCircle(width / 2 + margin + (activeRadius * 2), padding, normalRadius, paint);
        } else if (this.step == 1) {
            canvas.drawCircle(width / 2 - margin - (activeRadius * 2), padding, normalRadius,
                    paint);
            canvas.drawCircle(width / 2, padding, activeRadius, paint);
            canvas.drawCircle(width / 2 + margin + (activeRadius * 2), padding, normalRadius, paint);
        } else if (this.step == 2) {
            canvas.drawCircle(width / 2 - margin - (activeRadius * 2), padding, normalRadius,
                    paint);
            canvas.drawCircle(width / 2, padding, normalRadius, paint);
            canvas.drawCircle(width / 2 + margin + (activeRadius * 2), padding, activeRadius,
                    paint);
        }

        canvas.drawCircle(width, getMeasuredHeight(), activeRadius, paint);

        // Pre-increment, then modulo: step 2 becomes 3 % 3 = 0, so the enlarged dot wraps back to
        // the left.
        step = ++step % 3;
        // Each draw posts one more tick, so the delay sets the animation speed at one step per 300
        // ms.
        postDelayed(animationTick, 300);
    }
}
