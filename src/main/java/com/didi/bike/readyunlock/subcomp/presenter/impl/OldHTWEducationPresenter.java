/*
 * Runs the riding-education interrupt page. It clears the shared map in the constructor and wraps
 * it in a reset view and a marker/polygon controller. onAdd then starts four requests: operation
 * region, fixed-spot parking areas, no-parking spots and education text. Each reply is drawn as
 * its own tagged overlay, and the region reply also feeds its vertices into resetMapModel before
 * posting fitMapTask, which adds the rider's location and view-based padding and refits the
 * camera. Results are counted in storage; code 4 may sync insurance agreement before passing on,
 * and code 0 goes back. lockType and showInsurance come from onBundleReceived, so each request
 * uses whatever value is set when it is built.
 */
package com.didi.bike.readyunlock.subcomp.presenter.impl;

import android.os.Bundle;

import com.didi.bike.components.mapline.MapLineController;
import com.didi.bike.kop.HttpCallback;
import com.didi.bike.kop.HttpManager;
import com.didi.bike.readyunlock.R;
import com.didi.bike.readyunlock.data.AgreeInsuranceProtocolReq;
import com.didi.bike.readyunlock.style.OldHTWEducationView;
import com.didi.bike.readyunlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.didi.common.map.Map;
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
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.didi.bike.services.map.base.BHLatLng;
import com.didi.ride.base.map.MapViewport;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.component.mapreset.base.MapResetState;
import com.didi.ride.component.mapreset.view.FloorResetMapView;
import com.quavinex.blackhorse.biz.home.RideCityConfigManager;
import com.quavinex.blackhorse.biz.home.htw.BikeOperateRegionManager;
import com.didi.bike.htw.data.cert.CertManager;
import com.quavinex.blackhorse.biz.map.RideRegionManager;
import com.quavinex.blackhorse.data.home.RideNearbyNoParkingSpotInfo;
import com.quavinex.blackhorse.data.home.RideNearbyParkingSpots;
import com.didi.ride.biz.data.homerelated.RideOperationRegionInfo;
import com.didi.ride.biz.data.homerelated.RideOperationRegionV2;
import com.quavinex.blackhorse.data.home.RideParkInfo;
import com.quavinex.blackhorse.data.home.RideParkingSpotsReq;
import com.quavinex.blackhorse.data.parkingarea.RideFixedSpotParkingArea;
import com.quavinex.blackhorse.data.parkingarea.RideQueryFixedSpotParkingAreaReq;
import com.didi.bike.utils.PixUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * htw已存在车 骑行教育页的交互中心
 *
 */
public class OldHTWEducationPresenter extends RideAbsInterruptPresenter {

    /**
     * Tag given to every operation-region polygon; removeRegionPolygons removes by this tag, so
     * region polygons drawn under another tag would survive it.
     */
    public static final String INTERRUPT_REGION = "interrupt_region";
    private static final int DEFAULT_COUNT = 5;
    /**
     * Per-element tags are prefix plus spot id, so a no-parking spot with id 12 becomes
     * "TAG_NO_PARK12".
     */
    private static final String NO_PARK_TAG_PREFIX = "TAG_NO_PARK";
    private static final String NO_PARK_AREA_TAG_PREFIX = "TAG_NOPARK_AREA";
    private static final String FIXED_SPOT_PARK_AREA_TAG_PREFIX = "TAG_FIXED_SPOT_PARK_AREA";
    /**
     * Each kind of overlay goes to the controller under its own group name.
     */
    private static final String NO_PARK_GROUP = "GROUP_NOPARK";
    private static final String NO_PARK_AREA_GROUP = "GROUP_NOPARK_AREA";
    private static final String FIXED_SPOT_PARK_AREA_GROUP = "GROUP_FIXED_SPOT_PARK_AREA";

    private FloorResetMapView resetMapView;
    /**
     * Collects region vertices and, in fitMapTask, the rider location; resetMapView fits the
     * camera to these points with the padding stored here.
     */
    private MapResetState resetMapModel = new MapResetState();
    private boolean showInsurance;
    private int lockType;
    /**
     * Cached icon, built once by getNoParkingIcon and shared by every no-parking marker.
     */
    private BitmapDescriptor noParkingIcon;
    private MapLineController mapLineController;
    private BusinessContext businessContext;
    private Map map;

    /**
     * The reset view, the line controller and the map field all use the same Map from MapService;
     * drawRegionPolygons draws on that map directly instead of through the controller.
     */
    public OldHTWEducationPresenter(BusinessContext businessContext) {
        super(businessContext);
        this.businessContext = businessContext;
        MapService mapService = ServiceManager.getInstance().getService(mContext, MapService.class);
        mapService.clearMap();
        resetMapView = new FloorResetMapView(mContext, null, mapService.getMap());

        map = mapService.getMap();

        mapLineController = new MapLineController(mapService.getMap());
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        requestOperationRegion();
        requestFixedSpotParkingAreas();
        ServiceManager.getInstance().getService(mContext, MapService.class).clearMap();
        requestNoParkingSpots();
        requestEducationConfig();
    }

    /**
     * 请求禁停区
     */
    private void requestNoParkingSpots() {
        // Asks for no-parking spots near the current location, with bizType 1 and the lockType
        // taken from the bundle.
        MapService mapService = ServiceManager.getInstance().getService(mContext, MapService.class);
        RideParkingSpotsReq req = new RideParkingSpotsReq();
        req.bizType = 1;
        req.lockType = lockType;
        req.cityId = mapService.getLocation().cityId;
        req.lat = mapService.getLocation().latitude;
        req.lng = mapService.getLocation().longitude;
        HttpManager.getInstance().request(req, new HttpCallback<RideNearbyParkingSpots>() {
            @Override
            public void onSuccess(RideNearbyParkingSpots httpResponse) {
                // Drops the reply if the fragment is gone or detached, so nothing is drawn for a
                // page that is no longer shown.
                if (getFragment() == null || !getFragment().isAdded()) {
                    return;
                }
                OldHTWEducationPresenter.this.showNoParkingSpots(httpResponse.noParkingAreaList);
            }

            // A failure draws nothing and reports nothing.
            @Override
            public void onFail(int errno, String error) {
            }
        });
    }

    /**
     * Builds one marker per spot at zIndex 1 with the shared icon, then draws the same list again
     * as polygons. A null list still shows an empty marker group and an empty polygon group.
     */
    protected void showNoParkingSpots(List<RideNearbyNoParkingSpotInfo> noParkingSpots) {
        List elementList = new ArrayList<>();
        if (noParkingSpots != null) {
            for (RideNearbyNoParkingSpotInfo parkingSpot : noParkingSpots) {
                elementList.add(new MarkerElement(NO_PARK_TAG_PREFIX + parkingSpot.getSpotId(), new MarkerOptions()
                        .icon(getNoParkingIcon())
                        .position(new LatLng(parkingSpot.getLatitude(), parkingSpot.getLongitude()))
                        .zIndex(1)));
            }
        }
        BikeMarkerGroup markerGroup = new BikeMarkerGroup(NO_PARK_GROUP, elementList);
        mapLineController.showMarkerGroup(markerGroup);

        drawNoParkingAreas(noParkingSpots);
    }

    /**
     * 获取教育页文案
     */
    private void requestEducationConfig() {
        // The city id comes from the current location. The callback binds the content to the view
        // whatever errno is.
        int cityId = ServiceManager.getInstance().getService(mContext, MapService.class).getLocation().cityId;
        BikeOperateRegionManager.getInstance().fetchEducationConfig(lockType, cityId, new BikeOperateRegionManager.EducationConfigCallback() {
            @Override
            public void onEducationConfig(int errno, String content) {
                Bundle bundle = new Bundle();
                bundle.putString("key_unlock_education_content", content);
                mView.bindData(bundle);
            }
        });
    }

    protected BitmapDescriptor getNoParkingIcon() {
        if (noParkingIcon == null) {
            noParkingIcon = BitmapDescriptorFactory.fromResource(mContext, R.drawable.bike_noparking);
        }
        return noParkingIcon;
    }

    /**
     * 绘制禁停区
     */
    private void drawNoParkingAreas(List<RideNearbyNoParkingSpotInfo> list) {
        List elementList = new ArrayList<>();
        if (list != null) {
            for (RideNearbyNoParkingSpotInfo parkSpot : list) {
                if (parkSpot.getCoordinateArray() == null || parkSpot.getCoordinateArray().length < 3) {
                    continue;
                }
                PolygonOptions polygonOptions = new PolygonOptions();
                for (BHLatLng bhLatLng : parkSpot.getCoordinateArray()) {
                    polygonOptions.add(new LatLng(bhLatLng.latitude, bhLatLng.longitude));
                }
                polygonOptions.fillColor(mContext.getResources().getColor(R.color.bike_color_4DFF4949));
                polygonOptions.strokeColor(mContext.getResources().getColor(R.color.bike_color_4DFF4949));
                polygonOptions.strokeWidth((float) PixUtil.dp2px(mContext, 1.0F));
                polygonOptions.visible(true);
                elementList.add(new PolygonElement(NO_PARK_AREA_TAG_PREFIX + parkSpot.getSpotId(), polygonOptions));
            }
        }
        BikePolygonGroup polygonGroup = new BikePolygonGroup(NO_PARK_AREA_GROUP, elementList);
        mapLineController.showPolygonGroup(polygonGroup);
    }

    /**
     * Turns each region's RideLatLng list into a BHLatLng array, skipping regions with null
     * coordinates. All regions are drawn under INTERRUPT_REGION and every vertex is added to
     * resetMapModel.points. The isDestroyed check stops drawing after the page is destroyed.
     */
    protected void requestOperationRegion() {
        RideRegionManager.getInstance().requestRegion(mContext, new RideRegionManager.RegionCallback() {
            @Override
            public void onSuccess(RideOperationRegionV2 regionResp) {
                if (isDestroyed) {
                    return;
                }
                if (regionResp != null && regionResp.opRegionList != null && regionResp.opRegionList.size() > 0) {
                    ArrayList<BHLatLng[]> regionList = new ArrayList();
                    for (RideOperationRegionInfo operationRegionInfo : regionResp.opRegionList) {
                        if (operationRegionInfo.coordinates != null) {
                            BHLatLng[] bhLatLngs = new BHLatLng[operationRegionInfo.coordinates.size()];
                            for (int i = 0; i < bhLatLngs.length; i++) {
                                RideLatLng point = operationRegionInfo.coordinates.get(i);
                                bhLatLngs[i] = new BHLatLng(point.latitude, point.longitude);
                            }
                            regionList.add(bhLatLngs);
                        }
                    }
                    drawRegionPolygons(INTERRUPT_REGION, regionList, mContext.getResources().getColor(R.color.bike_color_region_content), mContext.getResources().getColor(R.color.bike_color_region_content_bound));
                    for (BHLatLng[] bhLatLngs : regionList) {
                        for (BHLatLng bhLatLng : bhLatLngs) {
                            resetMapModel.points.add(new LatLng(bhLatLng.latitude, bhLatLng.longitude));
                        }
                    }
                }
                // Posted even when the reply has no regions, so the camera still fits to the
                // rider's location alone.
                UiThreadHandler.post(fitMapTask);
            }
        }, true, lockType);
    }

    private void requestFixedSpotParkingAreas() {

        // Fixed-spot areas are fetched only when the city config switch is on. The request carries
        // the city and lock type but no coordinates.
        if (!RideCityConfigManager.getInstance().isBlueSpikeAreaSwitchOn(mContext)) {
            return;
        }

        MapService mapService = ServiceManager.getInstance().getService(mContext, MapService.class);
        RideQueryFixedSpotParkingAreaReq req = new RideQueryFixedSpotParkingAreaReq();
        req.bizType = 1;
        req.cityId = mapService.getLocation().cityId;
        req.lockType = lockType;
        HttpManager.getInstance().request(req, new HttpCallback<RideFixedSpotParkingArea>() {
            @Override
            public void onSuccess(RideFixedSpotParkingArea httpResponse) {
                if (isDestroyed) {
                    return;
                }
                drawFixedSpotParkingAreas(httpResponse.parkingAreaInfoList);

            }

            @Override
            public void onFail(int errno, String error) {
            }
        });
    }

    /**
     * CollectionUtil.isEmpty covers both null and empty lists, which give an empty group. Polygons
     * use the same three-vertex rule as no-parking areas, but with separate fill and stroke
     * colors.
     */
    private void drawFixedSpotParkingAreas(List<? extends RideParkInfo> list) {
        List elementList = new ArrayList<>();
        if (CollectionUtil.isEmpty(list) == false) {
            for (RideParkInfo parkSpot : list) {
                if (parkSpot.getCoordinateArray() == null || parkSpot.getCoordinateArray().length < 3) {
                    continue;
                }
                PolygonOptions polygonOptions = new PolygonOptions();
                for (BHLatLng bhLatLng : parkSpot.getCoordinateArray()) {
                    polygonOptions.add(new LatLng(bhLatLng.latitude, bhLatLng.longitude));
                }
                polygonOptions.fillColor(mContext.getResources().getColor(R.color.ride_color_4CFE7F3F));
                polygonOptions.strokeColor(mContext.getResources().getColor(R.color.ride_color_FE7F3F));
                polygonOptions.strokeWidth((float) PixUtil.dp2px(mContext, 1.0F));
                polygonOptions.visible(true);
                elementList.add(new PolygonElement(FIXED_SPOT_PARK_AREA_TAG_PREFIX + parkSpot.getSpotId(), polygonOptions));
            }
        }

        BikePolygonGroup polygonGroup = new BikePolygonGroup(FIXED_SPOT_PARK_AREA_GROUP, elementList);
        mapLineController.showPolygonGroup(polygonGroup);
    }

    /**
     * 绘制色块区域
     *
     * @param argArray
     * @param content
     * @param bound
     */
    protected void drawRegionPolygons(String tag, ArrayList<BHLatLng[]> argArray, int content, int bound) {
        removeRegionPolygons();
        for (BHLatLng[] argLvL : argArray) {
            if (argLvL == null || argLvL.length < 3) {
                continue;
            }

            PolygonOptions polygonOptions = new PolygonOptions();
            for (BHLatLng bhLatLng : argLvL) {
                polygonOptions.add(new LatLng(bhLatLng.latitude, bhLatLng.longitude));
            }
            polygonOptions.fillColor(content);
            polygonOptions.strokeColor(bound);
            polygonOptions.strokeWidth((float) PixUtil.dp2px(mContext, 1.0F));
            polygonOptions.visible(true);
            map.addPolygon(tag, polygonOptions);
        }
    }

    /**
     * 删除绘制的色块区域
     */
    protected void removeRegionPolygons() {
        map.remove(INTERRUPT_REGION);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        if (mView instanceof OldHTWEducationView) {
            ((OldHTWEducationView) mView).restoreBackground();
        }

        ServiceManager.getInstance().getService(mContext, MapService.class).reset();
        removeRegionPolygons();
        UiThreadHandler.removeCallbacks(fitMapTask);
        fitMapTask = null;
        mapLineController.removeAll();
    }

    /**
     * Adds the rider's location so the camera keeps the rider in view. Top padding is 35dp; bottom
     * padding is the view's content height plus 20dp, so the regions are not hidden under the
     * bottom panel. For example, at density 2 with a 600px content height, top is 70px and bottom
     * is 640px. If the view is not an OldHTWEducationView, only the existing points are used and
     * no padding is set.
     */
    private Runnable fitMapTask = new Runnable() {
        @Override
        public void run() {
            if (mView instanceof OldHTWEducationView) {
                MapService mapService = ServiceManager.getInstance().getService(mContext, MapService.class);
                resetMapModel.points.add(new LatLng(mapService.getLocation().latitude, mapService.getLocation().longitude));
                resetMapModel.mapLocation = new MapViewport.MapPadding();
                resetMapModel.mapLocation.top = PixUtil.dp2px(mContext, 35.0F);
                int bottom = PixUtil.dp2px(mContext, 20.0F);
                resetMapModel.mapLocation.bottom = ((OldHTWEducationView) mView).getContentHeight() + bottom;
            }

            resetMapView.showStatus(resetMapModel);
            // Drops its own reference after running, the same way onRemove does.
            fitMapTask = null;
        }
    };

    @Override
    public void handleResult(int requestCode, int resultCode) {
        StorageService storageService = ServiceManager.getInstance().getService(mContext, StorageService.class);
        int showCount = storageService.getInt("key_unlock_show_education", 0);
        showCount++;
        storageService.putInt("key_unlock_show_education", showCount);
        if (resultCode == 4) {
            //  同意骑行协议时，将状态同步到服务端
            if (showInsurance) {
                CertManager.getInstance().hideInsurance(mContext);
                HttpManager.getInstance().request(new AgreeInsuranceProtocolReq(), new HttpCallback<Object>() {
                    @Override
                    public void onFail(int errno, String error) {

                    }

                    @Override
                    public void onSuccess(Object httpResponse) {

                    }
                });
            }
            super.handleResult(requestCode, resultCode);

        } else if (resultCode == 0) {
            goBack();
        }
    }

    @Override
    public void onBundleReceived(Bundle bundle) {
        super.onBundleReceived(bundle);
        if (bundle != null) {
            showInsurance = bundle.getBoolean("key_unlock_show_insurance");
            lockType = bundle.getInt("key_unlock_lock_type");
        }
    }
}
