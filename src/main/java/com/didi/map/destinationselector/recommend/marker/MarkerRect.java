package com.didi.map.destinationselector.recommend.marker;

import com.didi.map.destinationselector.recommend.entity.Square;

/**
 * A recommended point's label as the layout sees it: its box on the screen, which can turn to the
 * left or the right of its point so that labels do not overlap.
 */
public interface MarkerRect extends Square {
}
