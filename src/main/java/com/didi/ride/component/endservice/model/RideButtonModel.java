package com.didi.ride.component.endservice.model;

/**
 * Describes one button of the end service check dialog; the view reads at most the first two of a
 * list.
 */
public class RideButtonModel {
    /**
     * 按钮文，正常状态
     */
    public String text;

    /**
     * 按钮文，点击后
     */
    public String textWhenClick;
    /**
     * 点击后是否置为不可用
     */
    public boolean disabledWhenClick;

    /**
     * 按钮是否可用
     */
    public boolean disabled;

    /**
     * 是否高亮，true 主色按钮 false 白色按钮
     */
    public boolean highlight;
}
