/*
 * Generic holder that pairs a marketing spot's typed payload with its raw content, variant info
 * and third-party tracking map.
 */
package com.didi.ride.biz.data.marketing;

import com.didi.bike.cms.kop.data.ThirdTracking;

import java.util.Map;

/**
 * 营销灰度数据
 *
 */
public class MarketingBundle<T> {
    public String bizContent;
    public String marketingSpotId;
    public T data;
    public String variantInfo;
    public Map<String, ThirdTracking> thirdTrackings;
}
