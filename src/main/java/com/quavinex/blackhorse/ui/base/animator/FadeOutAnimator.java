/*
 * Lowers alpha from 1 to 0.5 over the default 150 ms, linear, so the view ends half visible rather
 * than hidden.
 */
package com.quavinex.blackhorse.ui.base.animator;

import android.animation.PropertyValuesHolder;
import android.content.Context;

import java.util.ArrayList;

public class FadeOutAnimator extends BaseAnimator {
    public FadeOutAnimator(Context context) {
        super(context);
    }

    @Override
    protected void onAddProperties(ArrayList<PropertyValuesHolder> valuesHolders) {
        valuesHolders.add(PropertyValuesHolder.ofFloat("alpha", 1f, 0.5f));
    }
}
