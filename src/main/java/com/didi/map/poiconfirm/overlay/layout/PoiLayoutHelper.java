package com.didi.map.poiconfirm.overlay.layout;

import com.didi.map.poiconfirm.overlay.item.PoiMarkerBundle;
import com.didi.map.poiconfirm.recommend.entity.Square;
import com.didi.map.poiconfirm.recommend.util.SquareHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the labels of the recommended points out on the screen: each label turns to the side where
 * it overlaps no other and stays inside the screen width; labels that still collide are hidden
 * by weight as the page's mode (1 drop-off, 2 start point) says.
 */
public final class PoiLayoutHelper {

    private PoiLayoutHelper() {
    }

    public static void arrange(List<PoiMarkerBundle> markers, int screenWidth, int mode) {
        if (markers == null || markers.isEmpty()) {
            return;
        }
        List<Square> squares = new ArrayList<Square>(markers);
        SquareHelper.sortAndFlipAndHide(squares, screenWidth, mode);
    }
}
