/*
 * Callback pair told when an animation starts and when it ends.
 */
package com.didi.common.map.model.animation;

public interface AnimationListener {

    void onAnimationStart();

    void onAnimationEnd();
}
