/*
 * Controls home-page map resets from two sources. Direct resets center on the departure point or
 * the last location, and route best-view events fit the map to a set of points. onCreate
 * subscribes to a padding event and a best-view event, then publishes a default reset at once;
 * onDestroy unsubscribes. Padding events store a top-adjusted padding that later point resets
 * reuse, and every path ends by filling mapResetState and calling publishMapResetState. The
 * presenter also shows a tip and requests fine location permission when the permission check
 * allows a request.
 */
package com.didi.ride.component.mapreset.presenter;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.htw.biz.route.RouteData;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.CollectionUtil;
import com.didi.map.model.AddressInfo;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.permission.core.PermissionCoreUtils;
import com.didi.ride.R;
import com.didi.ride.base.map.MapViewport;
import com.didi.ride.biz.viewmodel.RideDepartureViewModel;
import com.didi.ride.component.mapreset.base.AbsResetMapPresenter;
import com.didi.ride.util.ContextHelper;
import com.didi.ride.util.RideLog;
import com.didi.ride.util.RideUtil;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.zxing.scan.util.PermissionTipView;

import java.util.List;

/**
 * 首页地图重置的Presenter
 * <p>
 * 主要有两种方式，
 * 一种是重置为默认的状态，即中心点为当前定位点或者当前起点的地图
 * 另一种是按照包含所给点集所有点的地图状态
 */
public class RideHomeResetMapPresenter extends AbsResetMapPresenter {

    /**
     * True until the first point reset. That reset shows all points without auto zoom; later point
     * resets turn auto zoom on.
     */
    private boolean firstLoad = true;

    /**
     * Last padding from the padding event, with the status bar height already added to its top. It
     * is null until that event arrives.
     */
    private MapViewport.MapPadding refreshPadding;
    private PermissionTipView permissionTip;

    public RideHomeResetMapPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subscribeEvents();
        // Runs right after subscribing, so the first published state is centered on the departure
        // point or the last location before any route event arrives.
        resetMap(false);
    }

    /**
     * Does nothing when there is no fragment or the share service reports itself active. The tip
     * and the request, which uses code 1000, happen only when the check returns ALLOW_REQUEST.
     */
    public void requestLocationPermission() {
        Fragment fragment = getFragment();
        if (null == fragment || BizServices.getShare().isActive()) {
            return;
        }

        // 仅在可以请求权限时展示提示并请求定位权限
        PermissionCoreUtils.PermRes res = PermissionCoreUtils.INSTANCE.checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        RideLog.log("RideHomeRestMapP#requestLocPermission() called, res===" + res);
        if (res == PermissionCoreUtils.PermRes.ALLOW_REQUEST) {
            if (null == permissionTip) {
                permissionTip = new PermissionTipView((ViewGroup) fragment.getView());
            }
            if (null != permissionTip) {
                permissionTip.show(R.string.location_permission_title_text1, R.string
                        .location_permission_desc_text2, 100L);
            }
            fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1000);
        }
    }

    /**
     * Hides the tip whatever the request code or result, not only for the location request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (null != permissionTip) {
            permissionTip.hide();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unsubscribeEvents();
    }

    /**
     * These event names must match the ones in unsubscribeEvents exactly, or the listeners stay
     * registered after onDestroy.
     */
    private void subscribeEvents() {
        subscribe("ofo_home_map_refresh_padding", paddingListener);
        subscribe("htw_home_best_view", bestViewListener);
    }

    private void unsubscribeEvents() {
        unsubscribe("ofo_home_map_refresh_padding", paddingListener);
        unsubscribe("htw_home_best_view", bestViewListener);
    }

    /**
     * 重置地图位置
     *
     * @param resetToUserAddress true，以当前定位点为中心并显示全部点
     *                           false，中心点为起点，没有起点时为定位点
     */
    @Override
    protected void resetMap(boolean resetToUserAddress) {
        // Only the marker ids are cleared here. Points and mapLocation left by an earlier
        // resetToPoints stay in the state and are published again.
        mapResetState.markerIds.clear();
        mapResetState.autoZoom = true;

        if (!resetToUserAddress) {
            //用户输入的起点位置，定位成功的位置
            LatLng defaultLatLng = DepartureLocationStore.getInstance().getDepartureLatLng();
            if (defaultLatLng == null) {
                LocationInfo currentLocation = BizServices.getLocation().getLastLocation();
                defaultLatLng = new LatLng(currentLocation.latitude, currentLocation.longitude);
            }
            mapResetState.center = defaultLatLng;
            mapResetState.showAll = false;
        } else {
            //强制重置到最大可视区域或者最佳视区
            mapResetState.showAll = true;
            //定位成功的位置
            LocationInfo currentLocation = BizServices.getLocation().getLastLocation();
            mapResetState.center = new LatLng(currentLocation.latitude, currentLocation.longitude);
        }

        publishMapResetState();
    }

    /**
     * 重置到包含points的视野
     *
     * @param points    最佳视野的点
     * @param isVisible 是否重置中心点为起点，true则中心点为起点，false则不指定中心点
     */
    private void resetToPoints(List<LatLng> points, boolean isVisible) {
        // An empty point list, or a context with no Activity behind it, publishes nothing.
        if (CollectionUtil.isEmpty(points)) {
            return;
        }

        if (ContextHelper.findActivity(context) == null) {
            return;
        }

        LatLng departurePoint = null;
        // The departure point is looked up first in the store, then in the departure address from
        // RideDepartureViewModel. If both are missing, the center stays null even when isVisible
        // is true.
        if (isVisible) {
            departurePoint = DepartureLocationStore.getInstance().getDepartureLatLng();
            if (departurePoint == null) {
                //起点为空时使用出发地地址信息
                RideDepartureViewModel viewModel = ViewModelHelper.getViewModel(getFragment(), RideDepartureViewModel.class);
                AddressInfo addressInfo = viewModel.getDeparture().getValue();
                if (addressInfo != null && addressInfo.getAddress() != null) {
                    departurePoint = new LatLng(addressInfo.getAddress().latitude, addressInfo.getAddress().longitude);
                }
            }
        }

        // Reuses the padding from the last padding event, or null if none has arrived yet.
        mapResetState.mapLocation = refreshPadding;
        mapResetState.center = departurePoint;
        mapResetState.showAll = false;
        // Trace: the first route event gives showAll true and autoZoom false. Every later event
        // gives showAll false and autoZoom true.
        if (firstLoad) {
            mapResetState.showAll = true;
            mapResetState.autoZoom = false;
            firstLoad = false;
        } else {
            mapResetState.autoZoom = true;
        }
        mapResetState.markerIds.clear();
        // The points are replaced, not appended, so only this route's points take part in the fit.
        mapResetState.points.clear();
        mapResetState.points.addAll(points);
        publishMapResetState();
    }

    /**
     * The status bar height is added to the top of the received object itself, which is then kept
     * and published. For example, a top of 100 with a 60-pixel status bar becomes 160.
     */
    private BaseEventPublisher.OnEventListener<MapViewport.MapPadding> paddingListener = new BaseEventPublisher.OnEventListener<MapViewport.MapPadding>() {
        @Override
        public void onEvent(String event, MapViewport.MapPadding padding) {
            if ("ofo_home_map_refresh_padding".equals(event) && padding != null) {
                refreshPadding = padding;
                refreshPadding.top += RideUtil.getStatusBarHeight(context);
                mapResetState.mapLocation = refreshPadding;
                publishMapResetState();
            }
        }
    };

    /**
     * Null data is ignored. A route with an error falls back to resetMap(true), the show-all reset
     * centered on the location. Otherwise, the route's points and visibility flag drive
     * resetToPoints.
     */
    private BaseEventPublisher.OnEventListener<RouteData> bestViewListener = new BaseEventPublisher.OnEventListener<RouteData>() {
        @Override
        public void onEvent(String event, RouteData routeData) {
            if (routeData == null) {
                return;
            }

            if (routeData.hasError) {
                //重置到以定位点为中心的最大视野
                resetMap(true);
                return;
            }

            resetToPoints(routeData.points, routeData.isVisible);
        }
    };
}
