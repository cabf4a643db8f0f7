/*
 * Holds everything RideFailTipsView needs for one failure tip; the view uses at most the first two
 * buttonList entries and reports taps to listener by index.
 */
package com.didi.ride.component.failtips.model;

import com.didi.ride.component.failtips.view.IRideFailTipsViewListener;
import com.didi.ride.component.styleview.model.RideButtonModel;

import java.util.List;

public class RideFailTipsModel {
    /**
     * 标题
     */
    public String title;

    /**
     * 描述内容
     */
    public String content;

    /**
     * 图片url
     */
    public String imageUrl;

    /**
     * 按钮信息
     */
    public List<RideButtonModel> buttonList;

    /**
     * 事件监听
     */
    public IRideFailTipsViewListener listener;
}
