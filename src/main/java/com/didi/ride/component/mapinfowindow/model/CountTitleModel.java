/*
 * Model with a count, title and subtitle whose description combines all three.
 */
package com.didi.ride.component.mapinfowindow.model;

import com.didi.ride.component.mapinfowindow.base.InfoWindowUtils;

public class CountTitleModel extends BaseInfoModel {
    private String subtitle;
    private String title;
    private int count;

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    @Override
    public String getDescription() {
        // The pieces go to joinNonEmpty in the order count, subtitle, empty string, title.
        return InfoWindowUtils.joinNonEmpty(count, subtitle, "", title);
    }

}
