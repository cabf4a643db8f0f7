/*
 * Contract for map work on the bike pages: the location and departure markers with their bubbles,
 * best-view camera updates, walk navigation, groups of tagged markers, click and drag listening,
 * and route lines. The tag constants are subscription ids that callers use to name bubbles and
 * markers. KEY_CITY_ID is a plain key string. Most show or add operations have a matching hide or
 * remove call, and two bulk calls clear either every map element or only the search-related ones.
 */
package com.didi.bike.services.map;

import android.view.View;

import com.didi.bike.services.Service;
import com.didi.bike.services.map.base.BHLatLng;
import com.didi.bike.services.map.base.LocationChangeListener;
import com.didi.bike.services.map.base.LocationInfo;
import com.didi.bike.services.map.base.MapClickListener;
import com.didi.bike.services.map.bestview.BestViewModel;
import com.didi.bike.services.map.markers.MarkerAdapter;
import com.didi.bike.services.map.walkNavi.WalkNaviListener;

import java.util.List;

public interface MapService extends Service {

    String KEY_CITY_ID = "key_city_id";

    /**
     * 以下tag用来指示"Bubble"的订阅ID
     */
    String TAG_SEARCH_START="tag_search_start";//搜索起点订阅
    /**
     * The payment tags form a start and end pair, beside the search start and region tags, all in
     * the bubble group.
     */
    String TAG_PAYMENT_START="tag_payment_start";//付款起点订阅
    String TAG_PAYMENT_END="tag_payment_end";//付款终点订阅
    String TAG_REGION="tag_region";

    /**
     * 以下tag用来指示Marker的订阅ID
     */
    String TAG_NEARBY_PARKING = "tag_nearby_parking";
    /**
     * Marker group tags; removeSingleMarkerByTag accepts a tag string such as these to drop one
     * marker.
     */
    String TAG_NEARBY_BIKE = "tag_nearby_bike";
    String TAG_RIDING_BIKE = "tag_riding_bike";

    /**
     * 获取定位信息
     */
    LocationInfo getLocationInfo();

    /**
     * 设置定位监听
     */
    void addLocationChangeListener(LocationChangeListener listener);

    /**
     * 移除定位监听
     */
    void removeLocationChangeListener();


    /**
     * 显示定位点
     */
    void showLocationMarker();

    /**
     * Hide and remove are separate operations for the location marker, so callers choose between
     * them.
     */
    void hideLocationMarker();
    void removeLocationMarker();

    /**
     * 获取起点信息
     */
    LocationInfo getDepartureInfo();

    /**
     * 显示Departure点
     */
    void showDepartureMarker();

    /**
     * Counterpart of showDepartureMarker.
     */
    void removeDepartureMarker();

    /**
     * 显示departure的callout
     */
    void showDepartureMarkerBubble(View customView);

    /**
     * Counterpart of showDepartureMarkerBubble; it takes no view, so it cannot single out one
     * bubble among several.
     */
    void removeDepartureMarkerBubble();

    /**
     * 根据所传入的参数更新最佳视野
     */
    void refreshBestView(BestViewModel viewModel);

    /**
     * 添加步行导航显示
     */
    void addWalkNavi(BHLatLng startHMLatLng, BHLatLng endHMLatLng, WalkNaviListener listener);

    /**
     * 隐藏步行导航
     */
    void hideWalkNavi();

    /**
     * 显示数个marker
     * @param adapter 提供获取MarkerOption的接口
     */
    void showMarkers(MarkerAdapter adapter);

    /**
     * 移除数个marker
     */
    void removeMarkers();

    /**
     * 按照tag 移除单个Marker
     */
    void removeSingleMarkerByTag(String tag);


    /**
     * 添加单个marker
     */
    void showSingleMarkers(MarkerAdapter markerAdapter);


    /**
     * 移除单个marker
     */
    void removeSingleMarkers();


    /**
     * 地图的单击和拖动事件的设置
     */
    void setOnMapClickListener(MapClickListener listener, boolean isClickEnable);

    /**
     * 移除地图的单击和拖动事件的设置
     */
    void removeMapClickListener();

    /**
     * 移除地图上的所有元素
     */
    void removeAllMapElements();

    /**
     * 移除搜索相关的地图元素
     */
    void removeSearchMapElements();

    /**
     * 添加路线
     * @param pointList 路线的点集合
     */
    void addRouterLine(List<BHLatLng> pointList);

}
