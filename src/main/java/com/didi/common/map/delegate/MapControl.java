/*
 * Declares how the map layer changes an overlay that a vendor drew from MapOverlayOptions: its
 * options, visibility, level and type, and its removal. Any of these calls may throw
 * MapNotExistApiException, and getElement exposes the vendor's own object.
 */
package com.didi.common.map.delegate;

import com.didi.common.map.model.MapOverlayOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * An overlay drawn from MapOverlayOptions by a vendor.
 */
public interface MapControl {

    void setOptions(MapOverlayOptions mapOptions) throws MapNotExistApiException;

    String getId() throws MapNotExistApiException;

    void setVisible(boolean visible) throws MapNotExistApiException;

    void setLevel(int level) throws MapNotExistApiException;

    void setType(int type) throws MapNotExistApiException;

    void remove() throws MapNotExistApiException;

    Object getElement();
}
