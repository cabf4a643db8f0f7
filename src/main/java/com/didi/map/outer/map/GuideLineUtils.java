/*
 * Keeps one MapLine in a static field shared by all callers. A line counts as a guide line only
 * when its z-index is exactly 11 and its delegate's guide-line flag is set.
 */
package com.didi.map.outer.map;

import com.didi.map.core.element.MapLine;

public class GuideLineUtils {

    private static MapLine guideLine = null;

    private GuideLineUtils() {}

    public static MapLine getGuideLine() {
        return guideLine;
    }

    public static void setGuideLine(MapLine guide) {
        guideLine = guide;
    }

    public static boolean isGuideLine(MapLine mapline) {
        if(mapline != null && mapline.getZIndex() == 11.0F && mapline.delegate.isGuideLine()) {
            return true;
        }
        return false;
    }
}
