/*
 * Plain data for one guide button: its label and disabled state, whether it uses the highlighted
 * style, and the label and state applied after a tap.
 */
package com.didi.ride.component.personalizedguide.model;

public class RideButtonModel {
    /**
     * 按钮文字
     */
    public String text;

    /**
     * 点击后，按钮文字改变
     */
    public String textWhenClick;

    /**
     * 按钮状态是否可用
     */
    public boolean disabled;

    /**
     * 点击后，按钮状态是否可用
     */
    public boolean disabledWhenClick;

    /**
     * 按钮是否需要高亮
     */
    public boolean highlight;
}
