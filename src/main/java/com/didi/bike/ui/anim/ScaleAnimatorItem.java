/*
 * Animation item that scales a view by the same factor on both axes, moving linearly from a start
 * factor to an end factor.
 */
package com.didi.bike.ui.anim;

import android.view.View;

import com.didi.bike.ui.anim.onecar.ViewAnimator;

public class ScaleAnimatorItem extends ViewAnimator.BaseAnimItem {

    private float mFrom;
    private float mTo;

    public ScaleAnimatorItem(float from, float to) {
        mFrom = from;
        mTo = to;
    }

    @Override
    public void onViewAttached(View view) {
        // Applies the start scale on attach so that the view shows it before the first update.
        view.setScaleX(mFrom);
        view.setScaleY(mFrom);
    }

    @Override
    public void onUpdate(View view, float percent) {
        // Linear interpolation: from 1 to 0 at percent 0.25 gives 1 + (0 - 1) * 0.25 = 0.75.
        float scale = mFrom + (mTo - mFrom) * percent;
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
