/*
 * Angle helpers for marker animation, all in degrees.
 */
package com.didi.map.hawaii.slidingdowngrade.anim;

import com.didi.map.outer.model.LatLng;

public class RenderAnimUtils {

    /**
     * 获取旋转角度 -180<=rotate<=180
     *
     * @param from
     * @param to
     * @return
     */
    public static float getRotate(float from, float to) {
        // The difference is wrapped into [-180, 180] by one step of 360, e.g. from 10 to 350 gives
        // -340, returned as 20.
        float rotate = from - to;
        rotate = rotate < -180 ? rotate + 360 : rotate;
        rotate = rotate > 180 ? rotate - 360 : rotate;
        return rotate;
    }

    /**
     * 角度差大于180时修正目标角度
     *
     * @param from
     * @param to
     * @return
     */
    public static float getReviseRotate(float from, float to) {
        float reviseTo = to;
        // Only a drop of more than 180 lifts the target by 360, so 350 to 10 becomes 350 to 370.
        if (from - to > 180) {
            reviseTo = to + 360;
        }
        return reviseTo;
    }

    /**
     * 获取旋转角度(相对北方位角)
     */
    public static float getAngel(LatLng latlngFrom, LatLng latlngTo) {
        if (latlngFrom == null || latlngTo == null) {
            return 0;
        }
        // Treats latitude and longitude deltas as flat y and x. atan2 measures counter-clockwise
        // from east, and 90 minus it gives a clockwise angle from north, e.g. due east gives 90
        // and due west gives -90.
        double y = latlngTo.latitude - latlngFrom.latitude;
        double x = latlngTo.longitude - latlngFrom.longitude;
        double angel;
        angel = Math.atan2(y, x) / Math.PI * 180;
        angel = 90 - angel;
        return (float) angel;
    }
}
