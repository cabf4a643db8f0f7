/*
 * Two-step view animator in which position 0 gets a top-out item and position 1 gets a shrinking
 * scale item. Any other position gets no item.
 */
package com.didi.bike.ui.anim;

import android.view.View;

import com.didi.bike.ui.anim.onecar.ViewAnimator;

import java.util.Set;

public class RedpackAnimator extends ViewAnimator {

    @Override
    protected void newAnimators(int pos, Set<AnimatorItem> animatorItems) {
        if (pos == 0) {
            animatorItems.add(new TopOutAnimatorItem());
        } else if (pos == 1) {
            // Scales from 1 to 0, so the view shrinks until it disappears.
            animatorItems.add(new ScaleAnimatorItem(1, 0));
        }
    }

    @Override
    protected void onViewAttached(View... views) {

    }
}
