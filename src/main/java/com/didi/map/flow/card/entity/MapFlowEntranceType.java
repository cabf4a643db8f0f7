/*
 * String names for card entrance types, used as map keys by the manager; the annotation is
 * source-only and defines no values, so it does not restrict which strings are passed.
 */
package com.didi.map.flow.card.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 双流卡片场景
 */

public class MapFlowEntranceType {

    @Retention(RetentionPolicy.SOURCE)
    public @interface EntranceType{

    }
      /**
      *出发点推荐
      */
    public static final String MAP_FLOW_DEPARTURE_REC_TYPE = "departure_rec_type";
      /**
       *地铁入口展示
       */
    public static final String MAP_FLOW_STATION_ENTRANCE_TYPE = "station_entrance_type";

}
