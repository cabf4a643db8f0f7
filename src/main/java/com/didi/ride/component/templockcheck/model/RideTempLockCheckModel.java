/*
 * Plain data holder for what the lock-check view shows: texts, two drawable resource ids, the
 * button list and the listener adapter.
 */
package com.didi.ride.component.templockcheck.model;

import androidx.annotation.DrawableRes;

import com.didi.ride.component.endservice.model.RideButtonModel;
import com.didi.ride.component.templockcheck.view.RideTempLockCheckViewListenerAdapter;

import java.util.List;

/**
 * View层展示所需要的实体数据模型
 */
public class RideTempLockCheckModel {
    public String title;
    public String message;
    public String confirmText;
    public String cancelText;
    /**
     * The drawable resource ids in iconRes and bottomIconRes are checked by the annotation.
     */
    @DrawableRes
    public int iconRes;
    public String tip;
    @DrawableRes
    public int bottomIconRes;
    public List<RideButtonModel> buttons;
    public RideTempLockCheckViewListenerAdapter listenerAdapter;
}
