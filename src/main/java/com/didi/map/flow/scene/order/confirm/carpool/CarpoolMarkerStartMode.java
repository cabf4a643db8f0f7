/*
 * Draws the start and end markers for a carpool confirmation together with all pool station
 * markers and a walk route, with no expandable state. enter creates the station marker manager and
 * update reuses it, clearing old stations before showing the new list, so enter must run first.
 * Info window calls pass straight through to the marker component. The camera fit frames the
 * start, the user's location when near the start, the walk route and all station markers.
 */
package com.didi.map.flow.scene.order.confirm.carpool;

import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.map.flow.component.ComponentManager;
import com.didi.map.flow.utils.BestViewUtil;
import com.didi.map.flow.utils.LatlngUtil;
import com.didi.map.flow.utils.MapFlowApolloUtils;
import com.didi.map.flow.utils.MapUtil;
import com.didi.map.flow.widget.CarPoolStationMarkerManager;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class CarpoolMarkerStartMode extends AbstractCarpoolMarkerDisplayMode {

    CarpoolMarkerStartMode(MapView mapView, CarpoolConfirmSceneParam param) {
        mMapView = mapView;
        mParam = param;
    }

    void enter(ComponentManager manager) {
        mStartEndMarker = manager.createStartEndMarkerComponent(mParam.startEndMarkerModel, mMapView);
        mStartEndMarker.show();

        mPoolStationMarkerManager = new CarPoolStationMarkerManager(mMapView.getContext(), mMapView);
        mPoolStationMarkerManager.clear();
        mPoolStationMarkerManager.showPoolStationMarkers(mParam.stations, true, getMarkerClickListener());

        addWalkRoute(null);
    }

    void update(ComponentManager manager, CarpoolConfirmSceneParam param) {
        mParam = param;

        mStartEndMarker = manager.createStartEndMarkerComponent(mParam.startEndMarkerModel, mMapView);
        mStartEndMarker.show();

        // Relies on the manager created in enter; clearing first keeps stations from the previous
        // param from staying on the map.
        mPoolStationMarkerManager.clear();
        mPoolStationMarkerManager.showPoolStationMarkers(mParam.stations, true, getMarkerClickListener());

        LatLng latLng = new LatLng(mParam.startEndMarkerModel.start.lat, mParam.startEndMarkerModel.start.lng);
        addWalkRoute(latLng);
    }

    boolean showStartMarkerInfoWindow(View customView) {
        if (mStartEndMarker != null) {
            // No listener is passed, so unlike the start-end mode a tap on this info window does
            // not expand anything.
            return mStartEndMarker.showStartMarkerInfoWindow(customView, null);
        }
        return false;
    }

    @Override
    boolean showStartMarkerInfoWindow(View customView, Map.OnInfoWindowClickListener listener) {
        if (mStartEndMarker != null) {
            return mStartEndMarker.showStartMarkerInfoWindow(customView, listener);
        }
        return false;
    }

    @Override
    boolean showEndMarkerInfoWindow(View customView, Map.OnMarkerClickListener listener) {
        return super.showEndMarkerInfoWindow(customView, listener);
    }

    @Override
    void resetToBestView(Padding padding) {
        // There is no expanded state to collapse here, so resetting only refits with padding
        // derived from the given padding.
        doBestView(false, padding, MapUtil.getBestPadding(mMapView.getContext(), padding));
    }

    @Override
    protected void doBestView(boolean isAnim, Padding displayPadding, Padding bestViewPadding) {
        super.doBestView(isAnim, displayPadding, bestViewPadding);
        List<IMapElement> elements = new ArrayList<>();
        elements.addAll(mStartEndMarker.getStartMapElements());
        // The location check runs only when the map exists; the user's location group is added
        // when the last known location is within the configured distance limit of the start point.
        if (mMapView != null && mMapView.getMap() != null) {
            //乘车人与起点的距离
            LatLng lastLocation = LatlngUtil.getLastLatLng(mMapView.getContext().getApplicationContext());
            LatLng start = new LatLng(mParam.startEndMarkerModel.start.lat, mParam.startEndMarkerModel.start.lng);
            if (null != lastLocation) {
                double locDistance = MapUtil.getLocDistance(lastLocation, start);
                if (locDistance < MapFlowApolloUtils.getMapBestviewDefaultDistanceLimit()) {//把我的定位加入bestview，需要取出定位点
                    ArrayList<IMapElement> myInfo = mMapView.getMap().getElementGroup("map_location_tag");
                    //过滤加入到最佳视野的点
                    if (myInfo != null && !myInfo.isEmpty()) {
                        elements.addAll(myInfo);
                    }
                }
            }
        }

        // The walk route's elements are framed here, which the start-end mode does not do.
        if (mWalkRoute != null) {
            List<IMapElement> walkElements = mWalkRoute.getIMapElements();
            if (walkElements != null && !CollectionUtil.isEmpty(walkElements)) {
                elements.addAll(walkElements);
            }
        }

        if (mPoolStationMarkerManager != null) {
            elements.addAll(mPoolStationMarkerManager.getMapElements());
        }
        // The final fit is always unanimated and derives its best padding from displayPadding
        // instead of using bestViewPadding.
        BestViewUtil.doBestView(mMapView.getMap(), false, elements, displayPadding, MapUtil.getBestPadding(mMapView.getContext(), displayPadding));
    }
}
