/*
 * Maintains the recommended-pickup bubble markers on the map and decides which recommendation the
 * map center should snap to. addRecommendDepartureMarks reconciles the marker list with a new
 * address list: it drops markers whose address is gone and creates markers for new addresses. It
 * then refreshes screen positions, circles and center flags, lays the bubbles out against overlap,
 * and reports their screen rectangles to the map. sensing picks the nearest recommendation within
 * a screen-distance threshold. hideRecommendMarks and showRecommendMarks toggle a flag that clears
 * the bubbles and disables snapping until they are shown again.
 */
package com.didi.sdk.map.mappoiselect.recommend;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;

import com.didi.common.map.Map;
import com.didi.common.map.Projection;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.fence.FenceController;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.recommend.entity.RecommendDepartureMarker;
import com.didi.sdk.map.mappoiselect.recommend.entity.Square;
import com.didi.sdk.map.mappoiselect.recommend.util.SquareHelper;
import com.didi.sdk.map.mappoiselect.util.DepartureApollo;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didi.sdk.map.mappoiselect.util.LatLngUtil;
import com.didi.sdk.util.WindowUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 推介点生产者
 */
public class RecommendDepartureController {
    private final String TAG = RecommendDepartureController.class.getSimpleName();
    /**
     * 自动出现气泡的缩放级别
     */
    public static final int ZOOM_AUTO_SHOW_RECOMMEND_DEPARTURE = 15;

    /**
     * Cleared by hideRecommendMarks and set by showRecommendMarks; while it is false, sensing
     * returns null.
     */
    private boolean isShowMarker = true;
    private Context context;
    private Map map;
    private List<RecommendDepartureMarker> mRecommendMarkers;
    /**
     * Holds the bubble screen rectangles handed to the map SDK and is rebuilt on each layout pass.
     */
    List<Rect> markerRects = new ArrayList<>();


    public RecommendDepartureController(IDepartureParamModel DepartureParamModel) {
        this.context = DepartureParamModel.getContext().getApplicationContext();
        this.map = DepartureParamModel.getMap();
        mRecommendMarkers = new ArrayList<>();
    }

    /**
     * 添加推荐气泡
     *
     * @param recommendAddresses 推荐数据
     * @param markClickListener  标记点击监听
     * @param nextAdsorbAddress  下次将吸附的点
     */
    public void addRecommendDepartureMarks(List<RpcPoi> recommendAddresses,
                                               RecommendDepartureMarker.OnRDMarkClickListener markClickListener, RpcPoi nextAdsorbAddress) {
        // No data or a language mismatch clears all bubbles rather than leaving stale ones.
        if (CollectionUtil.isEmpty(recommendAddresses) || !DepartureUtil.isSameLanguage()) {
            removeRecommendDepartureMarks();
            return;
        }

        // Without a camera position nothing changes, and the existing bubbles stay as they were.
        if (map.getCameraPosition() == null) {
            return;
        }

        if (map.getCameraPosition().zoom < ZOOM_AUTO_SHOW_RECOMMEND_DEPARTURE && !FenceController.isFenceMustAbsorb()) {
            // The caller's list is changed in place. When zoomed out it is emptied, and only the
            // current departure is put back if it is a recommended point. For example, at zoom 14
            // with three recommendations, one of them the current departure, two bubbles are
            // removed below.
            recommendAddresses.clear();
            DepartureAddress curDepartureAddress = DepartureLocationStore.getInstance().getDepartureAddress();
            if (curDepartureAddress != null
                    && curDepartureAddress.isRecommendPoi()
                    && curDepartureAddress.getAddress() != null) {
                recommendAddresses.add(curDepartureAddress.getAddress());
            }
        }

        // Existing markers are matched to the new list by address name. An iterator lets unmatched
        // markers be removed from the list while it is walked.
        Iterator<RecommendDepartureMarker> iterator = mRecommendMarkers.iterator();
        while (iterator.hasNext()) {
            RecommendDepartureMarker recommendDepartureMarker = iterator.next();
            if (recommendDepartureMarker != null && !DepartureUtil.isContainsAddressByName(recommendAddresses, recommendDepartureMarker.getAddress())) {
                iterator.remove();
                recommendDepartureMarker.removeMarker();
            }
        }



        LatLng centerLatlng = null;
        if (map != null) {
            centerLatlng = map.getCameraPosition().target;
        }
        boolean isShowCircles = DepartureLocationStore.getInstance().isAllowShowCircles();
        // When the camera center already sits on a bubble, snap circles are turned off for every
        // bubble.
        RecommendDepartureMarker rMarker = findMarker(map.getCameraPosition().target);
        if (rMarker != null) {
            isShowCircles = false;
        }
        for (RpcPoi address : recommendAddresses) {
            // Only addresses without a marker get a new one, so surviving markers are reused
            // rather than recreated.
            if (!DepartureUtil.isContainsRecommendDepartureMarker(mRecommendMarkers, address)) {
                // 创建气泡
                RecommendDepartureMarker recommendDepartureMarker = new RecommendDepartureMarker(context, map);
                recommendDepartureMarker.setAddress(address);
                recommendDepartureMarker.setAddressName(address.base_info.displayname);
                recommendDepartureMarker.setRdMarkClickListener(markClickListener);
                recommendDepartureMarker.setShowCircles(isShowCircles);
                recommendDepartureMarker.showMarker(address.base_info.lat, address.base_info.lng);
                mRecommendMarkers.add(recommendDepartureMarker);
            }
        }

        // 遮挡处理
        if (!CollectionUtil.isEmpty(mRecommendMarkers)) {
            // 展示气泡
            List<Square> squares = new ArrayList<>();
            for (RecommendDepartureMarker marker : mRecommendMarkers) {
                // Markers that are not showing are shown again here with the current circle
                // setting.
                if (!marker.isShowMarker()) {
                    marker.setShowCircles(isShowCircles);
                    marker.showMarker(marker.getLatitude(), marker.getLongitude());
                }

                // The screen position is refreshed before layout, because the sort below works on
                // on-screen squares.
                marker.updateScreenLocation();
                if (isShowCircles) {
                    marker.showCircles(new LatLng(marker.getLatitude(), marker.getLongitude()));
                } else {
                    marker.removeCircles();
                }

                // A bubble counts as centered if it matches the camera target or the next-snap
                // address passed in.
                boolean nextAdsorb = nextAdsorbAddress != null && nextAdsorbAddress.base_info != null
                        && LatLngUtil.isSameLatLng(new LatLng(nextAdsorbAddress.base_info.lat, nextAdsorbAddress.base_info.lng), new LatLng(marker.getLatitude(), marker.getLongitude()));
                // 判断是否在中心点
                marker.setInCenter(LatLngUtil.isSameLatLng(centerLatlng, new LatLng(marker.getLatitude(), marker.getLongitude())) || nextAdsorb);


                squares.add(marker);
            }

            // 排序布局
            SquareHelper.sortAndFlipAndHide(squares, context.getResources().getDisplayMetrics().widthPixels);

            // Under this DepartureApollo switch, showing markers are also set visible explicitly
            // after layout.
            if (DepartureApollo.isSetDepartureInvisible()) {
                setMarkersVisble();
            }
            // Runs last, so the reported rectangles reflect the final layout.
            setSquareToMapSdk();
        }
    }

    public void setMarkersVisble() {
        if (!CollectionUtil.isEmpty(mRecommendMarkers)) {
            for (RecommendDepartureMarker marker : mRecommendMarkers) {
                if (marker != null && marker.isShowMarker()) {
                    marker.setVisible(true);
                }
            }
        }

    }

    /**
     * 把引导气泡的布局设置给SDK
     */
    private void setSquareToMapSdk() {
        // Cleared first so that rectangles of removed or hidden bubbles are not reported. If none
        // remain, the map is not called.
        markerRects.clear();

        if (!CollectionUtil.isEmpty(mRecommendMarkers)) {
            for (RecommendDepartureMarker marker : mRecommendMarkers) {
                if (marker != null && marker.isShowMarker()) {
                    markerRects.add(marker.getMarkerScreenRect());
                }
            }
        }
        if (markerRects.size() > 0 && map != null) {
            Rect[] arr = new Rect[markerRects.size()];
            map.setMapElementsRect(markerRects.toArray(arr));
        }
    }

    /**
     * 删除推介点气泡
     */
    public void removeRecommendDepartureMarks() {
        if (CollectionUtil.isEmpty(mRecommendMarkers)) {
            return;
        }

        for (RecommendDepartureMarker recommendDepartureMarker : mRecommendMarkers) {
            if (recommendDepartureMarker != null) {
                recommendDepartureMarker.removeMarker();
            }
        }
        // The list is emptied after removal, so the next add pass recreates every bubble.
        mRecommendMarkers.clear();
    }

    /**
     * 临时隐藏推荐气泡
     */
    public void hideRecommendMarks() {
        // The flag is set before removal, so sensing stops snapping from this point on.
        isShowMarker = false;
        removeRecommendDepartureMarks();
    }

    /**
     * 显示推荐气泡
     */
    public void showRecommendMarks(DefaultRDMarkClickListener rdListener) {
        isShowMarker = true;
        if (DepartureUtil.isSameLanguage()) {
            List<RpcPoi> recommendDepartures = DepartureLocationStore.getInstance().getRecommendDepartureAddressList();
            RpcPoi nextAdsorb = null;
            if (map != null && map.getCameraPosition() != null && map.getCameraPosition().target != null) {
                // The snap candidate is computed against the current camera target and passed on
                // so that its bubble can be marked as centered.
                nextAdsorb = sensing(map.getCameraPosition().target, recommendDepartures);
            }
            addRecommendDepartureMarks(recommendDepartures, rdListener, nextAdsorb);
        }
    }

    /**
     * 判断是否吸附
     *
     * @param nonRecommend                   未吸附点即地图中心
     * @param recommendDepartureAddressList 气泡点集合
     */
    public RpcPoi sensing(LatLng nonRecommend, List<RpcPoi> recommendDepartureAddressList) {
        // 气泡被隐藏或推荐点为空时不吸附
        if (!isShowMarker || CollectionUtil.isEmpty(recommendDepartureAddressList)) {
            return null;
        }

        if (map.getCameraPosition() == null) {
            return null;
        }
        // Below zoom 15 no snap happens, even when the fence forces snapping.
        if (map.getCameraPosition().zoom < ZOOM_AUTO_SHOW_RECOMMEND_DEPARTURE) {
            return null;
        }

        RpcPoi currentNearestAddr = null;
        double distance;
        double targetDistance = Double.MAX_VALUE;
        // Keeps the closest address among those within the threshold. For example, with candidates
        // at 40 px and 25 px that are both in range, the 25 px one wins. The comparison is strict,
        // so a tie keeps the earlier address.
        for (RpcPoi address : recommendDepartureAddressList) {
            distance = getDistance(new LatLng(address.base_info.lat, address.base_info.lng), nonRecommend);
            if (isNear(distance) && distance < targetDistance) {
                currentNearestAddr = address;
                targetDistance = distance;
            }
        }

        return currentNearestAddr;
    }


    public List<RecommendDepartureMarker> getRecommendMarkers() {
        return mRecommendMarkers;
    }

    public boolean isShowMarker() {
        return isShowMarker;
    }

    /**
     * 获取两个LatLng所屏幕上的距离
     */
    private double getDistance(LatLng current, LatLng target) {
        // Distance is measured in screen pixels, so the same ground gap counts as larger at a
        // higher zoom.
        Projection projection = map.getProjection();
        if (projection == null) {
            // -1 signals that there is no projection. isNear rejects negative values, so no
            // address is snapped.
            return -1;
        }
        PointF currentPoint = projection.toScreenLocation(current);
        PointF targetPoint = projection.toScreenLocation(target);

        double a = Math.abs(currentPoint.x - targetPoint.x);
        double b = Math.abs(currentPoint.y - targetPoint.y);
        double distance = Math.sqrt(Math.pow(a, 2) + Math.pow(b, 2));
        return distance;
    }


    /**
     * 衡量距离，是否算是有效吸附
     */
    private boolean isNear(double distance) {
        if (distance < 0) {
            return false;
        }
        DepartureUtil.log(TAG, "isNear--times=" + DepartureLocationStore.getInstance().getMapDragtimes() + "--rate=" + DepartureUtil.getNearestRate());
        // The threshold is a fraction of the window width. For example, with a 1080 px window and
        // a rate of 0.1, points up to 108 px away count as near.
        return distance / WindowUtil.getWindowWidth(context) <= DepartureUtil.getNearestRate();
    }

    /**
     * 判断两个地址是否相同
     */
    private boolean isSameAddress(RpcPoi a, RpcPoi b) {
        // Two nulls are equal and a single null is not; otherwise only exact coordinate equality
        // counts, using Double.compare.
        if ((a == null) || (b == null)) {
            return (a == b);
        }
        return (Double.compare(a.base_info.lat, b.base_info.lat) == 0 && Double.compare(a.base_info.lng, b.base_info.lng) == 0);
    }

    /**
     * 移除所有的marker点周边圈
     */
    public void removeMarkerCircles() {
        if (!CollectionUtil.isEmpty(mRecommendMarkers)) {
            for (RecommendDepartureMarker marker : mRecommendMarkers) {
                if (marker.isShowMarker()) {
                    marker.removeCircles();
                }
            }
        }
    }

    /**
     * 传入是否在气泡点中
     */
    public boolean checkContainLatLng(LatLng latLng) {
        // Matching uses LatLngUtil's same-point rule rather than exact equality.
        if (latLng != null && !CollectionUtil.isEmpty(mRecommendMarkers)) {
            for (RecommendDepartureMarker marker : mRecommendMarkers) {
                if (LatLngUtil.isSameLatLng(latLng, new LatLng(marker.getLatitude(), marker.getLongitude()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 查找指定经纬度的marker对象
     */
    public RecommendDepartureMarker findMarker(LatLng latLng) {
        // Returns the first match in list order, or null for a null point or an empty list.
        if (latLng != null && !CollectionUtil.isEmpty(mRecommendMarkers)) {
            for (RecommendDepartureMarker marker : mRecommendMarkers) {
                if (LatLngUtil.isSameLatLng(latLng, new LatLng(marker.getLatitude(), marker.getLongitude()))) {
                    return marker;
                }
            }
        }
        return null;
    }

    /**
     * 根据latLng点显示临时判点圈
     */
    public void showTransientCirclesForMarker(LatLng latlng) {
        RecommendDepartureMarker rmarker = findMarker(latlng);
        // Only showing bubbles get transient circles; a point with no bubble is ignored.
        if (rmarker != null && rmarker.isShowMarker()) {
            // 临时显示推荐判点圈
            rmarker.showTransientCircles();
        }
    }
}
