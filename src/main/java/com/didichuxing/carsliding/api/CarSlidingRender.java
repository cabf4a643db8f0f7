package com.didichuxing.carsliding.api;

import com.didi.common.map.model.BitmapDescriptor;
import com.didichuxing.carsliding.model.RenderParams;

/**
 * Draws the cars near the user on the map and moves them as new positions come.
 */
public interface CarSlidingRender {

    /** The car image, and the one to use when the first is missing. */
    void initIcon(BitmapDescriptor icon, BitmapDescriptor defaultIcon);

    void render(RenderParams params);

    void show(boolean animate);

    void hide(boolean animate);

    void destroy();
}
