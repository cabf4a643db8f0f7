/*
 * Slides a view in from the left: translationX runs from minus the screen width to 0,
 * decelerating, over 150 ms; on a 1080-pixel-wide screen it starts at -1080.
 */
package com.quavinex.blackhorse.ui.base.animator;

import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

public class LeftInAnimator extends BaseAnimator {
    public LeftInAnimator(Context context) {
        super(context);
    }

    @Override
    protected void onAddProperties(ArrayList<PropertyValuesHolder> valuesHolders) {
        valuesHolders.add(PropertyValuesHolder.ofFloat("translationX", -getWidth(), 0f));
        super.onAddProperties(valuesHolders);
    }

    @Override
    protected TimeInterpolator getInterpolator() {
        return new DecelerateInterpolator();
    }
}
