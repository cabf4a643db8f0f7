package com.didi.onecar.base;

/**
 * Transition of a page switch, passed to {@link IPageSwitcher#forward}: the anim resources of the
 * page that comes in and of the one that goes out, on the way forward and on the way back (0: none).
 */
public class Animations {

    private final int mEnterAnim;
    private final int mExitAnim;
    private final int mEnterPopAnim;
    private final int mExitPopAnim;

    public Animations(int enterAnim, int exitAnim, int enterPopAnim, int exitPopAnim) {
        mEnterAnim = enterAnim;
        mExitAnim = exitAnim;
        mEnterPopAnim = enterPopAnim;
        mExitPopAnim = exitPopAnim;
    }

    public int enterAnim() {
        return mEnterAnim;
    }

    public int exitAnim() {
        return mExitAnim;
    }

    public int enterPopAnim() {
        return mEnterPopAnim;
    }

    public int exitPopAnim() {
        return mExitPopAnim;
    }
}
