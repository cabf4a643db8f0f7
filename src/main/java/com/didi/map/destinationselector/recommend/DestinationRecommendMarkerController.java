/*
 * Keeps the recommended markers on the map in step with a list of addresses. addRecommendMarkers
 * reconciles the two: it drops markers whose address left the list, creates markers for new
 * addresses, re-shows hidden ones, flags the marker at the center or about to be absorbed, and,
 * with collision on, hands them to SquareHelper for layout against the screen width. sensing finds
 * the nearest address to a point on screen, and showRecommendMarkers combines it with the store's
 * address list. hideRecommendMarkers clears every marker and makes sensing return null until
 * showRecommendMarkers runs again.
 */
package com.didi.map.destinationselector.recommend;

import android.content.Context;
import android.graphics.PointF;

import com.didi.common.map.Map;
import com.didi.common.map.Projection;
import com.didi.common.map.model.LatLng;
import com.didi.map.destinationselector.DestinationPinLocationStore;
import com.didi.map.destinationselector.DestinationPinSelectorConfig;
import com.didi.map.destinationselector.fence.DestinationFenceController;
import com.didi.map.destinationselector.model.DestinationPinAddress;
import com.didi.map.destinationselector.recommend.entity.DestinationRecommendMarker;
import com.didi.map.destinationselector.recommend.entity.Square;
import com.didi.map.destinationselector.recommend.util.SquareHelper;
import com.didi.map.destinationselector.util.DestinationPoiSelectUtil;
import com.didi.sdk.util.WindowUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DestinationRecommendMarkerController {
    private final String TAG = DestinationRecommendMarkerController.class.getSimpleName();

    /**
     * Markers created by addRecommendMarkers. The removal paths take markers off both the map and
     * this list, and lookups by coordinate search it in order.
     */
    private List<DestinationRecommendMarker> mRecommendMarkers;

    private Map map;
    private Context context;
    private boolean collision;
    private int icon;
    private boolean onlySelShowName;

    /**
     * Toggled only by hide/show. sensing returns null while it is false, but addRecommendMarkers
     * does not read it.
     */
    private boolean isShowMarker = true;

    //到附近一个推荐点的距离与全屏宽度的比例
    private final float NEAREST_RATE = 0.05f;

    /**
     * At zoom below 15, sensing finds nothing. When collision is on and a fence absorb is not
     * forced, addRecommendMarkers also keeps at most the pin's own recommend address.
     */
    public static final int ZOOM_AUTO_SHOW_RECOMMEND_DEPARTURE = 15;

    public DestinationRecommendMarkerController(
            DestinationPinSelectorConfig config) {
        // The config values are copied once here, so later changes to the config are not seen. The
        // application context is stored instead of the config's context.
        this.context = config.context.getApplicationContext();
        this.map = config.map;
        this.icon = config.icon;
        this.collision = config.collision;
        this.onlySelShowName = config.onlySelShowName;
        mRecommendMarkers = new ArrayList<>();
    }

    /**
     * 添加推荐上车点 如果已经添加过 就不再添加
     *
     * @param recommendAddresses   地址列表
     * @param markClickListener    点击实现
     * @param nextAdsorbAddress 下一个要吸附到的地址
     */
    public void addRecommendMarkers(List<RpcPoi> recommendAddresses,
                                    DestinationRecommendMarker.OnRDMarkClickListener markClickListener,
                                    RpcPoi nextAdsorbAddress) {

        // A null or empty address list removes every current marker.
        if (CollectionUtil.isEmpty(recommendAddresses)) {
            removeRecommendMarkers();
            return;
        }

        // Without a camera position the method returns early and leaves existing markers
        // untouched.
        if (map.getCameraPosition() == null) {
            return;
        }

        //大于ZOOM_AUTO_SHOW_RECOMMEND_DEPARTURE 要显示 小于要隐藏，但当前大头针吸附在了推荐车站上时且要碰撞，不隐藏

        if (map.getCameraPosition().zoom < ZOOM_AUTO_SHOW_RECOMMEND_DEPARTURE && !DestinationFenceController
                .isFenceMustAbsorb() && collision) {

            // Empties the caller's list object in place, so the caller sees the change. Only the
            // pin's current address is re-added, and only when it is a recommend point. The loop
            // below then removes markers for every other address.
            recommendAddresses.clear();


            DestinationPinAddress curPinAddress = DestinationPinLocationStore.getInstance()
                    .getDestinationPinAddress();
            if (curPinAddress != null && curPinAddress.isRecommendPoi()
                && curPinAddress.getAddress() != null) {
                //当前大头针所在的推荐点保留
                recommendAddresses.add(curPinAddress.getAddress());
            }
        }


        //遍历之前已经加载的推荐上车点
        Iterator<DestinationRecommendMarker> it = mRecommendMarkers.iterator();
        // Matching is by address name through isContainsAddressByName. The iterator removes the
        // entry before the map marker is removed, so the list stays valid during iteration. Null
        // entries are skipped.
        while (it.hasNext()) {
            DestinationRecommendMarker marker = it.next();
            if (marker != null) {
                if (!DestinationPoiSelectUtil
                        .isContainsAddressByName(recommendAddresses, marker.getAddress())) {
                    //如果这个 marker 之前加载了但是 本次没有加载到 那么移除
                    it.remove();
                    marker.removeMarker();
                }
            }
        }


        LatLng centerLatlng = null;
        if (map != null) {
            centerLatlng = map.getCameraPosition().target;
        }

        // This flag is false on every path, so new markers get setShowCircles(false) and the loop
        // below removes circles from every marker.
        boolean canShowCircles = false;

        DestinationRecommendMarker centerRecommendMarker = findRecommendMarker(
                map.getCameraPosition().target);
        if (centerRecommendMarker != null) {
            //该逻辑用于解决 存在 推荐上车点列表为空的情况下 页面上同时存在 红色大头针与蓝色大头针的问题
            // 存在推荐上车点时，接口pickup返回的上车点同时返回来了，会导致红色大头针与蓝色大头针同时存在的情况
            canShowCircles = false;
        }

        // Only addresses without an existing marker get a new one. Its label is
        // base_info.displayname, and it is shown at base_info's coordinates.
        for (RpcPoi address : recommendAddresses) {
            if (!DestinationPoiSelectUtil.isContainsRecommendDepartureMarker(mRecommendMarkers,
                    address)) {
                DestinationRecommendMarker marker = new DestinationRecommendMarker(context, map);

                marker.setAddress(address);
                marker.setAddressName(address.base_info.displayname);
                marker.setRdMarkClickListener(markClickListener);

                // 传递给Circle包含的Marker才显示Circle
                marker.setShowCircles(canShowCircles);
                marker.setOnlySelShowName(onlySelShowName);
                marker.setMarkerIcon(icon);
                marker.showMarker(address.base_info.lat, address.base_info.lng);
                mRecommendMarkers.add(marker);
            }
        }

        if (!CollectionUtil.isEmpty(mRecommendMarkers)) {

            List<Square> squares = new ArrayList<>();
            for (DestinationRecommendMarker marker : mRecommendMarkers) {
                // Markers that exist but were hidden are shown again at their stored coordinates.
                if (!marker.isShowMarker()) {
                    marker.setShowCircles(canShowCircles);
                    marker.showMarker(marker.getLatitude(), marker.getLongitude());
                }

                // Screen positions are refreshed before the markers are collected as squares for
                // layout.
                marker.updateScreenLocation();

                if (canShowCircles) {
                    marker.showCircles(new LatLng(marker.getLatitude(), marker.getLongitude()));
                } else {
                    marker.removeCircles();
                }

                //将要被吸附到的这个推荐车站 是否在中心的判断
                boolean hasInCenter = false;

                // Matches the marker's coordinates against the address the pin is about to be
                // absorbed to, if that address is given.
                if (nextAdsorbAddress != null && nextAdsorbAddress.base_info != null) {
                    hasInCenter = DestinationPoiSelectUtil.isSameLatLng(
                            new LatLng(nextAdsorbAddress.base_info.lat, nextAdsorbAddress.base_info.lng),
                            new LatLng(marker.getLatitude(), marker.getLongitude()));
                }


                //目前正在吸附至某个推荐上车点，或者 该markerIcon已经在中心位置 则认为在中心点了
                boolean isInCeneter = DestinationPoiSelectUtil.isSameLatLng(centerLatlng,
                        new LatLng(marker.getLatitude(), marker.getLongitude())) || hasInCenter;

                // A marker counts as centered when it sits at the camera target or at the coming
                // absorb target. For example, while the camera is still moving toward address A,
                // A's marker is already flagged.
                if (isInCeneter) {
                    marker.setInCenter(true);
                } else {
                    marker.setInCenter(false);
                }

                squares.add(marker);
            }

            // Collision layout runs only when collision is enabled, and measures against the
            // display width in pixels.
            if (collision) {
                SquareHelper.sortAndFlipAndHide(squares,
                        context.getResources().getDisplayMetrics().widthPixels);
            }
        }
    }

    /**
     * Each non-null marker is removed from the map, then the list is cleared. isShowMarker is left
     * unchanged.
     */
    public void removeRecommendMarkers() {
        if (CollectionUtil.isEmpty(mRecommendMarkers)) {
            return;
        }

        for (DestinationRecommendMarker marker : mRecommendMarkers) {
            if (marker != null) {
                marker.removeMarker();
            }
        }

        mRecommendMarkers.clear();
    }

    /**
     * 隐藏推荐上车点
     */
    public void hideRecommendMarkers() {
        // The flag is lowered before removal, so sensing returns null from here on.
        isShowMarker = false;
        removeRecommendMarkers();
    }

    /**
     * 展示推荐上车点
     */
    public void showRecommendMarkers(DefaultRDMarkClickListener markClickListener) {
        // When the store's list is null or empty, addRecommendMarkers is not called, so existing
        // markers stay. The absorb target comes from sensing at the camera target and stays null
        // without a camera.
        isShowMarker = true;
        List<RpcPoi> recommendDepartures = DestinationPinLocationStore.getInstance()
                .getRecommendDestinationAddressList();

        if (!CollectionUtil.isEmpty(recommendDepartures)) {
            RpcPoi adsorbAddress = null;
            if (map != null && map.getCameraPosition() != null
                    && map.getCameraPosition().target != null) {
                //计算此时需要吸附于的某个推荐上车点
                adsorbAddress = sensing(map.getCameraPosition().target, recommendDepartures);
            }
            addRecommendMarkers(recommendDepartures, markClickListener, adsorbAddress);
        }
    }

    /**
     * Returns the live list, not a copy. DefaultRDMarkClickListener iterates it directly.
     */
    public List<DestinationRecommendMarker> getRecommendMarkers() {
        return mRecommendMarkers;
    }

    /**
     * 是否展示推荐上车点
     */
    public boolean isShowMarker() {
        return isShowMarker;
    }

    /**
     * 计算当前位置与其余上车点的屏幕距离
     *
     * @param from 当前位置
     * @param to   其余上车点
     */
    private double getDistance(LatLng from, LatLng to) {
        // A missing projection yields -1, which isNear treats as not near. Otherwise this is the
        // pixel distance between the two screen points. For example, offsets of 30 px in x and 40
        // px in y give 50.
        Projection projection = map.getProjection();
        if (projection == null) {
            return -1;
        }
        PointF fromAddress = projection.toScreenLocation(from);
        PointF toAddress = projection.toScreenLocation(to);
        return Math.sqrt(Math.pow(Math.abs(fromAddress.x - toAddress.x), 2) +
                Math.pow(Math.abs(fromAddress.y - toAddress.y), 2));
    }

    /**
     * 判断距离是否足够小
     *
     * @param distance 距离
     */
    private boolean isNear(double distance) {
        // Near means within 5% of the window width. For example, with a 1080 px window the limit
        // is 54 px, so 50 px counts as near and 60 px does not.
        if (distance < 0) {
            return false;
        }

        return distance / WindowUtil.getWindowWidth(context) <= NEAREST_RATE;
    }

    /**
     * Returns null when hidden, when the list is null or empty, when there is no camera, or below
     * zoom 15. Otherwise it returns the closest address among those within the near limit. For
     * example, distances of 40 and 30 px with a 54 px limit pick the 30 px one. Because the
     * comparison is strict, the first address wins a tie.
     */
    public RpcPoi sensing(LatLng from, List<RpcPoi> tos) {
        if (!isShowMarker || CollectionUtil.isEmpty(tos)) {
            return null;
        }

        if (map.getCameraPosition() == null
                || map.getCameraPosition().zoom < ZOOM_AUTO_SHOW_RECOMMEND_DEPARTURE) {
            //地图缩放层级小于 某一级 推荐上车点就不可以吸附不展示
            return null;
        }

        RpcPoi nearest = null;
        double distance = Double.MAX_VALUE;
        for (RpcPoi adr : tos) {
            double dis = getDistance(new LatLng(adr.base_info.lat, adr.base_info.lng), from);
            if (isNear(dis) && dis < distance) {
                nearest = adr;
                distance = dis;
            }
        }

        return nearest;
    }

    /**
     * 判断两个地址是否相同
     *
     * @param addressA 地址
     * @param addressB 地址
     */
    @SuppressWarnings("unused") private boolean isSameAddress(RpcPoi addressA, RpcPoi addressB) {
        if (addressA == null || addressB == null) {
            return addressA == addressB;
        }

        return Double.compare(addressA.base_info.lat, addressB.base_info.lat) == 0
                && Double.compare(addressA.base_info.lng, addressB.base_info.lng) == 0;
    }

    /**
     * 移除所有展示的推荐站点的蓝色圆
     */
    public void removeRecommendMarkerCircles() {
        // Only circles of currently shown markers are removed. The markers themselves stay in the
        // list and on the map.
        if (CollectionUtil.isEmpty(mRecommendMarkers)) {
            return;
        }

        for (DestinationRecommendMarker marker : mRecommendMarkers) {
            if (marker.isShowMarker()) {
                marker.removeCircles();
            }
        }
    }

    /**
     * 判断某个点 是否为站点的中心点
     */
    public boolean checkContainLatLng(LatLng latLng) {
        // True when any marker's coordinates match latLng by isSameLatLng. Null input or an empty
        // list gives false.
        if (latLng == null || CollectionUtil.isEmpty(mRecommendMarkers)) {
            return false;
        }

        for (DestinationRecommendMarker marker : mRecommendMarkers) {
            if (DestinationPoiSelectUtil.isSameLatLng(latLng,
                    new LatLng(marker.getLatitude(), marker.getLongitude()))) {
                return true;
            }
        }

        return false;
    }

    /**
     * 通过经纬度查找对应的推荐点marker
     */
    public DestinationRecommendMarker findRecommendMarker(LatLng latLng) {
        // Returns the first marker whose coordinates match by isSameLatLng, or null when nothing
        // matches.
        if (latLng == null || CollectionUtil.isEmpty(mRecommendMarkers)) {
            return null;
        }

        for (DestinationRecommendMarker marker : mRecommendMarkers) {
            if (DestinationPoiSelectUtil.isSameLatLng(latLng,
                    new LatLng(marker.getLatitude(), marker.getLongitude()))) {
                return marker;
            }
        }

        return null;
    }

    /**
     * 展示 瞬时圆
     */
    public void showTransientCirclesForMarker(LatLng latlng) {
        // Does nothing when no marker sits at the point or that marker is hidden.
        DestinationRecommendMarker adsorptionMarker = findRecommendMarker(latlng);
        if (adsorptionMarker == null) {
            return;
        }

        if (adsorptionMarker.isShowMarker()) {
            adsorptionMarker.showTransientCircles();
        }
    }
}
