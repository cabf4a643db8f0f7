package com.didi.common.map.model.animation;

/**
 * An {@link AnimationSet} handed to a map delegate in one call.
 */
public class AnimationSet2 extends AnimationSet {

    public AnimationSet2(boolean shareInterpolator) {
        super(shareInterpolator);
    }
}
