package com.didi.common.map.model.animation;

import com.didi.common.map.model.LatLng;

/** Makes an element appear, growing out of a start point. */
public class EmergeAnimation extends Animation {

    private final LatLng mStartPoint;

    public EmergeAnimation(LatLng startPoint) {
        super(AnimationType.EMERGE);
        mStartPoint = startPoint;
    }

    public LatLng getStartPoint() {
        return mStartPoint;
    }
}
