/*
 * Holds one recorded user action: its accessibility event type, the element acted on, optional
 * scroll start and end points, timing, a screenshot string, the generated script line and a random
 * MD5 id. Equality compares only the event type and, when both sides have one, the element.
 */
package com.didi.tr.script;

import android.text.TextUtils;

import com.didi.onehybrid.util.MD5;
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class Behavior {
    public static final String BEHAVIOR_CLICK = "TYPE_VIEW_CLICKED";
    public static final String BEHAVIOR_LONG_PRESS = "TYPE_VIEW_LONG_CLICKED";
    public static final String BEHAVIOR_INPUT = "TYPE_VIEW_TEXT_INPUT";
    public static final String BEHAVIOR_SCROLL = "TYPE_VIEW_SCROLLED";

    public static final String TYPE_H5 = "H5";
    public static final String TYPE_NATIVE = "NATIVE";

    //行为之前所操作的元素
    public Element element;

    //行为数据，目前只有scroll滚动的AccessibilityEvent会用到
    @SerializedName(value = "point_start")
    public Point pointStart;
    /**
     * Start and end points are only read by BehaviorScroll.buildScript, which dereferences both.
     */
    @SerializedName(value = "point_end")
    public Point pointEnd;

    //本条行为的AccessibilityEvent类型
    public String behavior;
    //本条行为发生的时间戳
    public String timestamp = String.valueOf(System.currentTimeMillis());
    //本条行为的操作时间（模拟操作时长）
    public long touchDuration;
    //列表子元素点击时保存方向
    public String direction;
    //屏幕快照
    @SerializedName(value = "screen_image")
    public String screenImage;
    //本条行为生成的脚本语句
    public String behaviorScript;
    //行为唯一标示
    public String trudid = MD5.toMD5(UUID.randomUUID().toString()+System.currentTimeMillis());
    //上报行为执行结果，always，即每次执行都需要上报执行结果
    public String execution = "always";
    //是否是H5的行为
    public String type = TYPE_NATIVE;

    /**
     * Leaves out direction, execution, type and behaviorScript.
     */
    @Override
    public String toString() {
        return "Behavior{" +
                "element=" + element +
                ", pointStart='" + pointStart +'\''+
                ", pointEnd='" + pointEnd +'\''+
                ", behavior='" + behavior + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", touchDuration=" + touchDuration +
                ", screenImage='" + screenImage + '\'' +
                ", trudid=" + trudid +
                '}';
    }

    /**
     * Two behaviors match when their event type strings are equal; elements are compared only if
     * both are non-null, so a behavior without an element equals any behavior of the same type.
     */
    @Override
    public boolean equals(Object b) {
        if(this == b)
            return true;
        if(b instanceof Behavior){
            Behavior c = (Behavior) b;
            boolean isEquals = false;

            isEquals = TextUtils.equals(behavior,c.behavior);

            if(isEquals && element != null && c.element != null){
                isEquals = element.equals(c.element);
            }

            return isEquals;
        }

        // Falls back to Object.equals, which is false here because identity was already checked.
        return super.equals(b);
    }
}
