/*
 * Slides a view out to the left: translationX runs from 0 to minus the screen width, accelerating
 * as it leaves, over 150 ms; with a width of 1080 it ends at -1080.
 */
package com.quavinex.blackhorse.ui.base.animator;

import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.animation.AccelerateInterpolator;

import java.util.ArrayList;

public class LeftOutAnimator extends BaseAnimator {
    public LeftOutAnimator(Context context) {
        super(context);
    }

    @Override
    protected void onAddProperties(ArrayList<PropertyValuesHolder> valuesHolders) {
        valuesHolders.add(PropertyValuesHolder.ofFloat("translationX", 0, -getWidth()));
        super.onAddProperties(valuesHolders);
    }

    @Override
    protected TimeInterpolator getInterpolator() {
        return new AccelerateInterpolator();
    }
}
