package com.didi.map.destinationselector.recommend.layout;

import com.didi.map.destinationselector.recommend.entity.Square;
import com.didi.map.destinationselector.recommend.marker.MarkerRect;
import com.didi.map.destinationselector.recommend.util.SquareHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the labels of the recommended points out on the screen: each label turns to the side where
 * it overlaps no other and stays inside the screen width.
 */
public final class MarkerLayoutHelper {

    private MarkerLayoutHelper() {
    }

    public static void layout(List<MarkerRect> rects, int screenWidth) {
        if (rects == null || rects.isEmpty()) {
            return;
        }
        List<Square> squares = new ArrayList<Square>(rects);
        SquareHelper.sortAndFlipWithBorder(squares, screenWidth);
    }
}
