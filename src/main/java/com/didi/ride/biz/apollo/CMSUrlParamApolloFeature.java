/*
 * Apollo feature supplying CMS campaign unit ids and a distance threshold in meters, each read as
 * a parameter with a fallback.
 */
package com.didi.ride.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

/**
 * url中拼接经纬度
 */
public class CMSUrlParamApolloFeature extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "app_hm_cms_url_location_toggle";
    }

    /**
     * CMS ids，多个用英文逗号分割
     *
     * @return
     */
    public String getIds() {
        // Falls back to an empty string when no ids are configured.
        return getParam("campaignUnitId", "");
    }

    /**
     * 距离阈值，单位米
     *
     * @return
     */
    public int getMaxMeter() {
        return getParam("meter", 20);
    }

}
