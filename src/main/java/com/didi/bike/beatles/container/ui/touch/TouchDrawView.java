/*
 * Overlay that draws touch-intercept frames as rectangles. setFrames replaces the stored frames
 * and asks for a redraw, and onDraw paints one rectangle per frame in red.
 */
package com.didi.bike.beatles.container.ui.touch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.didi.dimina.container.bean.TouchInterceptFrame;

import java.util.ArrayList;
import java.util.Map;

public class TouchDrawView extends FrameLayout {

    private Paint paint;

    private ArrayList<TouchInterceptFrame> frames;

    public TouchDrawView(Context context) {
        super(context);
        initPaint();
    }

    public TouchDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public TouchDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Starts with an empty frame list so onDraw has something to iterate before setFrames is
     * called.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3f);

        frames = new ArrayList<>();
    }

    /**
     * Copies the map's values into a new list, so later changes to the map don't change what is
     * drawn. postInvalidate lets this be called off the UI thread.
     */
    public void setFrames(Map<String, TouchInterceptFrame> frames) {
        this.frames = new ArrayList<>(frames.values());

        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (TouchInterceptFrame frame : frames) {
            // Width and height are offsets from x and y, so a frame at (10, 20) sized 30 by 40
            // becomes the rect (10, 20, 40, 60).
            RectF rect = new RectF(frame.x, frame.y, frame.x + frame.width, frame.y + frame.height);
            canvas.drawRect(rect, paint);
        }
    }
}
