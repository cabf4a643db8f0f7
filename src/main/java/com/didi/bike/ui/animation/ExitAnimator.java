package com.didi.bike.ui.animation;

import android.view.View;

import com.didi.bike.ui.anim.onecar.ViewAnimator;
import com.didi.bike.ui.anim.onecar.item.FadeOutAnimatorItem;

import java.util.Set;

/**
 * Takes the views out: they sink by their height and fade out.
 */
public class ExitAnimator extends ViewAnimator {
    @Override
    protected void newAnimators(int index, Set<AnimatorItem> container) {
        container.add(new BottomOutAnimatorItem());
        container.add(new FadeOutAnimatorItem());
    }

    @Override
    protected void onViewAttached(View... views) {
    }
}
