/*
 * Base of the map element animations: each subclass fixes its type when it is constructed. The
 * duration, interpolator and listener are plain settable fields, read back by whatever plays the
 * animation.
 */
package com.didi.common.map.model.animation;

import android.view.animation.Interpolator;

/**
 * An animation of a map element (marker, line); the vendor plays it.
 */
public abstract class Animation {

    public enum AnimationType {
        ALPHA, ROTATE, SCALE, TRANSLATE, SET, EMERGE
    }

    protected final AnimationType mType;
    /**
     * Starts at 0 and is stored without checks; the interpolator and listener start as null.
     */
    protected long mDuration;
    protected Interpolator mInterpolator;
    protected AnimationListener mListener;

    protected Animation(AnimationType type) {
        mType = type;
    }

    public AnimationType getAnimationType() {
        return mType;
    }

    /**
     * Returns the same value as getAnimationType.
     */
    public AnimationType getType() {
        return mType;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public Interpolator getInterpolator() {
        return mInterpolator;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public AnimationListener getAnimationListener() {
        return mListener;
    }

    public void setAnimationListener(AnimationListener listener) {
        mListener = listener;
    }
}
