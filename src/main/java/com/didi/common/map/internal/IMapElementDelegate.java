package com.didi.common.map.internal;

import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * What every vendor delegate of a map element answers: its id, z-order, visibility and removal.
 */
public interface IMapElementDelegate {

    String getId() throws MapNotExistApiException;

    void remove() throws MapNotExistApiException;

    void setZIndex(int zIndex) throws MapNotExistApiException;

    int getZIndex() throws MapNotExistApiException;

    void setVisible(boolean visible) throws MapNotExistApiException;

    boolean isVisible() throws MapNotExistApiException;

    boolean isClickable() throws MapNotExistApiException;

    /** The vendor's own object behind this element, or null. */
    Object getElement();
}
