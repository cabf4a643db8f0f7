/*
 * Shows the education interrupt with map overlays around the user: operation regions, fixed-spot
 * parking areas and no-parking zones, each loaded asynchronously in onCreate. The region callback
 * and the fixed-spot callback each pick the polygon nearest the user and add its points to
 * mapRegion, then post updateMapRunnable so the map is fitted to them. Whether the education
 * window type is 7 decides which of the two does this. educationWindow, showInsurance and lockType
 * are set only by restoreTraceData; until then they are null, false and 0. onRemoved clears the
 * polygons, markers and any pending map update.
 */
package com.didi.ride.component.unlock.subcomp.presenter.impl;

import android.os.Bundle;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.biz.location.LocationService;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.trace.DataStore;
import com.didi.bike.components.mapline.MapMarkerManager;
import com.didi.bike.readyunlock.data.AgreeInsuranceProtocolReq;
import com.didi.bike.htw.data.cert.CertManager;
import com.didi.bike.utils.DensityUtils;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapOverlayOptions;
import com.didi.common.map.model.MarkerOptions;
import com.didi.map.flow.callback.config.poi.MarkerItem;
import com.didi.map.flow.callback.config.poi.PoiAddressGroup;
import com.didi.map.flow.callback.config.poi.PoiGroup;
import com.didi.map.flow.callback.config.poi.PoiMarkerItem;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.base.map.MapViewport.MapPadding;
import com.didi.ride.biz.data.homerelated.RideNearbyParkingSpotResult;
import com.didi.ride.biz.data.homerelated.RideOpRegion;
import com.didi.ride.biz.data.homerelated.RideOpRegionResult;
import com.didi.ride.biz.data.homerelated.RideParkingSpotsReq;
import com.didi.ride.biz.data.park.RegionParkZone;
import com.didi.ride.biz.data.parkingarea.ParkingAreaInfo;
import com.didi.ride.biz.data.parkingarea.ParkingAreaListResult;
import com.didi.ride.biz.data.parkingarea.RideQueryFixedSpotParkingAreaReq;
import com.didi.ride.biz.manager.CityConfigManager;
import com.didi.ride.biz.manager.RideOperationRegionManager;
import com.didi.ride.component.interrupt.dialogs.InterruptPanel;
import com.didi.ride.component.interrupt.model.EducationWindow;
import com.didi.ride.component.mapline.base.MapLineToggle;
import com.didi.ride.component.mapreset.base.MapResetState;
import com.didi.ride.component.mapreset.view.ClampResetMapView;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.ride.util.MapUtil2;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.HandlerUtils;
import com.didi.sdk.util.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class NewEducationPresenter extends RideAbsInterruptPresenter {
    /**
     * Fits the map to mapRegion when updateMapRunnable runs; it is built in the constructor from
     * the business context's map.
     */
    private ClampResetMapView mapResetPresenter;
    /**
     * 地图展示区域
     */
    private MapResetState mapRegion = new MapResetState();
    /**
     * Type 7 moves the map focus from the nearest operation region to the nearest fixed-spot
     * parking area. It also lets fixed-spot areas load when isBlueSpikeAreaOpen is false.
     */
    private EducationWindow educationWindow;
    /**
     * When the view is an InterruptPanel, adds the user's current location to the collected
     * points. It sets top padding to 95dp and bottom padding to the panel's bottom offset plus
     * 20dp, so the fitted area stays clear of the panel. showStatus runs either way. The runnable
     * is posted through HandlerUtils from the load callbacks and removed in onRemoved.
     */
    private Runnable updateMapRunnable = new Runnable() {
        @Override
        public void run() {
            if (mView instanceof InterruptPanel) {
                InterruptPanel view = (InterruptPanel) mView;
                LocationInfo locationInfo = BizServices.getLocation().getLocation();
                mapRegion.points.add(new LatLng(locationInfo.latitude, locationInfo.longitude));
                mapRegion.mapLocation = new MapPadding();
                mapRegion.mapLocation.top = DensityUtils.dp2px(context, 95f);
                mapRegion.mapLocation.bottom = view.getBottomOffset() + DensityUtils.dp2px(context, 20f);
            }
            mapResetPresenter.showStatus(mapRegion);
        }
    };

    private MapMarkerManager mapLineManager;
    private BitmapDescriptor noParkIcon; // 不可停放区marker

    /**
     * Both values are restored from trace data. showInsurance decides whether click 3 also agrees
     * to the insurance protocol.
     */
    private boolean showInsurance;
    /**
     * Sent with the parking-spot, fixed-spot and operation-region requests.
     */
    private int lockType;
    /**
     * Enabled in onCreate and disabled in onRemoved; it is created from the user's toggle.
     */
    private MapLineToggle mapLinePresenter;

    /**
     * Kept as a BusinessContext so its map can be reached to add and remove the operation-region
     * polygons.
     */
    private BusinessContext businessContext2;

    public NewEducationPresenter(BusinessContext context) {
        super(context);
        businessContext2 = context;
        // The map helpers are built here, so they already exist when onCreate and onRemoved use
        // them.
        mapResetPresenter = new ClampResetMapView(this.context, null, businessContext2.getMap());
        mapLinePresenter = MapLineToggle.create(BizServices.getUser().getToggle());
        mapLineManager = new MapMarkerManager(businessContext2.getMap());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The three loads are independent and their callbacks can arrive in any order. The
        // operation-region and fixed-spot callbacks return early once destroyed is set.
        loadOperationRegions();
        loadFixedSpotParkingAreas();
        loadParkingSpots();
        mapLinePresenter.enable();
    }

    private void loadParkingSpots() {
        LocationService locationService = BizServices.getLocation();
        final RideParkingSpotsReq req = new RideParkingSpotsReq();
        req.bizType = 1;
        req.lockType = lockType;
        req.cityId = locationService.getCityInfo().cityId;
        req.lat = locationService.getLocation().latitude;
        req.lng = locationService.getLocation().longitude;
        BizServices.getKop().request(req, new KopCallback<RideNearbyParkingSpotResult>() {
            @Override
            public void onSuccess(RideNearbyParkingSpotResult result) {
                // Only the response's no-parking zones are used; each zone is drawn both as a
                // center marker and as a polygon.
                showNoParkingAreas(result.noParkingAreaList);
            }

            @Override
            public void onFailure(int errorCode, String errMsg) {

            }
        });
    }

    /**
     * 拉取并绘制定点停车区域
     */
    private void loadFixedSpotParkingAreas() {
        // Skipped only when isBlueSpikeAreaOpen is false and a window exists with a type other
        // than 7. With a null window or type 7, the areas load whatever the city flag says.
        if (!CityConfigManager.getInstance().isBlueSpikeAreaOpen(context) &&
                (educationWindow != null && educationWindow.type != 7)) {
            return;
        }
        RideQueryFixedSpotParkingAreaReq req = new RideQueryFixedSpotParkingAreaReq();
        req.bizType = 1;
        req.cityId = BizServices.getLocation().getCityInfo().cityId;
        req.lockType = lockType;
        BizServices.getKop().request(req, new KopCallback<ParkingAreaListResult>() {
            @Override
            public void onSuccess(final ParkingAreaListResult result) {
                // Responses that arrive after the presenter is destroyed are dropped before
                // anything is drawn.
                if (destroyed) {
                    return;
                }
                drawFixedSpotAreas(result.parkingAreaInfoList);
                // For type 7 windows, the focus is the fixed-spot area nearest the user by
                // distanceToPolygon. Areas without coordinates are skipped. If none qualifies, no
                // area points are added, but the map update is still posted.
                if (educationWindow != null && educationWindow.type == 7) {
                    LocationInfo locationInfo = BizServices.getLocation().getLocation();
                    RideLatLng rideLatLng = new RideLatLng(locationInfo.latitude, locationInfo.longitude);
                    double minDistance = Double.MAX_VALUE;
                    RideLatLng[] minDisAreaPad = null;
                    if (!CollectionUtils.isEmpty(result.parkingAreaInfoList)) {
                        for (ParkingAreaInfo parkingAreaInfo : result.parkingAreaInfoList) {
                            if (parkingAreaInfo.getCoordinateArray() == null) {
                                continue;
                            }
                            double distance = MapUtil2.distanceToPolygon(rideLatLng, parkingAreaInfo.getCoordinateArray());
                            if (distance < minDistance) {
                                minDistance = distance;
                                minDisAreaPad = parkingAreaInfo.getCoordinateArray();
                            }
                        }
                    }
                    if (minDisAreaPad != null) {
                        for (RideLatLng region : minDisAreaPad) {
                            mapRegion.points.add(new LatLng(region.latitude, region.longitude));
                        }
                    }
                    HandlerUtils.post(updateMapRunnable);
                }
            }

            @Override
            public void onFailure(int errorCode, String errMsg) {

            }
        });
    }

    /**
     * 显示禁停区
     *
     * @param noParkingAreaList 禁停区坐标
     */
    protected void showNoParkingAreas(List<RegionParkZone> noParkingAreaList) {
        // Each zone gets a marker at its center, with the shared no-parking icon at z-index 93 and
        // a tag built from the zone id. A null or empty list still passes an empty group to the
        // manager.
        List noParkingMarkerItemList = new ArrayList<>();
        if (noParkingAreaList != null) {
            for (RegionParkZone zone : noParkingAreaList) {
                PoiMarkerItem noParkingMarkerItem = new PoiMarkerItem("TAG_NO_PARK" + zone.getId(),
                        new com.didi.common.map.model.MapPadding()
                                .icon(getNoParkIcon())
                                .position(new LatLng(zone.getCenterLat(), zone.getCenterLng()))
                                .zIndex(93));
                noParkingMarkerItemList.add(noParkingMarkerItem);
            }
        }
        PoiGroup group = new PoiGroup("", noParkingMarkerItemList);
        mapLineManager.updateMarkerGroup(group);
        // Polygons are drawn from the same list, but only for zones with at least three
        // coordinates.
        drawNoParkAreas(noParkingAreaList);
    }

    /**
     * 获得禁停区域图标
     *
     * @return 禁停区图标 NoParkIcon
     */
    protected BitmapDescriptor getNoParkIcon() {
        // Created once on first use and reused for every no-parking marker.
        if (noParkIcon == null) {
            noParkIcon = BitmapDescriptorFactory.fromResource(context, R.drawable.ride_bike_noparking);
        }
        return noParkIcon;
    }

    private void drawNoParkAreas(List<RegionParkZone> noParkingAreaList) {
        List markerItems = new ArrayList<>();
        if (noParkingAreaList != null) {
            for (RegionParkZone zone : noParkingAreaList) {
                // Fewer than three points cannot form a polygon, so such zones are skipped.
                if (zone.getCoordinateArray() == null || zone.getCoordinateArray().length < 3) {
                    continue;
                }
                MapOverlayOptions options = new MapOverlayOptions();
                for (RideLatLng region : zone.getCoordinateArray()) {
                    options.add(new LatLng(region.latitude, region.longitude));
                }
                options.fillColor(context.getResources().getColor(R.color.ride_color_nopark));
                options.strokeColor(context.getResources().getColor(R.color.ride_color_nopark_stroke));
                options.strokeWidth((float) DensityUtils.dp2px(context, 1.0f));
                options.visible(true);
                MarkerItem markerItem = new MarkerItem("TAG_NOPARK_AREA" + zone.getId(), options);
                markerItems.add(markerItem);
            }
        }
        // All no-parking polygons go into one group, GROUP_NOPARK_AREA, and each item is tagged
        // with its zone id.
        PoiAddressGroup markerGroup = new PoiAddressGroup("GROUP_NOPARK_AREA", markerItems);
        mapLineManager.updatePolygonGroup(markerGroup);
    }

    private void drawFixedSpotAreas(List<ParkingAreaInfo> areas) {
        List markerItems = new ArrayList<>();
        if (!CollectionUtils.isEmpty(areas)) {
            for (ParkingAreaInfo parkingAreaInfo : areas) {
                // An area is left out if it has fewer than three points or no display style.
                if (parkingAreaInfo.getCoordinateArray() == null || parkingAreaInfo.getCoordinateArray().length < 3 || parkingAreaInfo.displayStyle == null) {
                    continue;
                }
                MapOverlayOptions options = new MapOverlayOptions();
                for (RideLatLng latLng : parkingAreaInfo.getCoordinateArray()) {
                    options.add(new LatLng(latLng.latitude, latLng.longitude));
                }
                // displayColor 1 uses the region colors at z-index 9, and 2 uses the FE7F3F colors
                // at z-index 10. Any other value leaves the area out.
                if (parkingAreaInfo.displayStyle.displayColor == 1) {
                    options.fillColor(context.getResources().getColor(R.color.ride_color_region_content));
                    options.strokeColor(context.getResources().getColor(R.color.ride_color_region_content_bound));
                    options.zIndex(9);
                } else if (parkingAreaInfo.displayStyle.displayColor == 2) {
                    options.fillColor(context.getResources().getColor(R.color.ride_color_4CFE7F3F));
                    options.strokeColor(context.getResources().getColor(R.color.ride_color_FE7F3F));
                    options.zIndex(10);
                } else {
                    continue;
                }
                options.strokeWidth((float) DensityUtils.dp2px(context, 1.0f));
                options.visible(true);
                MarkerItem markerItem = new MarkerItem("TAG_FIXED_SPOT_PARK_AREA" + parkingAreaInfo.getId(), options);
                markerItems.add(markerItem);
            }
        }
        // All fixed-spot polygons go into one group, GROUP_FIXED_SPOT_PARK_AREA, which is updated
        // even when no area qualifies.
        PoiAddressGroup poiAddressGroup = new PoiAddressGroup("GROUP_FIXED_SPOT_PARK_AREA", markerItems);
        mapLineManager.updatePolygonGroup(poiAddressGroup);
    }

    /**
     * 加载运营区
     */
    protected void loadOperationRegions() {
        // lockType is passed along with the callback. The destroyed check in the callback stops
        // drawing once the presenter is gone.
        RideOperationRegionManager.getInstance().requestOperationRegion(context, new RideOperationRegionManager.RegionCallback() {

            @Override
            public void onRegionLoaded(RideOpRegionResult result) {
                if (destroyed) {
                    return;
                }
                LocationInfo locationInfo = BizServices.getLocation().getLocation();
                RideLatLng rideLatLng = new RideLatLng(locationInfo.latitude, locationInfo.longitude);
                double minDistance = Double.MAX_VALUE;
                RideLatLng[] minDisRegionPad = null;
                ArrayList<RideLatLng[]> regions = new ArrayList<>();
                // Every region is collected for drawing while the nearest one, by
                // distanceToPolygon, is remembered. A null or empty result leaves both empty.
                if (result != null && result.opRegionList != null && result.opRegionList.size() > 0) {
                    for (RideOpRegion region : result.opRegionList) {
                        // Each region's coordinate list is converted to an array for measuring,
                        // for remembering, and again for drawing.
                        double distance = MapUtil2.distanceToPolygon(rideLatLng, region.coordinates.toArray(new RideLatLng[0]));
                        if (distance < minDistance) {
                            minDistance = distance;
                            minDisRegionPad = region.coordinates.toArray(new RideLatLng[0]);
                        }
                        regions.add(region.coordinates.toArray(new RideLatLng[0]));
                    }
                }
                // Called even with no regions, which removes earlier region polygons and adds
                // none.
                drawRegionPolygons("interrupt_region", regions,
                        context.getResources().getColor(R.color.ride_color_region_content),
                        context.getResources().getColor(R.color.ride_color_region_content_bound));

                // For windows with a type other than 7, the focus is the nearest operation region.
                // With a null window, neither this callback nor the fixed-spot one posts the
                // update, so the map is not refitted.
                if (educationWindow != null && educationWindow.type != 7) {
                    if (minDisRegionPad != null) {
                        for (RideLatLng region : minDisRegionPad) {
                            mapRegion.points.add(new LatLng(region.latitude, region.longitude));
                        }
                    }
                    HandlerUtils.post(updateMapRunnable);
                }
            }
        }, true, lockType, false);
    }

    /**
     * 画运营区
     */
    protected void drawRegionPolygons(String key, ArrayList<RideLatLng[]> regions, int fill, int stroke) {
        // Every polygon is added under the key passed in. clearRegionPolygons removes by the fixed
        // tag interrupt_region, so clearing matches only callers that pass that key, as
        // loadOperationRegions does.
        clearRegionPolygons();
        for (RideLatLng[] region : regions) {
            // Null or degenerate regions with fewer than three points are skipped.
            if (region == null || region.length < 3) {
                continue;
            }
            MapOverlayOptions options = new MapOverlayOptions();
            for (RideLatLng latLng : region) {
                options.add(new LatLng(latLng.latitude, latLng.longitude));
            }
            options.fillColor(fill);
            options.strokeColor(stroke);
            options.strokeWidth((float) DensityUtils.dp2px(context, 1.0f));
            options.visible(true);
            businessContext2.getMap().addPolygon(key, options);
        }
    }

    protected void clearRegionPolygons() {
        businessContext2.getMap().removeByTag("interrupt_region");
    }

    @Override
    protected void onRemoved() {
        // Undoes what onCreate and the callbacks added: region polygons, a pending map update, the
        // map-line toggle, and the marker and polygon groups of the manager.
        super.onRemoved();
        clearRegionPolygons();
        HandlerUtils.removeCallbacks(updateMapRunnable);
        mapLinePresenter.disable();
        mapLineManager.clear();
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
        // Only an InterruptPanel view has its background restored when the page is hidden.
        if (mView instanceof InterruptPanel) {
            ((InterruptPanel) mView).restoreBackground();
        }
    }

    @Override
    public void notifyComponent(int type, int clickId) {

        // Every click, whatever its id, increments the count stored under
        // key_unlock_show_education, which is read with a default of 0.
        DataStore traceStore = TechServices.getTraceService();
        int showNewEducationTimes = traceStore.getInt("key_unlock_show_education", 0);
        traceStore.putInt2("key_unlock_show_education", showNewEducationTimes + 1);

        // When showInsurance was restored as true, click 3 also hides the insurance prompt and
        // sends the agreement request, ignoring its result, before the base handling. Click 0 only
        // pops the page and skips the base presenter. Any other id goes straight to the base
        // presenter.
        if (clickId == 3) {
            if (showInsurance) {
                CertManager.getInstance().hideInsurance(context);
                BizServices.getKop().request(new AgreeInsuranceProtocolReq(), new KopCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {

                    }

                    @Override
                    public void onFailure(int errorCode, String errMsg) {

                    }
                });
            }
            super.notifyComponent(type, clickId);

        } else if (clickId == 0) {
            RideRouter.popBackStack(getBusinessContext());
        } else {
            super.notifyComponent(type, clickId);
        }
    }

    @Override
    public void restoreTraceData(Bundle traceData) {
        super.restoreTraceData(traceData);
        // Missing keys fall back to the Bundle defaults of null, false and 0. With a null bundle
        // the three fields keep their current values.
        if (traceData != null) {
            educationWindow = (EducationWindow) traceData.getSerializable("key_education_window");
            showInsurance = traceData.getBoolean("key_unlock_show_insurance");
            lockType = traceData.getInt("key_unlock_lock_type");
        }
    }
}
