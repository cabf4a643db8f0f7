/*
 * Describes a move of an element to a target position under the TRANSLATE type; the target is
 * stored as given, null included.
 */
package com.didi.common.map.model.animation;

import com.didi.common.map.model.LatLng;

/** Moves a marker to a target position. */
public class TranslateAnimation extends Animation {

    private final LatLng mTarget;

    public TranslateAnimation(LatLng target) {
        super(AnimationType.TRANSLATE);
        mTarget = target;
    }

    public LatLng getTarget() {
        return mTarget;
    }
}
