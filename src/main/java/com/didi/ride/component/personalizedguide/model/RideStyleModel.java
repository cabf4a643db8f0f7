/*
 * Content of one personalized guide popup: title, text, an icon given by URL or resource id,
 * buttons taken by list position, and the listener that receives their taps.
 */
package com.didi.ride.component.personalizedguide.model;

import com.didi.ride.component.personalizedguide.view.IRidePersonalizedGuideViewListener;

import java.util.List;

public class RideStyleModel {
    /**
     * 标题
     */
    public String title;

    /**
     * 内容
     */
    public String content;

    /**
     * 内容图片
     */
    public String contentIconUrl;

    /**
     * 内容图片Id
     */
    public int contentIconResId;

    /**
     * 按钮列表（有左右之分）
     */
    public List<RideButtonModel> buttonList;

    /**
     * 点击监听器
     */
    public IRidePersonalizedGuideViewListener listener;
}
