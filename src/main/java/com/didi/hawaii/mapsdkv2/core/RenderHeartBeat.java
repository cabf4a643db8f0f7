/*
 * Lifecycle contract for a render tick source with an adjustable frame divisor.
 */
package com.didi.hawaii.mapsdkv2.core;

interface RenderHeartBeat {

    void start(int fps);

    void resume(int fps);

    void pause();

    void shutDown();

    void changeFpsTo(int fps);

}
