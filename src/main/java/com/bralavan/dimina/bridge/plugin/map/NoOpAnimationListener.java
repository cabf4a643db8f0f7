package com.bralavan.dimina.bridge.plugin.map;

/**
 * Animation listener whose callbacks do nothing, for APIs that require one.
 */
public class NoOpAnimationListener implements com.didi.common.map.model.animation.b {

    @Override
    public void a() {
    }

    @Override
    public void b() {
    }
}
