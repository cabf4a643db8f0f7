/*
 * Keeps the recommended-point markers on the map in step with a list of RpcPoi and finds the
 * recommended point nearest to a map coordinate, measured in screen pixels. addRecommendMarkers
 * drops markers whose names have left the list and adds markers for new entries. It marks the
 * marker at the camera target, or the one about to be adsorbed, as in center. When collision is
 * configured, it hands all markers to SquareHelper to sort, flip and hide overlaps before showing
 * the rest. isShowMarker is the shared switch: hideRecommendMarkers turns it off and removes
 * everything, showRecommendMarkers turns it on and rebuilds from PoiConfirmLocationStore, and the
 * search methods return null while it is off.
 */
package com.didi.map.poiconfirm.recommend;

import android.content.Context;
import android.graphics.PointF;

import com.didi.common.map.Map;
import com.didi.common.map.Projection;
import com.didi.common.map.model.LatLng;
import com.didi.map.poiconfirm.PoiConfirmLocationStore;
import com.didi.map.poiconfirm.PoiConfirmSelectorConfig;
import com.didi.map.poiconfirm.model.PoiConfirmAddress;
import com.didi.map.poiconfirm.recommend.entity.RecommendMarker;
import com.didi.map.poiconfirm.recommend.entity.Square;
import com.didi.map.poiconfirm.recommend.util.SquareHelper;
import com.didi.map.poiconfirm.util.PoiConfirmCommonUtil;
import com.didi.sdk.util.WindowUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecommendMarkerController {

    private final String TAG = RecommendMarkerController.class.getSimpleName();

    /**
     * Zoom level below which sensing never returns an adsorption point.
     */
    public static final int ZOOM_AUTO_SHOW_RECOMMEND_DEPARTURE = 15;
    /**
     * Largest adsorption distance as a fraction of the window width; on a 1080 px window that is
     * 54 px.
     */
    private final float NEAREST_RATE = 0.05f;

    private Map map;
    private Context context;
    /**
     * Starts true; hideRecommendMarkers clears it and showRecommendMarkers sets it again.
     */
    private boolean isShowMarker = true;
    /**
     * Live list of the markers on the map; getRecommendMarkers returns this same list, so callers
     * see every later change.
     */
    private List<RecommendMarker> mRecommendMarkers;

    public int poiConfirmType = 0;
    /**
     * icon, collision and onlySelShowName are copied from the config once, at construction, and
     * are passed to each new marker or used for collision handling.
     */
    private int icon;
    private boolean collision;
    private boolean onlySelShowName;
    private PoiConfirmSelectorConfig config;

    public RecommendMarkerController(PoiConfirmSelectorConfig config) {
        this.context = config.context.getApplicationContext();
        this.config = config;
        poiConfirmType = config.poiConfirmType;
        this.map = config.map;
        this.icon = config.icon;
        this.collision = config.collision;
        this.onlySelShowName = config.onlySelShowName;

        this.mRecommendMarkers = new ArrayList<>();
    }

    /**
     * 返回当前状态是否需要碰撞处理
     */
    private boolean isEnableCollision() {
        // For poiConfirmType 1, collision needs both the collision flag and a zoom below 15. For
        // any other type, a zoom below 15 alone enables it.
        boolean enable;
        if (config.poiConfirmType == 1) {
            enable = (map.getCameraPosition().zoom < 15 && collision);
        } else {
            enable = map.getCameraPosition().zoom < 15;
        }
        return enable;
    }

    /**
     * 添加RecommendMarker
     *
     * @param list 传入的推荐点数组
     */
    public void addRecommendMarkers(List<RpcPoi> list, final RecommendMarker.OnRDMarkClickListener markClickListener, RpcPoi nextAdsorbAddress) {

        //集合如果为空，隐藏所有的RDMarker
        if (CollectionUtil.isEmpty(list)) {
            // Null or empty input removes every marker but leaves isShowMarker unchanged.
            removeRecommendMarkers();
            return;
        }

        if (map.getCameraPosition() == null) {
            return;
        }

        // This clears the list passed in by the caller, so that same list object ends up empty or
        // holding only the pinned address.
        if (isEnableCollision()) {
            // 碰撞状态下，只保留当前吸附的推荐点
            list.clear();
            PoiConfirmAddress poiAddress = PoiConfirmLocationStore.getInstance().getPinAddress();
            // If the pin is not on a recommended point, the list stays empty and the loop below
            // removes every existing marker.
            if (poiAddress != null && poiAddress.isRecommendPoi() && poiAddress.getAddress() != null) {
                list.add(poiAddress.getAddress());
            }
        }

        // Existing markers whose address is not found in the list by name are removed from both
        // the list and the map. iterator.remove lets the list shrink while it is being walked.
        Iterator<RecommendMarker> iterator = mRecommendMarkers.iterator();
        while (iterator.hasNext()) {
            RecommendMarker RDMarker = iterator.next();
            if (RDMarker != null && !PoiConfirmCommonUtil.isContainsAddressByName(list, RDMarker.getAddress())) {
                iterator.remove();
                RDMarker.removeMarker();
            }
        }

        LatLng centerLatlng = map != null ? map.getCameraPosition().target : null;
        boolean showCircles = false; // 只展示dog点
        RecommendMarker centerRdMarker = findRecommendMarker(map.getCameraPosition().target);
        if (centerRdMarker != null) {
            showCircles = false;
        }

        for (RpcPoi address : list) {
            // 已经存在地图上，不处理
            if (PoiConfirmCommonUtil.isContainsRecommendPoiConfirmMarker(mRecommendMarkers, address)) continue;

            RecommendMarker marker = new RecommendMarker(context, this.map);
            marker.setAddress(address);
            marker.setAddressName(address.base_info.displayname);
            marker.setRdMarkClickListener(markClickListener);
            marker.setShowCircles(showCircles);
            marker.setOnlySelShowName(onlySelShowName);
            marker.setMarkerIcon(icon);
            marker.showMarker(address.base_info.lat, address.base_info.lng);
            mRecommendMarkers.add(marker);
        }

        if (!CollectionUtil.isEmpty(mRecommendMarkers)) {

            List<Square> squares = new ArrayList<>();
            for (RecommendMarker marker : mRecommendMarkers) {
                // A marker that exists but is not shown is shown again at its stored coordinates
                // before its screen location is taken.
                if (!marker.isShowMarker()) {
                    marker.setShowCircles(showCircles);
                    marker.showMarker(marker.getLatitude(), marker.getLongitude());
                }
                // Every marker's screen location is refreshed because the collision handling below
                // works on these screen squares.
                marker.updateScreenLocation();
                if (showCircles) {
                    marker.showCircles(new LatLng(marker.getLatitude(), marker.getLongitude()));
                } else {
                    marker.removeCircles();
                }

                // 将要吸附的点等同于在视野中心
                boolean inTobeNextAdsorbed = false;
                // Example: the camera rests between two points but sensing picked point A. A gets
                // inCenter true because it matches nextAdsorbAddress, even though it does not
                // match the camera target.
                if (nextAdsorbAddress != null && nextAdsorbAddress.base_info != null ) {
                    inTobeNextAdsorbed = PoiConfirmCommonUtil.isSameLatLng(new LatLng(nextAdsorbAddress.base_info.lat,
                            nextAdsorbAddress.base_info.lng), new LatLng(marker.getLatitude(), marker.getLongitude()));
                }
                marker.setInCenter(PoiConfirmCommonUtil.isSameLatLng(centerLatlng,
                         new LatLng(marker.getLatitude(), marker.getLongitude())) || inTobeNextAdsorbed);

                squares.add(marker);
            }

            // Each RecommendMarker is a Square, so the whole marker list goes to SquareHelper
            // along with the screen width in pixels and the type. That call decides which markers
            // stay shown.
            if (collision) {
                // 进行碰撞处理
                int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                SquareHelper.sortAndFlipAndHide(squares, screenWidth, poiConfirmType);
            }
            // Runs after collision handling, so only markers still reporting isShowMarker are made
            // visible.
            setMarkersVisble();
        }

    }

    public void setMarkersVisble() {
        if (!CollectionUtil.isEmpty(mRecommendMarkers)) {
            for (RecommendMarker marker : mRecommendMarkers) {
                if (marker != null && marker.isShowMarker()) {
                    marker.setVisible(true);
                }
            }
        }

    }

    /**
     * 移除所有的RecommendMarker
     */
    public void removeRecommendMarkers() {
        if (CollectionUtil.isEmpty(mRecommendMarkers)) {
            return;
        }
        for (RecommendMarker RDMarker : mRecommendMarkers) {
            if (RDMarker != null) {
                RDMarker.removeMarker();
            }
        }
        mRecommendMarkers.clear();
    }

    /**
     * 隐藏所有的RDMarker
     */
    public void hideRecommendMarkers() {
        // The flag is cleared first, so sensing and the nearest-point searches return null from
        // here until showRecommendMarkers runs.
        isShowMarker = false;
        removeRecommendMarkers();
    }

    /**
     * 根据PoiConfirmLocationStore中的数据重新添加RDMarker
     */
    public void showRecommendMarkers(DefaultRDMarkClickListener markClickListener) {

        // Set before sensing is called below, because sensing returns null while the flag is
        // false.
        isShowMarker = true;

        List<RpcPoi> recommendPointList = PoiConfirmLocationStore.getInstance().getRecommendPoiConfirmAddressList();
        if (!CollectionUtil.isEmpty(recommendPointList)) {

            RpcPoi sensingRpcPoi = null;
            if (map != null && map.getCameraPosition() != null && map.getCameraPosition().target != null) {
                // The sensed point, if any, is passed as nextAdsorbAddress so that its marker is
                // treated as centered.
                sensingRpcPoi = sensing(map.getCameraPosition().target, recommendPointList);
            }
            addRecommendMarkers(recommendPointList, markClickListener, sensingRpcPoi);
        }
    }

    /**
     * 根据当前位置判断是否有吸附点
     *
     * @param currentLatlng            参考坐标点
     * @param recommendPoiConfirmLists 推荐点集合
     * @return 最近且满足吸附距离的推荐点，没有则为null
     */
    public RpcPoi sensing(LatLng currentLatlng, List<RpcPoi> recommendPoiConfirmLists) {
        // Example on a 1080 px window at zoom 16: points 40 px and 50 px away are both within 54
        // px, and the 40 px one is returned. At zoom 14, null is returned before any distance is
        // computed.
        RpcPoi result = null;
        // 低于自动吸附层级不吸
        if (isShowMarker && !CollectionUtil.isEmpty(recommendPoiConfirmLists) && map.getCameraPosition() != null
                && map.getCameraPosition().zoom < ZOOM_AUTO_SHOW_RECOMMEND_DEPARTURE) {
            return result;
        }
        if (isShowMarker && !CollectionUtil.isEmpty(recommendPoiConfirmLists) && map.getCameraPosition() != null) {
           // Starting at Double.MAX_VALUE lets the first point that passes isNear become the
           // result, after which only closer points replace it.
           double distance = Double.MAX_VALUE;// 一定要是MAX值
            for (RpcPoi addressInfo : recommendPoiConfirmLists) {
                double itemDistance = getDistance(new LatLng(addressInfo.base_info.lat, addressInfo.base_info.lng), currentLatlng);
                if (isNear(itemDistance) && itemDistance < distance) {
                    result = addressInfo;
                    distance = itemDistance;
                }
            }
        }
        return result;
    }

    /**
     * 找到距离地图中心坐标最近的dog点
     *
     * @param currentLatlng            参考坐标点
     * @param recommendPoiConfirmLists 推荐点集合
     * @return 最近的推荐点，没有则为null
     */
    public RpcPoi findNearestPoi(LatLng currentLatlng, List<RpcPoi> recommendPoiConfirmLists) {
        // Same scan as sensing but with no zoom check and no distance limit, so the closest point
        // is returned however far away it is.
        RpcPoi result = null;
        if (isShowMarker && !CollectionUtil.isEmpty(recommendPoiConfirmLists) && map.getCameraPosition() != null) {
            double distance = Double.MAX_VALUE;// 一定要是MAX值
            for (RpcPoi addressInfo : recommendPoiConfirmLists) {
                double itemDistance = getDistance(new LatLng(addressInfo.base_info.lat, addressInfo.base_info.lng), currentLatlng);
                if (itemDistance < distance) {
                    result = addressInfo;
                    distance = itemDistance;
                }
            }
        }
        return result;
    }

    /**
     * 找到当前视野内距离地图中心坐标最近的dog点(PoiConfirmLocationStore中的dog点不一定被制作成了RecommendMarker，有些可能由于碰撞的原因没有显示dog点);
     *
     * @param currentLatlng 参考坐标点
     * @return 最近的可见推荐点，没有则为null
     */
    public RpcPoi findVisibleNearestPoi(LatLng currentLatlng) {
        RpcPoi result = null;
        // Works on the placed markers instead of the store list. It skips markers hidden by
        // collision handling and markers whose address lacks base info.
        if (isShowMarker && !CollectionUtil.isEmpty(mRecommendMarkers) && map.getCameraPosition() != null) {
            double distance = Double.MAX_VALUE;
            for (RecommendMarker marker : mRecommendMarkers) {
                RpcPoi addressInfo = marker.getAddress();
                if (addressInfo == null || !addressInfo.isBaseInforNotEmpty()) {
                    continue;
                }
                if (!marker.isVisible()) { // 只计算可见的点
                    continue;
                }
                double itemDistance = getDistance(new LatLng(addressInfo.base_info.lat, addressInfo.base_info.lng), currentLatlng);
                if (itemDistance < distance) {
                    result = addressInfo;
                    distance = itemDistance;
                }
            }
        }
        return result;
    }

    public List<RecommendMarker> getRecommendMarkers() {
        return mRecommendMarkers;
    }

    public boolean isShowMarker() {
        return isShowMarker;
    }

    //计算位置经过投影后的屏幕坐标距离
    private double getDistance(LatLng from, LatLng to) {

        // Returns -1 when the map has no projection; isNear treats any negative distance as not
        // near.
        Projection projection = map.getProjection();
        if (projection == null) return -1;

        PointF from1 = projection.toScreenLocation(from);
        PointF to2 = projection.toScreenLocation(to);

        // Straight-line pixel distance between the two projected points; offsets of 30 px and 40
        // px give 50 px.
        return Math.sqrt(Math.pow(Math.abs(from1.x - to2.x), 2)
                + Math.pow(Math.abs(from1.y - to2.y), 2));
    }

    //计算屏幕距离是否满足最近率
    private boolean isNear(double itemDistance) {
        if (itemDistance < 0) return false;
        // Example: 54 px on a 1080 px window gives a rate of exactly 0.05, which still counts as
        // near; 55 px does not.
        double rate = itemDistance / WindowUtil.getWindowWidth(context);
        if (rate <= NEAREST_RATE) {
            return true;
        }
        return false;
    }

    private boolean isSameAddress(RpcPoi address1, RpcPoi address2) {
        if (address1 == null || address2 == null) {
           return address1 == address2;
        }

        if (Double.compare(address1.base_info.lat, address2.base_info.lat) != 0
                || Double.compare(address1.base_info.lng, address2.base_info.lng) != 0) {
            return false;
        }

        return true;
    }

    /**
     * 移除所有被处理过的Marker的叮叮圈
     */
    public void removeRecommendMarkerCircles() {
        // Circles are removed only from markers that are currently shown.
        if (!CollectionUtil.isEmpty(mRecommendMarkers)) {
            for (RecommendMarker theRDMarker : mRecommendMarkers) {
                if (theRDMarker.isShowMarker()) {
                    theRDMarker.removeCircles();
                }
            }
        }
    }

    /**
     * Same coordinate lookup as findRecommendMarker, reporting only whether some marker matches.
     */
    public boolean checkContainLatLng(LatLng latLng) {
        boolean result = false;
        if (null == latLng) {
            return false;
        }
        if (CollectionUtil.isEmpty(mRecommendMarkers)) {
            return false;
        }

        for (RecommendMarker recommendMarker : mRecommendMarkers) {
            if (PoiConfirmCommonUtil.isSameLatLng(latLng, new LatLng(recommendMarker.getLatitude(), recommendMarker.getLongitude()))) {
                result = true;
                break;
            }
        }
        return result;
    }

    public RecommendMarker findRecommendMarker(LatLng latLng) {
        RecommendMarker recommendMarker = null;
        if (null == latLng) {
            return null;
        }

        if (CollectionUtil.isEmpty(mRecommendMarkers)) {
            return null;
        }
        // Returns the first marker whose stored coordinates match under isSameLatLng; a null input
        // or an empty list gives null.
        for (RecommendMarker marker : mRecommendMarkers) {
            if (PoiConfirmCommonUtil.isSameLatLng(latLng, new LatLng(marker.getLatitude(), marker.getLongitude()))) {
                recommendMarker = marker;
                break;
            }
        }
        return recommendMarker;
    }

    /**
     * 气泡点瞬间在视野内展示叮叮圈
     */
    public void showTransientCirclesForMarker(LatLng latlng) {
        // Does nothing when no marker sits at that coordinate or when the matching marker is not
        // shown.
        RecommendMarker marker = findRecommendMarker(latlng);
        if (marker != null && marker.isShowMarker()) {
            marker.showTransientCircles();
        }
    }

    public Context getContext() {
        return context;
    }

    public PoiConfirmSelectorConfig getPoiConfirmConfig() {
        return config;
    }
}
