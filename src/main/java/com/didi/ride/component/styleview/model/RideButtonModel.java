package com.didi.ride.component.styleview.model;

/**
 * @desc : 按钮模型
 */
public class RideButtonModel {

    public String text;
    /**
     * Text that replaces the button label once the button is clicked.
     */
    public String textWhenClick; //按钮点击后的文案
    public boolean highlight;       // 是否高亮显示(部分样式有效)
    public boolean disabled;       // 是否禁用按钮
    public boolean disabledWhenClick; // 点击后是否禁用按钮
}
