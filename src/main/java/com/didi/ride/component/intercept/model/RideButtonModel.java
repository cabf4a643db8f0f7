/*
 * Plain data for one dialog button, read by RideInterceptView when it binds text, style, enabled
 * state and post-click behavior.
 */
package com.didi.ride.component.intercept.model;

public class RideButtonModel {

    /**
     * 按钮文本
     */
    public String text;
    /**
     * 按钮子文本，点击后替换掉原按钮的文本
     */
    public String subText;
    /**
     * 按钮是否高亮
     */
    public boolean highlight;
    /**
     * 按钮是否禁用
     */
    public boolean disabled;
    /**
     * 是否在点击之后禁用该按钮
     */
    public boolean disableOnClick;
}
