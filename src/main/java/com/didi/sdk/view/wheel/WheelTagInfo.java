/*
 * Plain data for one arc text label: index, text and colours. Equality compares only the index and
 * ignores tag and colours.
 */
package com.didi.sdk.view.wheel;

/**
 * 圆弧文本属性实体
 */

public class WheelTagInfo {
    public int index;
    public String tag;
    public int textColor;
    public int startColor;
    public int endColor;

    @Override
    public boolean equals(Object o) {
        if (o instanceof WheelTagInfo) {
            WheelTagInfo b = (WheelTagInfo) o;
            return this.index == b.index;
        }
        return super.equals(o);
    }
}
