package com.didichuxing.bigdata.dp.locsdk;

import java.util.Random;

/** Sampling of the monitoring events that go to the statistics. */
public final class OmegaUtils {

    private static final Random RANDOM = new Random();

    private OmegaUtils() {
    }

    /** True for about percent in 100 calls (always at 100 or more, never at 0 or less). */
    public static boolean isSampledByPercent(int percent) {
        if (percent <= 0) {
            return false;
        }
        return percent >= 100 || RANDOM.nextInt(100) < percent;
    }
}
