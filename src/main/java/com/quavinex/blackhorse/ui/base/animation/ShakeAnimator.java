/*
 * Rocks a target by rotating it left and right and back upright over 600 ms, keeping the inherited
 * linear interpolator.
 */
package com.quavinex.blackhorse.ui.base.animation;

import android.animation.PropertyValuesHolder;
import android.content.Context;

import java.util.ArrayList;

public class ShakeAnimator extends AnimatorBuilder {

    public ShakeAnimator(Context context) {
        super(context);
    }

    @Override
    protected void addPropertyValues(ArrayList<PropertyValuesHolder> holders) {
        // The five keyframes are spaced evenly, so with 600 ms each of the four swings (0 to -30,
        // -30 to 0, 0 to 30, 30 to 0) takes 150 ms.
        holders.add(PropertyValuesHolder.ofFloat("rotation", 0f, -30f, 0f, 30f, 0f));
    }

    @Override
    protected long getDuration() {
        return 600;
    }
}
