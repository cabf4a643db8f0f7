/*
 * Holds the four anim resource ids of one page switch, fixed at construction, and returns each
 * unchanged through the matching PageAnimations getter.
 */
package com.didi.onecar.base;

/**
 * The animations of one page switch, given as anim resource ids.
 */
public class PageAnimation implements PageAnimations {

    private final int enterAnim;
    private final int exitAnim;
    private final int popEnterAnim;
    private final int popExitAnim;

    /**
     * The arguments run enter, exit, popEnter, popExit. The pop pair plays when going back, so
     * swapping the pairs would show the back animations on the way forward.
     */
    public PageAnimation(int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        this.popEnterAnim = popEnterAnim;
        this.popExitAnim = popExitAnim;
    }

    @Override
    public int enterAnim() {
        return enterAnim;
    }

    @Override
    public int exitAnim() {
        return exitAnim;
    }

    @Override
    public int popEnterAnim() {
        return popEnterAnim;
    }

    @Override
    public int popExitAnim() {
        return popExitAnim;
    }
}
