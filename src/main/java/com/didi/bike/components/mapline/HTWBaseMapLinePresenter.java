/*
 * Draws parking spots, no-parking zones and operating regions on the map, and tracks which
 * parking-spot marker is selected. onCreate binds two fragment-scoped view models to observers
 * that redraw spots or zones, and registers a gesture listener. Each spot redraw first removes
 * every marker and polygon listed in markerIds, then adds one marker and one outline polygon per
 * spot under the same id. A marker click swaps the unselected and selected icons and reports the
 * spot. A down and up close together in onUp clears the selection instead. Selection is off unless
 * a subclass enables isSelectionEnabled and returns a listener from openLocationServiceSettings.
 */
package com.didi.bike.components.mapline;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.history.HistoryService;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.config.toggle.BikeMapIconFeature;
import com.didi.bike.htw.biz.search.NearbyNoParkingSpotsViewModel;
import com.didi.bike.htw.biz.search.NearbyParkingSpotsViewModel;
import com.didi.bike.htw.biz.search.ParkingSpotsService;
import com.didi.bike.htw.data.cityconfig.CityConfigManager;
import com.didi.bike.htw.data.home.OpRegion;
import com.didi.bike.htw.data.home.OpRegionResp;
import com.didi.bike.htw.data.home.OperateRegionManager;
import com.didi.bike.htw.data.search.NearbyParkingSpotsResult;
import com.didi.bike.htw.data.search.ParkingSpot2;
import com.didi.bike.htw.data.search.noparking.NoParkingSpotsResult;
import com.didi.bike.htw.util.HtwHelper;
import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MapPadding;
import com.didi.common.map.util.MapUtil;
import com.didi.map.flow.callback.config.poi.PoiMarkerItem;
import com.didi.ride.R;
import com.didi.ride.biz.data.park.ParkZone;
import com.didi.ride.component.mapline.BikeCommonMapLinePresenter;
import com.didi.ride.util.RideBizUtil;
import com.didi.sdk.app.BusinessContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 黄标车地图presenter基类
 * <p/>
 * 1.提供选中车的回调
 * <p/>
 * 2.提供点任意空白处取消选中的回调
 * <p/>
 */
public class HTWBaseMapLinePresenter extends BikeCommonMapLinePresenter {

    /**
     * Set in onCreate and null before it. Subclasses share these instances with the observers
     * registered here.
     */
    protected NearbyParkingSpotsViewModel nearbyParkingSpotsViewModel;
    protected NearbyNoParkingSpotsViewModel noParkingSpotsViewModel;

    public HTWBaseMapLinePresenter(Context context, BusinessContext businessContext) {
        super(context, businessContext);
    }


    /**
     * Ids drawn by showParkingSpots. Each id names both a marker and its polygon, which lets
     * isMapLineInitialized remove both from one list.
     */
    protected List<String> markerIds = new ArrayList<String>();
    /**
     * Keyed by the id the added MapMarker reports, not by the tag kept in markerIds. Only markers
     * that were actually added appear here.
     */
    protected HashMap<String, ParkingSpot2> parkingSpotByMarkerId = new HashMap<String, ParkingSpot2>();
    //当前选中车
    private MapMarker selectedMarker;

    /**
     * Restores the old selection's unselected icon before marking the new one, so at most one spot
     * shows as selected. selectedMarker becomes the clicked marker even when it maps to no spot or
     * no listener is set. The icon swap and the callback need both a spot and a listener. It
     * returns true for every click.
     */
    protected Map.MapMarkerHandle markerClickListener = new Map.MapMarkerHandle() {
        @Override
        public boolean onMarkerClick(MapMarker marker) {
            // Dropping the recorded touch makes a following onUp fail isNearLastTouch, so the
            // gesture that hit a marker does not immediately clear the selection it just made.
            lastTouchPoint = null;
            //恢复点击车前的车选中状态
            if (null != selectedMarker && parkingSpotByMarkerId.get(selectedMarker.getId()) != null) {
                ParkingSpot2 parkingSpot = parkingSpotByMarkerId.get(selectedMarker.getId());
                parkingSpot.selected = false;
                BitmapDescriptor bitmapDescriptor = RideBizUtil.getParkingIcon(parkingSpot, parkingSpot.expanded, false);
                selectedMarker.setIcon(mContext, bitmapDescriptor);
            }
            //设置选中状态
            selectedMarker = marker;

            if (null != selectionListener && parkingSpotByMarkerId.get(marker.getId()) != null) {
                ParkingSpot2 parkingSpot = parkingSpotByMarkerId.get(marker.getId());
                parkingSpot.selected = true;//标志选中
                BitmapDescriptor bitmapDescriptor = RideBizUtil.getParkingIcon(parkingSpot, parkingSpot.expanded, true);
                marker.setIcon(mContext, bitmapDescriptor);

                selectionListener.onMarkerSelected(parkingSpot);
            }

            return true;
        }
    };

    /**
     * Resets only the icon and the selected flag of the current spot. selectedMarker keeps its
     * value, so callers wanting a full clear must null it, as onUp does.
     */
    public void initMapLine() {
        //清除选中车
        if (null != selectedMarker) {//恢复已选中车的状态
            ParkingSpot2 parkingSpot = parkingSpotByMarkerId.get(selectedMarker.getId());
            if (null != parkingSpot) {
                parkingSpot.selected = false;
                BitmapDescriptor bitmapDescriptor = RideBizUtil.getParkingIcon(parkingSpot, parkingSpot.expanded, false);
                selectedMarker.setIcon(mContext, bitmapDescriptor);
            }
        }
    }

    /**
     * Set by onDown, nulled by a marker click, and compared against in onUp.
     */
    private Pair<Float, Float> lastTouchPoint;

    /**
     * Every callback returns false. Only onDown and onUp do any work.
     */
    private Map.OnMapGestureListener mapGestureListener = new Map.OnMapGestureListener() {
        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public void onMapStable() {

        }

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onFling(float x, float y) {
            return false;
        }

        @Override
        public boolean onScroll(float x, float y) {
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {//当用户触摸一个点没落在车上时候
            // A drag whose up point lies 10 or more from the down point on either axis is ignored.
            // For example, down at (100,200) and up at (105,195) clears the selection, while up at
            // (120,200) does not.
            if (!isNearLastTouch(x, y)) {
                return false;
            }
            if (isSelectionEnabled()) {
                initMapLine();
                selectedMarker = null;
                if (null != selectionListener) {
                    selectionListener.onSelectionCleared();
                }
            }
            return false;
        }

        @Override
        public boolean onDown(float x, float y) {
            // Keeps the existing Pair when the coordinates already match. Otherwise it stores the
            // new down point.
            if (lastTouchPoint == null
                    || lastTouchPoint.first != x
                    || lastTouchPoint.second != y) {
                lastTouchPoint = new Pair<Float, Float>(x, y);
            }
            return false;
        }
    };

    /**
     * A null result or a null list is ignored and leaves the old markers in place. A non-null
     * empty list still clears all markers, because showParkingSpots clears before it checks for
     * empty.
     */
    private Observer<NearbyParkingSpotsResult> nearbyParkingObserver = new Observer<NearbyParkingSpotsResult>() {
        @Override
        public void onChanged(NearbyParkingSpotsResult nearbyParkingSpotsResult) {
            handleResult(nearbyParkingSpotsResult);
        }

        private void handleResult(NearbyParkingSpotsResult result) {
            if (result == null || result.parkingSpots == null) {
                return;
            }
            showParkingSpots(result.parkingSpots, ParkingSpotsService.getInstance().getSearchConfig());
        }
    };

    /**
     * Uses the same null rule as the parking observer, but hands the zones to showNoParkZones with
     * true.
     */
    private Observer<NoParkingSpotsResult> noParkingObserver = new Observer<NoParkingSpotsResult>() {
        @Override
        public void onChanged(NoParkingSpotsResult result) {
            handleResult(result);
        }

        private void handleResult(NoParkingSpotsResult result) {
            if (result == null || result.parkingSpots == null) {
                return;
            }
            //绘制禁停区
            showNoParkZones(result.parkingSpots, true);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view models are scoped to the fragment, so other components using the same fragment
        // read the same live data.
        super.onCreate(savedInstanceState);
        //初始化vm
        nearbyParkingSpotsViewModel = ViewModelHelper.getViewModel(getFragment(), NearbyParkingSpotsViewModel.class);
        nearbyParkingSpotsViewModel.getParkingSpotsLiveData().addObserver(getLifecycleOwner(), nearbyParkingObserver);

        noParkingSpotsViewModel = ViewModelHelper.getViewModel(getFragment(), NearbyNoParkingSpotsViewModel.class);
        noParkingSpotsViewModel.getParkingSpotsLiveData().addObserver(getLifecycleOwner(), noParkingObserver);

        // Every change of the loading flag, in either direction, resets the selected spot's icon.
        nearbyParkingSpotsViewModel.getLoadingLiveData().addObserver(getLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {
                initMapLine();
            }
        });

        // Removed again in clearMapLine. Without that, the listener would outlive this presenter's
        // map line.
        mapLineView.addMapGestureListener(mapGestureListener);
    }

    /** Shows the map line, as BHBaseMapLinePresenter.setupMapLine does. */
    protected void setupMapLine() {
        mView.showMapLine();
    }

    /**
     * 地图redraw之前调用
     */
    protected void isMapLineInitialized() {
        // Removes each recorded marker and its same-id polygon, then empties the lookup and the
        // selection. When markerIds is empty it does nothing, so the lookup and selectedMarker
        // keep their values.
        if (!MapUtil.isEmpty(markerIds)) {
            for (String markerId : this.markerIds) {

                //标注点
                getMapLineManager().removeMarker(markerId);
                //多边形
                removePolygon(markerId);

            }
            this.markerIds.clear();
            this.parkingSpotByMarkerId.clear();
            this.selectedMarker = null;
        }
    }

    /**
     * 单车选中回调
     */
    public interface SelectionListener {
        // 单车被点击或者指定车被选中触发
        void onMarkerSelected(ParkingSpot2 parkingSpot2);

        //所有车未被选中，回到全览时候触发
        void onSelectionCleared();
    }

    //单车选中回调
    private SelectionListener selectionListener;

    /**
     * Clears first, so every call replaces the previous drawing entirely. A null or empty list
     * therefore leaves the map with no spots.
     */
    protected void showParkingSpots(List<ParkingSpot2> parkingSpotList, ParkZone parkZone) {
        //先清除
        isMapLineInitialized();
        // 0. check
        if (MapUtil.isEmpty(parkingSpotList)) {
            return;
        }
        //1.绘制车
        for (int i = parkingSpotList.size() - 1; i >= 0; i--) {//倒序，目的是最后面绘制第一个车
            ParkingSpot2 parkingSpot = parkingSpotList.get(i);
            // Only the first spot is drawn expanded. Its marker is added last because the loop
            // runs backwards.
            parkingSpot.expanded = i == 0;

            // The selected icon comes from matching the search config's id. selectedMarker comes
            // from the spot's own selected flag. These two sources can disagree.
            boolean selectedSpot = parkZone != null && TextUtils.equals(parkZone.getId(), parkingSpot.getId());
            // The id is the park tag plus the list index. With three spots, the ids end in 2, 1, 0
            // in drawing order.
            String markerId = getParkTag() + i;

            PoiMarkerItem markerItem = new PoiMarkerItem(markerId,
                    new MapPadding().icon(RideBizUtil.getParkingIcon(parkingSpot, i == 0, selectedSpot))
                            .position(new LatLng(parkingSpot.lat, parkingSpot.lng))
                            .zIndex(92));

            if (isSelectionEnabled()) {
                // The click handler is attached only when selection is enabled. Otherwise marker
                // taps do nothing here.
                markerItem.markerHandle = markerClickListener;
            }
            MapMarker marker = getMapLineManager().addMarker(markerItem);
            // The polygon shares markerId with its marker, which is what lets isMapLineInitialized
            // remove both through one id.
            drawPolygon(markerId, parkingSpot.coordinates, mContext.getResources().getColor(R.color.ride_color_334A4C5B), 0);

            this.markerIds.add(markerId);

            // Set before the null check below, so a selected spot whose marker failed to add
            // leaves selectedMarker null.
            if (parkingSpot.selected) {
                selectedMarker = marker;
            }

            // The id stays in markerIds so that it is still removed later, but the spot gets no
            // lookup entry, so clicks cannot resolve it.
            if (marker == null) {
                continue;
            }
            this.parkingSpotByMarkerId.put(marker.getId(), parkingSpot);
        }
        // The listener is fetched again after each draw and only when selection is enabled. Until
        // the first draw it stays null, and clicks do not notify.
        if (isSelectionEnabled()) {
            selectionListener = openLocationServiceSettings();
        }
    }

    /**
     * Off by default. Subclasses override it to enable the click handler, tap-to-clear and the
     * listener.
     */
    protected boolean isSelectionEnabled() {
        return false;
    }

    protected SelectionListener openLocationServiceSettings() {
        return null;
    }

    /**
     * Passed to updateRegions as the region request type. The base value is 0.
     */
    protected int getRequestType() {
        return 0;
    }

    @Override
    protected void refreshRegions() {
        // Cities without unlock support get neither a region update nor a redraw.
        if (!CityConfigManager.getInstance().isUnlockSupported(mContext)) {
            return;
        }

        // A city id of -1 skips the network update but still draws whatever regions are cached
        // below.
        int cityId = HtwHelper.getDepartureCityId();
        if (cityId != -1) {
            OperateRegionManager.getInstance().updateRegions(mContext, cityId, getRequestType(), new OperateRegionManager.UpdateCallback() {
                @Override
                public void onUpdated() {
                    // The callback redraws only while the fragment is resumed. An update that
                    // finishes in the background shows up at the next refresh.
                    if (getFragment() != null && getFragment().isResumed()) {
                        drawOpRegions();
                    }
                }
            });
        }
        // Draws the cached regions immediately, before the update above completes.
        drawOpRegions();
    }


    private void drawOpRegions() {
        //判断是否可以黄标车的车平台
        if (!CityConfigManager.getInstance().isUnlockSupported(mContext)) {
            return;
        }

        //清除运营区
        removeRegionPolygon();

        //绘制运营区
        OpRegionResp resp = OperateRegionManager.getInstance().getRegionResp();
        if (resp != null && resp.opRegionList != null && resp.opRegionList.size() > 0) {
            // Every region's coordinates go into one redrawPolygons call under the region tag,
            // with a shared fill and border color.
            ArrayList coordinatesList = new ArrayList<>();
            for (OpRegion region : resp.opRegionList) {
                coordinatesList.add(region.coordinates);
            }
            redrawPolygons(getRegionTag(), coordinatesList, mContext.getResources().getColor(R.color.ride_color_region_content)
                    , mContext.getResources().getColor(R.color.ride_color_region_content_bound));
        }
    }

    @Override
    protected void clearMapLine() {
        super.clearMapLine();
        // Removes the spot markers and polygons, detaches the gesture listener and resets the
        // shared search config to null, so a later presenter starts without a selected zone.
        isMapLineInitialized();
        mapLineView.removeMapGestureListener(mapGestureListener);
        ParkingSpotsService.getInstance().setSearchConfig(null);
    }


    /**
     * 判断是否靠近点击点
     */
    private boolean isNearLastTouch(float x, float y) {
        // The test is strictly less than 10 on both axes, so a difference of exactly 10 counts as
        // far.
        if (null == lastTouchPoint) {
            return false;
        } else if (Math.abs(lastTouchPoint.first - x) < 10 && Math.abs(lastTouchPoint.second - y) < 10) {
            return true;
        }
        return false;
    }

    /**
     * 加载地图车图标
     */
    @Override
    protected void openLocationPermissionSettings(Context context) {
        // With a "bike" history item, the cached icon URL is used first, then the feature's
        // default URL. If both are empty, nothing loads. Without history, the business info's
        // "map_icon_url" is loaded even when it is empty or null, and with mContext instead of the
        // context argument.
        if (AmmoxServiceManager.getInstance().getService(HistoryService.class).hasItem("bike")) {
            String iconUrlCache = getBikeIconUrl();
            if (!TextUtils.isEmpty(iconUrlCache)) {
                loadIconFromUrl(context, iconUrlCache);

            } else {
                //检查默认
                BikeMapIconFeature feature = ApolloFeatureLoader.loadFeature(BikeMapIconFeature.class);
                String iconUrl = feature.getBikeMapIcon();
                if (!TextUtils.isEmpty(iconUrl)) {
                    loadIconFromUrl(context, iconUrl);
                }
            }

        } else {
            if (businessContext != null && businessContext.getBusinessInfo() != null) {
                String iconUrl = businessContext.getBusinessInfo().getString("map_icon_url");
                loadIconFromUrl(mContext, iconUrl);
            }
        }
    }

    @Override
    protected int getServiceId() {
        //云控
        BikeMapIconFeature feature = ApolloFeatureLoader.loadFeature(BikeMapIconFeature.class);
        if (feature.isEnabled()) {
            return feature.getBikeSubmenuNumId();
        } else {
            return 309;
        }
    }
}
