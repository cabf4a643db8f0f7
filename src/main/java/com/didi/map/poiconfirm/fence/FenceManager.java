package com.didi.map.poiconfirm.fence;

import com.didi.common.map.model.LatLng;
import com.didi.map.poiconfirm.PoiConfirmConfig;
import com.sdk.poibase.model.RpcPoi;

import java.util.List;

/**
 * The fence of the confirm page under the names {@code PoiConfirmManager} uses: the
 * {@link FenceOverlay} with its guide line from the pin to the nearest point, and the fence mode
 * (a fence that the pin must snap inside).
 */
public class FenceManager extends FenceOverlay {

    public FenceManager(PoiConfirmConfig config) {
        super(config);
    }

    /** Whether the current fence makes the pin snap to its points. */
    public static boolean isSupported() {
        return isAbsorbFence();
    }

    /** The pin moves in fence mode while the current fence makes it snap. */
    public boolean isFenceMode() {
        return isAbsorbFence();
    }

    public void setFenceEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    /** The guide line from the pin (target) to the nearest point (poi). */
    public void showGuide(LatLng poi, LatLng target) {
        drawLine(target, poi);
    }

    public void hideGuide() {
        clearLine();
    }

    public RpcPoi findNearestPoi(LatLng target, List<RpcPoi> list) {
        return findNearest(target, list);
    }

    /** Takes the line and the fence off the map. */
    public void destroy() {
        clearLine();
        clearFence();
    }
}
