/*
 * Animation listener that ignores both the start and end callbacks.
 */
package com.bralavan.dimina.bridge.plugin.map;

public class NoOpAnimationListener implements com.didi.common.map.model.animation.AnimationListener {

    @Override
    public void onAnimationStart() {
    }

    @Override
    public void onAnimationEnd() {
    }
}
