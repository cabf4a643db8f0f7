/*
 * Scroller whose every scroll lasts the duration field, 300 ms, whatever duration the caller asks
 * for. Built with the Context-only constructor it also moves at a constant rate through a
 * LinearInterpolator.
 */
package com.didi.didipay.pay.util;

import android.content.Context;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

/**
 * 使用固定持续时间滚动的 Scroller
 */
public class FixedDurationScroller extends Scroller {

    //设置的持续时间
    private int duration = 300;

    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public FixedDurationScroller(Context context) {
        this(context, new LinearInterpolator());
    }

    /**
     * Routes to the five-argument overload so both entry points end in the same override.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        //使用固定的持续时间
        startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        //忽略传入的时长，使用我们自己的
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
