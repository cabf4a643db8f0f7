/*
 * Adapts a RoutePlanRes result to INaviRouteDelegate by decoding its compressed geometry into
 * LatLng points and exposing its distance and ETA. The geometry is stored as a base point plus
 * running integer offsets, which decodeRoutePoints expands into absolute coordinates. Distance,
 * ETA and point lookups each guard against a null result or null fields. The remaining members
 * return fixed empty values.
 */
package com.didi.common.navigation.adapter.googleadapter;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.navigation.data.INaviRouteDelegate;
import com.didi.common.navigation.data.WayPoint;
import com.didichuxing.mapprotolib.point.DiffGeoPoints;
import com.didichuxing.mapprotolib.point.DoublePoint;
import com.didichuxing.mapprotolib.routeplan.RoutePlanRes;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanDelegate implements INaviRouteDelegate {
    private RoutePlanRes routePlan;
    public RoutePlanDelegate(RoutePlanRes plan){
        this.routePlan = plan;
    }
    @Override
    public List<LatLng> getRoutePoints() {
        // decodeRoutePoints repeats this check, so the guard here only short-cuts the call.
        if(routePlan == null) return null;
        return decodeRoutePoints();
    }

    /**
     * Base coordinates are in units of 1e-5 degree and each offset in hundredths of that unit;
     * offsets accumulate from point to point. For example, base lat 3912345 gives 39.12345, and a
     * following dlat of 250 brings the running value to 3912347.5, i.e. 39.123475.
     */
    private List<LatLng> decodeRoutePoints(){
        if(routePlan == null)return null;
        List<LatLng> pList=null;
        // Geometry is decoded only when there is exactly one route entry; zero or several entries
        // make the method return null, not an empty list.
        if(routePlan.routeGeos != null && routePlan.routeGeos.size() == 1){
            pList=new ArrayList<>();
            //目前只支持一条路径
            for(int i=0;i<1;i++){
                DiffGeoPoints diffGeoPoints=routePlan.routeGeos.get(i);
                double lat=0;
                double lng=0;
                if(diffGeoPoints != null) {
                    DoublePoint base = diffGeoPoints.base;
                    // With no base point, nothing is added for it and the offsets accumulate from
                    // 0.
                    if (base != null) {
                        lat = base.lat.floatValue();
                        lng = base.lng.floatValue();
                        pList.add(new LatLng(lat / 100000.0, lng / 100000.0));
                    }

                    List<Integer> dlats = diffGeoPoints.dlats;
                    List<Integer> dlngs = diffGeoPoints.dlngs;

                    // If either offset list is missing or their sizes differ, no offsets are
                    // applied and the list holds at most the base point.
                    if (dlats != null && dlngs != null && dlats.size() == dlngs.size()) {
                        for (int j = 0; j < dlats.size(); j++) {
                            lat += dlats.get(j).intValue() / 100.0;
                            lng += dlngs.get(j).intValue() / 100.0;
                            pList.add(new LatLng(lat / 100000.0, lng / 100000.0));
                        }
                    }
                }
            }
        }
        return pList;
    }

    public int getSegmentEta(int index) {
        return 0;
    }

    public List<String> getRouteLabels() {
        return null;
    }

    @Override
    public String getDistanceInfo() {
        if(routePlan != null && routePlan.distance != null){
            // The raw distance value is turned into text by string concatenation, so 1500 becomes
            // "1500" with no unit or formatting.
            return ""+routePlan.distance;
        }
        return null;
    }

    @Override
    public int getTime() {
        if(routePlan != null && routePlan.eta != null){
            // Unboxes the Integer ETA; a missing ETA gives 0, the same as a missing result.
            return routePlan.eta;
        }
        return 0;
    }

    @Override
    public List<WayPoint> getWayPoints() {
        return null;
    }

    public int getRouteType() {
        return 0;
    }

    public boolean isSelected() {
        return false;
    }

    @Override
    public LatLng getRouteStartPoint() {
        return null;
    }

    @Override
    public LatLng getRouteDestPoint() {
        return null;
    }

    public boolean isRerouted() {
        return false;
    }

    @Override
    public String getRouteId() {
        return null;
    }

    @Override
    public LineOptions.MultiColorLineInfo[] getLineColorInfos() {
        return new LineOptions.MultiColorLineInfo[0];
    }

    public String getRouteDescription() {
        return null;
    }

    public List<LatLng> getTrafficPoints() {
        return null;
    }

    public List<Integer> getTrafficColors() {
        return null;
    }
}
