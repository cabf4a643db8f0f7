// Stand-in for the Google Maps SDK (the map renderer, not served by any registry): a plain holder
// of the source of a tile overlay's tiles (android-maps-utils' HeatmapTileProvider implements it).
package com.google.android.gms.maps.model;

public interface TileProvider {

    /** The tile that stands for "nothing here". */
    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);
}
