/*
 * Shows an ImageView whose image is clipped to a rounded rectangle the size of the view. The
 * corner radii are stored as eight pixel values, and onDraw rebuilds the clip path from them
 * before the normal image drawing runs.
 */
package com.bralavan.dimina.bridge.plugin.map.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.didi.dimina.container.util.DisplayUtil;

public class DMMapRoundedCornerImageView extends ImageView {

    /**
     * Holds one x radius and one y radius for each corner, in the order addRoundRect reads them:
     * top-left, top-right, bottom-right, bottom-left. Each value starts at 4dp converted to
     * pixels.
     */
    private float[] radius = new float[]{DisplayUtil.dp2px(4.0f), DisplayUtil.dp2px(4.0f), DisplayUtil.dp2px(4.0f),
            DisplayUtil.dp2px(4.0f), DisplayUtil.dp2px(4.0f), DisplayUtil.dp2px(4.0f), DisplayUtil.dp2px(4.0f),
            DisplayUtil.dp2px(4.0f)};
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private PaintFlagsDrawFilter drawFilter;

    public DMMapRoundedCornerImageView(Context context) {
        this(context, null);
    }

    public DMMapRoundedCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DMMapRoundedCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);
    }


    /**
     * Stores the array as given, so these values are taken as pixels and are not converted from
     * dp.
     */
    public void setRadius(float[] radius) {
        this.radius = radius;
    }

    /**
     * Takes a single radius in dp and uses its pixel value on both axes of all four corners.
     */
    public void setRadius(float radius) {
        this.radius = new float[]{DisplayUtil.dp2px(radius), DisplayUtil.dp2px(radius), DisplayUtil.dp2px(radius),
                DisplayUtil.dp2px(radius), DisplayUtil.dp2px(radius), DisplayUtil.dp2px(radius),
                DisplayUtil.dp2px(radius), DisplayUtil.dp2px(radius)};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // When the radius array is null or empty, no clip is set and the image is drawn with
        // square corners.
        if (radius != null && radius.length > 0 && rect != null) {
            path.reset();
            // The rectangle is rebuilt from the current width and height, so the clip follows size
            // changes.
            rect.set(0, 0, getWidth(), getHeight());
            path.addRoundRect(rect, radius, Path.Direction.CW);
            canvas.setDrawFilter(drawFilter);
            canvas.clipPath(path);
        }
        // Because the clip is set before this call, the image pixels are cut to the rounded shape.
        super.onDraw(canvas);
    }
}
