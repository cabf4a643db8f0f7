/*
 * Slides a view out to the right: translationX runs from 0 to the screen width, speeding up as it
 * leaves, over 150 ms, e.g. ending at 1080 when the display is 1080 pixels wide.
 */
package com.quavinex.blackhorse.ui.base.animator;

import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.animation.AccelerateInterpolator;

import java.util.ArrayList;

public class RightOutAnimator extends BaseAnimator {

    public RightOutAnimator(Context context) {
        super(context);
    }

    @Override
    protected void onAddProperties(ArrayList<PropertyValuesHolder> valuesHolders) {
        valuesHolders.add(PropertyValuesHolder.ofFloat("translationX", 0, getWidth()));
        super.onAddProperties(valuesHolders);
    }

    @Override
    protected TimeInterpolator getInterpolator() {
        return new AccelerateInterpolator();
    }
}
