/*
 * Loading bar that keeps the base class's three constructors and forces the background colour
 * lookup to 0.
 */
package com.didi.pay.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.valrelin.ui.loadingstate.DidipayLoadingBar;

public class PayLoadingBar extends DidipayLoadingBar {
    public PayLoadingBar(Context context) {
        this(context, null);
    }

    public PayLoadingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayLoadingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getBgColor(TypedArray array) {
        // The TypedArray is ignored; how a 0 colour is used is up to the base class.
        return 0;
    }
}
