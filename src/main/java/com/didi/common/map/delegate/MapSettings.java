/*
 * Settings of one map layer in the older API: its type, zoom levels, whether it is on, its id and
 * its removal. Every method except getElement declares MapNotExistApiException for a vendor that
 * lacks that API.
 */
package com.didi.common.map.delegate;

import com.didi.common.map.model.MapType;
import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * Type and zoom limits of a map layer.
 */
public interface MapSettings {

    void setMapType(MapType mapType) throws MapNotExistApiException;

    void setLevel(int level) throws MapNotExistApiException;

    void setMaxZoom(double maxZoom) throws MapNotExistApiException;

    void setEnabled(boolean enable) throws MapNotExistApiException;

    void setMinLevel(int level) throws MapNotExistApiException;

    void setMaxLevel(int level) throws MapNotExistApiException;

    String getId() throws MapNotExistApiException;

    void remove() throws MapNotExistApiException;

    Object getElement();
}
