/*
 * Shows rental cars as map markers around the user's location and keeps them in step with query
 * results. When the location becomes ready or the data is invalidated, a query is posted through
 * the handler. The callback ignores answers for any location other than the last one queried,
 * drops invalid entries and passes the rest to a diff. That diff updates markers whose info
 * matches, creates markers for new infos and destroys the rest. The id-to-marker map is the shared
 * state read by selection, best view and marker clicks, and leaving the scene parks the markers
 * with the cross-scene manager instead of destroying them.
 */
package com.didi.map.flow.scene.mainpage.rent.selectcar;

import com.didi.common.map.MapView;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.Padding;
import com.didi.map.flow.component.ComponentManager;
import com.didi.map.flow.scene.mainpage.rent.internal.RentSelectablePageScene;
import com.didi.map.flow.scene.mainpage.rent.internal.components.CrossSceneMarker;
import com.didi.map.flow.scene.mainpage.rent.internal.components.RentCrossSceneManager;
import com.didi.map.flow.scene.mainpage.rent.selectcar.constract.IRentSelectCarClickedListener;
import com.didi.map.flow.scene.mainpage.rent.selectcar.constract.IRentSelectCarDataCallback;
import com.didi.map.flow.scene.mainpage.rent.selectcar.model.RentSelectCarInfo;
import com.didi.map.flow.utils.BestViewUtil;
import com.didi.map.flow.utils.MapUtil;
import com.didi.map.flow.utils.ZIndexUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RentSelectCarPageScene extends RentSelectablePageScene<RentSelectCarSceneParam, RentSelectCarInfo> implements IRentSelectCarSceneController {


    /**
     * Markers now on the map, keyed by info id; the whole map is replaced after each successful
     * query.
     */
    private HashMap<String, RentSelectCarMarker> mCurrentMarkers;
    /**
     * Location of the newest query; responses for any other location are dropped.
     */
    private DIDILocation mLastQueryDataLoc;

    public RentSelectCarPageScene(RentSelectCarSceneParam param, MapView mapView,
                                  ComponentManager manager, RentCrossSceneManager crossSceneManager) {
        super(param, mapView, manager, crossSceneManager);
        mCurrentMarkers = new HashMap<>();
    }

    @Override
    public void enter() {
        super.enter();
    }

    @Override
    public void leave() {
        // Passing false hands the markers to the cross-scene keep list rather than destroying
        // them, before the base scene leaves.
        removeAllMarkers(false);
        super.leave();
    }

    @Override
    protected void onLocationReady() {
        postQueryData();
    }

    @Override
    protected Marker findMarkerByInfo(RentSelectCarInfo markerInfo) {
        // Returns null when the info is null, its id has no marker, or that marker holds no
        // component.
        Marker ret = null;
        if (markerInfo != null) {
            RentSelectCarMarker matchMarker = mCurrentMarkers.get(markerInfo.id);
            if (matchMarker != null && matchMarker.marker != null) {
                ret = matchMarker.marker.getMarker();
            }
        }
        return ret;
    }

    @Override
    public void doBestView(Padding padding) {
        if (!isSceneValid) return;
        Padding myPadding = MapUtil.getBestPadding(mMapView.getContext(), padding);
        List<IMapElement> bestViewTargets = new ArrayList<>();
        // 加入自己的定位点
        if (mMapView != null && mMapView.getMap() != null) {
            ArrayList<IMapElement> locationMarkers = mMapView.getMap().getElementGroup("map_location_tag");
            if (locationMarkers != null && !locationMarkers.isEmpty()) {
                for (IMapElement locElement : locationMarkers) {
                    if (locElement.isVisible()) {
                        bestViewTargets.add(locElement);
                    }
                }
            }
        }
        // Walk route elements are framed only while the route's status equals 2.
        if (mWalkRoute != null && mWalkRoute.getStatus() == 2) {
            List<IMapElement> walkRouteElements = mWalkRoute.getIMapElements();
            if (walkRouteElements != null) {
                bestViewTargets.addAll(walkRouteElements);
            }
        }
        // Among the car markers only selected ones are framed, so the view fits the user, the
        // route and the chosen car.
        for (Map.Entry<String, RentSelectCarMarker> rentMarker : mCurrentMarkers.entrySet()) {
            if (rentMarker.getValue().info.selected) {
                bestViewTargets.add(rentMarker.getValue().marker.getMarker());
            }
        }
        BestViewUtil.doBestView(mMapView.getMap(), bestViewTargets, myPadding, padding);
    }

    @Override
    public void invaildData() {
        postQueryData();
    }

    @Override
    public void select(RentSelectCarInfo rentSelectCarInfo) {
        if (!isSceneValid) return;
        // Null or invalid input changes nothing; a valid id with no marker still deselects the
        // previously selected car.
        if (rentSelectCarInfo != null && rentSelectCarInfo.checkVaild()) {
            for (Map.Entry<String, RentSelectCarMarker> current : mCurrentMarkers.entrySet()) {
                if (current.getKey().equals(rentSelectCarInfo.id)) {
                    // Works on new info objects so the stored info keeps the old state that update
                    // compares against.
                    RentSelectCarInfo newInfo = new RentSelectCarInfo(rentSelectCarInfo);
                    newInfo.selected = true;
                    current.getValue().update(newInfo);
                } else if (current.getValue().info.selected) {
                    RentSelectCarInfo newInfo = new RentSelectCarInfo(current.getValue().info);
                    newInfo.selected = false;
                    current.getValue().update(newInfo);
                    // Only a car losing its selection has its info window hidden.
                    hideMarkerInfoWindow(newInfo);
                }
            }
        }
    }

    private void postQueryData() {
        // Runs the query later on the handler instead of inside the caller.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                queryData();
            }
        });
    }

    private void queryData() {
        if (!isSceneValid) return;
        if (mParam != null && mParam.rentSelectCarQuery != null) {
            DIDILocation currentLoc = getCurrentLoc();
            // Without a location no query is sent and the current markers stay as they are.
            if (currentLoc == null) {
                return;
            }
            mLastQueryDataLoc = currentLoc;
            mParam.rentSelectCarQuery.doQuery(mLastQueryDataLoc, new IRentSelectCarDataCallback() {
                @Override
                public void onSuccess(DIDILocation location, ArrayList<RentSelectCarInfo> carInfos) {
                    if (!isSceneValid) return;
                    // A query at A followed by one at B sets the last location to B, so A's late
                    // answer compares unequal and is dropped.
                    LatLng before = new LatLng(mLastQueryDataLoc.getLongitude(), mLastQueryDataLoc.getLatitude());
                    LatLng latter = new LatLng(location.getLongitude(), location.getLatitude());
                    if (!before.equals(latter)) {
                        return;
                    }
                    addMarkers(checkAndCloneInfos(carInfos));
                }

                @Override
                public void onFailure() {
                    if (!isSceneValid) return;
                    // A failed query destroys every car marker instead of keeping the stale ones.
                    removeAllMarkers(true);
                }
            });
        }
    }

    /**
     * Skips null entries and those failing checkVaild, and builds a new info from each survivor so
     * the caller's objects are not stored; a null list gives an empty one.
     */
    private ArrayList<RentSelectCarInfo> checkAndCloneInfos(ArrayList<RentSelectCarInfo> carInfos) {
        ArrayList<RentSelectCarInfo> ret = new ArrayList<>();
        if (carInfos != null) {
            for (RentSelectCarInfo carInfo : carInfos) {
                if (carInfo != null && carInfo.checkVaild()) {
                    ret.add(new RentSelectCarInfo(carInfo));
                }
            }
        }
        return ret;
    }

    private void addMarkers(final ArrayList<RentSelectCarInfo> rentSelectCarInfos) {
        // Example: markers {a, b} and infos [a2, c], where a2 equals a's info: a is updated and
        // kept, b is destroyed, c is created, leaving {a, c}.
        HashMap<String, RentSelectCarMarker> newCurrentMakers = new HashMap<>();
        ArrayList<RentSelectCarInfo> needAddInfos = rentSelectCarInfos == null ? new ArrayList<RentSelectCarInfo>() : rentSelectCarInfos;
        List<String> rentKeepMarkers = mRentCrossSceneManager.getKeepComponents();
        for (Map.Entry<String, RentSelectCarMarker> now : mCurrentMarkers.entrySet()) {

            RentSelectCarMarker nowCarMarker = now.getValue();
            // Matching relies on RentSelectCarInfo.equals, not on the id key.
            int index = needAddInfos.indexOf(nowCarMarker.info);
            if (index >= 0) {
                RentSelectCarInfo need = needAddInfos.get(index);
                nowCarMarker.update(need);
                newCurrentMakers.put(nowCarMarker.info.id, nowCarMarker);
                // Removing the matched info stops the creation loop below from adding a second
                // marker for it; the id also leaves the keep list so the final loop won't destroy
                // it.
                needAddInfos.remove(index);
                rentKeepMarkers.remove(nowCarMarker.info.id);
            } else {
                mManager.destroyMarkerComponent(nowCarMarker.marker.getID());
            }


        }

        for (final RentSelectCarInfo carInfo : needAddInfos) {
            MarkerOptions options = new MarkerOptions().
                    rotation(carInfo.angle).
                    position(carInfo.latLng);
            options = options.icon(carInfo.selected ? carInfo.iconSelected : carInfo.iconUnseleted);
            // Rotated icons pivot on their centre; unrotated ones sit with their bottom centre on
            // the position.
            options = carInfo.angle != 0 ? options.anchor(0.5f, 0.5f) : options.anchor(0.5f, 1f);
            if (carInfo.selected) {
                // Selected cars are raised above unselected ones, which stay at z-index 0.
                options.zIndex(ZIndexUtil.getZIndex(4));
            } else {
                options.zIndex(0);
            }
            CrossSceneMarker marker = mManager.createMarkerComponent(mMapView, carInfo.id, options);
            marker.getMarker().setOnMarkerClickListener(new com.didi.common.map.Map.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    if (mParam.rentSelectCarClickedListener != null) {
                        // Looks up the marker at click time so the listener gets the latest info
                        // for this id, not the one captured at creation.
                        RentSelectCarMarker rentMarker = mCurrentMarkers.get(carInfo.id);
                        IRentSelectCarClickedListener li = mParam.rentSelectCarClickedListener;
                        if (rentMarker != null && li != null) {
                            return li.onRentSelectCarClicked(marker, new RentSelectCarInfo(rentMarker.info));
                        }
                    }
                    // False when there is no listener or the id no longer has a marker.
                    return false;
                }
            });
            newCurrentMakers.put(carInfo.id, new RentSelectCarMarker(marker, carInfo));
            rentKeepMarkers.remove(carInfo.id);
        }

        // Kept ids that the new data did not reuse are destroyed here.
        for (String rentKeepMarker : rentKeepMarkers) {
            mManager.destroyMarkerComponent(rentKeepMarker);
        }
        // Clears the old map before the new one replaces it.
        mCurrentMarkers.clear();
        mCurrentMarkers = newCurrentMakers;
    }

    private void removeAllMarkers(boolean clearMapMarkers) {
        // Resets the keep list first, so only markers parked by this call remain in it.
        mRentCrossSceneManager.clearKeepComponents();
        for (Map.Entry<String, RentSelectCarMarker> rentMarker : mCurrentMarkers.entrySet()) {
            RentSelectCarMarker marker = rentMarker.getValue();
            if (clearMapMarkers) {
                mManager.destroyMarkerComponent(marker.marker.getID());
            } else {
                mRentCrossSceneManager.addKeepComponent(marker.marker);
            }
            // Info windows are hidden in both modes.
            hideMarkerInfoWindow(marker.info);
        }
        mCurrentMarkers.clear();
    }

    /**
     * Pairs a map marker component with the info it currently shows; the info is replaced on each
     * update.
     */
    private class RentSelectCarMarker {
        CrossSceneMarker marker;
        RentSelectCarInfo info;

        RentSelectCarMarker(CrossSceneMarker marker, RentSelectCarInfo info) {
            this.marker = marker;
            this.info = info;
        }

        /**
         * Touches only what changed: position when the LatLng differs, and icon, rotation and
         * anchor when equalsIcon reports a difference; z-index is always reset from the selected
         * flag.
         */
        void update(RentSelectCarInfo nowInfo) {
            if (!info.latLng.equals(nowInfo.latLng)) {
                marker.getMarker().setPosition(nowInfo.latLng);
            }

            if (!info.equalsIcon(nowInfo)) {
                BitmapDescriptor icon = nowInfo.selected ? nowInfo.iconSelected : nowInfo.iconUnseleted;
                marker.getMarker().setIcon(mMapView.getContext(), icon);
                marker.getMarker().setRotation(nowInfo.angle);
                if (nowInfo.angle != 0) {
                    marker.getMarker().setAnchor(0.5f, 0.5f);
                } else {
                    marker.getMarker().setAnchor(0.5f, 1f);
                }
            }

            marker.getMarker().setZIndex(nowInfo.selected ? ZIndexUtil.getZIndex(4) : 0);
            info = nowInfo;
        }
    }
}
