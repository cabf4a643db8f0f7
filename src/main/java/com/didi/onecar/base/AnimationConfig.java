/*
 * Mutable counterpart of PageAnimations: each setter stores one value and returns this so calls
 * chain, and each getter reports what was set.
 */
package com.didi.onecar.base;

/**
 * The four animations of a page switch, set one by one (anim resource ids; 0: none).
 */
public class AnimationConfig implements PageAnimations {
    private int mEnterAnim;
    private int mExitAnim;
    private int mPopEnterAnim;
    private int mPopExitAnim;

    /**
     * A value never set keeps the int default, so new AnimationConfig().setEnterAnim(x) still
     * reports 0 for the other three.
     */
    public AnimationConfig setEnterAnim(int enterAnim) {
        mEnterAnim = enterAnim;
        return this;
    }

    public AnimationConfig setExitAnim(int exitAnim) {
        mExitAnim = exitAnim;
        return this;
    }

    public AnimationConfig setPopEnterAnim(int popEnterAnim) {
        mPopEnterAnim = popEnterAnim;
        return this;
    }

    public AnimationConfig setPopExitAnim(int popExitAnim) {
        mPopExitAnim = popExitAnim;
        return this;
    }

    @Override
    public int enterAnim() {
        return mEnterAnim;
    }

    @Override
    public int exitAnim() {
        return mExitAnim;
    }

    @Override
    public int popEnterAnim() {
        return mPopEnterAnim;
    }

    @Override
    public int popExitAnim() {
        return mPopExitAnim;
    }
}
