// Stand-in for the DiDi map SDK's marker animation: the renderer is not shipped, so an animation
// keeps its kind and values, and "running" it tells its listener that it started and ended.
package com.didi.map.outer.model.animation;

public class Animation {

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    public static final int ALPHA = 1;
    public static final int ROTATE = 2;
    public static final int SCALE = 3;
    public static final int TRANSLATE = 4;
    public static final int EMERGE = 5;
    public static final int SET = 6;

    private final int mType;
    private final float[] mValues;
    private final Object mTarget;
    private long mDuration;
    private android.view.animation.Interpolator mInterpolator;
    private AnimationListener mListener;
    private final java.util.List<Animation> mChildren = new java.util.ArrayList<>();

    /** values: from/to pairs of the kind (alpha, degrees, scale x then y); target: the point moved to. */
    public Animation(int type, float[] values, Object target) {
        mType = type;
        mValues = values == null ? new float[0] : values.clone();
        mTarget = target;
    }

    public int getType() {
        return mType;
    }

    public float[] getValues() {
        return mValues.clone();
    }

    public Object getTarget() {
        return mTarget;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public android.view.animation.Interpolator getInterpolator() {
        return mInterpolator;
    }

    public void setInterpolator(android.view.animation.Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public AnimationListener getAnimationListener() {
        return mListener;
    }

    public void setAnimationListener(AnimationListener listener) {
        mListener = listener;
    }

    public void addAnimation(Animation child) {
        if (child != null) {
            mChildren.add(child);
        }
    }

    public java.util.List<Animation> getAnimations() {
        return mChildren;
    }
}
