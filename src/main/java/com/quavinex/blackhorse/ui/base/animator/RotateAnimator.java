/*
 * Wobbles a view: rotation goes 0, -30, 0, 30, 0 degrees over 600 ms instead of the default 150,
 * linear, so each of the four swings takes about 150 ms.
 */
package com.quavinex.blackhorse.ui.base.animator;

import android.animation.PropertyValuesHolder;
import android.content.Context;

import java.util.ArrayList;

public class RotateAnimator extends BaseAnimator {

    public RotateAnimator(Context context) {
        super(context);
    }

    @Override
    protected void onAddProperties(ArrayList<PropertyValuesHolder> valuesHolders) {
        valuesHolders.add(PropertyValuesHolder.ofFloat("rotation", 0f, -30f, 0f, 30, 0));
    }

    @Override
    protected long getDuration() {
        return 600;
    }
}
