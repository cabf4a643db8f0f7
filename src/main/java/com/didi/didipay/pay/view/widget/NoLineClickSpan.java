/*
 * A ClickableSpan that draws its text without underline in a fixed color and can carry a value of
 * type T, read back with getParam.
 */
package com.didi.didipay.pay.view.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class NoLineClickSpan<T> extends ClickableSpan {
    private T param;
    private int color;

    public NoLineClickSpan(int color) {
        super();
        this.color = color;
    }

    public NoLineClickSpan(T param, int color) {
        super();
        this.color = color;
        this.param = param;
    }

    @Override
    public void onClick(View widget) {
    }

    public T getParam() {
        return param;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Applied on every draw-state update, so the color and the lack of underline hold even
        // while the span is pressed.
        ds.setUnderlineText(false);
        ds.setColor(color);
    }
}
