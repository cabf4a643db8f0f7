/*
 * Gives callers a CarSlidingRender for a map; each call builds a new marker-based renderer.
 */
package com.didichuxing.carsliding.api;

import com.didi.common.map.Map;

public final class CarSlidingRenderFactory {

    private CarSlidingRenderFactory() {
    }

    public static CarSlidingRender createRender(Map map) {
        return new MarkerCarSlidingRender(map);
    }
}
