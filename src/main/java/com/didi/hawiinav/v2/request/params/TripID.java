/*
 * Produces a trip identifier by joining MapUtil.getDDFP(), the tail of the current time and a
 * random number, then passing the text through Md5Util.getMD5.
 */
package com.didi.hawiinav.v2.request.params;

import com.didi.hawaii.utils.HWSystem;
import com.didi.hawaii.utils.Md5Util;
import com.didi.map.alpha.adapt.MapUtil;

public final class TripID {

    private TripID() {

    }

    public static String randomTripID() {
        String ddfp = MapUtil.getDDFP();
        StringBuilder buffer = new StringBuilder(ddfp.length() + 20);
        buffer.append(ddfp);

        String currentTimeStr = Long.toString(HWSystem.currentTime());
        int size = currentTimeStr.length();
        // Keeps the last ten characters of the time string, so that string must be at least ten
        // characters long.
        String needTimeStr = currentTimeStr.substring(size - 10, size);

        buffer.append(needTimeStr);
        // 10-digit random number; an int cannot hold values above Integer.MAX_VALUE
        long b = (long) ((Math.random() * 9 + 1) * 1e9);

        buffer.append(b);

        return Md5Util.getMD5(buffer.toString());
    }

}
