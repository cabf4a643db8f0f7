/*
 * Image view that clips its content to a rounded rectangle and draws a thin white outline along
 * the same edge. The path is built lazily on first draw from the measured size and then reused for
 * both clipping and the border.
 */
package com.didi.hawaii.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.didi.hawaii.utils.DisplayUtils;

public class CornerImageView extends AppCompatImageView {

    /**
     * Overwritten in init with 2.5 dp converted to pixels.
     */
    private float radius = 4.0f;
    private Path path = null;
    /**
     * Stroke width in pixels, not scaled by density.
     */
    private float strokeWidth = 2.0f;
    private Paint paint;

    public CornerImageView(Context context) {
        super(context);
        init(context);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.paint = new Paint();

        radius = DisplayUtils.dip2px(context, 2.5f);

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        // 线的宽度
        paint.setStrokeWidth(strokeWidth);
        // 设置抗锯齿
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Built once, from the measured size at first draw.
        if (this.path == null) {
            this.path = new Path();
            // The float round-rect overload needs API 21; older devices get square corners.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.path.addRoundRect(0, 0, (float) getMeasuredWidth(), (float) getMeasuredHeight(), radius, radius, Path.Direction.CW);
            } else {
                this.path.addRect(0.0f, 0.0f, (float) getMeasuredWidth(), (float) getMeasuredHeight(), Path.Direction.CW);
            }
        }
        // Clipping before super.onDraw keeps the image inside the rounded shape.
        canvas.clipPath(this.path);
        super.onDraw(canvas);
        if (canvas != null) {
            // The outline is drawn after the image so it sits on top.
            canvas.drawPath(this.path, paint);
        }
    }

}
