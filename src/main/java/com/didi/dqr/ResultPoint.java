package com.didi.dqr;

/**
 * A point of interest in a decoded image: a finder or alignment pattern, or a corner of a code.
 */
public class ResultPoint {

    private final float x;
    private final float y;

    public ResultPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final float getX() {
        return x;
    }

    public final float getY() {
        return y;
    }

    /** Distance between two points. */
    public static float distance(ResultPoint a, ResultPoint b) {
        float dx = a.x - b.x;
        float dy = a.y - b.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    public String toString() {
        return "(" + x + ',' + y + ')';
    }
}
