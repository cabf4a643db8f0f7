package com.didi.dqr.qrcode.detector;

import java.util.List;

/**
 * Picks the finder pattern that best stands for a code seen in a frame.
 */
public final class FindBestPatternUtil {

    private FindBestPatternUtil() {
    }

    /**
     * The pattern that the detector confirmed most often; among equals, the one with the larger
     * modules. Null for no patterns.
     */
    public static FinderPattern findBestPattern(List<FinderPattern> patterns) {
        FinderPattern best = null;
        if (patterns == null) {
            return null;
        }
        for (FinderPattern pattern : patterns) {
            if (pattern == null) {
                continue;
            }
            if (best == null || pattern.getCount() > best.getCount()
                    || (pattern.getCount() == best.getCount() && pattern.getModuleSize() > best.getModuleSize())) {
                best = pattern;
            }
        }
        return best;
    }
}
