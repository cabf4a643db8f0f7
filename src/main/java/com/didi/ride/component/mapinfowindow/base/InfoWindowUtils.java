/*
 * Helpers for info window content. A marker lookup resolves a tag to a marker on the map, and
 * MapInfoWindowManager relies on it for every show and hide request. Two builders assemble styled
 * text from a PointInfo into a SpanBuilder. Two small helpers join strings and pad numbers.
 */
package com.didi.ride.component.mapinfowindow.base;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.utils.SpanBuilder;
import com.didi.bike.utils.StringUtils;
import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.MapMarker;
import com.didi.onecar.utils.DebugLog;
import com.didi.ride.R;
import com.didi.ride.component.mapinfowindow.model.PointInfo;

import java.util.List;

public class InfoWindowUtils {

    /**
     * 获取一个指定tag的marker
     *
     * @param tag 指定的标记
     * @return marker
     */
    public static MapMarker getMarkerByTag(String tag, Map map) {
        // A null or empty tag returns null before the map is touched.
        if (TextUtils.isEmpty(tag)) {
            return null;
        }

        //map可能为null
        try {
            // Only the first element with this tag is checked. If it is not a MapMarker the result
            // is null, even when a later element is one. Any exception, including one from a null
            // map, is caught and also ends in null.
            List<IMapElement> list = map.getElementsByTag(tag);
            if (list != null && list.size() > 0) {
                DebugLog.log("lmf getOneMarkerByTag list.size():" + list.size());
                IMapElement mapElement = list.get(0);
                if (mapElement instanceof MapMarker) {
                    return (MapMarker) mapElement;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        DebugLog.log("lmf getOneMarkerByTag list.=null:");
        return null;
    }

    /**
     * Appends, in order, the address, the title, then one of: the name, or the distance followed
     * by the type, or "0" followed by the type; the unit comes last. Each empty piece is skipped,
     * so a PointInfo with every field empty yields an empty builder.
     */
    public static SpanBuilder createInfoView(Context context, PointInfo pointInfo) {
        if (pointInfo == null) {
            return null;
        }


        SpanBuilder spanBuilder = new SpanBuilder(context);
        if (!TextUtils.isEmpty(pointInfo.address)) {
            // A positive level is used in place of the orange color resource; zero or a negative
            // level falls back to orange.
            int address_color = pointInfo.level > 0 ? pointInfo.level : R.color.ride_map_window_orange;

            spanBuilder.appendResText(pointInfo.address, R.dimen.ride_map_window_text_size_middle, address_color);
        }

        if (!TextUtils.isEmpty(pointInfo.getTitle())) {
            spanBuilder.appendResText(pointInfo.getTitle(), R.dimen.ride_map_window_text_size_small, R.color.ride_map_window_black);
        }

        if (!TextUtils.isEmpty(pointInfo.name)) {
            spanBuilder.appendResText(pointInfo.name, R.dimen.ride_map_window_text_size_middle, R.color.ride_map_window_orange);
        } else if (pointInfo.getDistance() != 0) {
            // t is the fractional part. For 3.0 it is 0 and the text is "3"; for 2.5 it is 0.5 and
            // the text is "2.5".
            double t = pointInfo.getDistance() - Math.floor(pointInfo.getDistance());

            double td = pointInfo.getDistance();

            spanBuilder.appendResText(t == 0 ? String.valueOf((int) td) : String.valueOf(td),
                    R.dimen.ride_map_window_text_size_middle, R.color.ride_map_window_orange);
            spanBuilder.appendResText(pointInfo.getType(), R.dimen.ride_map_window_text_size_small, R.color.ride_map_window_orange);
        } else if (!TextUtils.isEmpty(pointInfo.getType())) {
            spanBuilder.appendResText("0", R.dimen.ride_map_window_text_size_middle, R.color.ride_map_window_orange);
            spanBuilder.appendResText(pointInfo.getType(), R.dimen.ride_map_window_text_size_small, R.color.ride_map_window_orange);
        }

        if (!TextUtils.isEmpty(pointInfo.getUnit())) {
            spanBuilder.appendResText(pointInfo.getUnit(), R.dimen.ride_map_window_text_size_small, R.color.ride_map_window_black);
        }
        return spanBuilder;
    }

    /**
     * Appends to an existing builder and creates one only when none is given. It skips the address
     * and the name, and with a zero distance it shows no type at all. A null PointInfo returns the
     * builder as passed, possibly null.
     */
    public static SpanBuilder updateInfoView(Context context, PointInfo pointInfo, SpanBuilder spanBuilder) {
        if (pointInfo == null) {
            return spanBuilder;
        }

        if (spanBuilder == null) {
            spanBuilder = new SpanBuilder(context);
        }

        if (!TextUtils.isEmpty(pointInfo.getTitle())) {
            spanBuilder.appendResText(pointInfo.getTitle(), R.dimen.ride_map_window_text_size_small, R.color.ride_map_window_black);
        }

        if (pointInfo.getDistance() != 0) {
            double t = pointInfo.getDistance() - Math.floor(pointInfo.getDistance());

            double td = pointInfo.getDistance();

            spanBuilder.appendResText(t == 0 ? String.valueOf((int) td) : String.valueOf(td),
                    R.dimen.ride_map_window_text_size_middle, R.color.ride_map_window_orange);
            spanBuilder.appendResText(pointInfo.getType(), R.dimen.ride_map_window_text_size_small, R.color.ride_map_window_orange);

        }

        if (!TextUtils.isEmpty(pointInfo.getUnit())) {
            spanBuilder.appendResText(pointInfo.getUnit(), R.dimen.ride_map_window_text_size_small, R.color.ride_map_window_black);
        }
        return spanBuilder;
    }


    /**
     * Concatenates, with no separator, the string form of each argument that is non-null and not
     * blank according to StringUtils.isBlank. A null array gives an empty string.
     */
    public static String joinNonEmpty(Object... s) {
        if (s == null) {
            return "";
        }
        StringBuffer sr = new StringBuffer();
        for (Object o : s) {
            if (o != null && !StringUtils.isBlank(o.toString())) {
                sr.append(o);
            }
        }
        return sr.toString();
    }

    /* 保证是两位数*/
    public static String formatTwoDigits(int i) {
        // Pads single digits: 7 becomes "07", while 12 stays "12".
        return i < 10 ? "0" + i : Integer.toString(i);
    }
}
