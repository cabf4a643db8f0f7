// Stand-in for the DiDi map SDK's info window animations of a map (the renderer is not shipped): it
// keeps the animations set, and tells the listener of the general one when it runs.
package com.didi.map.outer.map;

import com.didi.map.outer.model.animation.Animation;

public class InfoWindowAnimationManager {

    private Animation mAppear;
    private Animation mDisappear;
    private Animation mMoving;
    private Animation mAnimation;
    private Animation.AnimationListener mListener;

    public void setInfoWindowAppearAnimation(Animation animation) { mAppear = animation; }
    public void setInfoWindowDisappearAnimation(Animation animation) { mDisappear = animation; }
    public void setInfoWindowMovingAnimation(Animation animation) { mMoving = animation; }

    public void setInfoWindowAnimation(Animation animation, Animation.AnimationListener listener) {
        mAnimation = animation;
        mListener = listener;
    }

    public Animation getInfoWindowAppearAnimation() { return mAppear; }
    public Animation getInfoWindowDisappearAnimation() { return mDisappear; }
    public Animation getInfoWindowMovingAnimation() { return mMoving; }
    public Animation getInfoWindowAnimation() { return mAnimation; }

    /** Runs the general animation: nothing is drawn, the listener hears its start and end. */
    public boolean startAnimation() {
        if (mAnimation == null) {
            return false;
        }
        if (mListener != null) {
            mListener.onAnimationStart();
            mListener.onAnimationEnd();
        }
        return true;
    }
}
