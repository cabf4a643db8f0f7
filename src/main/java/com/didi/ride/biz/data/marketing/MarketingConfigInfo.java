/*
 * Generic marketing slot: layout and spot ids, variant info, tracking data keyed by string, and a
 * board payload whose type T the caller chooses.
 */
package com.didi.ride.biz.data.marketing;

import com.didi.bike.cms.kop.data.ThirdTracking;

import java.util.Map;

public class MarketingConfigInfo<T> {

    /**
     * 布局id
     */
    public String layoutId;

    /**
     * 营销点id
     */
    public String marketingSpotId;

    /**
     * 变体信息
     */
    public String variantInfo;

    public Map<String, ThirdTracking> thirdTrackings;//埋点的数据

    /**
     * 泛型实体类
     */
    public T board;
}
