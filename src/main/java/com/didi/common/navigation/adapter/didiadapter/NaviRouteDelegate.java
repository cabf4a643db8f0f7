/*
 * Wraps a NavigationPlanDescriptor from the navigation engine and exposes it through
 * INaviRouteDelegate, converting engine coordinates and way points into the common map model with
 * the Converter and DiDiAdapter helpers. Every getter checks the wrapped route first and returns
 * null, 0 or false when it is absent, so a delegate built with null behaves as an empty route
 * instead of throwing. Apart from coordinate conversion, getLineColorInfos is the only method that
 * reshapes data: it turns the flat traffic index list into colour entries for a multi-colour line.
 */
package com.didi.common.navigation.adapter.didiadapter;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.navigation.adapter.didiadapter.converter.DiDiAdapter;
import com.didi.common.navigation.data.INaviRouteDelegate;
import com.didi.common.navigation.data.WayPoint;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;

import java.util.ArrayList;
import java.util.List;

public class NaviRouteDelegate implements INaviRouteDelegate {
    /**
     * Assigned only in the constructor and may be null, which each accessor below treats as no
     * route.
     */
    private NavigationPlanDescriptor mRoute;

    public NaviRouteDelegate(NavigationPlanDescriptor route) {
        mRoute = route;
    }

    /**
     * Returns the unwrapped descriptor, possibly null, with no conversion, unlike the other
     * accessors.
     */
    public NavigationPlanDescriptor getRoute() {
        return mRoute;
    }

    @Override
    public List<LatLng> getRoutePoints() {
        if (mRoute == null) {
            return null;
        }
        return Converter.convertFromDidiLatLngs(mRoute.getRoutePoints());
    }

    @Override
    public List<String> getRoadNames() {
        if (mRoute == null) {
            return null;
        }
        return mRoute.getRoadNames();
    }

    @Override
    public String getDistanceInfo() {
        if (mRoute == null) {
            return null;
        }
        return mRoute.getDistanceInfo();
    }

    @Override
    public int getTime() {
        if (mRoute == null) {
            return 0;
        }
        return mRoute.getTime();
    }

    @Override
    public List<WayPoint> getWayPoints() {
        if (mRoute == null) {
            return null;
        }
        mRoute.getWayPoints();
        // Turns the engine way point list into common WayPoint objects.
        return DiDiAdapter.convertFromDidiWayPoints(mRoute.getWayPoints());
    }

    @Override
    public int getSegmentSize() {
        if (mRoute == null) {
            return 0;
        }
        return mRoute.getSegmentSize();
    }

    @Override
    public int getSegmentDistance(int iSegmentIndex) {
        if (mRoute == null) {
            return 0;
        }
        // The index is forwarded unchecked, so range checking is left to the descriptor.
        return mRoute.getSegmentDistance(iSegmentIndex);
    }

    @Override
    public boolean hasFeeSegment() {
        if (mRoute == null) {
            return false;
        }
        return mRoute.hasFeeSegment();
    }

    @Override
    public LatLng getRouteStartPoint() {
        if (mRoute == null) {
            return null;
        }
        return Converter.convertFromDidiLatLng(mRoute.getRouteStartPoint());
    }

    @Override
    public LatLng getRouteDestPoint() {
        if (mRoute == null) {
            return null;
        }
        return Converter.convertFromDidiLatLng(mRoute.getRouteDestPoint());
    }

    @Override
    public boolean isRouteTypePersonal() {
        if (mRoute == null) {
            return false;
        }
        return mRoute.isRouteTypePersonal();
    }

    @Override
    public String getRouteRecommendMsg() {
        if (mRoute == null) {
            return null;
        }
        return mRoute.getRouteRecommendMsg();
    }

    @Override
    public LineOptions.MultiColorLineInfo[] getLineColorInfos() {
        if (mRoute == null) {
            return null;
        }
        ArrayList<Integer> lights = mRoute.getRouteTrafficIndex(); // 获取不同颜色绘制的分段信息
        if (lights == null || lights.size() <= 0) {
            return null;
        }
        // The list is read as triples: the first entry is a code mapped to a colour index below,
        // the second is the point index stored in pointIndex, and the third is not read. Integer
        // division drops a trailing partial triple, so 7 entries give 2 line infos, and a list of
        // 1 or 2 entries gives an empty array rather than null.
        int lightCount = lights.size() / 3;
        LineOptions.MultiColorLineInfo[] lineInfos = new LineOptions.MultiColorLineInfo[lightCount];
        for (int i = 0; i < lightCount; i++) {
            int value = lights.get(i * 3).intValue();
            int color = 0;
            // Codes 0 to 4 map to colour indexes 6, 4, 3, 2 and 9, and any other code falls back
            // to 6, the same as 0. For example, the triple (3, 15, x) yields colorIndex 2 starting
            // at point 15.
            if (value == 0) {
                color = 6;
            } else if (value == 1) {
                color = 4;
            } else if (value == 2) {
                color = 3;
            } else if (value == 3) {
                color = 2;
            } else if (value == 4) {
                color = 9;
            } else {
                color = 6;
            }

            LineOptions.MultiColorLineInfo info = new LineOptions.MultiColorLineInfo();
            info.colorIndex = color;
            info.pointIndex = lights.get(i * 3 + 1).intValue();

            lineInfos[i] = info;
        }
        return lineInfos;
    }

    @Override
    public String getRouteId() {
        if (mRoute == null) {
            return null;
        }
        return mRoute.getRouteId();
    }

    @Override
    public List<LatLng> getTrafficInsertPoint() {
        if (mRoute == null) {
            return null;
        }
        // Traffic insert points are converted to common LatLng values, like getRoutePoints.
        return Converter.convertFromDidiLatLngs(mRoute.getTrafficInsertPoint());
    }

    @Override
    public List<Integer> getRouteTrafficIndex() {
        if (mRoute == null) {
            return null;
        }
        // Returns the raw flat list that getLineColorInfos groups into triples.
        return mRoute.getRouteTrafficIndex();
    }
}
