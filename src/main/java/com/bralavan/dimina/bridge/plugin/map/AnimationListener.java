/*
 * Implements the map library's animation listener with empty start and end handlers.
 */
package com.bralavan.dimina.bridge.plugin.map;

/**
 * [动画监听]
 **/
public class AnimationListener implements com.didi.common.map.model.animation.AnimationListener {

    @Override
    public void onAnimationStart() {

    }

    @Override
    public void onAnimationEnd() {

    }
}
