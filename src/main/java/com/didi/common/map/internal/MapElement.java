package com.didi.common.map.internal;

/**
 * An element drawn by a collision overlay: it hands out the vendor's object behind it.
 */
public interface MapElement {

    Object getElement();
}
