/*
 * A relative size span that also shifts the baseline, so that the enlarged text lines up with its
 * neighbors. The shift depends on the chosen alignment, which starts as CENTER.
 */
package com.didi.bike.utils;

import android.text.TextPaint;
import android.text.style.RelativeSizeSpan;

public class ScaleSpan extends RelativeSizeSpan {

    public enum TextAlignment {
        ALIGNMENT_TOP,
        ALIGNMENT_CENTER,
        ALIGNMENT_BOTTOM
    }

    private TextAlignment alignment = TextAlignment.ALIGNMENT_CENTER;
    private final float scale;

    public ScaleSpan(float scale) {
        super(scale);
        this.scale = scale;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // paddingY is the extra height from scaling, measured on the size minus the descent. With
        // scale 1.5, size 40 and descent 8 it is 0.5*32=16, so the baseline moves 8 for center, 16
        // for top and 4 for bottom.
        float paddingY = (scale - 1f) * (textPaint.getTextSize() - textPaint.descent());
        if (alignment == TextAlignment.ALIGNMENT_CENTER) {
            textPaint.baselineShift += paddingY / 2;
        } else if (alignment == TextAlignment.ALIGNMENT_TOP) {
            textPaint.baselineShift += paddingY;
        } else if (alignment == TextAlignment.ALIGNMENT_BOTTOM) {
            textPaint.baselineShift += paddingY / 4;
        }
        // The shift above uses the unscaled size, so the size must change only after it.
        textPaint.setTextSize(textPaint.getTextSize() * scale);
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        // Measuring applies the same changes, so the laid-out size matches what is drawn.
        updateDrawState(textPaint);
    }
}
