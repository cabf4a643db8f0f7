package com.didi.onecar.base;

/**
 * The four animations of a page switch, as anim resource ids: the new page coming in, the old one
 * going out, and the same two when going back.
 */
public interface PageAnimations {

    int enterAnim();

    int exitAnim();

    int popEnterAnim();

    int popExitAnim();
}
