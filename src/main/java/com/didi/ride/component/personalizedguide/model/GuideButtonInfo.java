/*
 * One guide button's label, post-click label, style flag and enabled flags, as read by
 * GuideViewImpl.bindButton.
 */
package com.didi.ride.component.personalizedguide.model;

public class GuideButtonInfo {
    /**
     * 按钮初始文案
     */
    public String label;

    /**
     * 按钮点击后文案
     */
    public String clickedLabel;

    /**
     * 按钮是否高亮样式
     */
    public boolean highlighted;

    /**
     * 按钮是否禁用
     */
    public boolean disabled;

    /**
     * 点击后是否禁用按钮
     */
    public boolean disableOnClick;
}
