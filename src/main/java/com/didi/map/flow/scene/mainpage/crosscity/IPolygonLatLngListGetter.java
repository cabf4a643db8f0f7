/*
 * Supplies the polygon list the cross-city scene draws on entering.
 */
package com.didi.map.flow.scene.mainpage.crosscity;

import java.util.List;

public interface IPolygonLatLngListGetter {

    /**
     * 获取多边形的经纬度点集
     * @return 多边形的经纬度点集
     */
    List<PolygonParam> getLatLngList();
}
