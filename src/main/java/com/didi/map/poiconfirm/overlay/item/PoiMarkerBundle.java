package com.didi.map.poiconfirm.overlay.item;

import com.didi.map.poiconfirm.recommend.entity.Square;

/**
 * A recommended point's label as the layout sees it: its box on the screen, which can turn to the
 * left or the right of its point so that labels do not overlap.
 */
public interface PoiMarkerBundle extends Square {
}
