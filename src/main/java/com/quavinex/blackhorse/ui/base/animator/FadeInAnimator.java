/*
 * Raises alpha from 0.5 to 1 over the default 150 ms, linear, so the view starts half visible
 * rather than hidden.
 */
package com.quavinex.blackhorse.ui.base.animator;

import android.animation.PropertyValuesHolder;
import android.content.Context;

import java.util.ArrayList;

public class FadeInAnimator extends BaseAnimator {
    public FadeInAnimator(Context context) {
        super(context);
    }

    @Override
    protected void onAddProperties(ArrayList<PropertyValuesHolder> valuesHolders) {
        valuesHolders.add(PropertyValuesHolder.ofFloat("alpha", 0.5f, 1f));
    }
}
