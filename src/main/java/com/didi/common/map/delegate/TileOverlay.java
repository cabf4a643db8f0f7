package com.didi.common.map.delegate;


/**
 * A vendor tile layer.
 */
public interface TileOverlay {
}
