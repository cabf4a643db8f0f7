/*
 * Reads the location polling interval from the OfoLocIntervalFeature remote config and converts it
 * to milliseconds and then to a location SDK interval mode; getIntervalMode gets its result from
 * getIntervalMillis.
 */
package com.didi.ofo.business.utils;

import com.didi.ofo.business.config.apollo.OfoApollo;
import com.didi.ofo.business.config.apollo.feature.OfoLocIntervalFeature;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;

public class OfoBusinessApolloUtil {

    /**
     * 获取定位间隔时间
     * 单位：毫秒
     */
    public static int getIntervalMillis() {
        OfoLocIntervalFeature feature = OfoApollo.getFeature(OfoLocIntervalFeature.class);

        // A missing feature or an interval of 0 falls back to 9000 ms, which getIntervalMode maps
        // to LOW_FREQUENCY.
        if (feature == null || feature.getInterval() == 0) {
            return 9000;
        }

        // The configured value is in seconds: 3 becomes 3000.
        return feature.getInterval() * 1000;
    }

    /**
     * 获取定位间隔时间,转成定位SDK的间隔模式
     */
    public static DIDILocationUpdateOption.IntervalMode getIntervalMode() {
        DIDILocationUpdateOption.IntervalMode mode = DIDILocationUpdateOption.IntervalMode.LOW_FREQUENCY;

        // Only the exact values 1000, 3000, 9000 and 36000 ms select a mode; any other value, such
        // as 5000, keeps the LOW_FREQUENCY default.
        switch (getIntervalMillis()) {
            case 1000:
                mode = DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY;
                break;
            case 3000:
                mode = DIDILocationUpdateOption.IntervalMode.NORMAL;
                break;
            case 9000:
                mode = DIDILocationUpdateOption.IntervalMode.LOW_FREQUENCY;
                break;
            case 36000:
                mode = DIDILocationUpdateOption.IntervalMode.BATTERY_SAVE;
                break;
        }

        return mode;
    }

}
