/*
 * Describes a scale change under the SCALE type, with separate start and end factors for the x and
 * y axes; the values are only stored and read back.
 */
package com.didi.common.map.model.animation;

public class ScaleAnimation extends Animation {

    private final float mFromX;
    private final float mToX;
    private final float mFromY;
    private final float mToY;

    /**
     * Arguments come as the x pair first (from, to), then the y pair.
     */
    public ScaleAnimation(float fromX, float toX, float fromY, float toY) {
        super(AnimationType.SCALE);
        mFromX = fromX;
        mToX = toX;
        mFromY = fromY;
        mToY = toY;
    }

    public float getFromX() {
        return mFromX;
    }

    public float getToX() {
        return mToX;
    }

    public float getFromY() {
        return mFromY;
    }

    public float getToY() {
        return mToY;
    }
}
