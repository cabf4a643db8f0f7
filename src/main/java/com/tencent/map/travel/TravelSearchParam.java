/*
 * Plain holder of search inputs: start point with its accuracy and angle, dromVelocity, last
 * attached point and current route id.
 */
package com.tencent.map.travel;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.navisdk.navigation.AttachedPoint;

public class TravelSearchParam {
    public LatLng fromPoint;
    public int fromAccuracy;
    public float fromAngle;
    public float dromVelocity;
    public AttachedPoint lastAttached;
    public String curRouteid;
}
