/*
 * Presenter for the unlock education screen that draws parking context on the shared map and
 * frames the camera around it. onCreate starts three independent requests: operating regions,
 * fixed-spot parking areas and nearby no-parking spots. Each draws its polygons or markers when it
 * succeeds. The region and fixed-spot callbacks can also find the polygon nearest the user, append
 * its vertices to resetMapModel and post updateMapRunnable, which adds the user position and
 * padding before asking resetMapView to fit the viewport. educationWindow.type picks which of the
 * two callbacks does this, so onBundleReceived must have run before those callbacks arrive.
 * onDestroy removes the region layer, any pending runnable and everything the line controller
 * drew.
 */
package com.didi.bike.readyunlock.subcomp.presenter.impl;

import android.os.Bundle;

import com.didi.bike.components.mapline.MapLineController;
import com.didi.bike.kop.HttpCallback;
import com.didi.bike.kop.HttpManager;
import com.didi.bike.readyunlock.R;
import com.didi.bike.readyunlock.data.AgreeInsuranceProtocolReq;
import com.didi.bike.readyunlock.handler.NewRideUnlockHandler;
import com.didi.bike.readyunlock.model.EducationWindow;
import com.didi.bike.readyunlock.style.IEducationView;
import com.didi.bike.readyunlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.PolygonOptions;
import com.didi.map.flow.scene.mainpage.bike.base.model.BikeMarkerGroup;
import com.didi.map.flow.scene.mainpage.bike.base.model.BikePolygonGroup;
import com.didi.map.flow.scene.mainpage.bike.base.model.MarkerElement;
import com.didi.map.flow.scene.mainpage.bike.base.model.PolygonElement;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.util.collection.CollectionUtil;
import com.quavinex.blackhorse.baseservice.impl.map.location.element.LocationMarkerRender;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.didi.bike.services.map.base.BHLatLng;
import com.didi.ride.base.map.MapViewport;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.component.mapreset.base.MapResetState;
import com.didi.ride.component.mapreset.view.FloorResetMapView;
import com.didi.ride.util.MapUtil2;
import com.quavinex.blackhorse.biz.home.RideCityConfigManager;
import com.quavinex.blackhorse.biz.map.RideRegionManager;
import com.quavinex.blackhorse.data.home.RideNearbyNoParkingSpotInfo;
import com.quavinex.blackhorse.data.home.RideNearbyParkingSpots;
import com.didi.ride.biz.data.homerelated.RideOperationRegionInfo;
import com.didi.ride.biz.data.homerelated.RideOperationRegionV2;
import com.quavinex.blackhorse.data.home.RideParkInfo;
import com.quavinex.blackhorse.data.home.RideParkingSpotsReq;
import com.quavinex.blackhorse.data.parkingarea.RideFixedSpotParkingArea;
import com.quavinex.blackhorse.data.parkingarea.RideFixedSpotParkingAreaInfo;
import com.quavinex.blackhorse.data.parkingarea.RideQueryFixedSpotParkingAreaReq;
import com.didi.bike.utils.PixUtil;

import java.util.ArrayList;
import java.util.List;

public class NewEducationPresenter extends RideAbsInterruptPresenter {

    /**
     * Region polygons are added straight to the map under this layer id, so clearRegionLayer can
     * remove all of them with one call.
     */
    public static final String regionLayerId = "interrupt_region";
    private static final int defaultSpotLimit = 5;


    /**
     * Element tags are one of these prefixes followed by a spot id, so a spot's marker and its
     * polygon get different tags. The group tags name the groups passed to mapLineController.
     */
    private static final String noParkTag = "TAG_NO_PARK";
    private static final String noParkAreaTag = "TAG_NOPARK_AREA";
    private static final String fixedSpotAreaTag = "TAG_FIXED_SPOT_PARK_AREA";
    private static final String noParkGroupTag = "GROUP_NOPARK";
    private static final String noParkAreaGroupTag = "GROUP_NOPARK_AREA";
    private static final String fixedSpotAreaGroupTag = "GROUP_FIXED_SPOT_PARK_AREA";


    private MapLineController mapLineController;
    private FloorResetMapView resetMapView;

    private LocationMarkerRender locationMarkerRender;

    /**
     * Points list that both nearest-area callbacks and updateMapRunnable append to. The final
     * status handed to resetMapView covers every point gathered here.
     */
    private MapResetState resetMapModel = new MapResetState();

    private BusinessContext businessContext;

    /**
     * Set in onCreate from the handler's ready-unlock response, then sent with the fixed-spot and
     * region requests.
     */
    private int lockType;
    private boolean showInsurance;
    /**
     * Filled by onBundleReceived. While it is null, neither callback adds a nearest area or posts
     * updateMapRunnable.
     */
    private EducationWindow educationWindow;
    /**
     * Created lazily by getNoParkIcon, so every no-parking marker reuses one descriptor.
     */
    private BitmapDescriptor noParkIcon;


    /**
     * The reset view, the location marker and the line controller are all built on the same
     * MapService map, so markers, polygons and viewport changes land on one map.
     */
    public NewEducationPresenter(BusinessContext businessContext) {
        super(businessContext);
        this.businessContext = businessContext;
        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        resetMapView = new FloorResetMapView(context, null, mapService.getMap());
        locationMarkerRender = LocationMarkerRender.New(mapService.getMyLocation());
        mapLineController = new MapLineController(mapService.getMap());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned before the two loads below, because they read the field.
        // loadNoParkingSpots reads the value from the handler on its own.
        lockType = ((NewRideUnlockHandler) getHandler()).getReadyUnlockResp().lockType;
        // The three requests run concurrently and nothing orders their callbacks. Both viewport
        // callbacks append to the same resetMapModel.
        loadRegions();
        loadFixedSpotParkingAreas();
        loadNoParkingSpots();
        locationMarkerRender.displayMyLocationMarker();
    }

    /**
     * Queries no-parking spots around the current location with bizType 1. A failure is ignored,
     * so the map simply shows no spots.
     */
    private void loadNoParkingSpots() {
        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        RideParkingSpotsReq req = new RideParkingSpotsReq();
        req.bizType = 1;
        req.lockType = ((NewRideUnlockHandler) handler).getReadyUnlockResp().lockType;
        req.cityId = mapService.getLocation().cityId;
        req.lat = mapService.getLocation().latitude;
        req.lng = mapService.getLocation().longitude;
        HttpManager.getInstance().request(req, new HttpCallback<RideNearbyParkingSpots>() {
            @Override
            public void onSuccess(RideNearbyParkingSpots response) {
                // Skips drawing once the fragment is gone or detached. The other callbacks check
                // isDestroyed instead.
                if (getFragment() == null || !getFragment().isAdded()) {
                    return;
                }
                showNoParkingSpots(response.noParkingAreaList);
            }

            @Override
            public void onFail(int errNo, String errMsg) {

            }
        });
    }

    /**
     * The request is skipped only when the switch is off, a window is present and its type is not
     * 7. With type 7 it runs whatever the switch says. With a null window it also runs, but
     * nothing is framed.
     */
    private void loadFixedSpotParkingAreas() {
        if (!RideCityConfigManager.getInstance().isBlueSpikeAreaSwitchOn(context)
                && educationWindow != null && educationWindow.type != 7
                ) {
            return;
        }
        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        RideQueryFixedSpotParkingAreaReq fixedSpotParkingAreaReq = new RideQueryFixedSpotParkingAreaReq();
        fixedSpotParkingAreaReq.bizType = 1;
        fixedSpotParkingAreaReq.cityId = mapService.getLocation().cityId;
        fixedSpotParkingAreaReq.lockType = lockType;
        HttpManager.getInstance().request(fixedSpotParkingAreaReq, new HttpCallback<RideFixedSpotParkingArea>() {
            @Override
            public void onSuccess(RideFixedSpotParkingArea parkingAreaResp) {
                if (isDestroyed) {
                    return;
                }
                drawFixedSpotAreas(parkingAreaResp.parkingAreaInfoList);

                // Type 7 windows frame the nearest fixed-spot area instead of the operating
                // region.
                if (educationWindow != null && educationWindow.type == 7) {
                    MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
                    double lat = mapService.getLocation().latitude;
                    double lng = mapService.getLocation().longitude;
                    RideLatLng bhLatLng = new RideLatLng(lat, lng);
                    // min starts at Double.MAX_VALUE, so the first area with coordinates always
                    // becomes the candidate. The strict comparison keeps the earliest of equal
                    // distances: for distances 120, 40 and 40 the second area wins.
                    double min = Double.MAX_VALUE;
                    BHLatLng[] closestRegion = null;
                    if (!CollectionUtil.isEmpty(parkingAreaResp.parkingAreaInfoList)) {
                        for (RideFixedSpotParkingAreaInfo region : parkingAreaResp.parkingAreaInfoList) {
                            // Areas without coordinates are skipped. An area with fewer than three
                            // points still takes part in the distance check, although
                            // drawFixedSpotAreas does not draw it.
                            if (region.getCoordinateArray() == null) {
                                continue;
                            }
                            double d = MapUtil2.distanceToPolygon(bhLatLng, toRideLatLngs(region.getCoordinateArray()));
                            if (d < min) {
                                closestRegion = region.getCoordinateArray();
                                min = d;
                            }
                        }
                    }
                    // If no area qualified, the runnable is still posted and the viewport is
                    // fitted to the user location alone.
                    if (closestRegion != null) {
                        for (BHLatLng point : closestRegion) {
                            resetMapModel.points.add(new LatLng(point.latitude, point.longitude));
                        }
                    }
                    // Posted to the UI thread because the runnable reads view height and moves the
                    // map.
                    UiThreadHandler.post(updateMapRunnable);
                }


            }

            @Override
            public void onFail(int errNo, String errMsg) {

            }
        });

    }

    /**
     * Builds one marker per spot at its coordinates with z-index 1, shows them as one group, then
     * draws the same spots' outlines. A null list yields empty marker and polygon groups.
     */
    protected void showNoParkingSpots(List<RideNearbyNoParkingSpotInfo> noParkingSpots) {
        List<MarkerElement> markerElements = new ArrayList<>();
        if (noParkingSpots != null) {
            for (RideNearbyNoParkingSpotInfo spotInfo : noParkingSpots) {
                // For a spot id of 42 this gives the tag "TAG_NO_PARK42", while its outline in
                // drawNoParkAreas gets "TAG_NOPARK_AREA42".
                markerElements.add(new MarkerElement(noParkTag + spotInfo.getSpotId(),
                        new MarkerOptions()
                                .icon(getNoParkIcon())
                                .position(new LatLng(spotInfo.getLatitude(), spotInfo.getLongitude()))
                                .zIndex(1)));
            }
        }
        BikeMarkerGroup markers = new BikeMarkerGroup(noParkGroupTag, markerElements);

        mapLineController.showMarkerGroup(markers);
        drawNoParkAreas(noParkingSpots);
    }


    protected BitmapDescriptor getNoParkIcon() {
        if (noParkIcon == null) {
            noParkIcon = BitmapDescriptorFactory.fromResource(context, R.drawable.bike_noparking);
        }
        return noParkIcon;
    }

    /**
     * A polygon needs at least three vertices, so spots with a null array or fewer than three
     * points get no outline. Fill and stroke share one color resource, and the stroke is 1dp
     * converted to pixels.
     */
    private void drawNoParkAreas(List<RideNearbyNoParkingSpotInfo> spotInfoList) {
        List<PolygonElement> polygonElements = new ArrayList<>();
        if (spotInfoList != null) {
            for (int i = 0; i < spotInfoList.size(); i++) {
                RideNearbyNoParkingSpotInfo noParkingSpot = spotInfoList.get(i);
                if (noParkingSpot.getCoordinateArray() == null || noParkingSpot.getCoordinateArray().length < 3) {
                    continue;
                }

                PolygonOptions polygonOptions = new PolygonOptions();
                for (BHLatLng point : noParkingSpot.getCoordinateArray()) {
                    LatLng latLng = new LatLng(point.latitude, point.longitude);
                    polygonOptions.add(latLng);
                }
                polygonOptions.fillColor(context.getResources().getColor(R.color.bike_color_4DFF4949));
                polygonOptions.strokeColor(context.getResources().getColor(R.color.bike_color_4DFF4949));
                polygonOptions.strokeWidth((float) PixUtil.dp2px(context, 1.0F));
                polygonOptions.visible(true);
                polygonElements.add(new PolygonElement(noParkAreaTag + noParkingSpot.getSpotId(), polygonOptions));
            }
        }
        BikePolygonGroup bikePolygonGroup = new BikePolygonGroup(noParkAreaGroupTag, polygonElements);
        mapLineController.showPolygonGroup(bikePolygonGroup);
    }

    /**
     * Takes any RideParkInfo subtype and applies the same three-vertex filter as the no-parking
     * outlines. It uses separate fill and stroke color resources, and everything goes into its own
     * group tag.
     */
    private void drawFixedSpotAreas(List<? extends RideParkInfo> parkInfoList) {
        List<PolygonElement> polygonElements = new ArrayList<>();
        if (!CollectionUtil.isEmpty(parkInfoList)) {
            for (RideParkInfo fixedSpotParkingAreaInfo : parkInfoList) {
                if (fixedSpotParkingAreaInfo.getCoordinateArray() == null || fixedSpotParkingAreaInfo.getCoordinateArray().length < 3) {
                    continue;
                }

                PolygonOptions polygonOptions = new PolygonOptions();
                for (BHLatLng point : fixedSpotParkingAreaInfo.getCoordinateArray()) {
                    LatLng latLng = new LatLng(point.latitude, point.longitude);
                    polygonOptions.add(latLng);
                }
                polygonOptions.fillColor(context.getResources().getColor(R.color.ride_color_4CFE7F3F));
                polygonOptions.strokeColor(context.getResources().getColor(R.color.ride_color_FE7F3F));
                polygonOptions.strokeWidth((float) PixUtil.dp2px(context, 1.0F));
                polygonOptions.visible(true);
                polygonElements.add(new PolygonElement(fixedSpotAreaTag + fixedSpotParkingAreaInfo.getSpotId(), polygonOptions));
            }
        }
        BikePolygonGroup bikePolygonGroup = new BikePolygonGroup(fixedSpotAreaGroupTag, polygonElements);
        mapLineController.showPolygonGroup(bikePolygonGroup);
    }


    /**
     * Passes true and lockType to requestRegion. Only the success callback is handled here.
     */
    protected void loadRegions() {
        RideRegionManager.getInstance().requestRegion(context, new RideRegionManager.RegionCallback() {
            @Override
            public void onSuccess(final RideOperationRegionV2 rideOperationRegionV2) {
                if (isDestroyed) {
                    return;
                }
                MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
                double lat = mapService.getLocation().latitude;
                double lng = mapService.getLocation().longitude;
                RideLatLng bhLatLng = new RideLatLng(lat, lng);
                // Same nearest-polygon search as the fixed-spot callback, by distance from the
                // current location. Here each region's coordinates are converted twice, once for
                // the distance and once for storage.
                double min = Double.MAX_VALUE;
                BHLatLng[] closestRegion = null;
                ArrayList<BHLatLng[]> regions = new ArrayList<>();
                if (rideOperationRegionV2 != null && rideOperationRegionV2.opRegionList != null && rideOperationRegionV2.opRegionList.size() > 0) {
                    for (RideOperationRegionInfo region : rideOperationRegionV2.opRegionList) {
                        double d = MapUtil2.distanceToPolygon(bhLatLng, region.coordinates.toArray(new RideLatLng[0]));
                        if (d < min) {
                            closestRegion = toBHLatLngs(region.coordinates);
                            min = d;
                        }
                        regions.add(toBHLatLngs(region.coordinates));
                    }
                }
                // All operating regions are drawn, not only the nearest one. The nearest is used
                // just for framing.
                drawRegionPolygons(regionLayerId, regions,
                        context.getResources().getColor(R.color.bike_color_region_content),
                        context.getResources().getColor(R.color.bike_color_region_content_bound));

                // Windows of any type except 7 frame the nearest operating region. A null window
                // leaves the viewport untouched.
                if (educationWindow != null && educationWindow.type != 7) {
                    if (closestRegion != null) {
                        for (BHLatLng point : closestRegion) {
                            resetMapModel.points.add(new LatLng(point.latitude, point.longitude));
                        }
                    }
                    UiThreadHandler.post(updateMapRunnable);
                }

            }
        }, true, lockType);
    }


    /**
     * Clears the layer first, so calling this again replaces the polygons instead of stacking
     * them. Regions that are null or have under three points are skipped. Polygons go straight to
     * the map rather than through mapLineController, which is why onDestroy clears this layer
     * separately.
     */
    protected void drawRegionPolygons(String layerId, ArrayList<BHLatLng[]> closestRegions, int fillColor, int boundColor) {
        clearRegionLayer();
        for (BHLatLng[] region : closestRegions) {
            if (region == null || region.length < 3) {
                continue;
            }
            PolygonOptions polygonOptions = new PolygonOptions();
            for (BHLatLng point : region) {
                LatLng latLng = new LatLng(point.latitude, point.longitude);
                polygonOptions.add(latLng);
            }
            polygonOptions.fillColor(fillColor);
            polygonOptions.strokeColor(boundColor);
            polygonOptions.strokeWidth((float) PixUtil.dp2px(context, 1.0F));
            polygonOptions.visible(true);
            MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
            mapService.getMap().addPolygon(layerId, polygonOptions);
        }
    }

    protected void clearRegionLayer() {
        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        mapService.getMap().removeElementGroupByTag(regionLayerId);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes any background change the education view applied, but only when the view
        // implements IEducationView.
        if (mView instanceof IEducationView) {
            ((IEducationView) mView).restoreBackground();
        }
        clearRegionLayer();
        // Drops a pending post so the runnable cannot touch the view or map after teardown.
        UiThreadHandler.removeCallbacks(updateMapRunnable);
        mapLineController.removeAll();
    }

    /**
     * Every result increments the stored education counter, so a stored 2 becomes 3. Result 3
     * sends the insurance agreement request without waiting and then falls through to the default
     * handling. Result 0 calls goBack instead, and any other code gets the default handling.
     */
    @Override
    public void handleResult(int requestCode, int resultCode) {
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        int times = storageService.getInt("key_unlock_show_education", 0);
        storageService.putInt("key_unlock_show_education", times + 1);

        if (resultCode == 3) {
            HttpManager.getInstance().request(new AgreeInsuranceProtocolReq(), new HttpCallback<Object>() {
                @Override
                public void onSuccess(Object response) {
                }

                @Override
                public void onFail(int errNo, String errMsg) {
                }
            });

            super.handleResult(requestCode, resultCode);
        } else if (resultCode == 0) {
            goBack();
        } else {
            super.handleResult(requestCode, resultCode);
        }
    }

    @Override
    public void onBundleReceived(Bundle bundle) {
        super.onBundleReceived(bundle);
        if (bundle != null) {
            educationWindow = (EducationWindow) bundle.getSerializable("key_education_window");
            showInsurance = bundle.getBoolean("key_unlock_show_insurance");
        }
    }


    /**
     * Copies each point into a new array of the other coordinate type. The caller checks for null
     * before calling.
     */
    private static RideLatLng[] toRideLatLngs(BHLatLng[] points) {
        RideLatLng[] result = new RideLatLng[points.length];
        for (int i = 0; i < points.length; i++) {
            result[i] = new RideLatLng(points[i].latitude, points[i].longitude);
        }
        return result;
    }

    /**
     * Builds an array the same size as the list, in the same order.
     */
    private static BHLatLng[] toBHLatLngs(List<RideLatLng> points) {
        BHLatLng[] result = new BHLatLng[points.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = new BHLatLng(points.get(i).latitude, points.get(i).longitude);
        }
        return result;
    }

    /**
     * When the view is an IEducationView, adds the current location to the points and sets
     * padding. The top is 35dp, and the bottom is the content height plus 20dp, so the framed area
     * stays clear of the education panel. At density 2 with a content height of 300px, the padding
     * is 70px on top and 340px at the bottom. showStatus runs either way, but without that branch
     * it gets no location point or padding.
     */
    private Runnable updateMapRunnable = new Runnable() {
        @Override
        public void run() {
            if (mView instanceof IEducationView) {
                MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
                resetMapModel.points.add(new LatLng(mapService.getLocation().latitude, mapService.getLocation().longitude));
                resetMapModel.mapLocation = new MapViewport.MapPadding();
                resetMapModel.mapLocation.top = PixUtil.dp2px(context, 35.0F);
                int interval = PixUtil.dp2px(context, 20.0F);
                resetMapModel.mapLocation.bottom = ((IEducationView) mView).getContentHeight() + interval;
            }
            resetMapView.showStatus(resetMapModel);
        }
    };
}
