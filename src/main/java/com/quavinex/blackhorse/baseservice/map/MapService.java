package com.quavinex.blackhorse.baseservice.map;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.DefaultLifecycleObserver;

import com.didi.bike.services.ServiceInitializer;
import com.didi.common.map.Map;
import com.didi.ride.base.map.RideLatLng;
import com.quavinex.blackhorse.baseservice.map.departure.AddressSelectListener;
import com.quavinex.blackhorse.baseservice.map.departure.DepartureListener;
import com.quavinex.blackhorse.baseservice.map.location.ILocation;
import com.quavinex.blackhorse.baseservice.map.location.LocationListener;
import com.quavinex.blackhorse.baseservice.map.marker.MarkerItem;
import com.quavinex.blackhorse.baseservice.map.markers.MarkerAdapter;
import com.quavinex.blackhorse.baseservice.map.markerset.MarkerSetView2;
import com.quavinex.blackhorse.baseservice.map.base.LocationInfo;
import com.quavinex.blackhorse.baseservice.map.bestview.BestViewModel;
import com.quavinex.blackhorse.baseservice.map.model.PositionInfo;
import com.quavinex.blackhorse.baseservice.map.model.ViewportCallbacks;
import com.quavinex.blackhorse.baseservice.map.model.ViewportListener;
import com.quavinex.blackhorse.baseservice.map.route.RouteCallback;

import java.util.ArrayList;

/**
 * Also a DefaultLifecycleObserver, so an implementation can be registered on a Lifecycle to follow
 * host start, stop and destroy events.
 */
public interface MapService extends DefaultLifecycleObserver, ServiceInitializer {

    /**
     * 设置MapView
     */
    void setMapView(View mapView);

    Context getContext();

    /**
     * 获得当前的 MapView 对象
     */
    View getMapView();

    /**
     * 创建MapView
     *
     * @param savedInstanceState 获取保存的实例
     */
    View createMapView(Bundle savedInstanceState);

    /**
     * The tracking flag chooses whether the camera follows the location as well as showing it.
     */
    void showMyLocation(boolean tracking);

    /**
     * 获取当前 Location Service{@link LocationListener}
     *
     * @return 当前 Location Service{@link LocationListener}
     */
    LocationListener getLocationService();

    void stopLocating();

    void showTraffic();

    void hideTraffic();

    void fitBounds();

    void showBuildings();

    void hideBuildings();

    void zoomIn();

    void lockMap();

    void unlockMap();

    void zoomToFit();

    /**
     * @param callback 回调
     */
    void animateBounds(RideLatLng northeast, RideLatLng southwest, RouteCallback callback);

    /**
     * 设置地图样式
     *
     * @param styleData 样式Json数据
     */
    void setStyle(String styleData);

    Map getMap();

    void reset();

    void refresh();

    /**
     * 设置视图变化监听
     *
     * @param listener 视图变化监听
     */
    void addViewportListener(ViewportListener listener);

    /**
     * 设置视图回调
     *
     * @param callbacks 视图回调{@link ViewportCallbacks}
     */
    void setViewportCallback(ViewportCallbacks callbacks, boolean force);

    void hideCompass();

    void showCompass();

    /**
     * Marker sets are added, updated and removed by instance, so the same MarkerSetView2 object
     * must be passed to each call.
     */
    void addMarkerSet(MarkerSetView2 itemView);

    /**
     * 注册 Marker
     *
     * @param marker marker标记
     */
    void addMarker(MarkerItem marker);

    /**
     * 移除 MarkerSet
     *
     * @param itemView MarkerSet
     */
    void removeMarkerSet(MarkerSetView2 itemView);

    /**
     * 刷新 MarkerSet
     *
     * @param itemView MarkerSet
     */
    void updateMarkerSet(MarkerSetView2 itemView);

    void clearOverlays();

    /**
     * Moves the camera to the best view of the model: its include points, else its tagged
     * elements, else its zoom level, inside its padding.
     */
    void showBestView(BestViewModel model);

    /**
     * Draws the adapter's items as markers and keeps them in step with the adapter's changes;
     * they go with clearMap.
     */
    void addMarkers(MarkerAdapter adapter);

    void clearMap();

    /**
     * Removes every region polygon drawn through drawRoute.
     */
    void clearRegions();

    /**
     * 显示路线，每条路线多条path
     */
    void drawRoute(String routerId, ArrayList<RideLatLng[]> paths, int routerWidth, int routerColor);

    /**
     * 获取相机位置
     *
     * @return 相机位置 {@link PositionInfo}
     */
    PositionInfo getCameraPosition();

    PositionInfo getSelectedPosition();

    /**
     * 用户当前位置和所在城市
     */
    PositionInfo getLocation();

    /**
     * 用户当前位置和所在城市，经纬度为 lat/lng
     */
    LocationInfo getLocationInfo();

    void startTracking();

    void stopTracking();

    /**
     * 设置出发点监听
     *
     * @param departureListener 出发点监听
     */
    void setDepartureListener(DepartureListener departureListener);

    /**
     * Overload of the single-argument form that also takes a boolean flag.
     */
    void setDepartureListener(DepartureListener departureListener, boolean b);

    /**
     * 移除出发点监听
     */
    void removeDepartureListener(DepartureListener departureListener);

    /**
     * 设置地址选择监听
     */
    void setAddressSelectListener(AddressSelectListener addressSelectListener);

    void recycle();

    void showLocationMarker();

    void setLocationCallback(ViewportListener listener);

    void showMyLocation();

    void startDeparture(boolean enabled);

    void showDepartureBubble(View view);

    void clearBubble();

    void requestAddress(AddressSelectListener listener);

    /**
     * The my-location provider and its markers on the service's map.
     */
    ILocation getMyLocation();

}
