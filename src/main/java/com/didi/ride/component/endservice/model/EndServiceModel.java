/*
 * Plain holder with public fields and no logic: style, texts, icon strings, group titles and
 * buttons for the dialog, plus the callback that receives its clicks.
 */
package com.didi.ride.component.endservice.model;

import com.didi.ride.biz.data.lock.RideReadyLockTitle;
import com.didi.ride.component.endservice.callback.EndServiceCallback;

import java.util.List;

/**
 * 还车结果弹窗的显示数据：样式、标题、教育图、内容、分组标题、按钮与点击回调。Any field may be left null.
 */
public class EndServiceModel {

    public int style;

    public String title;

    public String subTitle;

    public String educationIcon;

    public String contentInfo;

    public String contentIcon;

    public List<RideReadyLockTitle> groupTitle;

    public List<EndServiceButton> buttons;

    public EndServiceCallback callback;
}
