package com.didi.ride.component.personalizedguide.model;

import java.util.List;

import com.didi.ride.component.personalizedguide.view.GuideButtonListener;

/**
 * Guide 信息实体
 */
public class GuideInfo {
    /**
     * 标题
     */
    public String title;

    /**
     * 正文文本
     */
    public String content;

    /**
     * 支持远端图片
     */
    public String iconUrl;

    /**
     * 可显示本地图片
     */
    public int iconResId;

    /**
     * 按钮
     */
    public List<GuideButtonInfo> buttons;

    /**
     * 按钮点击的状态更新回调
     */
    public GuideButtonListener buttonListener;
}
