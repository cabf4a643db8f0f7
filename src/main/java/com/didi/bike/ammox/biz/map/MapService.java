/*
 * Exposes the map, its view, a map-flow view and the my-location marker operator as one Ammox
 * service, marked for collection by @ServiceCollection.
 */
package com.didi.bike.ammox.biz.map;

import com.didi.bike.ammox.AmmoxService;
import com.didi.bike.ammox.biz.map.mylocation.IMyLocationMarkerOperator;
import com.didi.bike.ammox.collect.ServiceCollection;
import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.map.flow.MapFlowView;

@ServiceCollection
public interface MapService extends AmmoxService {

    Map getMap();

    MapView getMapView();

    MapFlowView getMapFlowView();
    /**
     * 返回地图上我的位置操作类
     */
    IMyLocationMarkerOperator getMyLocationMarkerOperator();
}
