/*
 * Clickable text span that paints its text in the color given at construction, with no underline.
 * Its click handler does nothing, and an optional typed value can be attached when it is built.
 */
package com.didi.didipay.pay.view.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ColoredClickableSpan<T> extends ClickableSpan {

    private int color;
    private T data;

    public ColoredClickableSpan(int color) {
        this.color = color;
    }

    public ColoredClickableSpan(T data, int color) {
        this.color = color;
        this.data = data;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
        ds.setColor(color);
    }

    @Override
    public void onClick(View widget) {

    }
}
