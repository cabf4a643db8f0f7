/*
 * Describes a turn from one angle to another under the ROTATE type, about a pivot given as
 * fractions of the element; the values are only stored and read back.
 */
package com.didi.common.map.model.animation;

public class RotateAnimation extends Animation {

    private final float mFromDegree;
    private final float mToDegree;
    /**
     * The pivot defaults to the element's centre (0.5, 0.5) with pivotZ 0; the five-argument
     * constructor first sets the angles through the two-argument one, then overrides all three
     * pivot values.
     */
    private float mPivotX = 0.5f;
    private float mPivotY = 0.5f;
    private float mPivotZ;

    public RotateAnimation(float fromDegree, float toDegree) {
        super(AnimationType.ROTATE);
        mFromDegree = fromDegree;
        mToDegree = toDegree;
    }

    /** Turns about the axis (pivotX, pivotY, pivotZ) of the element, each from 0 to 1. */
    public RotateAnimation(float fromDegree, float toDegree, float pivotX, float pivotY, float pivotZ) {
        this(fromDegree, toDegree);
        mPivotX = pivotX;
        mPivotY = pivotY;
        mPivotZ = pivotZ;
    }

    public float getPivotX() {
        return mPivotX;
    }

    public float getPivotY() {
        return mPivotY;
    }

    public float getPivotZ() {
        return mPivotZ;
    }

    public float getFromDegree() {
        return mFromDegree;
    }

    public float getToDegree() {
        return mToDegree;
    }
}
