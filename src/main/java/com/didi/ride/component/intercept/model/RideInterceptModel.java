package com.didi.ride.component.intercept.model;

import com.didi.ride.component.intercept.view.RideInterceptViewListenerAdapter;
import java.util.List;

/**
 * What the intercept dialog shows; a URL wins over a resource id.
 */
public class RideInterceptModel {

    public String title;

    public String subTitle;

    public String content;

    public String imageUrl;

    public int imageRes;

    public String contentIconUrl;

    public int contentIconRes;

    public List<RideButtonModel> buttons;

    public RideInterceptViewListenerAdapter listener;
}
