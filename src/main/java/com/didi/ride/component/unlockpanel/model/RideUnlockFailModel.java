/*
 * Plain data holder for an unlock-failure panel: its text, an image given either as a local
 * resource id or as a URL, the buttons to show and the listener that button clicks go to.
 */
package com.didi.ride.component.unlockpanel.model;

import com.didi.ride.component.styleview.model.RideButtonModel;
import com.didi.ride.component.unlockpanel.IRideUnlockFailListener;

import java.util.List;

public class RideUnlockFailModel {

    /** 标题 */
    public String title;

    /** 内容文案 */
    public String content;

    /** 本地图片资源id */
    public int imageResId;

    /** 图片Url */
    public String imageUrl;

    /** 按钮列表 */
    public List<RideButtonModel> buttonList;

    /** 按钮监听器 */
    public IRideUnlockFailListener listener;
}
