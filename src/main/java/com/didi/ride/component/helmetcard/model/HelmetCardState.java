/*
 * Plain holder that the helmet card view reads whole in setData: title, image URL, jump flag,
 * button and click listener.
 */
package com.didi.ride.component.helmetcard.model;

import com.didi.ride.component.helmetcard.view.HelmetCardListener;
import com.didi.ride.component.styleview.model.RideButtonItem;

/**
 * 头盔卡片的显示状态：标题、图片、是否可跳转、按钮与点击监听
 */
public class HelmetCardState {

    public String title;

    public String imageUrl;

    public boolean jumpable;

    public RideButtonItem button;

    public HelmetCardListener listener;
}
