/*
 * Keeps a growing list of views, and each addition re-attaches the whole list, so a view's index
 * is its add order.
 */
package com.didi.bike.ui.anim.animator;

import android.view.View;

import com.didi.bike.ui.anim.onecar.ViewAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * An animator whose views are added one by one.
 */
public abstract class ViewTargetAnimator extends ViewAnimator {
    private final List<View> targets = new ArrayList<>();

    public void addTargetView(View view) {
        targets.add(view);
        // Re-attaching rebuilds the items of every earlier view, so their start states are set
        // again.
        attachTargets(targets.toArray(new View[0]));
    }

    @Override
    protected void onViewAttached(View... views) {
    }
}
