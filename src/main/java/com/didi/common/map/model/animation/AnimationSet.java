/*
 * Groups animations to be played together under the SET type; addAnimation drops null entries, so
 * the list holds only non-null animations, and getAnimations returns the list field itself, so
 * edits to it change the set.
 */
package com.didi.common.map.model.animation;

import java.util.ArrayList;
import java.util.List;

/** Animations played together. */
public class AnimationSet extends Animation {

    /**
     * Whether the members share one interpolator; stored as given and only read back.
     */
    private final boolean mShareInterpolator;
    private final List<Animation> mAnimations = new ArrayList<>();

    public AnimationSet(boolean shareInterpolator) {
        super(AnimationType.SET);
        mShareInterpolator = shareInterpolator;
    }

    public void addAnimation(Animation animation) {
        if (animation != null) {
            mAnimations.add(animation);
        }
    }

    public List<Animation> getAnimations() {
        return mAnimations;
    }

    public boolean isShareInterpolator() {
        return mShareInterpolator;
    }
}
