/*
 * An image view that can derive one side of its size from the other, using a width-to-height ratio
 * read from the siv_scale attribute or set later. During measuring, when exactly one of width and
 * height is EXACTLY and the ratio is non-zero, the other side becomes an EXACTLY spec computed
 * from it. Otherwise both specs pass through unchanged.
 */
package com.didi.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.didi.sdk.base.privatelib.R;

/**
 * description: keeps the width/height ratio given by the siv_scale attribute
 */
public class AdapterScaleImageView extends RoundImageView {
    /**
     * Width divided by height; 0 leaves measuring untouched.
     */
    private float scale;
    private Context context;

    public AdapterScaleImageView(Context context) {
        this(context, null);
    }

    public AdapterScaleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdapterScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AdapterScaleImageView, defStyleAttr, 0);
        scale = a.getFloat(R.styleable.AdapterScaleImageView_siv_scale, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int newWidthSpec = widthMeasureSpec;
        int newHeightSpec = heightMeasureSpec;
        // Width fixed: height = width / scale, e.g. 300 px at scale 1.5 gives a height of 200 px.
        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY && scale != 0) {
            newHeightSpec = MeasureSpec.makeMeasureSpec((int) (widthSize / scale), MeasureSpec.EXACTLY);
        } else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY & scale != 0) {
            // Height fixed: width = height * scale, e.g. 200 px at scale 1.5 gives 300 px; the int
            // cast drops any fraction.
            newWidthSpec = MeasureSpec.makeMeasureSpec((int) (heightSize * scale), MeasureSpec.EXACTLY);
        }
        // The specs go through the normal measuring, so the derived EXACTLY side comes through
        // and other sides are measured from the drawable.
        super.onMeasure(newWidthSpec, newHeightSpec);
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidate();
    }
}
