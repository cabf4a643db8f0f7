/*
 * Shows a map of nearby in-range vehicles as markers together with the region polygons. A bottom
 * panel either reports no bikes or offers a scan button that closes the page. Vehicle data comes
 * from the arguments or, when it is absent there, is loaded around the map camera, and
 * refreshVehicles feeds one in-range list to both the panel and the markers. Framing points go to
 * drawRouteWithWidth, which adds a MarkerItem padded by the title bar and panel heights. The
 * title's left button, the scan button and back all leave through finish2.
 */
package com.quavinex.blackhorse.ui.unlock;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.didi.bike.services.ServiceManager;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.data.homerelated.RideNearbyVehicle;
import com.didi.ride.biz.data.homerelated.RideNearbyVehiclePosInfo;
import com.didi.sdk.util.collection.CollectionUtils;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.baseservice.impl.map.MapUtil2;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.map.marker.MarkerItem;
import com.quavinex.blackhorse.baseservice.map.model.ViewportCallbacks;
import com.quavinex.blackhorse.baseservice.map.model.ViewportConfig;
import com.quavinex.blackhorse.baseservice.map.route.RouteCallback;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.biz.unlock.UnlockOutOfAreaViewModel;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.widgets.home.MapResetView;
import com.quavinex.blackhorse.ui.widgets.scan.ScanButton;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;

@ServiceInfo(name = "ride_out_of_area_guide")
public class UnlockOutOfAreaGuideFragment extends BaseFragment {

    private MapService mapService;
    private TitleBar titleBar;
    private MapResetView resetButton;
    /**
     * Assigned by updateBottomView, which refreshVehicles runs before updateMarkers, so
     * onRetryClick2 can read its height for map padding.
     */
    private View bottomView;
    private TextView descText;
    /**
     * Created the first time updateMarkers gets vehicles and reset to null when none are in range;
     * in between, new lists reuse it through setItems.
     */
    private NearbyBikeMarkerAdapter markerManager;
    private UnlockOutOfAreaViewModel viewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_unlock_out_of_area;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapService = ServiceManager.getInstance().getService(getContext(), MapService.class);
        viewModel = createViewModel(UnlockOutOfAreaViewModel.class);
        // Without arguments no vehicle data is set or loaded.
        if (getArguments() != null) {
            RideNearbyVehicle nearbyVehicle = (RideNearbyVehicle) getArguments().getSerializable("key_out_of_area_bikes_data");
            //周边车位置列表
            viewModel.setVehiclePosInfos(nearbyVehicle == null ? null : nearbyVehicle.vehiclePosInfoList);
            if (nearbyVehicle == null) {
                //未传入周边车数据时重新加载
                viewModel.getNearbyVehicleData().observe(this,this:: onVehicleData);
                MapService homeMap = ServiceManager.getInstance().getService(getContext(), MapService.class);
                viewModel.loadNearbyVehicles(getContext(), homeMap.getCameraPosition().latitude, homeMap.getCameraPosition().longitude, homeMap.getCameraPosition().cityId, 1);
            }
        }
    }
    // 周边车数据返回后上报埋点并刷新
    private void onVehicleData(RideNearbyVehicle nearbyVehicle) {
        // The event always carries the area code. The distance from the nearest vehicle to the
        // camera center is added only when vehicle positions exist, which also guards the
        // nearest-point lookup.
        Analytics.EventBuilder event = Analytics.newEvent("bicy_p_outsideunlock_sw")
                .addInt("type", viewModel.getAreaCode());
        if (!CollectionUtils.isEmpty(viewModel.getVehiclePositions(getContext()))) {
            RideLatLng nearestPoint = viewModel.getNearestVehiclePoint(getContext());
            MapService mapService = ServiceManager.getInstance().getService(getContext(), MapService.class);
            double distance = MapUtil2.haversineDistance(
                    nearestPoint.latitude, nearestPoint.longitude,
                    mapService.getCameraPosition().latitude, mapService.getCameraPosition().longitude);
            event.addDouble("distance", distance);
        }
        event.send(getContext());
        
        refreshVehicles();
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar = (TitleBar) findView(R.id.title_bar);
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                closePage();
            }

            @Override
            public void onRightClick() {

            }
        });

        resetButton = (MapResetView) findView(R.id.reset_btn);
        resetButton.setMapResetViewClickListener(new MapResetView.OnResetClickListener() {
            @Override
            public void onResetClick(boolean isLocation) {
                fitMapToRegion();
            }
        });
        resetButton.showResetIcon();
        // Draws with whatever the view model holds now; data loaded later redraws through
        // onVehicleData.
        refreshVehicles();
    }
    
    private void refreshVehicles() {
        // Panel and markers get the same in-range list, and the panel goes first because marker
        // drawing pads the map by its height.
        List<RideNearbyVehiclePosInfo> vehicles = viewModel.getVehiclesWithinRange(getContext());
        updateBottomView(vehicles);
        updateMarkers(vehicles);
    }
    
    private void updateBottomView(List<RideNearbyVehiclePosInfo> vehicles) {
        bottomView = findView(R.id.bottom_view);
        descText = (TextView) findView(R.id.desc);
        ScanButton btnScanToUnlock = (ScanButton) findView(R.id.scan_bike);
        // With vehicles, descText is filled later by the route callback in updateMarkers, not
        // here.
        if (vehicles.isEmpty()) {
            descText.setText(R.string.bh_out_of_area_bottom_view_no_bikes_desc);
            btnScanToUnlock.setVisibility(View.GONE);
        } else {
            btnScanToUnlock.setVisibility(View.VISIBLE);
            //点击扫码解锁按钮
            btnScanToUnlock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击扫码解锁 关闭当前页面
                    closePage();
                    Analytics.newEvent("bicy_p_home_scan_ck").addInt("type", 3).send(getContext());
                }
            });
        }
    }
    
    private void closePage() {
        finish2();
    }
    
    @Override
    public boolean onBackPressed() {
        // Consumes every back press so it never reaches the host, closing only this page.
        closePage();
        return true;
    }
    
    @Override
    public void onShow() {
        super.onShow();
        // The map is cleared on every show, and the registered callback's onShow reframes it to
        // the region; the flag true is passed as given.
        mapService.clearMap();
        mapService.setViewportCallback(new ViewportCallbacks() {
            @Override
            public void onShow() {
                fitMapToRegion();
            }
            
            @Override
            public void onHide() {
                
            }
            
            @Override
            public void onUpdate() {
                
            }
        }, true);
    }
    
    @Override
    public void onHide() {
        super.onHide();
        // Hiding zooms in and stops locating; clearing waits for the next onShow.
        mapService.zoomIn();
        mapService.stopLocating();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map is locked only when the fragment is destroyed, not on hide.
        mapService.lockMap();
    }
    
    /**
     * Picks the points the map frames. With no vehicles it uses just the camera center; otherwise
     * it uses the nearest 10 vehicles plus the center when getPointsAroundUser(200) gives fewer
     * than 10 points, or else those points plus the center. E.g. with 4 nearby points the
     * 10-vehicle set is drawn at priority 500; with 12, those 12 points at priority 100.
     */
    private void fitMapToRegion() {
        
        List<RideLatLng> viewportPoints = new ArrayList<>();
        if (viewModel.getVehiclePositions(getContext()).isEmpty()) {
            //如果无车,缩放到用户位置
            viewportPoints.add(new RideLatLng(mapService.getCameraPosition().latitude, mapService.getCameraPosition().longitude));
            drawRoute(viewportPoints);
        } else {
            // Only with vehicles is the user location shown and any marker selection cleared.
            mapService.showMyLocation();
            // markerManager is created only when vehicles are in range, so it may be null here.
            if (markerManager != null) {
                markerManager.clearSelection();
            }
            List<RideLatLng> pointsAroundUser = viewModel.getPointsAroundUser(getContext(), 200);
            // A null result counts as fewer than 10.
            if (pointsAroundUser == null || pointsAroundUser.size() < 10) {
                //附近车不足10辆, 缩放到10辆车的范围
                viewportPoints.addAll(viewModel.getVehiclePointsWithin(getContext(), 10));
                //加上用户中心点
                viewportPoints.add(new RideLatLng(mapService.getCameraPosition().latitude, mapService.getCameraPosition().longitude));
                drawRouteWithWidth(viewportPoints, 500);
            } else {
                //附近车大于等于10辆, 缩放到附近车辆的范围
                viewportPoints.addAll(pointsAroundUser);
                //加上用户中心点
                viewportPoints.add(new RideLatLng(mapService.getCameraPosition().latitude, mapService.getCameraPosition().longitude));
                drawRoute(viewportPoints);
            }
        }
    }
    
    /**
     * With vehicles, creates or refills the marker set, selects the nearest vehicle, routes to it
     * and writes the distance text. With none, it drops the markers and frames every region vertex
     * plus the center. The region polygons are drawn last either way.
     */
    private void updateMarkers(List<RideNearbyVehiclePosInfo> vehicles) {
        if (vehicles != null && !vehicles.isEmpty()) {
            if (markerManager == null) {
                // Tapping a vehicle routes from the camera center to it; an eta of 0 falls back to
                // the straight-line haversine distance before setDistance.
                markerManager = new NearbyBikeMarkerAdapter(getContext(), vehicles, new NearbyBikeMarkerAdapter.OnBikeSelectListener() {
                    //选择车辆后显示到该车的路线
                    @Override
                    public void onBikeSelected(final RideNearbyVehiclePosInfo vehicle) {
                        mapService.animateBounds(new RideLatLng(mapService.getCameraPosition().latitude, mapService.getCameraPosition().longitude),
                                new RideLatLng(vehicle.lat, vehicle.lng),
                                new RouteCallback() {
                                    @Override
                                    public void onPointsLoaded(int eta, List<RideLatLng> points) {
                                        if (eta == 0) {
                                            eta = (int) MapUtil2.haversineDistance(
                                                    mapService.getCameraPosition().latitude, mapService.getCameraPosition().longitude,
                                                    vehicle.lat, vehicle.lng);
                                        }
                                        markerManager.setDistance(eta);
                                        // Framed as vehicle, route points, then camera center;
                                        // without route points only the two ends are framed.
                                        List<RideLatLng> list = new ArrayList<>();
                                        list.add(new RideLatLng(vehicle.getLat(), vehicle.getLng()));
                                        if (points != null) {
                                            list.addAll(points);
                                        }
                                        list.add(new RideLatLng(mapService.getCameraPosition().latitude, mapService.getCameraPosition().longitude));
                                        drawRoute(list);
                                    }
                                });
                    }
                });
                mapService.addMarkerSet(markerManager);
            } else {
                markerManager.setItems(vehicles);
            }
            // Pre-selects the nearest vehicle's item, then routes to it.
            markerManager.selectItem(viewModel.getNearestVehicleIndex(getContext()));

            // The same routing runs for the nearest vehicle, and its result also writes the bottom
            // panel text.
            mapService.animateBounds(new RideLatLng(mapService.getCameraPosition().latitude, mapService.getCameraPosition().longitude),
                    viewModel.getNearestVehiclePoint(getContext()),
                    new RouteCallback() {
                        @Override
                        public void onPointsLoaded(int distance, List<RideLatLng> points) {
                            if (distance == 0) {
                                //没有路线距离时按两点直线距离计算
                                distance = (int) MapUtil2.haversineDistance(
                                        mapService.getCameraPosition().latitude, mapService.getCameraPosition().longitude,
                                        viewModel.getNearestVehiclePoint(getContext()).latitude,
                                        viewModel.getNearestVehiclePoint(getContext()).longitude);
                            }
                            markerManager.setDistance(distance);
                            List<RideLatLng> list = new ArrayList<>();
                            list.add(viewModel.getNearestVehiclePoint(getContext()));
                            if (points != null) {
                                list.addAll(points);
                            }
                            list.add(new RideLatLng(mapService.getCameraPosition().latitude, mapService.getCameraPosition().longitude));
                            drawRoute(list);
                            
                            // Map drawing happens before this check, but getString needs an
                            // attached fragment, so a detached one stops here.
                            if (!isAdded()) {
                                return;
                            }
                            // km stays "1" unless MapUtil2.scale(distance) is at least 1, in which
                            // case it is that value rounded to 0 places; e.g. a scale of 0.4 shows
                            // 1, while a scale of 2.6 shows its rounded form.
                            String km = "1";
                            if (MapUtil2.scale(distance) >= 1) {
                                km = MapUtil2.round(MapUtil2.scale(distance), 0);
                            }
                            descText.setText(getString(R.string.bh_out_of_area_bottom_view_has_bikes_desc,
                                    MapUtil2.round(distance, 0), km));
                        }
                    });
        } else {
            //无车时清除车辆标记
            if (markerManager != null) {
                markerManager.clear();
            }
            // Reset so vehicles arriving later build a new marker set and register it with the map
            // again.
            markerManager = null;
            mapService.refresh();
            // The region vertexes for the city plus the camera center give the frame when no
            // vehicles are in range.
            List<RideLatLng> vertexes = new ArrayList<>(viewModel.getAllRegionPoints(getContext(), mapService.getCameraPosition().cityId));
            vertexes.add(new RideLatLng(mapService.getCameraPosition().latitude, mapService.getCameraPosition().longitude));
            drawRoute(vertexes);
        }
        onCancelClick();
    }
    
    /**
     * Default priority 100; fitMapToRegion uses 500 when fewer than 10 vehicles are nearby.
     */
    private void drawRoute(List<RideLatLng> vertexes) {
        drawRouteWithWidth(vertexes, 100);
    }
    
    /**
     * Adds one MarkerItem whose padding comes from onRetryClick2 and whose priority is the given
     * width. The points are dropped entirely if MapUtil2.containsInvalid reports any invalid one,
     * and with at most one point left, alpha becomes 17; e.g. the camera center alone gives one
     * point.
     */
    private void drawRouteWithWidth(List<RideLatLng> vertexes, int width) {
        MarkerItem markerItem = new MarkerItem();
        markerItem.padding = onRetryClick2();
        markerItem.priority = width;
        List<RideLatLng> routePoints = new ArrayList<>();
        if (!MapUtil2.containsInvalid(vertexes)) {
            routePoints.addAll(vertexes);
        }
        if (routePoints.size() <= 1) {
            markerItem.alpha = 17;
        }
        markerItem.points = routePoints;
        mapService.addMarker(markerItem);
    }
    
    // 绘制区域图形
    private void onCancelClick() {
        // Polygons are drawn under the tag tag_region with two color resources only when loading
        // returns a non-null, non-empty list; otherwise nothing is drawn.
        if (viewModel.loadRegionPolygons(getContext(), mapService.getCameraPosition().cityId) != null && viewModel.loadRegionPolygons(getContext(), mapService.getCameraPosition().cityId).size() > 0) {
            ArrayList polygonList = new ArrayList<>(viewModel.loadRegionPolygons(getContext(), mapService.getCameraPosition().cityId));
            mapService.drawRoute("tag_region", polygonList,
                    R.color.bh_color_267AB4F5, R.color.bh_color_41B1FF);
        }
    }
    
    // 地图适应范围的边距
    private ViewportConfig.Padding onRetryClick2() {
        // Keeps framed points clear of the title bar and bottom panel by their current pixel
        // heights, which read 0 before layout, and adds 40 on the left and right.
        ViewportConfig.Padding padding = new ViewportConfig.Padding();
        // 底部View高度
        padding.bottom = bottomView.getHeight();
        // 顶部标题
        padding.top = titleBar.getHeight();
        padding.left = 40;
        padding.right = 40;
        return padding;
    }
}
