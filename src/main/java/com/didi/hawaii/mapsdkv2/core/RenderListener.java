/*
 * Callback through which the heartbeat asks for one rendered frame.
 */
package com.didi.hawaii.mapsdkv2.core;

interface RenderListener {

    void invokeRequestRender();
}
