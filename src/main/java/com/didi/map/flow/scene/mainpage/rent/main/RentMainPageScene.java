/*
 * Shows rentable cars around the user's current location. Each location-ready or invalidation
 * event queues a query through the scene parameter's query object, keeps only valid results, and
 * reconciles them with mCurrentMarkers: matching markers are updated, new cars get markers, and
 * markers no longer wanted are destroyed. On leave the markers stay on the map and are handed to
 * RentCrossSceneManager, so a later reconciliation can spare or destroy them by id. doBestView
 * frames the user location together with markers flagged for best view.
 */
package com.didi.map.flow.scene.mainpage.rent.main;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.Padding;
import com.didi.loc.business.LocationHelper;
import com.didi.map.flow.component.ComponentManager;
import com.didi.map.flow.scene.mainpage.rent.internal.RentBasePageScene;
import com.didi.map.flow.scene.mainpage.rent.internal.components.CrossSceneMarker;
import com.didi.map.flow.scene.mainpage.rent.internal.components.RentCrossSceneManager;
import com.didi.map.flow.scene.mainpage.rent.main.constract.IRentMainClickedListener;
import com.didi.map.flow.scene.mainpage.rent.main.constract.IRentMainDataCallback;
import com.didi.map.flow.scene.mainpage.rent.selectcar.model.RentSelectCarInfo;
import com.didi.map.flow.utils.BestViewUtil;
import com.didi.map.flow.utils.MapUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 扫车页场景
 */
public class RentMainPageScene extends RentBasePageScene<RentMainSceneParam> implements IRentMainSceneController {

    /**
     * Location of the latest query; a response whose location differs from it comes from an older
     * query and is dropped.
     */
    private DIDILocation mLastQueryDataLoc;

    /**
     * Car markers currently owned by this scene, keyed by car info id.
     */
    private HashMap<String, RentMainMarker> mCurrentMarkers = new HashMap<>();

    public RentMainPageScene(RentMainSceneParam param, MapView mapView, ComponentManager manager,
                             RentCrossSceneManager rentCrossSceneManager) {
        super(param, mapView, manager, rentCrossSceneManager);
    }

    @Override
    public String getID() {
        return "RENT_MAINPAGE_SCENE_ID";
    }

    @Override
    public void enter() {
        super.enter();
    }

    @Override
    public void leave() {
        // Passing false keeps the map markers and registers them as keep components instead of
        // destroying them.
        removeAllMarkers(false);
        super.leave();
    }

    @Override
    protected void onLocationReady() {
        postQueryData();
    }

    @Override
    public void doBestView(Padding padding) {
        if (!isSceneValid) {
            return;
        }
        // Without a last known location no camera change is made.
        DIDILocation currentLocation = LocationHelper.getInstance(mMapView.getContext()).getLastLocation();
        if (currentLocation != null) {
            Padding realPadding = MapUtil.getBestPadding(mMapView.getContext(), padding);
            LatLng centerPointLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            float defaultZoomLevel = getDefaultZoomLevel();
            List<LatLng> includeMarkers = new ArrayList<>();
            for (Map.Entry<String, RentMainMarker> entry : mCurrentMarkers.entrySet()) {
                RentMainMarker rentMainMarker = entry.getValue();
                // add marker if includesInBestView is true
                if (rentMainMarker.info != null && rentMainMarker.info.includesInBestView) {
                    includeMarkers.addAll(rentMainMarker.marker.getMarker().getBounderPoints());
                }
            }
            // 最佳视野
            BestViewUtil.doBestViewFullPadding(mMapView.getMap(), centerPointLatLng, defaultZoomLevel, includeMarkers,
                    realPadding, padding);

        }
    }

    @Override
    public void invaildData() {
        postQueryData();
    }

    private void postQueryData() {
        // Queues queryData on mHandler rather than running it inline.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                queryData();
            }
        });
    }

    private void queryData() {
        if (!isSceneValid) {
            return;
        }

        // Without a query object there is nothing to fetch, so no markers change.
        if (mParam == null || mParam.rentMainQuery == null) {
            return;
        }

        DIDILocation currentLoc = getCurrentLoc();
        if (currentLoc == null) {
            return;
        }
        // Recorded before the request so the callback can tell whether it answers the latest
        // query.
        mLastQueryDataLoc = currentLoc;

        mParam.rentMainQuery.doQuery(mLastQueryDataLoc, new IRentMainDataCallback() {
            @Override
            public void onSuccess(DIDILocation location, ArrayList<RentSelectCarInfo> infos) {
                if (!isSceneValid) {
                    return;
                }
                LatLng lastLatlng = new LatLng(mLastQueryDataLoc.getLongitude(), mLastQueryDataLoc.getLatitude());
                LatLng callbackLatlng = new LatLng(location.getLongitude(), location.getLatitude());
                // Drops a response for any location other than the one last queried.
                if (!lastLatlng.equals(callbackLatlng)) {
                    return;
                }
                addMarkers(checkAndCloneInfos(infos));
            }

            @Override
            public void onFailure() {
                if (!isSceneValid) {
                    return;
                }
                // On failure, markers are destroyed on the map as well, not kept.
                removeAllMarkers(true);
            }
        });
    }

    /**
     * Skips null entries and entries failing checkVaild, passing the rest through the
     * RentSelectCarInfo(info) constructor and clearSelectState; a null list yields an empty one.
     */
    private ArrayList<RentSelectCarInfo> checkAndCloneInfos(ArrayList<RentSelectCarInfo> infos) {
        ArrayList<RentSelectCarInfo> selectCarInfos = new ArrayList<>();
        if (infos != null) {
            for (RentSelectCarInfo info : infos) {
                if (info != null && info.checkVaild()) {
                    selectCarInfos.add(new RentSelectCarInfo(info).clearSelectState());
                }
            }
        }
        return selectCarInfos;
    }

    /**
     * Reconciles the new results with the existing markers, then replaces mCurrentMarkers with the
     * map built here.
     */
    private void addMarkers(ArrayList<RentSelectCarInfo> canuseInfos) {
        HashMap<String, RentMainMarker> newCurrentMakers = new HashMap<>();

        if (canuseInfos == null) {
            canuseInfos = new ArrayList<>();
        }

        // Ids left on the other scene's map; any id still in this list at the end is destroyed.
        List<String> rentKeepMarkers = mRentCrossSceneManager.getKeepComponents();

        // 复用已有的marker，其余的销毁
        for (Map.Entry<String, RentMainMarker> entry : mCurrentMarkers.entrySet()) {
            RentMainMarker rentMainMarker = entry.getValue();
            // Matching relies on RentSelectCarInfo's equals.
            int indexOf = canuseInfos.indexOf(rentMainMarker.info);
            if (indexOf >= 0) {
                RentSelectCarInfo rentSelectCarInfo = canuseInfos.get(indexOf);
                rentMainMarker.update(rentSelectCarInfo);
                newCurrentMakers.put(rentMainMarker.info.id, rentMainMarker);
                // Removing the match leaves canuseInfos holding only cars that still need a new
                // marker.
                canuseInfos.remove(indexOf);
                // A reused id must not be destroyed by the final loop.
                rentKeepMarkers.remove(rentMainMarker.info.id);
            } else {
                // An existing marker with no matching car is destroyed.
                mManager.destroyMarkerComponent(rentMainMarker.marker.getID());
            }
        }

        for (RentSelectCarInfo carInfo : canuseInfos) {
            MarkerOptions options = new MarkerOptions().icon(carInfo.icon).position(carInfo.latLng).rotation(carInfo.angle);
            // Rotated cars, such as angle 90, anchor at the center (0.5, 0.5); angle 0 anchors at
            // bottom-center (0.5, 1).
            if(carInfo.angle != 0){
                options = options.anchor(0.5f,0.5f);
            }else{
                options = options.anchor(0.5f,1f);
            }
            CrossSceneMarker marker = mManager.createMarkerComponent(mMapView, carInfo.id, options);
            // The click handler looks the car up in mCurrentMarkers at click time, so it passes
            // the latest updated info; it returns false when there is no listener or the car is no
            // longer tracked.
            marker.getMarker().setOnMarkerClickListener(new com.didi.common.map.Map.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    if (mParam.rentMainClickedListener != null) {
                        RentMainMarker currentMarker = mCurrentMarkers.get(carInfo.id);
                        IRentMainClickedListener rentMainClickedListener = mParam.rentMainClickedListener;
                        if (currentMarker != null && rentMainClickedListener != null) {
                            return rentMainClickedListener.onRentMainClicked(marker, currentMarker.info);
                        }
                    }
                    return false;
                }
            });
            newCurrentMakers.put(carInfo.id, new RentMainMarker(marker, carInfo));
            // A car id that matches a kept marker spares that id from destruction.
            rentKeepMarkers.remove(carInfo.id);
        }

        // Example: keep ids [a, b] and new cars [a, c] create markers for a and c, and destroy
        // only b.
        for (String id : rentKeepMarkers) {
            mManager.destroyMarkerComponent(id);
        }

        mCurrentMarkers.clear();
        mCurrentMarkers = newCurrentMakers;
    }

    private void removeAllMarkers(boolean clearMapMarkers) {
        // The keep list is reset first, so it only ever holds this call's markers.
        mRentCrossSceneManager.clearKeepComponents();
        for (Map.Entry<String, RentMainMarker> entry : mCurrentMarkers.entrySet()) {
            RentMainMarker rentMainMarker = entry.getValue();
            if (clearMapMarkers) {
                mManager.destroyMarkerComponent(rentMainMarker.marker.getID());
            } else {
                mRentCrossSceneManager.addKeepComponent(rentMainMarker.marker);
            }
        }
        mCurrentMarkers.clear();
    }

    /**
     * Pairs a marker component with the car info it was last drawn from.
     */
    private class RentMainMarker {
        CrossSceneMarker marker;
        RentSelectCarInfo info;

        RentMainMarker(CrossSceneMarker marker, RentSelectCarInfo info) {
            this.marker = marker;
            this.info = info;
        }

        void update(RentSelectCarInfo info) {
            // Position is set only when it changed.
            if (!this.info.latLng.equals(info.latLng)) {
                marker.getMarker().setPosition(info.latLng);
            }
            // Rotation and anchor are reapplied only when equalsIcon reports a difference.
            if (!this.info.equalsIcon(info)) {
                marker.getMarker().setIcon(mMapView.getContext(), info.icon);
                marker.getMarker().setRotation(info.angle);
                if(info.angle != 0){
                    marker.getMarker().setAnchor(0.5f,0.5f);
                }else{
                    marker.getMarker().setAnchor(0.5f,1f);
                }
            }
            // The new info is stored even when nothing on the map changed, so clicks and best view
            // see current data.
            this.info = info;
        }
    }
}
