// Replacement for the drawer base of the bannerview indicator library (not served): the options,
// the paint and the measured size that a drawer works with, under the library's short names.
package com.zhpan.bannerview.indicator.drawer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zhpan.bannerview.manager.IndicatorOptions;

public abstract class BaseDrawer {

    protected IndicatorOptions a;
    protected Paint b;
    protected MeasureResult c;

    BaseDrawer(IndicatorOptions options) {
        this.a = options;
        this.b = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.c = new MeasureResult();
    }

    /** Measures the indicator. */
    public abstract MeasureResult a(int widthMeasureSpec, int heightMeasureSpec);

    /** Draws the indicator. */
    public abstract void a(Canvas canvas);

    /** The measured width and height of an indicator. */
    public static class MeasureResult {
        private int width;
        private int height;

        public void a(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
