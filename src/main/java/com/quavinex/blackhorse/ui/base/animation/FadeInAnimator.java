/*
 * Animator builder that raises alpha from 0.5 to 1 over the inherited 150 ms with linear timing,
 * so the target starts half visible, not invisible.
 */
package com.quavinex.blackhorse.ui.base.animation;

import android.animation.PropertyValuesHolder;
import android.content.Context;

import java.util.ArrayList;

public class FadeInAnimator extends AnimatorBuilder {

    public FadeInAnimator(Context context) {
        super(context);
    }

    @Override
    protected void addPropertyValues(ArrayList<PropertyValuesHolder> holders) {
        holders.add(PropertyValuesHolder.ofFloat("alpha", 0.5f, 1f));
    }

}
