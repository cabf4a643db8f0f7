package com.didi.common.map.model.animation;

public class RotateAnimation extends Animation {

    private final float mFromDegree;
    private final float mToDegree;

    public RotateAnimation(float fromDegree, float toDegree) {
        super(AnimationType.ROTATE);
        mFromDegree = fromDegree;
        mToDegree = toDegree;
    }

    public float getFromDegree() {
        return mFromDegree;
    }

    public float getToDegree() {
        return mToDegree;
    }
}
