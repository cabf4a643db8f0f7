/*
 * Extends ProgressBar so that its indeterminate drawable is a CircularLoadingDrawable, set up
 * either from styled XML attributes or from a single color string. The attribute constructor reads
 * every setting, recycles the TypedArray and then builds the drawable; the String constructor goes
 * through setSolidColor, which uses fixed settings. startLoading, stopLoading and
 * showSuccessBitmap look up the current indeterminate drawable and forward only when it is a
 * CircularLoadingDrawable. Before forwarding, showSuccessBitmap renders a success image into a
 * Bitmap.
 */
package com.valrelin.ui.loadingstate;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.valrelin.base.ui.R;

public class DidipayLoadingBar extends ProgressBar {
    /**
     * Read from cpb_anim (default false) only by the attribute constructor; it is passed to the
     * builder and reused by showSuccess as its animate flag.
     */
    private boolean autoAnim;

    private Drawable indeterminateDrawable;
    /**
     * Comes from cpb_success_bg; when it is null, showSuccessBitmap decodes a bundled image
     * instead.
     */
    private Drawable successDrawable;

    private LoadingCallback callback;

    public DidipayLoadingBar(Context context) {
        super(context);
    }

    public DidipayLoadingBar(Context context, String color) {
        super(context);
        setSolidColor(context, color);
    }

    /**
     * Forwards only to a drawable that has already been built; a drawable built later by
     * setSolidColor does not receive it, so call this afterwards.
     */
    public void setCallback(LoadingCallback callback) {
        this.callback = callback;
        if (indeterminateDrawable instanceof CircularLoadingDrawable) {
            ((CircularLoadingDrawable) indeterminateDrawable).setCallback(callback);
        }
    }

    public DidipayLoadingBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.cpbStyle);
    }

    public DidipayLoadingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // In layout previews the drawable is built with defaults and no attributes are read; the
        // field stays null, so setCallback forwards nothing.
        if (isInEditMode()) {
            CircularLoadingDrawable d = new CircularLoadingDrawable.Builder(context, true).build();
            this.setIndeterminateDrawable(d);
            return;
        }

        final Resources res = context.getResources();

        // Get the attributes from xml
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressBar,
                defStyle, 0);

        int color = getColor2(attributes);
        float strokeWidth = attributes.getDimension(R.styleable.CircularProgressBar_cpb_stroke_width, res.getDimension(R.dimen.didipay_loading_default_stroke_width));
        float sweepSpeed = attributes.getFloat(R.styleable.CircularProgressBar_cpb_sweep_speed, 1.0f);
        float rotationSpeed = attributes.getFloat(R.styleable.CircularProgressBar_cpb_rotation_speed, 1.0f);
        // Zero means no color array was given, so the single color stays in use.
        int colorsId = attributes.getResourceId(R.styleable.CircularProgressBar_cpb_colors, 0);
        int bgColor = getBgColor(attributes);
        int minSweepAngle = attributes.getInteger(R.styleable.CircularProgressBar_cpb_min_sweep_angle, 0);
        int maxSweepAngle = attributes.getInteger(R.styleable.CircularProgressBar_cpb_max_sweep_angle, 300);
        autoAnim = attributes.getBoolean(R.styleable.CircularProgressBar_cpb_anim, false);
        successDrawable = attributes.getDrawable(R.styleable.CircularProgressBar_cpb_success_bg);

        // Recycled once every attribute has been read; the TypedArray must not be used after this
        // point.
        attributes.recycle();

        int[] colors = null;

        if (colorsId != 0) {
            colors = res.getIntArray(colorsId);
        }
        CircularLoadingDrawable.Builder b = new CircularLoadingDrawable.Builder(context)
                .sweepSpeed(sweepSpeed).rotationSpeed(rotationSpeed)
                .strokeWidth(strokeWidth).minSweepAngle(minSweepAngle)
                .maxSweepAngle(maxSweepAngle).animated(autoAnim).backgroundColor(bgColor);
        // A non-empty array wins; an empty one falls back to the single color.
        if (colors != null && colors.length > 0) {
            b.colors(colors);
        } else {
            b.color(color);
        }

        indeterminateDrawable = b.build();
        this.setIndeterminateDrawable(indeterminateDrawable);

        // Without indeterminate mode the ProgressBar would not draw the indeterminate drawable.
        setIndeterminate(true);
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse. The settings
     * match the attribute defaults but use a fully transparent background, and the animated flag
     * is never set on the builder.
     */
    public void setSolidColor(Context context, String color) {
        int itemColor = Color.parseColor(color);
        int bg = Color.parseColor("#00000000");
        Resources res = context.getResources();
        float strokeWidth = res.getDimension(R.dimen.didipay_loading_default_stroke_width);
        CircularLoadingDrawable.Builder b = new CircularLoadingDrawable.Builder(context)
                .sweepSpeed(1.0f).rotationSpeed(1.0f)
                .strokeWidth(strokeWidth).minSweepAngle(0)
                .maxSweepAngle(300).backgroundColor(bg);

        b.color(itemColor);

        indeterminateDrawable = b.build();
        this.setIndeterminateDrawable(indeterminateDrawable);
        setIndeterminate(true);
    }

    public int getColor2(TypedArray attributes) {
        return attributes.getColor(R.styleable.CircularProgressBar_cpb_color, getContext().getResources().getColor(R.color.color_FC9153));
    }

    /**
     * Falls back to the same color resource as getColor2, so without cpb_bgcolor the background
     * matches the default stroke color.
     */
    public int getBgColor(TypedArray attributes) {
        return attributes.getColor(R.styleable.CircularProgressBar_cpb_bgcolor, getContext().getResources().getColor(R.color.color_FC9153));
    }

    public void showSuccess() {
        showSuccessBitmap(autoAnim);
    }

    public void showSuccessBitmap(boolean anim) {
        Bitmap result = null;
        if (successDrawable == null) {
            result = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.didipay_ic_success);
        } else {
            // Intrinsic sizes must be positive, because createBitmap rejects zero or negative
            // sizes; a drawable with no intrinsic size reports -1.
            int width = successDrawable.getIntrinsicWidth();
            int height = successDrawable.getIntrinsicHeight();
            // Uses ARGB_8888 to keep alpha unless the drawable is opaque, in which case RGB_565 is
            // enough.
            result = Bitmap.createBitmap(width, height, successDrawable.getOpacity()
                    != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(result);
            // The bounds are set to the bitmap size so that the drawable fills it exactly.
            successDrawable.setBounds(0, 0, width, height);
            successDrawable.draw(canvas);
        }
        if (getLoadingDrawable() != null) {
            getLoadingDrawable().showSuccess(result, anim);
        }
    }

    public void startLoading() {
        if (getLoadingDrawable() != null) {
            getLoadingDrawable().startLoading();
        }
    }

    /**
     * Reads the ProgressBar's current indeterminate drawable rather than the field, so a drawable
     * set from elsewhere is the one that gets used.
     */
    private CircularLoadingDrawable getLoadingDrawable() {
        Drawable drawable = getIndeterminateDrawable();
        if (drawable != null && (drawable instanceof CircularLoadingDrawable)) {
            return (CircularLoadingDrawable) drawable;
        } else {
            return null;
        }
    }

    public void stopLoading() {
        if (getLoadingDrawable() != null) {
            getLoadingDrawable().stop();
        }
    }

}
