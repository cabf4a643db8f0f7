/*
 * An animation that fades a map element from one alpha to another; both values are stored as
 * given, without range checks.
 */
package com.didi.common.map.model.animation;

public class AlphaAnimation extends Animation {

    private final float mFromAlpha;
    private final float mToAlpha;

    public AlphaAnimation(float fromAlpha, float toAlpha) {
        super(AnimationType.ALPHA);
        mFromAlpha = fromAlpha;
        mToAlpha = toAlpha;
    }

    public float getFromAlpha() {
        return mFromAlpha;
    }

    public float getToAlpha() {
        return mToAlpha;
    }
}
