/*
 * Draws the image clipped to a rounded rectangle and then strokes a border over it. onSizeChanged
 * computes both the clip path and the border rectangle from the new size. onDraw applies the clip,
 * lets the image draw, then draws the border. Values changed through the setters reach the clip
 * and the rectangle only at the next size change. Without XML attributes all three values are
 * zero, so neither a clip nor a border is drawn.
 */
package com.didi.bike.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.didi.bike.R;

/**
 * 实现圆角效果以及边界
 */
public class RoundBorderImageView extends androidx.appcompat.widget.AppCompatImageView {
    private Paint borderPaint = new Paint();
    private RectF borderRect = new RectF();

    /**
     * 边界颜色
     */
    private int borderColor;

    /**
     * 边界大小
     */
    private int borderWidth;

    /**
     * 圆角大小
     */
    private int cornerRadius;

    /**
     * 保持区域
     */
    private Path clipPath;

    public RoundBorderImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public RoundBorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RoundBorderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.RoundBorderImageView);
            borderColor = typedArray.getColor(R.styleable.RoundBorderImageView_border_color, Color.TRANSPARENT);
            borderWidth = typedArray.getDimensionPixelOffset(R.styleable.RoundBorderImageView_border_width, 0);
            cornerRadius = typedArray.getDimensionPixelOffset(R.styleable.RoundBorderImageView_corners_radius, 0);
            typedArray.recycle();
        }
        // setWillNotDraw(false) makes sure onDraw runs, so the clip and border are applied.
        setClickable(true);
        setDrawingCacheEnabled(true);
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (clipPath != null) {
            // Clipping before super.onDraw cuts off the image pixels outside the rounded shape;
            // the border is drawn afterwards so it sits on top.
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
        drawBorder(canvas);
    }

    private void drawBorder(Canvas canvas) {
        if (borderWidth > 0) {
            // The stroke is centred on the rectangle's edge, which is why borderRect is inset by
            // half the width.
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(borderColor);
            borderPaint.setAntiAlias(true);
            canvas.drawRoundRect(borderRect, (float) cornerRadius, (float) cornerRadius, borderPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a borderWidth of 4 on a 100 x 80 view gives the rectangle (2, 2, 98, 78);
        // integer division makes an odd width of 3 inset by 1.
        borderRect.set((float) (borderWidth / 2), (float) (borderWidth / 2), (float) (this.getWidth() - borderWidth / 2), (float) (this.getHeight() - borderWidth / 2));
        if (cornerRadius > 0) {
            clipPath = new Path();
            // Each corner is a quadratic curve with the corner point as its control, starting and
            // ending cornerRadius away from that corner.
            clipPath.moveTo(cornerRadius, 0);
            clipPath.lineTo(w - cornerRadius, 0);
            clipPath.quadTo(w, 0, w, cornerRadius);
            clipPath.lineTo(w, h - cornerRadius);
            clipPath.quadTo(w, h, w - cornerRadius, h);
            clipPath.lineTo(cornerRadius, h);
            clipPath.quadTo(0, h, 0, h - cornerRadius);
            clipPath.lineTo(0, cornerRadius);
            clipPath.quadTo(0, 0, cornerRadius, 0);
        }
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setRadius(int radius) {
        this.cornerRadius = radius;
        invalidate();
    }
}
