/*
 * Slides a view in from the right: translationX runs from the screen width back to 0,
 * decelerating, over 150 ms, e.g. from 1080 to 0 on a 1080-pixel-wide screen.
 */
package com.quavinex.blackhorse.ui.base.animator;

import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

public class RightInAnimator extends BaseAnimator {
    public RightInAnimator(Context context) {
        super(context);
    }

    @Override
    protected void onAddProperties(ArrayList<PropertyValuesHolder> valuesHolders) {
        valuesHolders.add(PropertyValuesHolder.ofFloat("translationX", getWidth(), 0));
    }

    @Override
    protected TimeInterpolator getInterpolator() {
        return new DecelerateInterpolator();
    }
}
