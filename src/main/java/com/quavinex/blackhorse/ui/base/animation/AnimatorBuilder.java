/*
 * Builds a fresh ObjectAnimator from three hooks that subclasses override: getDuration (150 ms by
 * default), createInterpolator (linear by default) and addPropertyValues (adds nothing by
 * default). createAnimator reads the duration and interpolator first. It then has
 * addPropertyValues fill a new list and sets the resulting holders on the animator.
 */
package com.quavinex.blackhorse.ui.base.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;

public abstract class AnimatorBuilder {

    private Context context;

    public AnimatorBuilder(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Each call builds a new animator. The cast is sound because the instance is created as an
     * ObjectAnimator just above. No target is set here.
     */
    public Animator createAnimator() {
        Animator animator = new ObjectAnimator();
        animator.setDuration(getDuration());
        animator.setInterpolator(createInterpolator());
        PropertyValuesHolder[] values = toValuesHolders(new ArrayList<>());
        ((ObjectAnimator) animator).setValues(values);
        return animator;
    }

    /**
     * Passes the empty list to the subclass hook to fill, then copies it into an array; with no
     * override the array has zero holders.
     */
    private PropertyValuesHolder[] toValuesHolders(ArrayList<PropertyValuesHolder> propertyValuesHolders) {
        addPropertyValues(propertyValuesHolders);
        return propertyValuesHolders.toArray(new PropertyValuesHolder[propertyValuesHolders.size()]);
    }

    protected TimeInterpolator createInterpolator() {
        return new LinearInterpolator();
    }

    protected long getDuration() {
        return 150;
    }

    protected void addPropertyValues(ArrayList<PropertyValuesHolder> holders) {
    }

}
