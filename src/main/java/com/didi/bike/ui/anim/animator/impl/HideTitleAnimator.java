/*
 * Every added view gets one FadeOutAnimatorItem whatever its index, so all titles fade together
 * over one run.
 */
package com.didi.bike.ui.anim.animator.impl;

import com.didi.bike.ui.anim.animator.ViewTargetAnimator;
import com.didi.bike.ui.anim.onecar.item.FadeOutAnimatorItem;

import java.util.Set;

/**
 * Fades the title out as its page goes.
 */
public class HideTitleAnimator extends ViewTargetAnimator {
    @Override
    protected void newAnimators(int index, Set<AnimatorItem> container) {
        container.add(new FadeOutAnimatorItem());
    }
}
