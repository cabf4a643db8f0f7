package com.didi.bike.ui.anim.animator.impl;

import com.didi.bike.ui.anim.animator.ViewTargetAnimator;
import com.didi.bike.ui.anim.onecar.item.FadeInAnimatorItem;

import java.util.Set;

/**
 * Fades the title in as its page comes in.
 */
public class ShowTitleAnimator extends ViewTargetAnimator {
    @Override
    protected void newAnimators(int index, Set<AnimatorItem> container) {
        container.add(new FadeInAnimatorItem());
    }
}
