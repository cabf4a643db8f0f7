/*
 * View animator that adds one fade-out item whatever index it is asked for, and does no extra work
 * when views attach.
 */
package com.didi.bike.ui.anim.onecar;

import android.view.View;

import com.didi.bike.ui.anim.onecar.item.FadeOutAnimatorItem;

import java.util.Set;

public class FadeOutAnimator extends ViewAnimator {

    @Override
    protected void newAnimators(int index, Set<AnimatorItem> container) {
        container.add(new FadeOutAnimatorItem());
    }

    @Override
    protected void onViewAttached(View... views) {

    }
}
