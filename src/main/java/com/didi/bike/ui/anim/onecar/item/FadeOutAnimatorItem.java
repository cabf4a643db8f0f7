/*
 * Fades a view out: its alpha is set fully opaque on attach, then each update sets it to one minus
 * the percent.
 */
package com.didi.bike.ui.anim.onecar.item;

import android.view.View;

import com.didi.bike.ui.anim.onecar.ViewAnimator;

public class FadeOutAnimatorItem extends ViewAnimator.BaseAnimItem {
    @Override
    public void onViewAttached(View view) {
        view.setAlpha(1f);
    }

    @Override
    public void onUpdate(View view, float percent) {
        view.setAlpha(1 - percent);
    }
}
