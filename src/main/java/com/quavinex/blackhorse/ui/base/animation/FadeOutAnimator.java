/*
 * Counterpart of the fade-in builder: lowers alpha from 1 to 0.5 over the default 150 ms, leaving
 * the target half visible rather than hidden.
 */
package com.quavinex.blackhorse.ui.base.animation;

import android.animation.PropertyValuesHolder;
import android.content.Context;

import java.util.ArrayList;

public class FadeOutAnimator extends AnimatorBuilder {

    public FadeOutAnimator(Context context) {
        super(context);
    }

    @Override
    protected void addPropertyValues(ArrayList<PropertyValuesHolder> holders) {
        holders.add(PropertyValuesHolder.ofFloat("alpha", 1f, 0.5f));
    }

}
