/*
 * Draws and keeps in sync the ride map's overlays: the service region, the center marker, nearby
 * vehicles, parking and no-parking spots with their areas, fixed-spot parking areas, canceled and
 * recommended spots, and a walking route line. Each show method turns its input into tagged
 * elements, bundles them into a named group, and hands the group to showMarkerGroup or
 * showPolygonGroup. Those two methods compare the new group with the group cached under the same
 * name, update map objects whose tags stay, remove objects whose tags are gone, and add the new
 * ones. Four hash maps hold the shared state: live markers and polygons keyed by element tag, and
 * the last group shown keyed by group name. A gesture listener reports the settled camera center
 * to a dragging callback once the listener is registered.
 */
package com.didi.ride.component.mapline;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ebike.biz.walknavi.LineOptionsFactory;
import com.didi.bike.utils.PixUtil;
import com.didi.bike.utils.SystemUtil;
import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.Polygon;
import com.didi.common.map.model.PolygonOptions;
import com.didi.map.flow.scene.mainpage.bike.base.model.BikeMarkerGroup;
import com.didi.map.flow.scene.mainpage.bike.base.model.BikePolygonGroup;
import com.didi.map.flow.scene.mainpage.bike.base.model.MarkerElement;
import com.didi.map.flow.scene.mainpage.bike.base.model.PolygonElement;
import com.didi.onecar.utils.UIUtils;
import com.didi.openble.common.util.CollectionUtils;
import com.didi.ride.R;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.data.homerelated.RideNearbyVehicle;
import com.didi.ride.biz.data.homerelated.RideNearbyVehiclePosInfo;
import com.didi.ride.biz.data.park.IParkInfo;
import com.didi.ride.biz.data.park.NearbyParkingSpotInfo;
import com.didi.ride.biz.data.parkingarea.RideFixedSpotParkingAreaInfo;
import com.didi.ride.biz.manager.RideMapIconManager;
import com.didi.ride.util.LogUtils;
import com.didi.ride.util.RideBizUtil;
import com.didi.sdk.util.ImageUtil;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Element tags are built as a group constant followed by an item id, for example
 * TAG_NEARBY_VEHICLES plus a vehicle id. The same tag is used as the map's element group tag, so
 * removeElementGroupByTag removes exactly one marker or polygon.
 */
public class RideMapController {
    private static final String TAG = "RideMapController";
    private static final String TAG_CANCELED_PARKING_SPOTS = "tag_canceled_parking_spots";
    public static final String TAG_CENTER_MARKER = "tag_center_marker";
    private static final String TAG_FIXED_SPOT_PARKING_AREA = "tag_fixed_spot_parking_area";
    private static final String TAG_NEARBY_NO_PARKING_SPOTS = "tag_nearby_no_parking_spots";
    private static final String TAG_NEARBY_NO_PARKING_SPOTS_AREA = "tag_nearby_no_parking_spots_area";
    public static final String TAG_NEARBY_PARKING_SPOTS = "tag_nearby_parking_spots";
    private static final String TAG_NEARBY_PARKING_SPOTS_AREA = "tag_nearby_parking_spots_area";
    public static final String TAG_NEARBY_VEHICLES = "tag_nearby_vehicles";
    private static final String TAG_OPERATE_REGION = "tag_operate_region";
    private static final String TAG_WALK_NAVI = "tag_walk_navi"; // Walk Line

    private BitmapDescriptor mCanceledParkingIcon; // 已取消停车点的图标
    private BitmapDescriptor mDefaultNearestParkingIcon; // 根据策略推荐停车点的图标
    /**
     * Live markers keyed by element tag. showMarker and removeMarker keep it in step with the map,
     * and the group diffing checks it to decide between updating and adding.
     */
    protected HashMap<String, Marker> markerCache = new HashMap();
    protected HashMap<String, Polygon> polygonCache = new HashMap();
    private Map mMap; // 地图对象
    /**
     * The last group shown under each group name. showMarkerGroup reads it to diff against the
     * next group, and removeMarkerGroup reads it to know which tags to remove.
     */
    protected HashMap<String, BikeMarkerGroup> markerGroupCache = new HashMap();
    protected HashMap<String, BikePolygonGroup> polygonGroupCache = new HashMap();

    private Context mContext;
    private MapDraggingCallback mMapDraggingCallback;
    private BitmapDescriptor defaultNoParkingIcon;
    /**
     * 用来截取地图滑动情况
     */
    private Map.OnMapGestureListener mMapGestureListener = new Map.OnMapGestureListener() {
        private boolean mIsFling;

        // Every handler returns false, so the map still applies its own gesture handling after
        // logging.
        @Override
        public boolean onDoubleTap(float f, float f2) {
            AmmoxTechService.getLogService().logd(TAG, "onDoubleTap");
            return false;
        }

        @Override
        public boolean onDown(float f, float f2) {
            AmmoxTechService.getLogService().logd(TAG, "onDown");
            return false;
        }

        @Override
        public boolean onFling(float f, float f2) {
            AmmoxTechService.getLogService().logd(TAG, "onFling");
            mIsFling = true;
            return false;
        }

        @Override
        public boolean onLongPress(float f, float f2) {
            return false;
        }

        @Override
        public void onMapStable() {
            AmmoxTechService.getLogService().logd(TAG, "onMapStable");
            // A fling or a scroll reports the new center once the map settles; a tap does not set
            // the flag, so taps alone do not trigger the callback.
            if (mIsFling) {
                CameraPosition cameraPosition = mMap.getCameraPosition();
                if (cameraPosition != null && mMapDraggingCallback != null) {
                    mMapDraggingCallback.onMapDragging(cameraPosition.target);
                }
                mIsFling = false;
            }
        }

        @Override
        public boolean onScroll(float f, float f2) {
            AmmoxTechService.getLogService().logd(TAG, "onScroll");
            mIsFling = true;
            return false;
        }

        @Override
        public boolean onSingleTap(float f, float f2) {
            AmmoxTechService.getLogService().logd(TAG, "onSingleTap");
            return false;
        }

        @Override
        public boolean onUp(float f, float f2) {
            AmmoxTechService.getLogService().logd(TAG, "onUp");
            return false;
        }
    };

    /**
     * Neither argument is checked here. Drawing methods use mMap and mContext without a null
     * check; only the listener methods guard against a null map.
     */
    public RideMapController(Map map, Context context) {
        mMap = map;
        mContext = context;
    }

    /* 展示服务区域 */
    public void showOperateRegion(List<RideLatLng[]> polygons) {
        // A ring needs at least three points. The tag suffix is the index in the input list, not
        // among the kept rings, so for input [2-point ring, 4-point ring] the only element is
        // tag_operate_region1.
        String groupName = TAG_OPERATE_REGION;
        List<PolygonElement> mapElements = new ArrayList<>();
        for (int i = 0; i < polygons.size(); i++) {
            RideLatLng[] polygon = polygons.get(i);
            if (polygon != null && polygon.length >= 3) {
                PolygonOptions polygonOptions = new PolygonOptions();
                for (RideLatLng latLng : polygon) {
                    polygonOptions.add(new LatLng(latLng.latitude, latLng.longitude));
                }
                polygonOptions.fillColor(mContext.getResources().getColor(R.color.ride_color_region_content));
                polygonOptions.strokeColor(mContext.getResources().getColor(R.color.ride_color_region_content_bound));
                polygonOptions.strokeWidth(PixUtil.dip2px(mContext, 1.5f));
                polygonOptions.geodesic(true);
                polygonOptions.zIndex(8);
                PolygonElement polygonParams = new PolygonElement(groupName + i, polygonOptions);
                mapElements.add(polygonParams);
            }
        }
        // If every ring was skipped, the list is empty and showPolygonGroup removes any region
        // shown before.
        BikePolygonGroup polygonGroup = new BikePolygonGroup(groupName, mapElements);
        polygonGroup.changeColorByZoom = true;
        showPolygonGroup(polygonGroup);
    }

    public void showCenterMarker(MarkerOptions marker) {
        String groupName = TAG_CENTER_MARKER;
        MarkerElement markerParams = new MarkerElement(groupName, marker);
        // The old marker is removed before the new one is added. Because showMarker finds no
        // cached marker, it always creates a fresh one from the given options rather than updating
        // the old one.
        removeCenterMarker();
        showMarker(markerParams);
    }

    public boolean isShowedCenterMarker() {
        // Only the local cache is checked. A marker removed from the map by other code still
        // counts as shown until removeMarker or removeAll runs.
        return getMarkerByTag(TAG_CENTER_MARKER) == null ? false : true;
    }

    /**
     * 获取中心点图标
     */
    public Marker getCenterMarker() {
        return getMarkerByTag(TAG_CENTER_MARKER);
    }

    // 更新中心点经纬度
    public void updateCenterMarker(double lat, double lng) {
        // Does nothing when no center marker exists, so it cannot create one; call
        // showCenterMarker first.
        if (getMarkerByTag(TAG_CENTER_MARKER) != null) {
            getMarkerByTag(TAG_CENTER_MARKER).setPosition(new LatLng(lat, lng));
        }
    }

    // 更新中心点图标&经纬度
    public void updateCenterMarker(Context context, double lat, double lng, BitmapDescriptor selectedCenterMarkerIcon) {
        // The icon is set before the position; both are skipped when no center marker is cached.
        if (getMarkerByTag(TAG_CENTER_MARKER) != null) {
            getMarkerByTag(TAG_CENTER_MARKER).setIcon(context, selectedCenterMarkerIcon);
            getMarkerByTag(TAG_CENTER_MARKER).setPosition(new LatLng(lat, lng));
        }
    }

    public void removeCenterMarker() {
        removeMarker(TAG_CENTER_MARKER);
    }

    /**
     * 获取指定marker
     */
    public Marker getMarkerByTag(String tag) {
        // Returns null for any tag that was never shown or has been removed through this
        // controller.
        return markerCache.get(tag);
    }


    /**
     * vehiclePosInfoList == null / 为空 则直接remove
     * 附近可用车数据
     */
    public void showNearbyVehicles(RideNearbyVehicle nearbyVehiclesInfo, BitmapDescriptor bitmap) {
        // Passes no click listener, so the vehicle markers get no click handler from this call.
        showNearbyVehicles(nearbyVehiclesInfo, bitmap, null);
    }

    /**
     * Shared across loop iterations and the Glide callback; each iteration sets it before building
     * its vehicle's marker.
     */
    private BitmapDescriptor tempBitmapDescriptor;

    /**
     * bitmap is the fallback icon, used when a vehicle has no icon URL or its URL is not yet in
     * the shared icon map. A null or empty vehicle list removes the whole vehicle group.
     */
    public void showNearbyVehicles(RideNearbyVehicle nearbyVehiclesInfo, BitmapDescriptor bitmap, OnClickVehicleListener onClickVehicleListener) {
        List<MarkerElement> mapElements = new ArrayList<>();
        if (nearbyVehiclesInfo == null || CollectionUtil.isEmpty(nearbyVehiclesInfo.vehiclePosInfoList)) {
            removeMarkerGroup(TAG_NEARBY_VEHICLES);
            return;
        }
        for (final RideNearbyVehiclePosInfo rideNearbyVehiclePosInfo : nearbyVehiclesInfo.vehiclePosInfoList) {
            // The icon map is shared through RideMapIconManager, so icons loaded in earlier calls
            // are reused across calls and across vehicles that share a URL.
            final HashMap<String, BitmapDescriptor> bitMap = RideMapIconManager.getInstance().getBitMap();
            final String url = rideNearbyVehiclePosInfo.getIconUrl();
            if (!TextUtils.isEmpty(url)) {
                LogUtils.d("morning", "url is = " + url);
                if (bitMap.containsKey(url)) {
                    tempBitmapDescriptor = bitMap.get(url);
                } else {
                    // On a cache miss the icon loads asynchronously; this loop does not wait, so
                    // this marker starts with the default icon and is given the loaded icon once it
                    // arrives. The loaded bitmap also goes into the shared icon map for later calls.
                    tempBitmapDescriptor = bitmap;
                    // The tag is computed outside the callback so the loaded icon can find this
                    // vehicle's marker by tag once loading ends.
                    final String markerTag = TAG_NEARBY_VEHICLES + rideNearbyVehiclePosInfo.getVehicleId();
                    Glide.with(mContext).asBitmap().load(SystemUtil.httpToHttps(url)).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // An empty or zero-sized bitmap is ignored, and the marker keeps the
                            // fallback icon.
                            if(resource == null || resource.getWidth() == 0 || resource.getHeight() ==0){
                                return;
                            }
                            LogUtils.d("morning", "url load done " + url);
                            // Every loaded icon is scaled to 45 by 30 dp before it is wrapped,
                            // whatever its source size.
                            Bitmap newBitMap = ImageUtil.getResizedBitmap(resource, UIUtils.dip2pxInt(mContext, 45), UIUtils.dip2pxInt(mContext, 30));
                            tempBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(newBitMap);
                            bitMap.put(url, tempBitmapDescriptor);
                            // The marker is looked up when loading ends, not captured. If the
                            // vehicle group was replaced or removed meanwhile, only the shared
                            // icon map is updated.
                            Marker vehicleMarker = markerCache.get(markerTag);
                            if (vehicleMarker != null) {
                                vehicleMarker.setIcon(mContext, tempBitmapDescriptor);
                            }
                        }
                    });
                }
            } else {
                tempBitmapDescriptor = bitmap;
            }
            // Each vehicle id becomes one marker. Two vehicles with the same id share a tag, so
            // showMarker places one marker and the later element's options overwrite the first.
            MarkerElement markerElement = new MarkerElement(TAG_NEARBY_VEHICLES
                    + rideNearbyVehiclePosInfo.getVehicleId(), new MarkerOptions()
                    .icon(tempBitmapDescriptor)
                    .position(new LatLng(rideNearbyVehiclePosInfo.getLat(), rideNearbyVehiclePosInfo.getLng()))
                    .zIndex(13));
            if (onClickVehicleListener != null) {
                // Returning true tells the map the click is handled, so its default marker click
                // behavior does not run.
                markerElement.listener = new Map.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        onClickVehicleListener.onClickVehicle(marker, rideNearbyVehiclePosInfo);
                        return true;
                    }
                };

            }
            mapElements.add(markerElement);
        }
        BikeMarkerGroup markerGroup = new BikeMarkerGroup(TAG_NEARBY_VEHICLES, mapElements);
        showMarkerGroup(markerGroup);
    }

    public void showNearbyParkingSpotsAndArea(List<? extends IParkInfo> nearbyParkingSpots, IParkInfo recommendParkingSpots,
                                              boolean showPolygon, boolean canShowInfoWindow, ParkingSpotClickCallback callback) {
        List<MarkerElement> mapElements = new ArrayList<>();
        List<PolygonElement> polygonElements = new ArrayList<>();
        // An empty list clears both the spot markers and their area polygons.
        if (nearbyParkingSpots == null || nearbyParkingSpots.size() <= 0) {
            removeMarkerGroup(TAG_NEARBY_PARKING_SPOTS);
            removePolygonGroup(TAG_NEARBY_PARKING_SPOTS_AREA);
            return;
        }
        // The list is walked from the end, so the elements end up in reverse order. The second
        // argument to getParkingIcon is true only for the list's first element; for three spots
        // indices run 2, 1, 0, and only the last pass gets true.
        for (int i = nearbyParkingSpots.size() - 1; i >= 0; i--) {
            IParkInfo rideParkInfo = nearbyParkingSpots.get(i);
            // Recommended and nearby spots are matched by id alone; with no recommendation, no
            // spot is marked as recommended.
            boolean isRecommendParkingSpot = recommendParkingSpots != null
                    && TextUtils.equals(recommendParkingSpots.getId(), rideParkInfo.getId());
            MarkerElement markerElement = new MarkerElement(TAG_NEARBY_PARKING_SPOTS
                    + rideParkInfo.getId(), new MarkerOptions()
                    .icon(RideBizUtil.getParkingIcon(rideParkInfo, i == 0, isRecommendParkingSpot))
                    .position(new LatLng(rideParkInfo.getLat(), rideParkInfo.getLng()))
                    .zIndex(15));
            if (canShowInfoWindow) {
                // Only when canShowInfoWindow is set does a click reach the callback, and then
                // each spot must be a NearbyParkingSpotInfo for the cast to succeed. Returning
                // false lets the map continue its default click handling.
                markerElement.listener = new Map.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        if (callback != null) {
                            callback.onParkingSpot(marker, (NearbyParkingSpotInfo) rideParkInfo);
                        }
                        return false;
                    }
                };
            } else {
                // A null listener does not clear a listener already on a reused marker, because
                // showMarker only sets non-null listeners.
                markerElement.listener = null;
            }
            mapElements.add(markerElement);
            // Areas with fewer than three corners are skipped, while the spot's marker is still
            // drawn.
            if (showPolygon && rideParkInfo.getCoordinates() != null && rideParkInfo.getCoordinates().length >= 3) {
                PolygonOptions polygonOptions = new PolygonOptions();
                for (RideLatLng latLng : rideParkInfo.getCoordinates()) {
                    polygonOptions.add(new LatLng(latLng.latitude, latLng.longitude));
                }
                polygonOptions.fillColor(mContext.getResources().getColor(R.color.ride_color_334A4C5B));
                polygonOptions.strokeColor(mContext.getResources().getColor(R.color.ride_color_334A4C5B));
                polygonOptions.strokeWidth(PixUtil.dip2px(mContext, 1));
                polygonOptions.geodesic(true);
                polygonOptions.zIndex(12);
                PolygonElement polygonElement = new PolygonElement(TAG_NEARBY_PARKING_SPOTS_AREA
                        + rideParkInfo.getId(), polygonOptions);
                polygonElements.add(polygonElement);
            }
        }
        BikeMarkerGroup markerGroup = new BikeMarkerGroup(TAG_NEARBY_PARKING_SPOTS, mapElements);
        showMarkerGroup(markerGroup);
        // When showPolygon is false, the existing area group is neither updated nor removed.
        if (showPolygon) {
            showPolygonGroup(new BikePolygonGroup(TAG_NEARBY_PARKING_SPOTS_AREA, polygonElements));
        }
    }

    public void showNearbyNoParkingSpotsAndArea(List<? extends IParkInfo> nearbyNoParkingSpots, boolean showPolygon) {
        List<MarkerElement> mapElements = new ArrayList<>();
        List<PolygonElement> polygonElements = new ArrayList<>();
        // An empty list clears both the no-parking markers and their areas.
        if (nearbyNoParkingSpots == null || nearbyNoParkingSpots.size() <= 0) {
            removeMarkerGroup(TAG_NEARBY_NO_PARKING_SPOTS);
            removePolygonGroup(TAG_NEARBY_NO_PARKING_SPOTS_AREA);
            return;
        }
        for (IParkInfo rideParkInfo : nearbyNoParkingSpots) {
            // Each no-parking marker shares one lazily created icon. At z-index 14 it sits below
            // parking spot markers (15) and above every area polygon.
            MarkerElement markerElement = new MarkerElement(TAG_NEARBY_NO_PARKING_SPOTS
                    + rideParkInfo.getId(), new MarkerOptions()
                    .icon(getNoParkBitmap())
                    .position(new LatLng(rideParkInfo.getLat(), rideParkInfo.getLng()))
                    .zIndex(14));
            mapElements.add(markerElement);
            // As with parking spots, areas need three corners and are drawn only when showPolygon
            // is set.
            if (showPolygon && rideParkInfo.getCoordinates() != null && rideParkInfo.getCoordinates().length >= 3) {
                PolygonOptions polygonOptions = new PolygonOptions();
                for (RideLatLng latLng : rideParkInfo.getCoordinates()) {
                    polygonOptions.add(new LatLng(latLng.latitude, latLng.longitude));
                }
                polygonOptions.fillColor(mContext.getResources().getColor(R.color.ride_color_nopark));
                polygonOptions.strokeColor(mContext.getResources().getColor(R.color.ride_color_nopark_stroke));
                polygonOptions.strokeWidth(PixUtil.dip2px(mContext, 1));
                polygonOptions.geodesic(true);
                polygonOptions.zIndex(11);
                PolygonElement polygonElement = new PolygonElement(TAG_NEARBY_NO_PARKING_SPOTS_AREA
                        + rideParkInfo.getId(), polygonOptions);
                polygonElements.add(polygonElement);
            }
        }
        BikeMarkerGroup markerGroup = new BikeMarkerGroup(TAG_NEARBY_NO_PARKING_SPOTS, mapElements);
        showMarkerGroup(markerGroup);
        // With showPolygon false, any earlier no-parking areas stay as they were.
        if (showPolygon) {
            showPolygonGroup(new BikePolygonGroup(TAG_NEARBY_NO_PARKING_SPOTS_AREA, polygonElements));
        }
    }

    public void showFixedSpotParkingArea(List<RideFixedSpotParkingAreaInfo> parkingAreaInfos) {
        List<PolygonElement> polygonElements = new ArrayList<>();
        // A null or empty list removes the fixed-spot areas drawn before.
        if (CollectionUtil.isEmpty(parkingAreaInfos)) {
            removePolygonGroup(TAG_FIXED_SPOT_PARKING_AREA);
            return;
        }
        for (RideFixedSpotParkingAreaInfo rideParkInfo : parkingAreaInfos) {
            // An area needs at least three corners and a display style. Only displayColor 1 and 2
            // have a style below; any other value skips the area through continue.
            if (rideParkInfo.getCoordinates() != null && rideParkInfo.getCoordinates().length >= 3 && rideParkInfo.displayStyle != null) {
                PolygonOptions polygonOptions = new PolygonOptions();
                for (RideLatLng latLng : rideParkInfo.getCoordinates()) {
                    polygonOptions.add(new LatLng(latLng.latitude, latLng.longitude));
                }
                // Style 1 uses the service-region colors at z-index 9; style 2 uses an orange fill
                // at z-index 10, so it draws above style 1 where the two overlap.
                if (rideParkInfo.displayStyle.displayColor == 1) {
                    polygonOptions.fillColor(mContext.getResources().getColor(R.color.ride_color_region_content));
                    polygonOptions.strokeColor(mContext.getResources().getColor(R.color.ride_color_region_content_bound));
                    polygonOptions.zIndex(9);
                } else if (rideParkInfo.displayStyle.displayColor == 2) {
                    polygonOptions.fillColor(mContext.getResources().getColor(R.color.ride_color_4CFE7F3F));
                    polygonOptions.strokeColor(mContext.getResources().getColor(R.color.ride_color_FE7F3F));
                    polygonOptions.zIndex(10);
                } else {
                    continue;
                }

                polygonOptions.strokeWidth(PixUtil.dip2px(mContext, 1));
                polygonOptions.geodesic(true);
                PolygonElement polygonElement = new PolygonElement(TAG_FIXED_SPOT_PARKING_AREA
                        + rideParkInfo.getId(), polygonOptions);
                polygonElements.add(polygonElement);
            }
        }
        // If every area was skipped, the empty group removes the previous fixed-spot areas.
        showPolygonGroup(new BikePolygonGroup(TAG_FIXED_SPOT_PARKING_AREA, polygonElements));
    }

    public void showCanceledParkingSpots(List<? extends IParkInfo> canceledParkInfoList) {
        List<MarkerElement> mapElements = new ArrayList<>();
        // An empty list returns without touching the map, so canceled spots shown earlier stay
        // until removeAll.
        if (CollectionUtils.isEmpty(canceledParkInfoList)) {
            return;
        }
        for (IParkInfo parkInfo : canceledParkInfoList) {
            // Canceled spots use the highest marker z-index in this class (16), so they draw above
            // parking spot markers.
            MarkerElement markerElement = new MarkerElement(TAG_CANCELED_PARKING_SPOTS
                    + parkInfo.getId(), new MarkerOptions()
                    .icon(getCanceledParkBitmap())
                    .position(new LatLng(parkInfo.getLat(), parkInfo.getLng()))
                    .zIndex(16));
            mapElements.add(markerElement);
        }
        BikeMarkerGroup markerGroup = new BikeMarkerGroup(TAG_CANCELED_PARKING_SPOTS, mapElements);
        showMarkerGroup(markerGroup);
    }

    public void showRecommendParkingSpots(List<? extends IParkInfo> recommendParkInfoList) {
        List<MarkerElement> mapElements = new ArrayList<>();
        List<PolygonElement> polygonElements = new ArrayList<>();
        // An empty list leaves any earlier spots in place.
        if (CollectionUtils.isEmpty(recommendParkInfoList)) {
            return;
        }
        for (IParkInfo parkInfo : recommendParkInfoList) {
            // These elements reuse the nearby-parking tags and group name. The call therefore
            // replaces whatever showNearbyParkingSpotsAndArea drew, and a spot shown by both keeps
            // one marker, which gets the nearest-spot icon.
            MarkerElement markerElement = new MarkerElement(TAG_NEARBY_PARKING_SPOTS
                    + parkInfo.getId(), new MarkerOptions()
                    .icon(getNearestParkBitmap())
                    .position(new LatLng(parkInfo.getLat(), parkInfo.getLng()))
                    .zIndex(15));
            mapElements.add(markerElement);
            if (parkInfo.getCoordinates() != null && parkInfo.getCoordinates().length >= 3) {
                PolygonOptions polygonOptions = new PolygonOptions();
                for (RideLatLng latLng : parkInfo.getCoordinates()) {
                    polygonOptions.add(new LatLng(latLng.latitude, latLng.longitude));
                }
                polygonOptions.fillColor(mContext.getResources().getColor(R.color.ride_color_334A4C5B));
                polygonOptions.strokeColor(mContext.getResources().getColor(R.color.ride_color_334A4C5B));
                polygonOptions.strokeWidth(PixUtil.dip2px(mContext, 1));
                polygonOptions.geodesic(true);
                polygonOptions.zIndex(12);
                PolygonElement polygonElement = new PolygonElement(TAG_NEARBY_PARKING_SPOTS_AREA
                        + parkInfo.getId(), polygonOptions);
                polygonElements.add(polygonElement);
            }
        }
        BikeMarkerGroup markerGroup = new BikeMarkerGroup(TAG_NEARBY_PARKING_SPOTS, mapElements);
        showMarkerGroup(markerGroup);
        // Unlike the nearby variant, the area group is always passed on, so spots without valid
        // areas remove the earlier nearby-parking areas.
        BikePolygonGroup polygonGroup = new BikePolygonGroup(TAG_NEARBY_PARKING_SPOTS_AREA, polygonElements);
        showPolygonGroup(polygonGroup);
    }

    /**
     * Clears what showNearbyNoParkingSpotsAndArea drew, markers and areas together.
     */
    public void removeNoParkingArea() {
        removeMarkerGroup(TAG_NEARBY_NO_PARKING_SPOTS);
        removePolygonGroup(TAG_NEARBY_NO_PARKING_SPOTS_AREA);
    }

    /**
     * Also clears spots drawn by showRecommendParkingSpots, since they share these group names.
     */
    public void removeParkingArea() {
        removeMarkerGroup(TAG_NEARBY_PARKING_SPOTS);
        removePolygonGroup(TAG_NEARBY_PARKING_SPOTS_AREA);
    }

    public void removeFixedSpotParkingArea() {
        removePolygonGroup(TAG_FIXED_SPOT_PARKING_AREA);
    }

    public void removeOperateRegionn() {
        removePolygonGroup(TAG_OPERATE_REGION);
    }

    /**
     * 操作指定的markerGroup
     * <p>
     * 如果之前有则更新或删除,如果没有直接添加
     */
    public void showMarkerGroup(BikeMarkerGroup markerGroup) {
        // An empty group means remove: the cached group of that name and all its markers are taken
        // off the map.
        if (markerGroup.mapElements == null || markerGroup.mapElements.size() == 0) {
            removeMarkerGroup(markerGroup.groupName);
            return;
        }
        // The new group replaces the cached one before diffing, so the next call diffs against
        // this group even if a step below fails.
        BikeMarkerGroup lastMarkerGroup = markerGroupCache.remove(markerGroup.groupName);
        markerGroupCache.put(markerGroup.groupName, markerGroup);
        // Diff against the previous group. With old tags {A, B} and new tags {B, C}: A is removed,
        // B's marker gets C-free new options in place, then C is created. Markers kept this way
        // only get new options, so a listener on a new element reaches only markers created
        // through showMarker.
        if (lastMarkerGroup != null && lastMarkerGroup.mapElements != null) {
            for (MarkerElement marker : lastMarkerGroup.mapElements) {
                // containsMarker scans the new group linearly for each old element, so the diff
                // grows with the product of the two group sizes.
                MarkerOptions options = containsMarker(markerGroup, marker.tag);
                if (options != null) {
                    Marker tempMarker = markerCache.get(marker.tag);
                    if (tempMarker != null) {
                        tempMarker.setOptions(options);
                    }
                } else {
                    removeMarker(marker.tag);
                }
            }
            for (MarkerElement marker : markerGroup.mapElements) {
                // Tags already in markerCache, including those just updated, are skipped; only
                // tags that are new to the map are created.
                if (!markerCache.containsKey(marker.tag)) {
                    showMarker(marker);
                }
            }
        } else {
            // With no previous group, a tag may still have a cached marker, for instance one added
            // through showMarker or through another group sharing the tag, so it is updated in
            // place instead of added twice.
            for (MarkerElement marker : markerGroup.mapElements) {
                Marker tempMarker = markerCache.get(marker.tag);
                if (tempMarker != null) {
                    tempMarker.setOptions(marker.markerInfo);
                } else {
                    showMarker(marker);
                }
            }
        }
    }

    /**
     * Returns the options of the first element whose tag equals tag, or null if none matches or
     * the group has no elements.
     */
    private MarkerOptions containsMarker(BikeMarkerGroup markerGroup, String tag) {
        if (markerGroup.mapElements == null || markerGroup.mapElements.size() == 0) {
            return null;
        }
        for (MarkerElement rideMareElement : markerGroup.mapElements) {
            if (TextUtils.equals(rideMareElement.tag, tag)) {
                return rideMareElement.markerInfo;
            }
        }
        return null;
    }

    /**
     * 操作制定的PolygonGroup
     * <p>
     * 如果之前有则更新或删除，如果没有则直接添加
     */
    public void showPolygonGroup(BikePolygonGroup polygonGroup) {
        // Mirrors showMarkerGroup for polygons: an empty group removes the named group, otherwise
        // the cached group is diffed tag by tag.
        if (polygonGroup.mapElements == null || polygonGroup.mapElements.size() == 0) {
            removePolygonGroup(polygonGroup.groupName);
            return;
        }
        BikePolygonGroup lastPolygonGroup = polygonGroupCache.remove(polygonGroup.groupName);
        polygonGroupCache.put(polygonGroup.groupName, polygonGroup);
        // Polygons whose tag is in both groups get the new options, old-only tags are removed, and
        // tags that are new are created.
        if (lastPolygonGroup != null && lastPolygonGroup.mapElements != null) {
            for (PolygonElement polygon : lastPolygonGroup.mapElements) {
                PolygonOptions options = containsPologon(polygonGroup, polygon.tag);
                if (options != null) {
                    Polygon tempPolygon = polygonCache.get(polygon.tag);
                    if (tempPolygon != null) {
                        tempPolygon.setOptions(options);
                    }
                } else {
                    removePolygon(polygon.tag);
                }
            }
            for (PolygonElement polygon : polygonGroup.mapElements) {
                if (!polygonCache.containsKey(polygon.tag)) {
                    showPolygon(polygon);
                }
            }
        } else {
            // No previous group: existing cached polygons under the same tags are updated, others
            // are added.
            for (PolygonElement polygon : polygonGroup.mapElements) {
                Polygon tempPolygon = polygonCache.get(polygon.tag);
                if (tempPolygon != null) {
                    tempPolygon.setOptions(polygon.polygonInfo);
                } else {
                    showPolygon(polygon);
                }
            }
        }
    }

    /**
     * Linear search by tag; the first match wins and null means absent.
     */
    protected PolygonOptions containsPologon(BikePolygonGroup polygonGroup, String tag) {
        if (polygonGroup.mapElements == null || polygonGroup.mapElements.size() == 0) {
            return null;
        }
        for (PolygonElement polygonElement : polygonGroup.mapElements) {
            if (TextUtils.equals(polygonElement.tag, tag)) {
                return polygonElement.polygonInfo;
            }
        }
        return null;
    }

    /* 移除指定的MarkerGroup */
    public void removeMarkerGroup(String groupName) {
        // The group is dropped from the cache first, so a second call for the same name finds
        // nothing and does nothing.
        BikeMarkerGroup markerGroup = markerGroupCache.remove(groupName);
        if (markerGroup == null || markerGroup.mapElements == null || markerGroup.mapElements.size() <= 0) {
            return;
        }
        // Each element's marker is removed by tag, whether or not the marker is still cached.
        for (MarkerElement marker : markerGroup.mapElements) {
            removeMarker(marker.tag);
        }
    }

    /* 移除指定的PolygonGroup */
    protected void removePolygonGroup(String groupName) {
        // Same order as removeMarkerGroup: drop the cached group, then remove each polygon by tag.
        BikePolygonGroup polygonGroup = polygonGroupCache.remove(groupName);
        if (polygonGroup == null || polygonGroup.mapElements == null || polygonGroup.mapElements.size() <= 0) {
            return;
        }
        for (PolygonElement polygon : polygonGroup.mapElements) {
            removePolygon(polygon.tag);
        }
    }

    /* 展示marker -- 如果已经有的话，会update，如果之前没有那么create */
    public Marker showMarker(MarkerElement markerElement) {
        // The tag is the key: an existing marker is reconfigured, otherwise the map creates one
        // under that tag and the cache records it.
        Marker marker = markerCache.get(markerElement.tag);
        if (marker != null) {
            marker.setOptions(markerElement.markerInfo);
        } else {
            marker = mMap.addMarker(markerElement.tag, markerElement.markerInfo);
            markerCache.put(markerElement.tag, marker);
        }

        // A null listener leaves any listener already set on a reused marker in place.
        if (markerElement.listener != null) {
            marker.setOnMarkerClickListener(markerElement.listener);
        }
        return marker;
    }

    /* 显示Walk Navi Line */
    public void showWalkLine(boolean dotted, List<LatLng> routePoints) {
        // The old line is always removed first, so at most one walk line exists, and an empty
        // route just clears it.
        hideWalkLine();
        if (CollectionUtil.isEmpty(routePoints)) {
            return;
        }

        // dotted picks the dotted polyline style; otherwise the solid route style is used. Both
        // are built from the same points.
        mMap.addLine(TAG_WALK_NAVI, dotted
                ? LineOptionsFactory.createDottedPolyLine(mContext, routePoints)
                : LineOptionsFactory.createRoutePolyLine(mContext, routePoints));
    }

    /* 隐藏Walk Navi Line */
    public void hideWalkLine() {
        // The line lives only on the map under its tag and is not tracked in any cache.
        mMap.removeElementGroupByTag(TAG_WALK_NAVI);
    }

    /* 展示polygon -- 如果已经有的话，会update，如果之前没有那么create */
    public void showPolygon(PolygonElement polygonElement) {
        // Polygons are cached by tag like markers; unlike showMarker, nothing is returned and no
        // listener applies.
        Polygon polygon = polygonCache.get(polygonElement.tag);
        if (polygon != null) {
            polygon.setOptions(polygonElement.polygonInfo);
        } else {
            polygon = mMap.addPolygon(polygonElement.tag, polygonElement.polygonInfo);
            polygonCache.put(polygonElement.tag, polygon);
        }
    }

    /**
     * Only the element cache changes. A group in markerGroupCache that listed this tag still lists
     * it until the group is shown again or removed.
     */
    public void removeMarker(String tag) {
        markerCache.remove(tag);
        mMap.removeElementGroupByTag(tag);
    }

    /**
     * Same as removeMarker but for polygons; polygonGroupCache is not updated.
     */
    public void removePolygon(String tag) {
        polygonCache.remove(tag);
        mMap.removeElementGroupByTag(tag);
    }

    /**
     * Every cached tag is removed from the map before the caches are cleared; clearing first would
     * leave those map objects with no record of their tags.
     */
    public void removeAll() {
        Iterator<String> iterator1 = markerCache.keySet().iterator();
        while (iterator1.hasNext()) {
            String key = iterator1.next();
            mMap.removeElementGroupByTag(key);
        }
        Iterator<String> iterator2 = polygonCache.keySet().iterator();
        while (iterator2.hasNext()) {
            String key = iterator2.next();
            mMap.removeElementGroupByTag(key);
        }
        hideWalkLine();
        markerCache.clear();
        polygonCache.clear();
        markerGroupCache.clear();
        polygonGroupCache.clear();
    }


    /**
     * The icon is created on first use and reused for the controller's life; getCanceledParkBitmap
     * and getNoParkBitmap follow the same pattern.
     */
    protected BitmapDescriptor getNearestParkBitmap() {
        if (mDefaultNearestParkingIcon == null) {
            mDefaultNearestParkingIcon = BitmapDescriptorFactory.fromResource(mContext, R.drawable.ride_icon_nearest_parking_spot);
        }
        return mDefaultNearestParkingIcon;
    }

    protected BitmapDescriptor getCanceledParkBitmap() {
        if (mCanceledParkingIcon == null) {
            mCanceledParkingIcon = BitmapDescriptorFactory.fromResource(mContext, R.drawable.ride_icon_canceled_parking_spot);
        }

        return mCanceledParkingIcon;
    }

    protected BitmapDescriptor getNoParkBitmap() {
        if (defaultNoParkingIcon == null) {
            defaultNoParkingIcon = BitmapDescriptorFactory.fromResource(mContext, R.drawable.ride_bike_noparking);
        }

        return defaultNoParkingIcon;
    }

    public void setOnMapClickListener(Map.OnMapClickListener onMapClickListener) {
        // With no map, the listener is not registered and the call does nothing.
        if (mMap == null) {
            return;
        }

        mMap.addOnMapClickListener(onMapClickListener);
    }

    public void addOnMapGestureListener(MapDraggingCallback draggingCallback) {
        // The callback is stored even when the map is null, but without a map no gesture events
        // arrive to trigger it.
        if (mMap != null) mMap.addOnMapGestureListener(mMapGestureListener);
        mMapDraggingCallback = draggingCallback;
    }

    public void removeOnMapClickListener(Map.OnMapClickListener onMapClickListener) {
        if (mMap == null) {
            return;
        }

        mMap.removeOnMapClickListener(onMapClickListener);
    }

    /* 移除手势监听 */
    public void removeOnMapGestureListener() {
        // Clearing the callback also stops onMapStable from reporting, even if the listener
        // removal has no effect.
        if (mMap != null) mMap.removeOnMapGestureListener(mMapGestureListener);
        mMapDraggingCallback = null;
    }

    /**
     * Receives the tapped marker and the vehicle data it was built from; used when a listener is
     * passed to showNearbyVehicles.
     */
    public interface OnClickVehicleListener {
        void onClickVehicle(Marker marker, RideNearbyVehiclePosInfo bikeInfo);
    }

    /**
     * Receives the camera target once the map settles after a scroll or fling.
     */
    public interface MapDraggingCallback {
        void onMapDragging(LatLng centerLatLng);
    }

    /**
     * Receives the tapped marker and its spot, cast to NearbyParkingSpotInfo, when info windows
     * are enabled.
     */
    public interface ParkingSpotClickCallback {
        void onParkingSpot(Marker marker, NearbyParkingSpotInfo parkInfo);
    }

}
