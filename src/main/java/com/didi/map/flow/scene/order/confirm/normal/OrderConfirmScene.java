/*
 * Drives the normal order confirm map: start/end markers, a car-sliding component centred on the
 * order start, and an optional car route. enter() and update() build these from
 * OrderConfirmSceneParam. isSceneValid is set only at the end of enter() and cleared by leave();
 * it gates the info-window, address-search, interval and best-view calls. onPause() and onResume()
 * hide and re-show the sliding cars and route without destroying them. updateCarSlidingInterval()
 * rebuilds the sliding component only when the normalized interval changes, and doBestView()
 * frames the markers, adding the user's location when it is near the start.
 */
package com.didi.map.flow.scene.order.confirm.normal;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.common.tools.MapApolloTools;
import com.didi.map.flow.component.ComponentManager;
import com.didi.map.flow.component.address.StartEndMarker;
import com.didi.map.flow.component.carroute.CarRoute;
import com.didi.map.flow.component.sliding.CarSliding;
import com.didi.map.flow.component.sliding.CarSlidingParam;
import com.didi.map.flow.scene.IScene;
import com.didi.map.flow.utils.BestViewUtil;
import com.didi.map.flow.utils.LatlngUtil;
import com.didi.map.flow.utils.MapFlowApolloUtils;
import com.didi.map.flow.utils.MapUtil;
import com.didi.sdk.log.Logger;
import com.sdk.address.DidiAddressApiFactory;
import com.sdk.address.IDidiAddressApi;
import com.sdk.address.address.AddressException;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiBaseLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrderConfirmScene implements IScene,IOrderConfirmControler {

    private OrderConfirmSceneParam mParam;

    private final ComponentManager mManager;

    private CarSliding   mCarSliding;
    private StartEndMarker   mStartEndMarker;
    private CarRoute   mCarRoute;
    private MapView mMapView;
    private int mLastCarSlidingInterval = -1;// http请求下来的坐标的刷新时间ms，初始为-1
    /**
     * 场景是否有效：enter()后为true，leave()后为false
     */
    private boolean isSceneValid;
    /**
     * Created once from the map view's context and reused by both startPoiSelector overloads.
     */
    private IDidiAddressApi mAddress;


    public OrderConfirmScene(OrderConfirmSceneParam param, MapView mapView,ComponentManager manager) {
        mParam = param;
        mMapView = mapView;
        mManager = manager;
        mAddress = DidiAddressApiFactory.createDidiAddress(mapView.getContext());
    }
    @Override
    public String getID() {
        return "ORDER_CONFIRM_SCENE";
    }

    @Override
    public void enter() {
        PoiBaseLog.i("MapFlowView", "OrderConfirmScene--enter()");
        mManager.filterComponentsWhenSceneChanged(Arrays.asList("START_END_MARKER_ID"),null);
        mStartEndMarker = mManager.createStartEndMarkerComponent(mParam.startEndMarkerModel, mMapView);
        mStartEndMarker.show();
        // Intervals of 1000 or less, including 0 and negatives, fall back to 10000: 1500 stays
        // 1500, while 1000 becomes 10000. mLastCarSlidingInterval is not updated here, so a later
        // updateCarSlidingInterval() with the same value still rebuilds the component.
        int interval = mParam.slidingInterval > 1000 ? mParam.slidingInterval : 10000;
        mCarSliding = mManager.createCarSlidingComponent(new CarSlidingParam(mMapView.getMap(), mParam.bitmap, mParam.bizId, mParam.capacities, interval));
        mCarSliding.show();
        // The cars are rendered around the order start taken from the marker model, which must be
        // non-null here.
        LatLng latLng = new LatLng(mParam.startEndMarkerModel.start.lat, mParam.startEndMarkerModel.start.lng);
        mCarSliding.render(latLng);
        if (mParam.isShowCarRoute) {
            checkAndInitCarRoute();
        }
        // Set only after the components exist, because the guarded methods dereference
        // mStartEndMarker and mParam.
        isSceneValid = true;
    }

    /**
     * Repeats the component setup of enter() with the new param but leaves isSceneValid untouched,
     * so an update() before enter() keeps the guarded methods inactive. With isShowCarRoute false
     * an existing route is left in place; with it true, create() runs again with the new param on
     * the same CarRoute.
     */
    public void update(OrderConfirmSceneParam param) {
        mParam = param;
		PoiBaseLog.i("MapFlowView", "OrderConfirmScene--upDate()");
        mManager.filterComponentsWhenSceneChanged(Arrays.asList("START_END_MARKER_ID"),null);
        mStartEndMarker = mManager.createStartEndMarkerComponent(mParam.startEndMarkerModel, mMapView);
        mStartEndMarker.show();
        int interval = mParam.slidingInterval > 1000 ? mParam.slidingInterval : 10000;
        mCarSliding = mManager.createCarSlidingComponent(new CarSlidingParam(mMapView.getMap(), mParam.bitmap, mParam.bizId, mParam.capacities, interval));
        mCarSliding.show();
        LatLng latLng = new LatLng(mParam.startEndMarkerModel.start.lat, mParam.startEndMarkerModel.start.lng);
        mCarSliding.render(latLng);
        if (mParam.isShowCarRoute) {
            checkAndInitCarRoute();
        }
    }
    /**
     * Builds the CarRoute on first use and reuses it afterwards, calling create() with the current
     * param every time.
     */
    private void checkAndInitCarRoute() {
        if (mParam == null) {
            return;
        }

        if (mCarRoute == null) {
            mCarRoute = new CarRoute(mMapView, true);
        }
        mCarRoute.create(mParam);
    }
    @Override
    public void leave() {
        PoiBaseLog.i("MapFlowView", "OrderConfirmScene--leave()--null != mCarRout" + (null != mCarRoute));

        // Cleared before teardown, so the guarded methods become no-ops from here on.
        isSceneValid = false;
        if (mCarSliding != null) {
            mCarSliding.destroy();
        }
        // The route reference is dropped as well, so a later showCarRoute(true) or enter() builds
        // a fresh CarRoute.
        if (mCarRoute != null) {
            mCarRoute.destroy();
            mCarRoute = null;
        }

    }

    @Override
    public void onResume() {
        // Re-shows the sliding cars and re-renders them at the order start, because onPause() only
        // hid them.
        if (mCarSliding != null) {
            mCarSliding.show();
            LatLng latLng = new LatLng(mParam.startEndMarkerModel.start.lat, mParam.startEndMarkerModel.start.lng);
            mCarSliding.render(latLng);
        }
        if(mCarRoute != null){
            mCarRoute.show();
        }

    }

    @Override
    public void onPause() {
        // Hides without destroying, so onResume() can show the same components again.
        if (mCarSliding != null) {
            mCarSliding.hide();
        }
        if(mCarRoute != null){
            mCarRoute.hide();
        }
    }

    @Override
    public boolean showStartMarkerInfoWindow(View infoWindow) {
        if (!isSceneValid){
            return false;
        }
        if (mStartEndMarker != null) {
            // Null listener: the one-argument form registers no click handling on the start info
            // window.
            return mStartEndMarker.showStartMarkerInfoWindow(infoWindow, null);
        }
        return false;
    }

    @Override
    public boolean showStartMarkerInfoWindow(View infoWindow, Map.OnInfoWindowClickListener listener) {
        if (!isSceneValid){
            return false;
        }
        if (mStartEndMarker != null) {
            return mStartEndMarker.showStartMarkerInfoWindow(infoWindow, listener);
        }
        return false;
    }

    @Override
    public void removeStartMarkerInfoWindow() {
        if (!isSceneValid){
            return;
        }
        if (mStartEndMarker != null) {
            mStartEndMarker.hideStartMarkerInfoWindow();
        }
    }

    @Override
    public boolean showEndMarkerInfoWindow(View infoWindow) {
        if (!isSceneValid){
            return false;
        }
        if (mStartEndMarker != null) {
            return mStartEndMarker.showEndMarkerInfoWindow(infoWindow);
        }
        return false;
    }

    @Override
    public boolean showEndMarkerInfoWindow(View infoWindow, Map.OnMarkerClickListener onMarkerClickListener) {
        if (!isSceneValid){
            return false;
        }
        if (mStartEndMarker != null) {
            return mStartEndMarker.showEndMarkerInfoWindow(infoWindow,onMarkerClickListener);
        }
        return false;
    }

    @Override
    public void removeEndMarkerInfoWindow() {
        if (!isSceneValid){
            return;
        }
        if (mStartEndMarker != null) {
            mStartEndMarker.hideEndMarkerInfoWindow();
        }
    }

    @Override
    public void resetToBestView(Padding padding) {
        doBestView(padding);
    }

    @Override
    public boolean isExpendState() {
        return false;
    }

    @Override
    public void updateCarSlidingInterval(int carSlidingSpeedTime) {
        if (!isSceneValid){
            return;
        }
        //小于1000或者等于0，设置成默认值10s
        int targetInterval = carSlidingSpeedTime > 1000 ? carSlidingSpeedTime : 10000;
        //当前刷新时间和http请求下来的刷新时间不同，设置成最新的刷新时间
        if (mLastCarSlidingInterval != targetInterval) {
            // Example: from the initial -1, a call with 3000 rebuilds with 3000 and a second 3000
            // is ignored; then 500 and 0 both map to 10000, so only the first of those two
            // rebuilds. The new component replaces mCarSliding and is rendered at the order start.
            mLastCarSlidingInterval = targetInterval;
            mCarSliding = mManager.createCarSlidingComponent(new CarSlidingParam(mMapView.getMap(), mParam.bitmap, mParam.bizId, mParam.capacities, targetInterval));
            mCarSliding.show();
            LatLng latLng = new LatLng(mParam.startEndMarkerModel.start.lat, mParam.startEndMarkerModel.start.lng);
            mCarSliding.render(latLng);
        }
    }

    @Override
    public void startPoiSelector(Activity activity, AddressParam param, int targetActivityRequestCode) throws AddressException {
        // Does nothing before enter() or after leave(). An AddressException from selectAddress
        // propagates to the caller.
        if (!isSceneValid){
            return;
        }
        mAddress.selectAddress(activity, param,targetActivityRequestCode);
    }

    @Override
    public void startPoiSelector(Fragment fragment, AddressParam param, int targetActivityRequestCode) throws AddressException {
        if (!isSceneValid){
            return;
        }
        mAddress.selectAddress(fragment, param,targetActivityRequestCode);

    }

    /**
     * Not gated by isSceneValid. Showing builds a route only when none exists, so an existing
     * route keeps its earlier param; hiding destroys the route and drops the reference.
     */
    @Override
    public void showCarRoute(boolean showCarRoute) {
        if (showCarRoute) {
            if (mCarRoute == null) {
                checkAndInitCarRoute();
            }
        } else {
            if(mCarRoute != null){
                mCarRoute.destroy();
                mCarRoute = null;
            }
        }
    }

    @Override
    public void setRouteId(long routeId) {
        PoiBaseLog.i("MapFlowView", "OrderConfirmScene--setRouteId--null != mCarRout" + (null != mCarRoute) + "--routeId=" + routeId);

        // Forwarded only when a route exists, using the user, start and end from the current
        // param.
        if (mCarRoute != null) {
            mCarRoute.setRouteIds(mParam.user, mParam.startEndMarkerModel.start, mParam.startEndMarkerModel.end,routeId);
        }
    }

    @Override
    public void removeRoute() {
        PoiBaseLog.i("MapFlowView", "OrderConfirmScene--removeRoute()--null != mCarRout" + (null != mCarRoute));

        // Keeps the CarRoute object, unlike showCarRoute(false), which destroys it.
        if (mCarRoute != null){
            mCarRoute.removeRoute();
        }
    }

    @Override
    public void doBestView(Padding padding) {
        // Frames the start, end and waypoint markers. The user's location elements are added only
        // when the last known location is closer to the order start than the distance limit from
        // MapFlowApolloUtils.
        if (!isSceneValid){
            return;
        }
        Logger.d("zl mapflowview padding = " + padding);
        List<IMapElement> list = new ArrayList<>();
        list.addAll(mStartEndMarker.getStartMapElements());
        list.addAll(mStartEndMarker.getEndMapElements());
        list.addAll(mStartEndMarker.getWayPointMarkerList());

        if(mMapView != null && mMapView.getMap() != null){
            // Last known location from LatlngUtil; when it is null, the location elements are left
            // out.
            LatLng  mLastLocation = LatlngUtil.getLastLatLng(mMapView.getContext().getApplicationContext());
            LatLng start = new LatLng(mParam.startEndMarkerModel.start.lat, mParam.startEndMarkerModel.start.lng);
            if (mLastLocation != null
                    && MapUtil.getLocDistance(mLastLocation, start) < MapFlowApolloUtils.getMapBestviewDefaultDistanceLimit()) {
                // 离当前位置近,带上当前位置
                ArrayList<IMapElement> locationEles =
                        mMapView.getMap().getElementGroup("map_location_tag");
                if(locationEles != null && !locationEles.isEmpty()){
                    list.addAll(locationEles);
                }
            }
        }

        // On a Google map, unless the MapApolloTools check returns true, the Google-specific best
        // view is used with the start-end marker bounds. Otherwise the common best view is given
        // padding derived from the one passed in.
        if (MapVendor.GOOGLE == mMapView.getMapVendor() && !MapApolloTools.isHaWaiiShowGoogleTileOpen(mMapView.getContext())) {
            BestViewUtil.doGoogleBestView(mMapView.getMap(), false, list, padding, mStartEndMarker.getStartEndMarkerBounds());
        } else {
            BestViewUtil.doBestView(mMapView.getMap(), false, list, padding, MapUtil.getBestPadding(mMapView.getContext(), padding));
        }
    }
}
