/*
 * Loads map data around the rider (nearby parking spots, nearby vehicles, fixed-spot parking areas
 * and marker icons) through Kop requests, and publishes the results on live-data holders that
 * views observe. Parking-spot and parking-area loads skip the network when the new position is
 * within 1000 m of the last successful query, and re-post the held value instead. The find*
 * helpers read the latest held results to pick the points the map should fit, and updateMapReset
 * packs the center, the points and the padding into a ResetMapInfo. Icons come from a history-menu
 * URL or an Apollo feature URL, are downloaded with Glide and resized, then stored in bikeIcon or
 * the per-vehicle iconCache.
 */
package com.didi.ride.biz.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.history.HistoryService;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.config.toggle.BikeMapIconFeature;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.utils.DeviceInfoUtils;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.onecar.utils.ScreenUtil;
import com.didi.ride.R;
import com.didi.ride.base.map.MapViewport;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.homerelated.RideGetBikeIconReq;
import com.didi.ride.biz.data.homerelated.RideNearbyParkingSpotResult;
import com.didi.ride.biz.data.homerelated.RideNearbyVehicle;
import com.didi.ride.biz.data.homerelated.RideNearbyVehiclePosInfo;
import com.didi.ride.biz.data.homerelated.RideNearbyVehicleReq;
import com.didi.ride.biz.data.homerelated.RideOpRegion;
import com.didi.ride.biz.data.homerelated.RideOpRegionResult;
import com.didi.ride.biz.data.homerelated.RideParkingSpotsReq;
import com.didi.ride.biz.data.homerelated.RideVehicleIconInfo;
import com.didi.ride.biz.data.park.SpotParkZone;
import com.didi.ride.biz.data.parkingarea.ParkingAreaListResult;
import com.didi.ride.biz.data.parkingarea.RideQueryFixedSpotParkingAreaReq;
import com.didi.ride.biz.manager.RideOperationRegionManager;
import com.didi.ride.biz.manager.RideVehicleIconManager;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.component.mapreset.base.ResetMapInfo;
import com.didi.ride.util.GeoUtils;
import com.didi.ride.util.MapUtil2;
import com.didi.sdk.util.BitmapUtils;
import com.didi.sdk.util.HandlerUtils;
import com.didi.sdk.util.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class RideMapViewModel extends BaseViewModel {

    /**
     * Plain field read and written by getSelectedItem and setSelectedItem; setting it does not
     * post to selectedItemLive, which has to be posted to separately.
     */
    private MapViewport.MapPadding selectedItem;
    private final BHLiveData<MapViewport.MapPadding> selectedItemLive = newLiveData();

    /**
     * Coordinates of the last successful parking-spot query; isCacheValid measures distance from
     * here, and while it is null every load goes to the network.
     */
    private RideLatLng lastLocation;

    /**
     * Device location captured for the last successful parking-area query; loads within 1000 m of
     * it reuse parkingArea's held value.
     */
    private RideLatLng lastParkingAreaLocation;
    /**
     * Map icon set by loadIconFromUrl; null until a download succeeds, after which getBikeIcon and
     * getBikeIconForVehicle return it for both bike and e-bike instead of the bundled drawables.
     */
    private BitmapDescriptor bikeIcon;

    private BHLiveData<RideNearbyParkingSpotResult> nearbyParkingSpots = newLiveData();
    private BHLiveData<RideNearbyVehicle> nearbyVehicles = newLiveData();
    private BHLiveData<ParkingAreaListResult> parkingArea = newLiveData();
    private BHLiveData<ResetMapInfo> mapReset = newLiveData();

    private BHLiveData<Boolean> refreshing = newLiveData();
    private BHLiveData<Boolean> alert = newLiveData();

    private BHLiveData<Boolean> iconReady = newLiveData();
    private BHLiveData<Boolean> loaded = newLiveData();
    /** True while the map follows a ride (a temporary lock counts as riding); null counts as false. */
    private final BHLiveData<Boolean> ridingMode = newLiveData();
    /** True when the map goes back to its idle state: no selected spot and no walking route. */
    private final BHLiveData<Boolean> orderFinishEvent = newLiveData();

    /**
     * Per-vehicle icons keyed by vehicle id, filled only by loadVehicleIcon; an id with no entry
     * falls back to bikeIcon or the bundled drawable.
     */
    private HashMap<String, BitmapDescriptor> iconCache = new HashMap<>();

    /**
     * Cache-aware load that sends request source 1 and has no callback.
     */
    public void loadParkingSpots(final Context ctx, final double lat, final double lng, final boolean isBike) {
        loadParkingSpotsWithCallback(ctx, lat, lng, isBike, false, false, null);
    }

    /**
     * Differs from loadParkingSpots only in sending source 2; isFirst is still false, so a
     * position within 1000 m of the last query is served from the cache and no request goes out.
     */
    public void reloadParkingSpots(final Context ctx, final double lat, final double lng, final boolean isBike) {
        loadParkingSpotsWithCallback(ctx, lat, lng, isBike, false, true, null);
    }

    /**
     * Only isFirst true forces a request. Example: the last successful query was at A and the new
     * point is 600 m away with a result held, so that result is re-posted and the callback runs at
     * once on the calling thread; at 1000 m or more a new request is sent.
     */
    public void loadParkingSpotsWithCallback(final Context ctx, final double lat, final double lng, final boolean isBike, boolean isFirst, boolean isRefresh, final KopCallback<RideNearbyParkingSpotResult> callback) {
        if (!isFirst && nearbyParkingSpots.getValue() != null && isCacheValid(lat, lng, 1000)) {
            // Re-posting the same object still wakes LiveData observers, so views refresh as if
            // new data had arrived.
            nearbyParkingSpots.postValue(nearbyParkingSpots.getValue());
            if (callback != null) {
                callback.onSuccess(nearbyParkingSpots.getValue());
            }
            return;
        }
        RideParkingSpotsReq req = new RideParkingSpotsReq();
        // Any exception thrown while building or sending the request is sent as a crash-analysis
        // trace event instead; in that case neither nearbyParkingSpots nor the callback is
        // notified.
        try {
            // 1：单车  2：助力车
            req.bizType = isBike ? 1 : 2;
            // Bike requests take the lock type from the current order; other vehicles send the
            // fixed code 1001.
            req.lockType = isBike ? RideOrderManager.getInstance().getCurrentHtOrder().lockType : 1001;
            req.cityId = BizServices.getLocation().getCity().cityId;
            req.lat = lat;
            req.lng = lng;
            req.source = isRefresh ? 2 : 1;

            BizServices.getKop().request(req, new KopCallback<RideNearbyParkingSpotResult>() {
                @Override
                public void onSuccess(final RideNearbyParkingSpotResult result) {
                    // Recorded only on success, and with the requested coordinates rather than the
                    // device location, so the next cache check measures from the point actually
                    // queried.
                    lastLocation = new RideLatLng(lat, lng);
                    nearbyParkingSpots.postValue(result);

                    if (callback != null) {
                        // The success callback is posted through HandlerUtils after the live-data
                        // post, while the failure callback below runs directly.
                        HandlerUtils.post(() -> callback.onSuccess(result));
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    // Failure re-emits the previous result, if there is one, so observers get a
                    // value again; with no earlier result nothing is posted.
                    if (nearbyParkingSpots.getValue() != null) {
                        nearbyParkingSpots.postValue(nearbyParkingSpots.getValue());
                    }
                    if (callback != null) {
                        callback.onFailure(code, msg);
                    }
                }
            });
        } catch (Exception e) {
            // Attaches OrderManager's last message plus the exception's stack trace and root-cause
            // message to the trace event.
            String msg = OrderManager.getInstance().getLastMessage();
            RideTrace.createEvent("tech_qj_didi_crash_analyze")
                    .addParam("cid", "100")
                    .addParam("msg", msg)
                    .addParam("st", ExceptionUtils.getStackTrace(e))
                    .addParam("rc", ExceptionUtils.getRootCauseMessage(e))
                    .send();
        }
    }

    /**
     * Queries vehicles within 200 m of the order's start coordinates, not the device location;
     * failures are ignored and the last result stays in nearbyVehicles.
     */
    public void loadNearbyVehicles(final Context ctx, final boolean isBike) {
        RideNearbyVehicleReq req = new RideNearbyVehicleReq();

        req.bizType = isBike ? 1 : 2;
        req.cityId = BizServices.getLocation().getCity().cityId;
        req.lat = RideOrderManager.getInstance().getStartLat();
        req.lng = RideOrderManager.getInstance().getStartLng();
        req.queryRadius = 200;

        BizServices.getKop().request(req, new KopCallback<RideNearbyVehicle>() {
            @Override
            public void onSuccess(RideNearbyVehicle rideNearbyVehicle) {
                nearbyVehicles.postValue(rideNearbyVehicle);
            }

            @Override
            public void onFailure(int i, String s) {
            }
        });
    }

    /**
     * Reads the last known location. A position within 1000 m (inclusive) of the previous
     * successful query re-posts the held parkingArea value; otherwise it requests by city with
     * bizType 1 and the current order's lock type, sending no coordinates.
     */
    public void loadParkingArea(boolean isRefresh) {
        final LocationInfo location = BizServices.getLocation().getLastLocation();
        final RideLatLng latLng = new RideLatLng(location.latitude, location.longitude);
        if (lastParkingAreaLocation != null && GeoUtils.distance(lastParkingAreaLocation, latLng) <= 1000) {
            parkingArea.postValue(parkingArea.getValue());
            return;
        }

        RideQueryFixedSpotParkingAreaReq req = new RideQueryFixedSpotParkingAreaReq();

        req.bizType = 1;
        req.source = isRefresh ? 2 : 1;
        req.cityId = BizServices.getLocation().getCity().cityId;
        req.lockType = OrderManager.getInstance().getCurrentOrder().lockType;

        BizServices.getKop().request(req, new KopCallback<ParkingAreaListResult>() {
            @Override
            public void onSuccess(ParkingAreaListResult integerBaseResult) {
                // Uses the location captured before the request was sent, so the cache anchor is
                // where the query was made even if the device has moved since.
                lastParkingAreaLocation = new RideLatLng(location.latitude, location.longitude);
                parkingArea.postValue(integerBaseResult);
            }

            // Failures leave parkingArea and lastParkingAreaLocation unchanged, so the next call
            // sends the request again.
            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    /**
     * Posts true to refreshing; no method in this class posts false.
     */
    public void showLoading() {
        refreshing.postValue(true);
    }

    /**
     * Builds a non-animated ResetMapInfo and posts it to mapReset. In restore mode a valid center
     * becomes info.center and is not fitted; otherwise it joins the points to fit. Example:
     * isRestore false, a valid center and three valid points give four fitted points.
     */
    public void updateMapReset(final boolean isRestore, final RideLatLng center, final List<RideLatLng> points, final MapViewport.MapPadding padding) {
        ResetMapInfo info = new ResetMapInfo();
        info.animate = false;
        info.tags.clear();
        info.points.clear();

        List<RideLatLng> fittedPoints = new ArrayList<>();
        if (!MapUtil2.hasInvalidLatLng(center)) {

            if (isRestore) {
                info.center = center;
            } else {
                fittedPoints.add(center);
            }

        }

        // filter invalid latlng
        if (!MapUtil2.hasInvalidLatLngs(points)) {
            fittedPoints.addAll(points);
        } else {
            // A single invalid point discards the whole list, not just that point; only the
            // center, if it was added, is fitted, and zoom is fixed at 17.
            info.zoom = 17f;
        }

        info.points = fittedPoints;
        info.padding = padding;

        mapReset.postValue(info);
    }

    /**
     * Returns the operation-region polygon that MapUtil2 picks as nearest to location, or null
     * when the region manager holds no regions.
     */
    public List<RideLatLng> findOpRegionPoints(RideLatLng location) {
        RideOpRegionResult opRegionResult = RideOperationRegionManager.getInstance().getOperationRegion();
        if (opRegionResult == null || CollectionUtils.isEmpty(opRegionResult.opRegionList)) {
            return null;
        }

        List<RideLatLng[]> polygons = new ArrayList<>();
        for (RideOpRegion r : opRegionResult.opRegionList) {
            polygons.add(r.getCoordinates());
        }

        return MapUtil2.nearestPolygon(polygons, location);
    }

    /**
     * Returns the held vehicles within 200 m of location. If fewer than 10 qualify, it returns the
     * first 10 vehicles in server order instead, whatever their distance, or all of them when
     * there are fewer. Example: with 25 vehicles and 4 within 200 m it returns the first 10 of the
     * 25; with 12 within it returns those 12. It returns null when no vehicles are held.
     */
    public List<RideLatLng> findNearbyVehiclePoints(RideLatLng location) {

        RideNearbyVehicle nearbyVehicle = nearbyVehicles.getValue();
        if (nearbyVehicle == null || CollectionUtils.isEmpty(nearbyVehicle.vehiclePosInfoList)) {
            return null;
        }

        List<RideLatLng> points = new ArrayList<>();
        for (RideNearbyVehiclePosInfo item : nearbyVehicle.vehiclePosInfoList) {
            RideLatLng p = new RideLatLng(item.lat, item.lng);
            points.add(p);
        }

        final List<RideLatLng> lls = MapUtil2.pointsWithin(location, points, 200);
        if (lls == null || lls.size() < 10) {
            return (points.size() < 10) ? points : points.subList(0, 10);
        }

        return lls;
    }

    /**
     * Returns parking-spot centers within 200 m of location. When none is that close, it falls
     * back to a one-element list holding the first spot's center, which the empty check above
     * guarantees exists.
     */
    public List<RideLatLng> findNearbyParkingPoints(RideLatLng location) {
        RideNearbyParkingSpotResult nearbyParkingSpotResult = nearbyParkingSpots.getValue();
        if (nearbyParkingSpotResult == null || CollectionUtils.isEmpty(nearbyParkingSpotResult.nearbyParkingSpotList)) {
            return null;
        }

        List<RideLatLng> points = new ArrayList<>();
        for (SpotParkZone s : nearbyParkingSpotResult.nearbyParkingSpotList) {
            RideLatLng p = new RideLatLng(s.centerLat, s.centerLng);
            points.add(p);
        }

        final List<RideLatLng> lls = MapUtil2.pointsWithin(location, points, 200);
        if (lls == null || lls.size() <= 0) {
            return points.subList(0, 1);
        }
        return lls;
    }

    /**
     * All spot centers in server order, without distance filtering; null when no spots are held.
     */
    public List<RideLatLng> getNearbyParkingPoints() {
        RideNearbyParkingSpotResult nearbyParkingSpotResult = nearbyParkingSpots.getValue();
        if (nearbyParkingSpotResult == null || CollectionUtils.isEmpty(nearbyParkingSpotResult.nearbyParkingSpotList)) {
            return null;
        }

        List<RideLatLng> points = new ArrayList<>();
        for (SpotParkZone s : nearbyParkingSpotResult.nearbyParkingSpotList) {
            RideLatLng p = new RideLatLng(s.centerLat, s.centerLng);
            points.add(p);
        }
        return points;
    }

    /**
     * Unlike the point helpers, this passes the raw list through, so an empty list comes back
     * empty rather than null.
     */
    public List<SpotParkZone> getNearbyParkingSpotList() {
        RideNearbyParkingSpotResult nearbyParkingSpotResult = nearbyParkingSpots.getValue();
        return nearbyParkingSpotResult != null ? nearbyParkingSpotResult.nearbyParkingSpotList : null;
    }

    /**
     * First spot in server order, or null when there are none.
     */
    public SpotParkZone getFirstParkingSpot() {
        RideNearbyParkingSpotResult nearbyParkingSpotResult = nearbyParkingSpots.getValue();
        if (nearbyParkingSpotResult == null || CollectionUtils.isEmpty(nearbyParkingSpotResult.nearbyParkingSpotList)) {
            return null;
        }

        return nearbyParkingSpotResult.nearbyParkingSpotList.get(0);
    }

    /**
     * Once a remote icon has loaded it is returned for either vehicle type; before that the
     * bundled drawable for isBike is returned.
     */
    public BitmapDescriptor getBikeIcon(Context ctx, boolean isBike) {
        if (this.bikeIcon != null) {
            return this.bikeIcon;
        }


        return BitmapDescriptorFactory.fromResource(ctx, isBike ? R.drawable.ride_icon_bike : R.drawable.ride_icon_e_bike);
    }

    /**
     * For e-bikes, an icon cached under the current e-bike order's bikeId comes first, then the
     * shared remote icon, then the bundled drawable.
     */
    public BitmapDescriptor getBikeIconForVehicle(Context ctx, boolean isBike) {
        if (!isBike && iconCache.containsKey(RideOrderManager.getInstance().getEbikeOrder().bikeId)) {
            return iconCache.get(RideOrderManager.getInstance().getEbikeOrder().bikeId);
        }

        if (this.bikeIcon != null) {
            return this.bikeIcon;
        }

        return BitmapDescriptorFactory.fromResource(ctx, isBike ? R.drawable.ride_icon_bike : R.drawable.ride_icon_e_bike);
    }

    /**
     * Tries the history-menu URL first and falls back to the Apollo-configured URL; when both are
     * empty nothing loads and iconReady is not posted.
     */
    public void loadBikeIcon(final Context ctx, final boolean isBike) {
        String iconUrl = getIconUrl(isBike);
        if (!TextUtils.isEmpty(iconUrl)) {
            loadIconFromUrl(ctx, iconUrl);
            return;
        }

        //通过Apollo配置拉取
        BikeMapIconFeature bikeMapIconFeature = ApolloFeatureLoader.loadFeature(BikeMapIconFeature.class);
        iconUrl = isBike ? bikeMapIconFeature.getBikeMapIcon() : bikeMapIconFeature.getEbikeMapIcon();
        if (!TextUtils.isEmpty(iconUrl)) {
            loadIconFromUrl(ctx, iconUrl);
        }
    }

    /**
     * Finds the first history item titled "bike" and returns the URL of its first child whose
     * depth equals the configured submenu id for the vehicle type. Only that first "bike" item is
     * examined, so a missing child list or no matching child gives null.
     */
    private String getIconUrl(final boolean isBike) {
        List<HistoryService.HistoryItem> items = AmmoxServiceManager.getInstance().loadService(HistoryService.class).getItems();
        if (CollectionUtils.isEmpty(items)) {
            return null;
        }

        for (final HistoryService.HistoryItem item : items) {
            if (!"bike".equals(item.getTitle())) {
                continue;
            }

            final List<HistoryService.HistoryItem> children = item.getChildren();
            if (CollectionUtils.isEmpty(children)) {
                return null;
            }

            final BikeMapIconFeature bikeMapIconFeature = ApolloFeatureLoader.loadFeature(BikeMapIconFeature.class);
            int submenuNumId = isBike ? bikeMapIconFeature.getBikeSubmenuNumId() : bikeMapIconFeature.getEbikeSubmenuNumId();
            for (final HistoryService.HistoryItem child : children) {
                if (child.getDepth() == submenuNumId) {
                    return child.getUrl();
                }
            }

            break;
        }

        return null;
    }

    /**
     * Downloads the URL as a bitmap through Glide after converting it with toHttpsUrl; the raw
     * SimpleTarget hands back an Object, which is cast to Bitmap.
     */
    private void loadIconFromUrl(final Context ctx, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Glide.with(ctx).asBitmap().load(DeviceInfoUtils.toHttpsUrl(url)).into(new SimpleTarget() {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                applyBitmap((Bitmap) resource, transition);
            }

            public void applyBitmap(Bitmap resource,
                                    Transition<? super Bitmap> transition) {
                // Null or zero-sized bitmaps are logged and dropped, and bikeIcon keeps its old
                // value.
                if (resource == null || resource.getWidth() == 0 || resource.getHeight() == 0) {
                    TechServices.getLocationService().log("RideMapViewModel", "mis icon resource is invalid. iconUrl: " + url);
                    return;
                }

                final BikeMapIconFeature bikeMapIconFeature = ApolloFeatureLoader.loadFeature(BikeMapIconFeature.class);
                // Scales to the feature's width and height, which are read in dp and converted to
                // pixels for this screen.
                Bitmap tempBitmap = BitmapUtils.resize(resource, ScreenUtil.dp2px(ctx, bikeMapIconFeature.getWidth()), ScreenUtil.dp2px(ctx, bikeMapIconFeature.getHeight()));

                bikeIcon = BitmapDescriptorFactory.fromBitmap(tempBitmap);
                // iconReady is posted only after bikeIcon is assigned, so observers that then call
                // getBikeIcon get the new icon.
                iconReady.postValue(true);
            }
        });
    }

    /**
     * True only when an earlier query succeeded, its result is still held, and the new point is
     * strictly closer than radius. Example with radius 1000: 999 m gives true, exactly 1000 m
     * gives false.
     */
    private boolean isCacheValid(final double lat, final double lng, int radius) {
        TechServices.getLocationService().log("RideMapViewModel", "cacheValid is called");
        if (lastLocation == null) {
            return false;
        }

        if (nearbyParkingSpots.getValue() == null) {
            return false;
        }

        RideLatLng b = new RideLatLng(lat, lng);
        double meter = GeoUtils.distance(lastLocation, b);
        TechServices.getLocationService().log("RideMapViewModel", "meter is ===" + meter + "a.lat " + lastLocation.latitude + "a.lng " + lastLocation.longitude + "b.lag " + b.latitude + "b.lng " + b.longitude);
        return meter < radius;
    }

    /**
     * Fetches the icon for one vehicle id and stores it in iconCache. The early return covers only
     * ids already cached, so an id whose request is still in flight, or whose response had no
     * iconUrl3x, is requested again.
     */
    public void loadVehicleIcon(Context ctx, String bikeId) {
        if (iconCache.containsKey(bikeId)) {
            return;
        }
        RideGetBikeIconReq req = new RideGetBikeIconReq();
        req.bizType = RideOrderManager.getInstance().getBizType();
        req.cityId = BizServices.getLocation().getCity().cityId;
        req.vehicleId = bikeId;

        BizServices.getKop().request(req, new KopCallback<RideVehicleIconInfo>() {
            @Override
            public void onSuccess(RideVehicleIconInfo rideVehicleIconInfo) {
                if (ctx == null) {
                    return;
                }
                // Glide.with rejects a destroyed Activity, so a response that arrives after the
                // screen is gone is dropped.
                if (ctx instanceof Activity && ((Activity) ctx).isDestroyed()) return;
                // Only the 3x URL is used; an empty one caches nothing for this vehicle.
                if (!TextUtils.isEmpty(rideVehicleIconInfo.iconUrl3x)) {
                    // RideVehicleIconManager's cache is keyed by icon URL, so vehicles that share
                    // an icon reuse its descriptor without a download.
                    if (!RideVehicleIconManager.getInstance().getIconCache().containsKey(rideVehicleIconInfo.iconUrl3x)) {
                        Glide.with(ctx).asBitmap().load(DeviceInfoUtils.toHttpsUrl(rideVehicleIconInfo.iconUrl3x)).into(new SimpleTarget() {
                            @Override
                            public void onResourceReady(Object resource, Transition transition) {
                                applyBitmap((Bitmap) resource, transition);
                            }

                            public void applyBitmap(Bitmap resource,
                                                    Transition<? super Bitmap> transition) {
                                if (resource == null || resource.getWidth() == 0 || resource.getHeight() == 0) {
                                    return;
                                }

                                // Per-vehicle icons are resized to a fixed 45 by 30 dp, not the
                                // Apollo-configured size used for bikeIcon.
                                Bitmap tempBitmap = BitmapUtils.resize(resource, ScreenUtil.dp2px(ctx, 45), ScreenUtil.dp2px(ctx, 30));

                                iconCache.put(bikeId, BitmapDescriptorFactory.fromBitmap(tempBitmap));
                            }
                        });

                    } else {
                        iconCache.put(bikeId, RideVehicleIconManager.getInstance().getIconCache().get(rideVehicleIconInfo.iconUrl3x));
                    }
                }
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    public MapViewport.MapPadding getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(MapViewport.MapPadding selectedItem) {
        this.selectedItem = selectedItem;
    }

    public BHLiveData<MapViewport.MapPadding> getSelectedItemLive() {
        return selectedItemLive;
    }

    /**
     * Typed as LiveData, whose setters are protected, so holders of this reference can observe but
     * not publish.
     */
    public LiveData<RideNearbyParkingSpotResult> getNearbyParkingSpotsData() {
        return nearbyParkingSpots;
    }

    public LiveData<RideNearbyVehicle> getNearbyVehiclesData() {
        return nearbyVehicles;
    }

    public LiveData<ParkingAreaListResult> getParkingAreaData() {
        return parkingArea;
    }

    public LiveData<ResetMapInfo> getMapResetData() {
        return mapReset;
    }

    public LiveData<Boolean> getRefreshingData() {
        return refreshing;
    }

    public BHLiveData<Boolean> getAlertData() {
        return alert;
    }

    public LiveData<Boolean> getIconReadyData() {
        return iconReady;
    }

    public BHLiveData<Boolean> getRidingMode() {
        return ridingMode;
    }

    public BHLiveData<Boolean> getOrderFinishEvent() {
        return orderFinishEvent;
    }

    /**
     * A tap on the map while a parking spot is selected drops the selection, so the map goes back
     * to its idle state.
     */
    public void onMapClicked() {
        orderFinishEvent.postValue(true);
    }

    /** The device's current location, as the location service last reported it. */
    public RideLatLng getCurrentLatLng() {
        LocationInfo location = BizServices.getLocation().getLocationInfo();
        return new RideLatLng(location.latitude, location.longitude);
    }

    public BHLiveData<Boolean> getLoadedData() {
        return loaded;
    }
}
