/*
 * Provides a no-op UiSettings for the empty map vendor: the map id is ignored, no state is kept,
 * and every setter returns with no effect and no exception, despite declaring
 * MapNotExistApiException.
 */
package com.didi.common.map.adapter.emptymapadapter;

import com.didi.common.map.delegate.UiSettings;
import com.didi.common.map.model.throwable.MapNotExistApiException;

public class EmptyGestureSettings implements UiSettings {

    /**
     * mapId is not stored, so instances built for different maps behave identically.
     */
    public EmptyGestureSettings(String mapId) {
    }

    @Override
    public void setMargins(int left, int top, int right, int bottom, int origin) throws MapNotExistApiException {

    }

    @Override
    public void setAllGesturesEnabled(boolean enabled) throws MapNotExistApiException {

    }

    @Override
    public void setScrollGesturesEnabled(boolean enabled) throws MapNotExistApiException {

    }

    @Override
    public void setZoomGesturesEnabled(boolean enabled) throws MapNotExistApiException {

    }

    @Override
    public void setRotateGesturesEnabled(boolean enabled) throws MapNotExistApiException {

    }

    @Override
    public void setTiltGesturesEnabled(boolean enabled) throws MapNotExistApiException {

    }

    @Override
    public void setZoomControlsEnabled(boolean enabled) throws MapNotExistApiException {

    }

    @Override
    public void setCompassEnabled(boolean enabled) throws MapNotExistApiException {

    }

    @Override
    public void setMyLocationButtonEnabled(boolean enabled) throws MapNotExistApiException {

    }

    @Override
    public void setScaleViewEnabled(boolean enabled) throws MapNotExistApiException {

    }
}
