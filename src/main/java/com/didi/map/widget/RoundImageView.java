package com.didi.map.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.didi.hawaii.utils.DisplayUtils;

/**
 * Image view that clips its drawing to a rounded rectangle, with a default radius of 4dp converted
 * to pixels.
 */
public class RoundImageView extends AppCompatImageView {
	
    private float radius = DisplayUtils.dip2px(getContext(), 4.0f);
    private Path clipPath = null;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is built once from the measured size and reused. It is cleared by updateRadius
        // and onSizeChanged so it is rebuilt on the next draw.
        if (clipPath == null) {
            clipPath = new Path();
            // addRoundRect with separate float coordinates needs API 21; older devices fall back
            // to a plain rectangle.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                clipPath.addRoundRect(0.0f, 0.0f, (float) getMeasuredWidth(), (float) getMeasuredHeight(), radius, radius, Path.Direction.CW);
            } else {
                clipPath.addRect(0.0f, 0.0f, (float) getMeasuredWidth(), (float) getMeasuredHeight(), Path.Direction.CW);
            }
        }
        // The clip has to be applied before super.onDraw so the image is drawn inside it.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath = null;
    }

    public void setRadius(float radius2) {
        updateRadius(radius2, true);
    }

    /**
     * With invalidate false, the new radius only takes effect on the next redraw triggered
     * elsewhere.
     */
    public void updateRadius(float radius2, boolean invalidate) {
        radius = radius2;
        // Rebuild the clip path with the new radius on the next draw.
        clipPath = null;
        if (invalidate) {
            invalidate();
        }
    }
}
