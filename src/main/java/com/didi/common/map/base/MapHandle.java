package com.didi.common.map.base;

/**
 * Base type for native map handles.
 */
public abstract class MapHandle {

    public MapHandle() {
    }

    /**
     * actual value of this handle
     */
    public long value;
}
