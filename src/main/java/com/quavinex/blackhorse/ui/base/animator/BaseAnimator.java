/*
 * Base for property animators: getAnimator builds an ObjectAnimator from a duration, an
 * interpolator and the value holders a subclass adds in onAddProperties, with 150 ms linear
 * defaults that subclasses may override. The screen size is read lazily from the default display
 * and cached, so subclasses can size their motion to the screen.
 */
package com.quavinex.blackhorse.ui.base.animator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;

public abstract class BaseAnimator {
    private Point mSize;
    private Context mContext;

    public BaseAnimator(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    protected final int getWidth() {
        Point point = getSize();
        return point.x;
    }

    protected final int getHeight() {
        Point point = getSize();
        return point.y;
    }

    /**
     * Queries the window manager only on the first call; later calls reuse the same Point, so a
     * display size change after that is not seen.
     */
    private Point getSize() {
        if (mSize == null) {
            mSize = new Point();
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getSize(mSize);
        }
        return mSize;
    }

    /**
     * The returned animator has no target, so the caller must set one before starting it.
     */
    public Animator getAnimator() {
        ObjectAnimator animator = new ObjectAnimator();
        animator.setDuration(getDuration());
        animator.setInterpolator(getInterpolator());
        ArrayList<PropertyValuesHolder> valuesHolders = new ArrayList<>();
        PropertyValuesHolder[] holders = addProperties(valuesHolders);
        animator.setValues(holders);
        return animator;
    }

    private PropertyValuesHolder[] addProperties(ArrayList<PropertyValuesHolder> valuesHolders) {
        onAddProperties(valuesHolders);
        return valuesHolders.toArray(new PropertyValuesHolder[valuesHolders.size()]);
    }

    protected void onAddProperties(ArrayList<PropertyValuesHolder> valuesHolders) {

    }

    protected TimeInterpolator getInterpolator() {
        return new LinearInterpolator();
    }

    protected long getDuration() {
        return 150;
    }
}
