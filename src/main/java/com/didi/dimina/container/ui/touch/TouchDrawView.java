/*
 * Custom FrameLayout that paints every TouchInterceptFrame it is given as a red rectangle over its
 * own area. updateFrames flattens a map of frame lists into one list and requests a redraw, and
 * onDraw then paints that list.
 */
package com.didi.dimina.container.ui.touch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.didi.dimina.container.bean.TouchInterceptFrame;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TouchDrawView extends FrameLayout {

    private Paint paint;
    private CopyOnWriteArrayList<TouchInterceptFrame> frames;

    public TouchDrawView(Context context) {
        super(context);
        initState();
    }

    public TouchDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initState();
    }

    public TouchDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initState();
    }

    private void initState() {
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3f);
        frames = new CopyOnWriteArrayList<>();
        // ViewGroups skip onDraw by default, so without this the frames would never be painted.
        setWillNotDraw(false);
    }

    public void updateFrames(Map<String, List<TouchInterceptFrame>> framesMap) {
        // A fresh list replaces the old one, so frames from earlier calls are dropped, and the map
        // keys are ignored.
        frames = new CopyOnWriteArrayList<>();
        for (List<TouchInterceptFrame> list : framesMap.values()) {
            frames.addAll(list);
        }
        // postInvalidate may be called off the UI thread and schedules onDraw there.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (TouchInterceptFrame frame : frames) {
            // Frames hold origin plus size, so x=10, y=20, width=30, height=40 becomes the
            // rectangle from (10,20) to (40,60).
            canvas.drawRect(new RectF(frame.x, frame.y, frame.x + frame.width, frame.y + frame.height), paint);
        }
    }
}
