/*
 * Draws the start and end markers for a carpool confirmation, and when the start marker or its
 * info window is tapped it expands into a pool station view. Expanding moves the start marker onto
 * the current station, shows every station marker with a walk route, reports the station through
 * the scene callback, logs an Omega event and refits the camera; resetToBestView collapses it
 * again. The expanded flag and mCurrentPoolStationModel persist across calls, and doBestView picks
 * which markers the camera must frame from that flag. enter creates the station marker manager
 * that update and the expansion reuse, so enter has to run first.
 */
package com.didi.map.flow.scene.order.confirm.carpool;

import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.Padding;
import com.didi.common.map.util.CollectionUtil;
import com.didi.map.flow.component.ComponentManager;
import com.didi.map.flow.model.FlierPoolStationModel;
import com.didi.map.flow.utils.BestViewUtil;
import com.didi.map.flow.utils.LatlngUtil;
import com.didi.map.flow.utils.MapFlowApolloUtils;
import com.didi.map.flow.utils.MapUtil;
import com.didi.map.flow.widget.CarPoolStationMarkerManager;
import com.didichuxing.omega.sdk.Omega;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarpoolMarkerStartEndMode extends AbstractCarpoolMarkerDisplayMode {
    /**
     * When true the end marker stands in for a separate pool station, so enter draws no station
     * markers and no walk route, and update only redraws stations while expanded.
     */
    private boolean mIsIncludeEndMarker;

    /**
     * 是否已展开拼车站点
     */
    private boolean mInExpendState;

    CarpoolMarkerStartEndMode(MapView mapView, CarpoolConfirmSceneParam param) {
        mMapView = mapView;
        mParam = param;
        mIsIncludeEndMarker = true;
        mInExpendState = false;
    }

    /**
     * The start marker click listener set here is what triggers the expansion into station view.
     */
    void enter(ComponentManager manager) {
        mStartEndMarker = manager.createStartEndMarkerComponent(mParam.startEndMarkerModel, mMapView);
        mStartEndMarker.show();

        mStartEndMarker.setMarkerClickListener(new Map.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                switchToStationPool();
                return false;
            }
        });

        mPoolStationMarkerManager = new CarPoolStationMarkerManager(mMapView.getContext(), mMapView);
        mPoolStationMarkerManager.clear();

        /**
          * 如果包含终点站，不需要多一个组队站
          */
        if (!mIsIncludeEndMarker) {
            mPoolStationMarkerManager.showPoolStationMarkers(mParam.stations, true, getMarkerClickListener());
        }

        // With the end marker included, any existing walk route is destroyed instead of a new one
        // being drawn.
        if (!mIsIncludeEndMarker) {
            addWalkRoute(null);
        } else {
            if (mWalkRoute != null) {
                mWalkRoute.destroy();
            }
        }
    }

    void update(ComponentManager manager, CarpoolConfirmSceneParam param) {
        mParam = param;

        mStartEndMarker = manager.createStartEndMarkerComponent(mParam.startEndMarkerModel, mMapView);
        mStartEndMarker.show();

        //拼成站点的起点聚合在一起
        if (!mIsIncludeEndMarker || mInExpendState) {
            mPoolStationMarkerManager.clear();
            mPoolStationMarkerManager.showPoolStationMarkers(mParam.stations, true, getMarkerClickListener());
        }

        // The walk route is redrawn toward the new param's start point.
        LatLng latLng = new LatLng(mParam.startEndMarkerModel.start.lat, mParam.startEndMarkerModel.start.lng);
        addWalkRoute(latLng);
    }

    @Override
    protected void leave() {
        super.leave();
    }

    @Override
    boolean showStartMarkerInfoWindow(View customView) {
        if (mStartEndMarker != null) {
            // Wraps the info window click so tapping it expands into the station view.
            return mStartEndMarker.showStartMarkerInfoWindow(customView, new Map.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    switchToStationPool();
                }

                @Override
                public void onInfoWindowClickLocation(int x, int y, int width, int height) {
                }
            });
        }
        return false;
    }

    @Override
    boolean showStartMarkerInfoWindow(View customView, Map.OnInfoWindowClickListener listener) {
        if (mStartEndMarker != null) {
            // The caller's click listener runs before the expansion; the click location callback
            // is only forwarded.
            return mStartEndMarker.showStartMarkerInfoWindow(customView, new Map.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    if (null != listener) {
                        listener.onInfoWindowClick(marker);
                    }
                    switchToStationPool();
                }

                @Override
                public void onInfoWindowClickLocation(int x, int y, int width, int height) {
                    if (null != listener) {
                        listener.onInfoWindowClickLocation(x, y, width, height);
                    }
                }
            });
        }
        return false;
    }

    @Override
    boolean showEndMarkerInfoWindow(View customView, Map.OnMarkerClickListener listener) {
        return super.showEndMarkerInfoWindow(customView, listener);
    }

    protected boolean isExpendState() {
        return mInExpendState;
    }

    /**
     * Collapses the station view first if it is open, clearing station markers and the walk route,
     * then refits; when already collapsed it only refits.
     */
    @Override
    void resetToBestView(Padding padding) {
        if (mInExpendState) {
            mInExpendState = false;

            if (mPoolStationMarkerManager != null) {
                mPoolStationMarkerManager.clear();
            }
            if (mWalkRoute != null) {
                mWalkRoute.destroy();
            }
        }

        doBestView(padding);
    }


    private void doBestView(Padding padding) {
        // The best view padding is derived from the display padding, and the fit is not animated.
        doBestView(false, padding, MapUtil.getBestPadding(mMapView.getContext(), padding));
    }

    @Override
    protected void doBestView(boolean isAnim, Padding displayPadding, Padding bestViewPadding) {
        super.doBestView(isAnim, displayPadding, bestViewPadding);
        List<IMapElement> elements = new ArrayList<>();

        elements.addAll(mStartEndMarker.getStartMapElements());
        // The end marker is left out while expanded so the camera frames the start and the
        // stations.
        if (!mInExpendState) {
            elements.addAll(mStartEndMarker.getEndMapElements());
        }
        LatLng lastLocation = LatlngUtil.getLastLatLng(mMapView.getContext().getApplicationContext());
        if (null != lastLocation) {
            LatLng start = new LatLng(mParam.startEndMarkerModel.start.lat, mParam.startEndMarkerModel.start.lng);
            //乘车人与起点的距离
            double locDistance = MapUtil.getLocDistance(lastLocation, start);
            // The user's location group joins the fit only when the last known location is within
            // the configured limit of the start; with a limit of 500, a distance of 320 adds it
            // and 600 does not.
            if (locDistance < MapFlowApolloUtils.getMapBestviewDefaultDistanceLimit()) {//把我的定位加入bestview，需要取出定位点
                if (mMapView != null && mMapView.getMap() != null) {
                    ArrayList<IMapElement> myInfo = mMapView.getMap().getElementGroup("map_location_tag");
                    if (myInfo != null && !myInfo.isEmpty()) {
                        elements.addAll(myInfo);
                    }
                }
            }
        }

        if (mPoolStationMarkerManager != null) {
            elements.addAll(mPoolStationMarkerManager.getMapElements());
        }
        BestViewUtil.doBestView(mMapView.getMap(), false, elements, displayPadding, MapUtil.getBestPadding(mMapView.getContext(), displayPadding));
    }

    /**
     * The flag is set before the station check, so repeated taps do nothing, and with no stations
     * the view is still marked expanded and only refits.
     */
    private void switchToStationPool() {
        if (mInExpendState) {
            return;
        }
        mInExpendState = true;

        if (!CollectionUtil.isEmpty(mParam.stations)) {
            // The current station is chosen once: an existing choice is kept, otherwise the
            // station matching the start point, otherwise the first in the list.
            if (mCurrentPoolStationModel == null) {
                mCurrentPoolStationModel = getSelectedStationModel();
                if (mCurrentPoolStationModel == null) {
                    mCurrentPoolStationModel = mParam.stations.get(0);
                }
            }

            LatLng latLng = new LatLng(mCurrentPoolStationModel.lat, mCurrentPoolStationModel.lng);
            addWalkRoute(latLng);

            //重新初始化起点气泡
            RpcPoiBaseInfo rpcPoiBaseInfo = new RpcPoiBaseInfo();
            rpcPoiBaseInfo.address = mCurrentPoolStationModel.address;
            rpcPoiBaseInfo.displayname = mCurrentPoolStationModel.name;
            rpcPoiBaseInfo.lat = latLng.latitude;
            rpcPoiBaseInfo.lng = latLng.longitude;
            mStartEndMarker.updateStartMarker(rpcPoiBaseInfo, mParam.startEndMarkerModel.startIconResourceId);

            //将气泡加载到图上
            if (mPoolStationMarkerManager != null) {
                mPoolStationMarkerManager.clear();
                mPoolStationMarkerManager.showPoolStationMarkers(mParam.stations, true, getMarkerClickListener());

                List<IMapElement> markers = mPoolStationMarkerManager.getMapElements();
                // The callback fires only when station markers were drawn and a callback is set.
                if (!CollectionUtil.isEmpty(markers) && mParam.cb != null) {
                    Marker marker = getStationMarker();
                    mParam.cb.onStationSelected(marker, mCurrentPoolStationModel);
                }
            }

            //埋点：起点气泡点击事件
            java.util.Map<String, Object> params = new HashMap<>();
            params.put("pid", mCurrentPoolStationModel.poiId);
            Omega.trackEvent("carpool_startpoint_bubble_ck", params);
        }

        // Refits with the inherited padding whether or not stations exist.
        doBestView(mPadding);
    }

    /**
     * Expects at least one station marker and a current station; every element is cast to Marker,
     * the last one whose position exactly equals the station wins, and the first marker is the
     * default.
     */
    public Marker getStationMarker() {
        Marker marker = (Marker) mPoolStationMarkerManager.getMapElements().get(0);
        for (IMapElement m : mPoolStationMarkerManager.getMapElements()) {
            // 取与当前站点位置一致的marker，找不到时用第一个
            if (Double.compare(((Marker) m).getPosition().latitude, mCurrentPoolStationModel.lat) == 0 &&
                    Double.compare(((Marker) m).getPosition().longitude, mCurrentPoolStationModel.lng) == 0) {
                marker = (Marker) m;
            }
        }
        return marker;
    }

    /**
     * Returns the station whose coordinates exactly equal the start point, the last one if several
     * match, or null if none does.
     */
    public FlierPoolStationModel getSelectedStationModel() {
        // 获取被选中站点
        FlierPoolStationModel stationModel = null;
        for(FlierPoolStationModel model : mParam.stations){
            if(Double.compare(model.lat, mParam.startEndMarkerModel.start.lat) == 0 &&
                                            (Double.compare(model.lng, mParam.startEndMarkerModel.start.lng) == 0)){
                stationModel = model;
            }
        }
        return stationModel;
    }
}
