package com.didi.unifylogin.utils.keyboard;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The base of the login keyboard's view: Android's keyboard handling (touches, repeat, the
 * keyboard's keys) on which LoginKeyboardView draws its own keys.
 */
public class BaseKeyboardView extends KeyboardView {

    public BaseKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
