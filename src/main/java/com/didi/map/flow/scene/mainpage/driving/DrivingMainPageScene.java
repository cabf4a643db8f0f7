/*
 * Shows one driving vehicle sliding on the map, together with a destination marker and an optional
 * walking route. Once a user location is known, it asks the param's drivingQuery for destination
 * info, places the marker, then builds a CarSliding component. That component's capacity requests
 * are answered by polling drivingQuery for the car location. Each car-location result is turned
 * into one-driver render params and followed by a best-view camera fit. Most steps check
 * isSceneValid first. Async work is posted to mHandler, so results arrive after the scene may have
 * left; that is why callbacks re-check validity.
 */
package com.didi.map.flow.scene.mainpage.driving;

import android.os.Handler;
import android.os.Looper;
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
import com.didi.map.flow.component.sliding.CarSliding;
import com.didi.map.flow.component.sliding.CarSlidingParam;
import com.didi.map.flow.component.sliding.IRequestCapacityCallback;
import com.didi.map.flow.component.walkroute.WalkRoute;
import com.didi.map.flow.component.walkroute.WalkRouteParam;
import com.didi.map.flow.scene.global.IBizIdGetter;
import com.didi.map.flow.scene.mainpage.MainPageScene;
import com.didi.map.flow.scene.mainpage.car.ICapacitiesGetter;
import com.didi.map.flow.scene.mainpage.car.ICarBitmapDescriptor;
import com.didi.map.flow.scene.mainpage.driving.constract.IDrivingClickedListener;
import com.didi.map.flow.scene.mainpage.driving.constract.IDrivingDataCallback;
import com.didi.map.flow.scene.mainpage.driving.constract.IDrivingLocaionCallback;
import com.didi.map.flow.scene.mainpage.driving.constract.IRequestIntervalGetter;
import com.didi.map.flow.scene.mainpage.driving.model.DrivingDestInfo;
import com.didi.map.flow.scene.mainpage.driving.model.DrivingLocationInfo;
import com.didi.map.flow.utils.BestViewUtil;
import com.didi.map.flow.utils.MapFlowOmegaUtils;
import com.didi.map.flow.utils.MapUtil;
import com.didi.map.model.DepartureAddress;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.carsliding.filter.DistanceFilter;
import com.didichuxing.carsliding.filter.TimestampFilter;
import com.didichuxing.carsliding.filter.VectorCoordinateFilter;
import com.didichuxing.carsliding.model.Driver;
import com.didichuxing.carsliding.model.DriverCollection;
import com.didichuxing.carsliding.model.RenderParams;
import com.didichuxing.carsliding.model.RenderStrategy;
import com.didichuxing.carsliding.model.VectorCoordinate;
import com.didichuxing.carsliding.model.VectorCoordinateList;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;

import java.util.ArrayList;
import java.util.List;

public class DrivingMainPageScene extends MainPageScene<DrivingMainPageSceneParam> implements
        IDrivingMainPageSceneController {

    /**
     * Every RenderParams built here holds a single Driver with this fixed id, so each update
     * refers to the same driver entry.
     */
    private static final String DRIVING_DRIVER_ID_DEFAULT = "DRIVING_DRIVER_ID_DEFAULT";

    /**
     * Created in startDriving and destroyed in stopDriving; null whenever no sliding car is shown.
     */
    private CarSliding mCarSliding;

    /**
     * Rebuilt on each startDriving and cleared in stopDriving. doBestView returns early while it
     * is null, because the camera centre comes from its last car location.
     */
    private InternalCapacitiesGetter mInternalCapacitiesGetter;

    /**
     * Latest user location, set by location callbacks or, in checkLocationReady, by the last
     * effective cached location. queryData, startDriving and doBestView all do nothing while it is
     * null.
     */
    private DIDILocation mCurrentLoc;
    /**
     * Holds the destination Marker with the info it was drawn from; the car click listeners read
     * that info.
     */
    private DrivingMarker mDestMarker;

    /**
     * Set to true once, on the first non-null location, so the initial data query is posted only
     * once; no shown code resets it.
     */
    private boolean mLocReady;
    private WalkRoute mWalkRoute;
    private boolean mMyLocationVisible = false;
    private boolean mCarClickListenerAdded = false;

    /**
     * The first info-window show waits 500 ms; later shows are posted with no delay.
     */
    private boolean mFirstShowCarInfoWindow = true;

    /**
     * Separate handler so that removeCallbacksAndMessages(null) cancels only pending info-window
     * shows, never tasks posted on mHandler.
     */
    private Handler mShowInfoWindowHandler = new Handler(Looper.getMainLooper());

    public DrivingMainPageScene(DrivingMainPageSceneParam param, MapView mapView, ComponentManager manager) {
        super(param, mapView, manager);
    }

    @Override
    public void enter() {
        super.enter();
        setMyLocationVisible(false);
        // If a location is already available, this posts the first destination query right away.
        checkLocationReady();
    }

    @Override
    public void leave() {
        // Teardown runs before super.leave(); stopDriving and removeWalkRoute return early once
        // isSceneValid is false.
        stopDriving();
        removeDestMarker();
        removeWalkRoute();
        super.leave();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-shows a car hidden by onPause and re-renders it at the current user location.
        resumeDriving();
        resumeMyLocation();
    }

    @Override
    public void onPause() {
        // Only hides the car; the component stays alive so onResume can show it again.
        pauseDriving();
        super.onPause();
    }

    @Override
    protected void dispatchOnLocationChanged(DIDILocation loc) {
        // After the first ready transition, later updates only refresh mCurrentLoc, which is used
        // by startDriving and resumeDriving.
        mCurrentLoc = loc;
        checkLocationReady();
    }

    @Override
    protected void dispatchOnCitySelected(final RpcCity city) {
        if (mParam.drivingCitySelectedListener != null) {
            // The listener is invoked through mHandler, not inline on the calling thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mParam.drivingCitySelectedListener.onCitySelected(city);
                }
            });
        }
    }

    @Override
    protected List<String> getKeepComponentsWhenSceneChanged() {
        return null;
    }

    @Override
    public void showMyLocation() {
        setMyLocationVisible(true);
    }

    @Override
    public void hideMyLocation() {
        setMyLocationVisible(false);
    }

    /**
     * Uses the padding from the scene param (or null); called after each successful car-location
     * update.
     */
    private void doBestView() {
        Padding padding = null;
        if (mParam.pad != null) {
            padding = mParam.pad.getPadding();
        }
        doBestView(padding);
    }

    @Override
    public void doBestView(Padding padding) {
        if (!isSceneValid) {
            return;
        }
        if (mCurrentLoc == null) {
            return;
        }
        if (mInternalCapacitiesGetter == null) {
            return;
        }
        // Centre is the last reported car position, not the user position; it stays null until the
        // first car-location success, so the camera does not move before then.
        LatLng center = mInternalCapacitiesGetter.getLastDrivingLocation();
        Padding paddingMap = MapUtil.getBestPadding(mMapView.getContext(), padding);
        if (center != null) {
            // With any visible my-location element, the fit covers those elements, the walk route
            // (only when getStatus() returns 2) and the sliding marker. Otherwise the camera
            // centres on the car at the default zoom.
            if (isMyLocationVisible()) {
                List<IMapElement> elements = new ArrayList<>();

                // 1.我的位置
                if (mMapView != null && mMapView.getMap() != null) {
                    ArrayList<IMapElement> element = mMapView.getMap().getElementGroup("map_location_tag");
                    if ((element == null) || element.isEmpty()) {

                    } else {
                        for (IMapElement e: element) {
                            if (e.isVisible()) {
                                elements.add(e);
                            }
                        }
                    }
                }

                // 2.步行路线（起终点）
                if (mWalkRoute != null && mWalkRoute.getStatus() == 2) {
                    List<IMapElement> walkRouteElements = mWalkRoute.getIMapElements();
                    if (walkRouteElements != null) {
                        elements.addAll(walkRouteElements);
                    }
                }

                // 3.司乘sliding点
                Marker slidingMarker = getSlidingMarker();
                if (slidingMarker != null) {
                    elements.add(slidingMarker);
                }

                // Both the adjusted padding from MapUtil.getBestPadding and the raw caller padding
                // are passed through.
                BestViewUtil.doBestView(mMapView.getMap(), elements, paddingMap, padding);
            } else {
                float zoom = getDefaultZoomLevel();
                BestViewUtil.doBestView(mMapView.getMap(), true, zoom, center, paddingMap, padding);
            }
        }
    }

    @Override
    public void resetToCurrentLatlng(Padding pad, boolean needTrack) {
        // needTrack decides whether the back-to-position click is tracked; the one-argument
        // overload below always tracks it.
        doBestView(pad);
        if (needTrack) {
            MapFlowOmegaUtils.trackMapBackBaseClick(mParam);
        }
    }

    @Override
    public void resetToCurrentLatlng(Padding pad) {
        doBestView(pad);
        MapFlowOmegaUtils.trackMapBackBaseClick(mParam);
    }

    @Override
    public void invaildData() {
        // Re-runs the destination query. On success the marker is updated or replaced and the
        // sliding component is rebuilt.
        postQueryData();
    }

    @Override
    public void addWalkRoute(WalkRouteParam walkRouteParam) {
        if (!isSceneValid) {
            return;
        }
        if (walkRouteParam == null || walkRouteParam.destination == null) {
            return;
        }

        // A fresh WalkRoute is built on every call; any existing one is destroyed first.
        if (mWalkRoute == null) {
            mWalkRoute = new WalkRoute(mMapView);
        } else {
            // must new WalkRoute
            mWalkRoute.destroy();
            mWalkRoute = new WalkRoute(mMapView);
        }

        // Fills a missing start from the last cached location, writing into the caller's param
        // object. If there is no cached location, start stays null and is passed on as is.
        if (walkRouteParam.start == null) {
            DIDILocation lastLoc = LocationHelper.getInstance(mMapView.getContext()).getLastLocation();
            if (lastLoc != null) {
                walkRouteParam.start = new LatLng(lastLoc.getLatitude(), lastLoc.getLongitude());
            }
        }

        if (mWalkRoute != null) {
            mWalkRoute.createDefault(walkRouteParam);
        }
    }

    @Override
    public void removeWalkRoute() {
        if (!isSceneValid) {
            return;
        }

        if (mWalkRoute != null) {
            mWalkRoute.destroy();
            mWalkRoute = null;
        }
    }

    @Override
    public void showCarInfoWindow(View view) {
        // Both paths go through postShowCarInfoWindow, so a later call cancels an earlier one
        // still waiting out its delay.
        if (mFirstShowCarInfoWindow) {
            mFirstShowCarInfoWindow = false;
            postShowCarInfoWindow(view, 500);
        } else {
            postShowCarInfoWindow(view, 0);
        }
    }

    @Override
    public void hideCarInfoWindow() {
        if (!isSceneValid) {
            return;
        }
        Marker slidingMarker = getSlidingMarker();
        if (slidingMarker != null) {
            slidingMarker.hideInfoWindow();
        }
    }

    @Override
    protected void sendHistory(RpcPoiBaseInfo result) {

    }

    @Override
    protected void departureAddressChanged(DepartureAddress addr) {

    }

    @Override
    protected Float getDefaultZoomLevel() {
        // Falls back to zoom 16 when the param gives none.
        if (mParam.zoomlevel != null) {
            return mParam.zoomlevel;
        }
        return 16f;
    }

    private void postShowCarInfoWindow(final View view, long delays) {
        // Only the newest request survives. For example, a first call (500 ms delay) followed 100
        // ms later by a second call (0 ms) shows only the second view.
        mShowInfoWindowHandler.removeCallbacksAndMessages(null);
        mShowInfoWindowHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showCarInfoWindowInternal(view);
            }
        }, delays);
    }

    private void showCarInfoWindowInternal(final View view) {
        // Re-checked because this runs later, when the scene may already have been left.
        if (!isSceneValid) {
            return;
        }

        final Marker slidingMarker = getSlidingMarker();
        if (slidingMarker != null && view != null) {
            // Returns the caller's view as a one-element array for any marker and position.
            // Returning null from getInfoContents leaves the content part empty.
            Map.InfoWindowAdapter adapter = new Map.InfoWindowAdapter() {
                @Override
                public View[] getInfoWindow(Marker marker, Map.InfoWindowAdapter.Position position) {
                    View view1[] = {view};
                    return view1;
                }

                @Override
                public View getInfoContents(Marker marker, Map.InfoWindowAdapter.Position position) {
                    return null;
                }

            };
            slidingMarker.setInfoWindowAdapter(adapter);
            slidingMarker.showInfoWindow();
        }
    }

    private void checkLocationReady() {
        // Does work only until the first usable location. It uses the pushed location, or else the
        // last cached location if isEffective() reports it usable.
        if (!mLocReady) {
            if (mCurrentLoc == null) {
                DIDILocation lastLocation = LocationHelper.getInstance(mMapView.getContext()).getLastLocation();
                if (lastLocation != null && lastLocation.isEffective()) {
                    mCurrentLoc = lastLocation;
                } else {
                    // With no usable location, the camera is restored to its last saved position.
                    // mLocReady stays false, so the next location change tries again.
                    Padding lastPadding = mParam.pad != null ? mParam.pad.getPadding() : null;
                    MapUtil.restoreToLastPosition(mMapView.getContext(), mMapView.getMap(), lastPadding);
                }
            }
            if (mCurrentLoc != null) {
                mLocReady = true;
                // Posted rather than run inline, so the query runs on mHandler after the current
                // call returns.
                postQueryData();
            }
        }
    }

    private void postQueryData() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                queryData();
            }
        });
    }

    /**
     * Needs a valid scene, a query object and a user location. On success it validates and copies
     * the info, updates the marker, then rebuilds the sliding car. On failure it removes the
     * marker.
     */
    private void queryData() {
        if (!isSceneValid) {
            return;
        }
        if (mParam == null || mParam.drivingQuery == null) {
            return;
        }

        if (mCurrentLoc == null) {
            return;
        }
        mParam.drivingQuery.doQuery(new IDrivingDataCallback() {
            @Override
            public void onSuccess(DrivingDestInfo info) {
                if (!isSceneValid) {
                    return;
                }
                // addDestMarker ignores null, so invalid info keeps any existing marker, yet
                // startDriving still runs.
                addDestMarker(checkAndCloneInfos(info));
                startDriving();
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

    private void postQueryDrivingLocation() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                queryDrivingLocation();
            }
        });
    }


    /**
     * Asks drivingQuery for the car position. Success feeds the capacities getter; failure only
     * re-checks validity and does nothing else.
     */
    private void queryDrivingLocation() {
        if (!isSceneValid) {
            return;
        }
        if (mParam == null || mParam.drivingQuery == null) {
            return;
        }

        mParam.drivingQuery.doQuerytCarLocation(new IDrivingLocaionCallback() {

            @Override
            public void onSuccess(DrivingLocationInfo info) {
                if (!isSceneValid) {
                    return;
                }
                if (mInternalCapacitiesGetter != null && info != null) {
                    mInternalCapacitiesGetter.onQuerytCarLocationSucc(info);
                }
            }

            @Override
            public void onFailure() {
                if (!isSceneValid) {
                    return;
                }
            }
        });
    }

    /**
     * Requires a car bitmap, a biz id getter and a user location. It tears down any previous
     * component, builds a new capacities getter and CarSliding with the request interval, then
     * shows it and renders it around the user location.
     */
    private void startDriving() {
        if (!isSceneValid) {
            return;
        }
        if (mParam.bitmap == null || mParam.bizId == null) {
            return;
        }

        if (mCurrentLoc == null) {
            return;
        }

        // Stopping first keeps repeated query successes from stacking components. It also drops
        // the old getter, so doBestView does nothing until the new getter gets a car location.
        stopDriving();
        ICarBitmapDescriptor bitmap = mParam.bitmap;
        IBizIdGetter bizIdGetter = mParam.bizId;

        IRequestIntervalGetter intervalGetter;
        if (mParam.drivingRequestIntervalGetter != null) {
            intervalGetter = mParam.drivingRequestIntervalGetter;
        } else {
            // The default interval is 10000 ms, which also makes the sliding animation 5000 ms
            // (see InternalCapacitiesGetter).
            intervalGetter = new DefaultRequestIntervalGetter();
        }

        mInternalCapacitiesGetter = new InternalCapacitiesGetter(bizIdGetter, intervalGetter);
        ICapacitiesGetter capacitiesGetter = mInternalCapacitiesGetter;
        CarSlidingParam slidingParam = new CarSlidingParam(mMapView.getMap(), bitmap, bizIdGetter, capacitiesGetter,
                intervalGetter.getRequestIntervalMillis());
        mCarSliding = mManager.createCarSlidingComponent(slidingParam);

        mCarSliding.show();
        mCarSliding.render(new LatLng(mCurrentLoc.getLatitude(), mCurrentLoc.getLongitude()));

        // The sliding marker is looked up by its element-group tag, so it may be null if the
        // component has not added it yet; then no listeners are attached here.
        Marker slidingMarker = getSlidingMarker();
        if (slidingMarker != null) {
            slidingMarker.setOnMarkerClickListener(new Map.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Marker clicks pass the listener a new DrivingDestInfo built from the stored
                    // destination info and return the listener's result. With no listener or no
                    // destination marker, they return false.
                    if (mParam.drivingClickedListener != null && mDestMarker != null) {
                        IDrivingClickedListener listener = mParam.drivingClickedListener;
                        return listener.onDrivingClicked(marker, new DrivingDestInfo(mDestMarker.info));
                    }
                    return false;
                }
            });
            slidingMarker.setOnInfoWindowClickListener(new Map.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    if (mParam.drivingClickedListener != null && mDestMarker != null) {
                        IDrivingClickedListener listener = mParam.drivingClickedListener;
                        listener.onDrivingClicked(marker, new DrivingDestInfo(mDestMarker.info));
                    }
                }

                @Override
                public void onInfoWindowClickLocation(int windowWidth, int windowHeight, int x, int y) {

                }
            });
        }
    }

    /**
     * Besides destroying the component, this resets the listener flag so addCarMarkerClickListener
     * can attach again, and cancels any pending info-window show.
     */
    private void stopDriving() {
        if (!isSceneValid) {
            return;
        }
        if (mCarSliding != null) {
            mCarSliding.destroy();
            mCarSliding = null;
            mCarClickListenerAdded = false;
            mShowInfoWindowHandler.removeCallbacksAndMessages(null);
        }
        if (mInternalCapacitiesGetter != null) {
            mInternalCapacitiesGetter = null;
        }
    }

    private void pauseDriving() {
        if (!isSceneValid) {
            return;
        }
        if (mCarSliding != null) {
            mCarSliding.hide();
        }
    }

    private void resumeDriving() {
        if (!isSceneValid) {
            return;
        }
        if (mCarSliding != null) {
            mCarSliding.show();
            if (mCurrentLoc != null) {
                mCarSliding.render(new LatLng(mCurrentLoc.getLatitude(), mCurrentLoc.getLongitude()));
            }
        }
    }

    /**
     * The sliding marker is the first element of the CAR_SLIDING_MARKER_TAG group. Returns null
     * when the group is missing or empty, or when its first element is not a Marker.
     */
    private Marker getSlidingMarker() {
        ArrayList<IMapElement> elements = mMapView.getMap().getElementGroup("CAR_SLIDING_MARKER_TAG");
        if (elements != null && elements.size() > 0) {
            if (elements.get(0) instanceof Marker) {
                return ((Marker) elements.get(0));
            }
        }
        return null;
    }

    private void setMyLocationVisible(boolean visible) {
    }

    /**
     * True as soon as any element in the my-location group is visible; false when the group is
     * missing or empty.
     */
    private boolean isMyLocationVisible() {
        if (mMapView != null && mMapView.getMap() != null) {
            ArrayList<IMapElement> element = mMapView.getMap().getElementGroup("map_location_tag");
            if ((element == null) || element.isEmpty()) {
                return false;
            } else {
                for (IMapElement e: element) {
                    if (e.isVisible()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void resumeMyLocation() {
        setMyLocationVisible(mMyLocationVisible);
    }

    /**
     * Returns null for null or invalid info (checkVaild false); otherwise a new DrivingDestInfo
     * built from it.
     */
    private DrivingDestInfo checkAndCloneInfos(DrivingDestInfo info) {
        if (info == null) {
            return null;
        }

        if (!info.checkVaild()) {
            return null;
        }
        return new DrivingDestInfo(info);
    }

    private void addDestMarker(DrivingDestInfo destInfo) {
        if (destInfo == null) {
            return;
        }

        // When DrivingDestInfo.equals matches the current marker's info, the marker is updated in
        // place instead of being removed and re-added.
        if (mDestMarker != null) {
            if (mDestMarker.info.equals(destInfo)) {
                mDestMarker.update(destInfo);
                return;
            }
        }
        removeDestMarker();
        MarkerOptions options = new MarkerOptions().rotation(destInfo.angle).position(destInfo.latLng).icon(
                destInfo.icon);
        // A non-zero angle anchors at the centre (0.5, 0.5), so rotation turns the icon about its
        // middle. An angle of 0 anchors at the bottom centre (0.5, 1.0), putting the icon's base
        // on the position.
        if (destInfo.angle != 0) {
            options = options.anchor(0.5f, 0.5f);
        } else {
            options = options.anchor(0.5f, 1.0f);
        }
        // The marker is added under destInfo.id.
        Marker marker = mMapView.getMap().addMarker(destInfo.id, options);
        mDestMarker = new DrivingMarker(marker, destInfo);
    }

    private void removeDestMarker() {
        if (mDestMarker != null) {
            mMapView.getMap().remove(mDestMarker.marker);
            mDestMarker = null;
        }
    }

    /**
     * Attaches car listeners once per sliding component, guarded by mCarClickListenerAdded. The
     * marker click always returns false, and info-window clicks go to onDrivingInfoWindowClicked.
     * Both pass the stored destination info, or null when there is no destination marker.
     */
    private void addCarMarkerClickListener() {
        if (mCarClickListenerAdded) {
            return;
        }
        Marker marker = getSlidingMarker();
        if (marker != null && mParam.drivingClickedListener != null) {
            marker.setOnMarkerClickListener(new Map.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    IDrivingClickedListener listener = mParam.drivingClickedListener;
                    if (listener != null) {
                        listener.onDrivingClicked(marker, mDestMarker != null ? mDestMarker.info : null);
                    }
                    return false;
                }
            });
            marker.setOnInfoWindowClickListener(new Map.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    IDrivingClickedListener listener = mParam.drivingClickedListener;
                    if (listener != null) {
                        listener.onDrivingInfoWindowClicked(marker, mDestMarker != null ? mDestMarker.info : null);
                    }
                }

                @Override
                public void onInfoWindowClickLocation(int windowWidth, int windowHeight, int x, int y) {

                }
            });
            mCarClickListenerAdded = true;
        }
    }

    /**
     * Pairs the destination Marker with the info last applied to it, so update can compare old
     * against new.
     */
    private class DrivingMarker {
        Marker marker;
        DrivingDestInfo info;

        DrivingMarker(Marker marker, DrivingDestInfo info) {
            this.marker = marker;
            this.info = info;
        }

        /**
         * Moves the marker only when latLng differs. Icon, rotation and anchor are reapplied only
         * when equalsIcon reports a change, using the same anchor rule as addDestMarker. The new
         * info is stored last so the next comparison uses it.
         */
        void update(DrivingDestInfo destInfo) {
            if (!this.info.latLng.equals(destInfo.latLng)) {
                marker.setPosition(destInfo.latLng);
            }

            if (!this.info.equalsIcon(destInfo)) {
                marker.setIcon(mMapView.getContext(), destInfo.icon);
                marker.setRotation(destInfo.angle);
                if (destInfo.angle != 0) {
                    marker.setAnchor(0.5f, 0.5f);
                } else {
                    marker.setAnchor(0.5f, 1.0f);
                }
            }

            info = destInfo;
        }
    }

    /**
     * Bridges CarSliding's capacity requests to drivingQuery. Each request stores the centre and
     * callback, then posts a car-location query; the result is delivered back through that
     * callback.
     */
    private class InternalCapacitiesGetter implements ICapacitiesGetter {

        private IRequestCapacityCallback mCallback;
        private LatLng mCenterLocation;
        private int mBizId;
        private int mSliingAnimInterval;
        private DrivingLocationInfo mLastDrivingLocationInfo;

        public InternalCapacitiesGetter(IBizIdGetter idGetter, IRequestIntervalGetter intervalGetter) {
            mBizId = idGetter.getBizId();
            // Sliding animation time is half the request interval. For example, 10000 ms gives
            // 5000 ms.
            mSliingAnimInterval = intervalGetter.getRequestIntervalMillis() / 2;
        }

        @Override
        public void requestCapacities(LatLng lanLng, IRequestCapacityCallback callback) {
            if (callback == null) {
                return;
            }
            mCenterLocation = lanLng;
            mCallback = callback;
            postQueryDrivingLocation();
        }

        void onQuerytCarLocationSucc(DrivingLocationInfo info) {
            // Results that arrive before any capacity request has been made are dropped.
            if (mCenterLocation == null || mCallback == null) {
                return;
            }
            VectorCoordinateList coorList = createVectorCoordinateList(info);
            RenderParams params = createRenderParams(coorList);
            // Recorded before the callback and before the posted best view, so doBestView sees
            // this car position as its centre.
            mLastDrivingLocationInfo = info;
            mCallback.onSuccess(mBizId, mCenterLocation, params);
            // Listener attachment and the camera fit are posted so they run after the component
            // has handled these render params.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    addCarMarkerClickListener();
                    doBestView();
                }
            });

        }

        public LatLng getLastDrivingLocation() {
            if (mLastDrivingLocationInfo != null) {
                // A new LatLng is built on each call from the stored info; returns null until the
                // first success.
                return new LatLng(mLastDrivingLocationInfo.latitude, mLastDrivingLocationInfo.longitude);
            }

            return null;
        }

        /**
         * Each update becomes a one-point list carrying position, angle and timestamp.
         */
        private VectorCoordinateList createVectorCoordinateList(DrivingLocationInfo info) {
            VectorCoordinateList result = new VectorCoordinateList();
            VectorCoordinate coor = new VectorCoordinate(info.latitude, info.longitude, info.angle,
                    info.timestamp);
            result.add(coor);
            return result;
        }

        /**
         * Builds single-driver params with SLIDE rendering, fade animation enabled and angle
         * sensitivity on. It adds a TimestampFilter, then a DistanceFilter(10.0), in that order.
         */
        private RenderParams createRenderParams(VectorCoordinateList coors) {
            RenderParams.Builder builder = new RenderParams.Builder();
            DriverCollection driverCollection = new DriverCollection();
            Driver driver = new Driver(DRIVING_DRIVER_ID_DEFAULT);
            driver.setVectorCoordinateList(coors);
            driverCollection.add(driver);
            builder.setDriverCollection(driverCollection);
            builder.setSlidingTimeMillis(mSliingAnimInterval);
            builder.setRenderStrategy(RenderStrategy.SLIDE);
            builder.setFadeAnimEnable(true, true);
            builder.setAngleSensitive(true);

            VectorCoordinateFilter filter1 = new TimestampFilter();
            builder.addVectorCoordinateFilter(filter1);
            VectorCoordinateFilter filter2 = new DistanceFilter(10.0);
            builder.addVectorCoordinateFilter(filter2);
            return builder.create();
        }
    }

    private class DefaultRequestIntervalGetter implements IRequestIntervalGetter {
        @Override
        public int getRequestIntervalMillis() {
            // Used when the scene param gives no drivingRequestIntervalGetter.
            return 10000;
        }
    }

}
