/*
 * Runs the walking version of the main-page map scene. Once a location is known, it asks the
 * walking query supplied in the param for a destination and shows, updates or removes a single
 * destination marker. It can also draw one walk route and frame the camera around them. The
 * location comes from the last cached fix at enter or from later location callbacks.
 * checkLocationReady gates the first query, and queryData then runs on mHandler. mDestMarker and
 * mWalkRoute are the only map objects this class adds, and leave removes both. Several entry
 * points and the query callbacks return early when isSceneValid is false.
 */
package com.didi.map.flow.scene.mainpage.walking;

import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.Padding;
import com.didi.loc.business.LocationHelper;
import com.didi.map.flow.component.ComponentManager;
import com.didi.map.flow.component.walkroute.WalkRoute;
import com.didi.map.flow.component.walkroute.WalkRouteParam;
import com.didi.map.flow.scene.mainpage.MainPageScene;
import com.didi.map.flow.scene.mainpage.walking.constract.IWalkingClickedListener;
import com.didi.map.flow.scene.mainpage.walking.constract.IWalkingDataCallback;
import com.didi.map.flow.scene.mainpage.walking.model.WalkingDestInfo;
import com.didi.map.flow.utils.BestViewUtil;
import com.didi.map.flow.utils.MapFlowOmegaUtils;
import com.didi.map.flow.utils.MapUtil;
import com.didi.map.model.DepartureAddress;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;

import java.util.ArrayList;
import java.util.List;

public class WalkingMainPageScene extends MainPageScene<WalkingMainPageSceneParam> implements IWalkingMainPageSceneController{

    /**
     * Set to true the first time a usable location is found and never cleared here. Only that
     * first fix starts a query on its own; later queries come from invaildData.
     */
    private boolean mLocReady;
    /**
     * Holds the latest location from callbacks, or the cached last fix when it is effective.
     * queryData does nothing while this is null.
     */
    private DIDILocation mCurrentLoc;
    /**
     * The single destination marker together with the info it displays; null when no destination
     * is shown.
     */
    private WalkingMarker mDestMarker;
    /**
     * The current walk route. addWalkRoute destroys any old route and builds a new one;
     * removeWalkRoute destroys it and sets this to null.
     */
    private WalkRoute mWalkRoute;

    public WalkingMainPageScene(WalkingMainPageSceneParam param, MapView mapView, ComponentManager componentManager) {
        super(param, mapView, componentManager);
    }

    @Override
    public void enter() {
        super.enter();
        // Tries the cached location right away, so a query can start before the first location
        // callback arrives.
        checkLocationReady();
    }

    @Override
    public void leave() {
        // Both removals run before super.leave; removeWalkRoute only acts while isSceneValid is
        // still true.
        removeDestMarker();
        removeWalkRoute();
        super.leave();
    }

    @Override
    protected List<String> getKeepComponentsWhenSceneChanged() {
        return null;
    }

    @Override
    protected void dispatchOnLocationChanged(DIDILocation location) {
        // Every fix is stored, but once mLocReady is set the check below does nothing. Later fixes
        // therefore only change the location the next query will see.
        mCurrentLoc = location;
        checkLocationReady();
    }


    @Override
    public void doBestView(final Padding pad) {
        // BestViewUtil gets two paddings: this platform-adjusted one and the caller's original
        // pad.
        Padding platformBestpad = MapUtil.getBestPadding(mMapView.getContext(), pad);
        DIDILocation location = LocationHelper.getInstance(mMapView.getContext()).getLastLocation();
        // Without a last location the camera is not moved at all.
        if (location != null) {
            LatLng currLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            List<IMapElement> positionList = new ArrayList<>();
            if (mMapView != null && mMapView.getMap() != null) {
                // Only visible elements of the location group are framed, so a hidden one does not
                // widen the view.
                ArrayList<IMapElement> locElement = mMapView.getMap().getElementGroup("map_location_tag");
                if (locElement != null && !locElement.isEmpty()) {
                    for (IMapElement ele : locElement) {
                        if (ele.isVisible())
                            positionList.add(ele);
                    }
                }

            }
            // Route elements are framed only when the route reports status 2.
            if (mWalkRoute != null && mWalkRoute.getStatus() == 2) {
                List<IMapElement> walkRouteElements = mWalkRoute.getIMapElements();
                if (walkRouteElements != null) {
                    positionList.addAll(walkRouteElements);
                }
            }

            Marker marker = null;
            if (mDestMarker != null) {
                marker = mDestMarker.marker;
            }
            // The destination marker, when present, joins the list, so the view covers location,
            // route and destination together.
            if (marker != null) {
                positionList.add(marker);
            }
            BestViewUtil.doBestView(mMapView.getMap(), positionList, platformBestpad, pad);
        }
    }

    @Override
    public void resetToCurrentLatlng(Padding mPadding, boolean plusEntererClick) {
        doBestView(mPadding);
        // The view is always reframed; the back-to-location click is tracked only when the flag is
        // true.
        if(plusEntererClick){
            MapFlowOmegaUtils.trackMapBackBaseClick(mParam);
        }
    }

    @Override
    public void resetToCurrentLatlng(Padding mPadding) {
        doBestView(mPadding);
        // Unlike the two-argument form, this always records the click.
        MapFlowOmegaUtils.trackMapBackBaseClick(mParam);
    }

    @Override
    public void invaildData() {
        // Queues a fresh query even before mLocReady is set; queryData still returns early while
        // no location is known.
        postQueryData();
    }

    @Override
    public void addWalkRoute(WalkRouteParam walkRouteParam) {
        if (!isSceneValid) {
            return ;
        }
        // A missing destination leaves any existing route in place, because the old route is
        // destroyed only after this check.
        if (walkRouteParam == null || walkRouteParam.destination == null) {
            return;
        }
        LatLng start = walkRouteParam.start;

        // Both branches end with a new WalkRoute. The old one is destroyed first, so two routes
        // are never drawn at once.
        if (mWalkRoute == null) {
            mWalkRoute = new WalkRoute(mMapView);
        } else {
            mWalkRoute.destroy();
            mWalkRoute = new WalkRoute(mMapView);
        }

        // A missing start falls back to the cached last location and is written back into the
        // caller's param. If no location exists, start stays null and the route is still created
        // with it.
        if (start == null) {
            DIDILocation location = LocationHelper.getInstance(mMapView.getContext()).getLastLocation();
            if (location != null) {
                start = new LatLng(location.getLatitude(), location.getLongitude());
                walkRouteParam.start= start;
            }
        }

        if (mWalkRoute != null) {
            mWalkRoute.createDefault(walkRouteParam);
        }
    }

    @Override
    public void removeWalkRoute() {
        if (!isSceneValid) {
            return ;
        }
        if (mWalkRoute != null) {
            mWalkRoute.destroy();
            mWalkRoute = null;
        }
    }

    @Override
    protected void dispatchOnCitySelected(final RpcCity city) {
        // The listener is invoked later through mHandler, not inside this call.
        if(mParam.walkingCitySelectedListener != null){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mParam.walkingCitySelectedListener.onCitySelected(city);
                }
            });
        }
    }

    @Override
    protected void sendHistory(RpcPoiBaseInfo rpcPoiBaseInfo) {

    }

    @Override
    public void showDestInfoWindow(View view) {
        if (!isSceneValid) {
            return ;
        }
        Marker marker = null;
        if (mDestMarker != null) {
            marker = mDestMarker.marker;
        }
        // Needs both a destination marker and a view. The adapter returns the given view as the
        // whole info window and supplies no separate contents.
        if (marker != null && view != null) {
            Map.InfoWindowAdapter infoWindowAdapter = new Map.InfoWindowAdapter() {
                @Override
                public View getInfoContents(Marker marker, Position position) {
                    return null;
                }

                @Override
                public View[] getInfoWindow(Marker marker, Position position) {
                    return new View[]{view};
                }
            };
            marker.setInfoWindowAdapter(infoWindowAdapter);
            marker.showInfoWindow();
        }
    }

    @Override
    public void hideDestInfoWindow() {
        if (!isSceneValid) {
            return ;
        }
        Marker marker = null;
        if (mDestMarker != null) {
            marker = mDestMarker.marker;
        }
        if (marker != null) {
            marker.hideInfoWindow();
        }
    }

    @Override
    protected void departureAddressChanged(DepartureAddress departureAddress) {

    }

    @Override
    protected Float getDefaultZoomLevel() {
        // Uses the param's zoom when set; for example, a null zoomlevel gives 19.2.
        return mParam.zoomlevel != null ? mParam.zoomlevel : 19.2f;
    }

    /**
     * Starts the first query once. It uses mCurrentLoc, or else the cached fix if that fix is
     * effective. If neither exists, the map is restored to its last position and mLocReady stays
     * false, so a later location callback retries.
     */
    private void checkLocationReady(){
        if(!mLocReady){
            if (mCurrentLoc == null) {
                // 这里需要走第一次定位的数据
                DIDILocation didiLocation =  LocationHelper.getInstance(mMapView.getContext()).getLastLocation();
                if(didiLocation != null && didiLocation.isEffective()){
                    mCurrentLoc = didiLocation;
                }else{
                    MapUtil.restoreToLastPosition(mMapView.getContext(), mMapView.getMap(), mParam.pad.getPadding());
                }
            }
            if(mCurrentLoc != null){
                // 定位ok，查询数据
                mLocReady = true;
                postQueryData();
            }
        }
    }

    /**
     * Queues queryData on mHandler rather than running it inline; validity is checked again when
     * it runs.
     */
    private void postQueryData(){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                queryData();
            }
        });
    }

    /**
     * Each guard returns silently, so a missing query, a missing location or an invalid scene
     * leaves the marker unchanged.
     */
    private void queryData(){
        if (!isSceneValid) {
            return;
        }
        if(mParam == null || mParam.walkingQuery == null){
            return;
        }
        if(mCurrentLoc == null){
            return;
        }
        mParam.walkingQuery.doQuery(new IWalkingDataCallback() {
            @Override
            public void onSuccess(WalkingDestInfo destInfo) {
                // Validity is rechecked inside the callback before the map is touched.
                if (!isSceneValid) {
                    return;
                }
                // Invalid info becomes null, and addDestMarker ignores null. An invalid result
                // therefore keeps the current marker, while onFailure removes it.
                destInfo = checkAndCloneInfos(destInfo);
                addDestMarker(destInfo);
            }

            @Override
            public void onFailure() {
                if (!isSceneValid) {
                    return;
                }
                removeDestMarker();
            }
        });
    }

    /**
     * Returns a copy made by the WalkingDestInfo copy constructor when checkVaild passes,
     * otherwise null.
     */
    private WalkingDestInfo checkAndCloneInfos(WalkingDestInfo info) {
        if (info != null && info.checkVaild()) {
            return new WalkingDestInfo(info);
        }
        return null;
    }

    private void addDestMarker(WalkingDestInfo destInfo){
        if (destInfo == null) {
            return;
        }

        // When the stored info equals the new one, the existing marker is updated in place;
        // otherwise it is removed and a new marker is built.
        if (mDestMarker != null && mDestMarker.info.equals(destInfo)) {
            mDestMarker.update(destInfo);

        } else {
            removeDestMarker();

            MarkerOptions options = new MarkerOptions().rotation(destInfo.angle).position(destInfo.latLng).icon(destInfo.icon);

            // A rotated icon uses anchor (0.5, 0.5) and pivots on its center; for example, angle
            // 90 takes this branch. Angle 0 uses (0.5, 1.0), which puts the icon's bottom center
            // on latLng.
            if (destInfo.angle != 0) {
                options = options.anchor(0.5f, 0.5f);
            } else {
                options = options.anchor(0.5f, 1.0f);
            }
            // The marker is added to the map under destInfo.id.
            Marker marker = mMapView.getMap().addMarker(destInfo.id, options);

            marker.setOnMarkerClickListener(new Map.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Reads mDestMarker at click time, so the listener gets a new WalkingDestInfo
                    // built from the latest info. The listener's return value is passed back to
                    // the map.
                    if(mParam.walkingClickedListener != null && mDestMarker != null){
                        IWalkingClickedListener clickedListener = mParam.walkingClickedListener;
                        return clickedListener.onWalkingClicked(marker, new WalkingDestInfo(mDestMarker.info));
                    }
                    return false;
                }
            });

            marker.setOnInfoWindowClickListener(new Map.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClickLocation(int windowWidth, int windowHeight, int x, int y) {

                }

                @Override
                public void onInfoWindowClick(Marker marker) {
                    if(mParam.walkingClickedListener != null && mDestMarker != null){
                        IWalkingClickedListener clickedListener = mParam.walkingClickedListener;
                        // Builds the same fresh copy as the marker click; this callback returns
                        // nothing to the map.
                        clickedListener.onWalkingInfoWindowClicked(marker, new WalkingDestInfo(mDestMarker.info));
                    }
                }
            });
            // Stores the marker with its info; later equals checks in addDestMarker compare
            // against this info.
            mDestMarker = new WalkingMarker(marker, destInfo);
        }
    }

    private void removeDestMarker() {
        if (mDestMarker != null) {
            // Removes the marker from the map before dropping the reference.
            mMapView.getMap().remove(mDestMarker.marker);
            mDestMarker = null;
        }
    }

    /**
     * Pairs the map marker with the info it currently shows, so an update can change only what
     * differs.
     */
    private class WalkingMarker{
        Marker marker;
        WalkingDestInfo info;

        WalkingMarker(Marker marker, WalkingDestInfo info) {
            this.marker = marker;
            this.info = info;
        }

        void update(WalkingDestInfo info) {

            // The position is reset only when the coordinates differ.
            if (!this.info.latLng.equals(info.latLng)) {
                marker.setPosition(info.latLng);
            }

            // Icon, rotation and anchor change together, and only when equalsIcon reports a
            // difference. They follow the same anchor rule as addDestMarker.
            if (!this.info.equalsIcon(info)) {
                marker.setIcon(mMapView.getContext(), info.icon);
                marker.setRotation(info.angle);
                if (info.angle != 0) {
                    marker.setAnchor(0.5f, 0.5f);
                } else {
                    marker.setAnchor(0.5f, 1.0f);
                }
            }
            // The stored info is always replaced, so later comparisons use the newest values.
            this.info = info;
        }
    }
}
