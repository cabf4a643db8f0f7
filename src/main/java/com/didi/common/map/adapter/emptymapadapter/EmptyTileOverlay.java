/*
 * Implements TileOverlay with no members; both constructor arguments are ignored.
 */
package com.didi.common.map.adapter.emptymapadapter;

import com.didi.common.map.delegate.TileOverlay;

/**
 * Description: 切片图层
 */
public class EmptyTileOverlay implements TileOverlay {

    public EmptyTileOverlay(String mapId,String providerClassName) {
    }

}
