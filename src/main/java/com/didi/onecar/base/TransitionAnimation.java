package com.didi.onecar.base;

/**
 * A page switch's animations where the old page stays or moves while the new one comes over it.
 */
public class TransitionAnimation extends PageAnimation {

    public TransitionAnimation(int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
        super(enterAnim, exitAnim, popEnterAnim, popExitAnim);
    }
}
