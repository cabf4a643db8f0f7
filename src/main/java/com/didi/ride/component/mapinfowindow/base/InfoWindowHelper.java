/*
 * Static helpers for building map info-window content: finding the first Marker in a map element
 * group by tag, assembling styled one-line TextBuilder text from a PointInfo, joining values into
 * a string and zero-padding numbers. The two getOneLineMessage overloads share the title, amount
 * and trailing-text steps. The first also adds the address and name and always builds a fresh
 * builder, while the second appends to the caller's builder.
 */
package com.didi.ride.component.mapinfowindow.base;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.utils.TextBuilder;
import com.didi.bike.utils.TextKitUtil;
import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.Marker;
import com.didi.onecar.utils.LogUtil;
import com.didi.ride.R;
import com.didi.ride.component.mapinfowindow.model.PointInfo;

import java.util.List;

/*
 * @Description 用户气泡组装工具类
 */
public class InfoWindowHelper {

    /**
     * 获取tag对应的Marker
     * @param tag
     * @param map
     * @return
     */
    public static Marker getOneMarkerByTag(String tag, Map map) {
        // An empty or null tag returns null before the map is touched.
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        // Any exception from the element lookup is printed and swallowed, so callers only see null
        // on failure.
        try {
            List<IMapElement> list = map.getElementGroup(tag);
            if (list != null && list.size() > 0) {
                LogUtil.d("lmf getOneMarkerByTag list.size():" + list.size());
                // Only the first element of the group is checked; if it is not a Marker, null is
                // returned even when later elements are markers.
                IMapElement element  = list.get(0);
                if (element instanceof Marker) {
                    return (Marker) element;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.d("lmf getOneMarkerByTag list.=null:");
        return null;
    }
    /**
     * 组装成只有一行字的气泡Model（是一个特定场景的）
     * @param mContext
     * @param oneLineMessage
     * @return
     */
    public static TextBuilder getOneLineMessage(Context mContext, PointInfo oneLineMessage) {
        if (oneLineMessage == null) {
            return null;
        }
        String secondLine;
        TextBuilder defaultBuilder = new TextBuilder(mContext);
        if (!TextUtils.isEmpty(oneLineMessage.address)) {
            secondLine = oneLineMessage.address;
            // 如果有预估价格 出现的
            int colorRes = R.color.ride_map_window_orange;
            // A positive level replaces the default orange, so level is used directly as a color
            // resource ID.
            if (oneLineMessage.level > 0) {
                colorRes = oneLineMessage.level;
            }
            defaultBuilder.addText(secondLine, R.dimen.ride_map_window_text_size_middle, colorRes);
        }
        // 预估价格左侧title model.getLeftText()
        if (!TextUtils.isEmpty(oneLineMessage.getTitle())) {
            defaultBuilder.addText(oneLineMessage.getTitle(), R.dimen.ride_map_window_text_size_small, R.color.ride_map_window_black);
        }
        // Name, a non-zero distance and a non-empty type are mutually exclusive here: the first
        // one present wins.
        if (!TextUtils.isEmpty(oneLineMessage.name)) {
            defaultBuilder.addText(oneLineMessage.name, R.dimen.ride_map_window_text_size_middle, R.color.ride_map_window_orange);
        } else if (oneLineMessage.getDistance() != 0.0) {
            // 有具体价格的展示 没有的话就占位0 元  (预估价格  需要0 元)
            String value;
            // Whole numbers drop the decimal part, e.g. 3.0 becomes "3" while 3.5 stays "3.5".
            if (oneLineMessage.getDistance() - Math.floor(oneLineMessage.getDistance()) == 0.0) {
                value = String.valueOf((int) oneLineMessage.getDistance()); //如果小数点后面是0的话，不显示
            } else {
                value = String.valueOf(oneLineMessage.getDistance());
            }
            // 金额数值部分
            defaultBuilder.addText(value, R.dimen.ride_map_window_text_size_middle, R.color.ride_map_window_orange);
            // 金额单位 model.getUnit()
            defaultBuilder.addText(oneLineMessage.getType(), R.dimen.ride_map_window_text_size_small, R.color.ride_map_window_orange);
        } else if (!TextUtils.isEmpty(oneLineMessage.getType())) {
            // With no name and a zero distance but a type present, a literal "0" is shown before
            // the type text as a placeholder amount.
            defaultBuilder.addText("0", R.dimen.ride_map_window_text_size_middle, R.color.ride_map_window_orange);
            defaultBuilder.addText(oneLineMessage.getType(), R.dimen.ride_map_window_text_size_small, R.color.ride_map_window_orange);
        }
        //金额右侧title model.getRightText()
        if (!TextUtils.isEmpty(oneLineMessage.getUnit())) {
            defaultBuilder.addText(oneLineMessage.getUnit(), R.dimen.ride_map_window_text_size_small, R.color.ride_map_window_black);
        }
        return defaultBuilder;
    }

    /**
     * 组装成一行字的气泡Model
     * @param mContext
     * @param oneLineMessage
     * @return
     */
    public static TextBuilder getOneLineMessage(Context mContext, PointInfo oneLineMessage, TextBuilder defaultBuilder) {
        // Null input returns the caller's builder unchanged, which may itself be null.
        if (oneLineMessage == null) {
            return defaultBuilder;
        }
        if (defaultBuilder == null) {
            defaultBuilder = new TextBuilder(mContext);
        }
        // 预估价格左侧title model.getLeftText()
        if (!TextUtils.isEmpty(oneLineMessage.getTitle())) {
            defaultBuilder.addText(oneLineMessage.getTitle(), R.dimen.ride_map_window_text_size_small, R.color.ride_map_window_black);
        }
        // Unlike the two-argument overload, a zero distance adds no amount or placeholder at all,
        // and here the type is passed to addText without an emptiness check.
        if (oneLineMessage.getDistance() != 0.0) {
            // 有具体价格的展示
            String value;
            if (oneLineMessage.getDistance() - Math.floor(oneLineMessage.getDistance()) == 0.0) {
                value = String.valueOf((int) oneLineMessage.getDistance()); //如果小数点后面是0的话，不显示
            } else {
                value = String.valueOf(oneLineMessage.getDistance());
            }
            // 金额数值部分
            defaultBuilder.addText(value, R.dimen.ride_map_window_text_size_middle, R.color.ride_map_window_orange);
            // 金额单位 model.getUnit()
            defaultBuilder.addText(oneLineMessage.getType(), R.dimen.ride_map_window_text_size_small, R.color.ride_map_window_orange);
        }
        //金额右侧title model.getRightText()
        if (!TextUtils.isEmpty(oneLineMessage.getUnit())) {
            defaultBuilder.addText(oneLineMessage.getUnit(), R.dimen.ride_map_window_text_size_small, R.color.ride_map_window_black);
        }
        return defaultBuilder;
    }

    /**
     * 拼接字符串
     * @param objects
     * @return
     */
    public static String appendString(Object... objects) {
        // A null varargs array, e.g. appendString((Object[]) null), gives an empty string.
        if (objects == null) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (Object obj : objects) {
            // Null elements and those whose toString is empty per TextKitUtil are skipped, e.g.
            // ("a", null, 5) gives "a5".
            if (obj != null && !TextKitUtil.isEmpty(obj.toString())) {
                stringBuffer.append(obj);
            }
        }
        return stringBuffer.toString();
    }

    /**
     * 小于10拼0处理
     * @param num
     * @return
     */
    public static String addZeroWhenLessThan10(int num) {
        // Pads single digits only, e.g. 7 gives "07" and 12 gives "12".
        return num < 10 ? "0" + num : Integer.toString(num);
    }
    
}
