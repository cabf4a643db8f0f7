package com.didi.ride.component.endservice.model;

import com.didi.ride.biz.data.lock.RideReadyLockTitle;
import com.didi.ride.component.endservice.newview.RideNewEndServiceCheckViewListenerAdapter;
import java.util.List;

/**
 * What an end-service check dialog shows. The check views read it under their own names: style or type 2 is the check-list layout; a URL wins over a resource id.
 */
public class RideEndServiceCheckModel {

    public int style;

    public int type;

    public String title;

    public String subtitle;

    public String content;

    public String contentIconUrl;

    public int contentIconResId;

    public int contentIconRes;

    public String imageUrl;

    public int imageResId;

    public int imageRes;

    public List<RideButtonModel> buttonList;

    public List<RideButtonModel> buttons;

    public List<RideReadyLockTitle> groupTitle;

    public List<RideReadyLockTitle> checkItems;

    public RideNewEndServiceCheckViewListenerAdapter listener;

    public RideNewEndServiceCheckViewListenerAdapter listenerAdapter;
}
