/*
 * Draws a row of rounded-rect indicator items with one highlighted slider of width d among items
 * of width e. Measuring sizes the row from the item count and spacing. Drawing happens only with
 * two or more items and picks a layout by a.i() == 2; in that layout, and when the two configured
 * widths are equal, c redraws the slider after each item, placing it from the current position and
 * a.e().
 */
package com.zhpan.bannerview.indicator.drawer;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.zhpan.bannerview.manager.IndicatorOptions;

public class RoundRectDrawer extends BaseDrawer {
    // width of the selected slider (the larger of the two configured widths)
    private float d;
    // width of an unselected item (the smaller of the two configured widths)
    private float e;

    RoundRectDrawer(IndicatorOptions options) {
        super(options);
    }

    @Override
    public MeasureResult a(int mMeasureSpec, int mDefaultHeight) {
        d = Math.max(a.j(), a.k());
        e = Math.min(a.j(), a.k());
        c.a(a(), (int) a.l());
        return c;
    }

    private int a() {
        int count = a.a();
        float spacing = a.d();
        return (int) ((count - 1) * spacing + d + (count - 1) * e);
    }

    @Override
    public void a(Canvas canvas) {
        b(canvas);
    }

    private void b(Canvas canvas) {
        int count = a.a();
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                if (a.i() == 2) {
                    b(canvas, i);
                } else {
                    a(canvas, i);
                }
            }
        }
    }

    private void a(Canvas canvas, int position) {
        float radius = a.j();
        int mNormalColor = a.b();
        float spacing = a.d();
        float cornerRadius = a.l();
        int mCurrentPosition = a.f();
        // With unequal widths, items after the current one shift right by d - e to make room for
        // the wider current item; with e 8, d 20, spacing 4 and current 1, items span 0-8, 12-32
        // and 36-44, filling the measured 44.
        if (radius == a.k()) {
            b.setColor(mNormalColor);
            float left = radius * position + position * spacing;
            // a.l() serves as both the rect height and the corner radius, matching the measured
            // height.
            canvas.drawRoundRect(new RectF(left, 0, left + radius, cornerRadius), cornerRadius, cornerRadius, b);
            c(canvas);
        } else {
            if (position < mCurrentPosition) {
                b.setColor(mNormalColor);
                float left = e * position + position * spacing;
                canvas.drawRoundRect(new RectF(left, 0, left + e, cornerRadius), cornerRadius, cornerRadius, b);
            } else if (position == mCurrentPosition) {
                b.setColor(a.c());
                float left = e * position + position * spacing;
                canvas.drawRoundRect(new RectF(left, 0, left + e + (d - e), cornerRadius), cornerRadius, cornerRadius, b);
            } else {
                b.setColor(mNormalColor);
                float left = e * position + position * spacing + (d - e);
                canvas.drawRoundRect(new RectF(left, 0, left + e, cornerRadius), cornerRadius, cornerRadius, b);
            }
        }
    }

    private void b(Canvas canvas, int position) {
        b.setColor(a.b());
        float cornerRadius = a.l();
        float left = d * position + position * a.d() + (d - e);
        canvas.drawRoundRect(new RectF(left, 0, left + e, cornerRadius), cornerRadius, cornerRadius, b);
        c(canvas);
    }

    private void c(Canvas canvas) {
        b.setColor(a.c());
        int mCurrentPosition = a.f();
        float spacing = a.d();
        float cornerRadius = a.l();
        // a.e() scales an extra shift of d + spacing; e.g. d 20, spacing 4, current 1 and a.e()
        // 0.5 give left 24 + 12 = 36.
        float left = d * mCurrentPosition + mCurrentPosition * spacing + (d + spacing) * a.e();
        canvas.drawRoundRect(new RectF(left, 0, left + d, cornerRadius), cornerRadius, cornerRadius, b);
    }
}
