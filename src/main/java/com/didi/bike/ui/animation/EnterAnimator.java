package com.didi.bike.ui.animation;

import android.view.View;

import com.didi.bike.ui.anim.onecar.ViewAnimator;
import com.didi.bike.ui.anim.onecar.item.FadeInAnimatorItem;

import java.util.Set;

/**
 * Brings the views in: they rise from below their height and fade in.
 */
public class EnterAnimator extends ViewAnimator {
    @Override
    protected void newAnimators(int index, Set<AnimatorItem> container) {
        container.add(new BottomInAnimatorItem());
        container.add(new FadeInAnimatorItem());
    }

    @Override
    protected void onViewAttached(View... views) {
    }
}
