/*
 * Fades a view in: its alpha is zeroed when the view attaches, then each update sets alpha to the
 * update percent.
 */
package com.didi.bike.ui.anim.onecar.item;

import android.view.View;

import com.didi.bike.ui.anim.onecar.ViewAnimator;

public class FadeInAnimatorItem extends ViewAnimator.BaseAnimItem {
    @Override
    public void onViewAttached(View view) {
        view.setAlpha(0f);
    }

    @Override
    public void onUpdate(View view, float percent) {
        view.setAlpha(percent);
    }
}
