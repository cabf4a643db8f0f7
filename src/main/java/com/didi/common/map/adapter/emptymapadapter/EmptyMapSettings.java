/*
 * Implements MapSettings for the empty map vendor: map type, zoom and level limits and the enabled
 * flag are all discarded, getId returns an empty string, and getElement returns null.
 */
package com.didi.common.map.adapter.emptymapadapter;

import com.didi.common.map.delegate.MapSettings;
import com.didi.common.map.model.MapType;
import com.didi.common.map.model.throwable.MapNotExistApiException;

public class EmptyMapSettings implements MapSettings {

    /**
     * mapId is not kept.
     */
    public EmptyMapSettings(String mapId) {
    }

    @Override
    public void setMapType(MapType mapType) throws MapNotExistApiException {

    }

    @Override
    public void setLevel(int level) throws MapNotExistApiException {

    }

    @Override
    public void setMaxZoom(double maxZoom) throws MapNotExistApiException {

    }

    @Override
    public void setEnabled(boolean enable) throws MapNotExistApiException {

    }

    /**
     * Levels are not validated, so a minimum above the maximum is accepted without error.
     */
    @Override
    public void setMinLevel(int level) throws MapNotExistApiException {

    }

    @Override
    public void setMaxLevel(int level) throws MapNotExistApiException {

    }

    @Override
    public String getId() throws MapNotExistApiException {
        return "";
    }

    @Override
    public void remove() throws MapNotExistApiException {

    }

    @Override
    public Object getElement() {
        return null;
    }
}
