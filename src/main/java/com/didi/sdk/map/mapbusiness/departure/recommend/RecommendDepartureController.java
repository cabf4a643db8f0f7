/*
 * Keeps the recommended pickup markers drawn on the map in step with a list of addresses, and
 * picks the address to snap to near a point. addRecommendDepartureMarks reconciles
 * mRecommendMarkers with the new list: it removes stale markers, adds new ones filtered by
 * business id, then refreshes circles, the centre flag and the screen layout. sensing measures
 * on-screen pixel distances and chooses the closest allowed address within 5% of the window width.
 * Both depend on camera zoom: below 15, only the current recommended departure is kept as a marker
 * and snapping is off. findMarker, checkContainLatLng and the circle methods all read the shared
 * marker list, so they reflect the last reconciliation.
 */
package com.didi.sdk.map.mapbusiness.departure.recommend;

import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.Projection;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.map.mapbusiness.departure.DepartureLocationStore;
import com.didi.sdk.map.mapbusiness.departure.extra.DepartureParam;
import com.didi.sdk.map.mapbusiness.departure.model.DepartureAddress;
import com.didi.sdk.map.mapbusiness.departure.recommend.entity.RecommendDepartureMarker;
import com.didi.sdk.map.mapbusiness.departure.recommend.entity.Square;
import com.didi.sdk.map.mapbusiness.departure.recommend.util.SquareHelper;
import com.didi.sdk.map.mapbusiness.departure.util.DepartureUtil;
import com.didi.sdk.map.mappoiselect.util.LatLngUtil;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.WindowUtil;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecommendDepartureController {
    /**
     * 地图缩放值（15）以上展示所有上车点
     */
    public static final int ZOOM_AUTO_SHOW_RECOMMEND_DEPARTURE = 15;

    private Context context;
    private final String TAG = RecommendDepartureController.class.getSimpleName();
    /**
     * 场景
     */
    private int bizId;
    /**
     * 用作气泡的吸附(所有感应的上车点)
     */
    private List<RecommendDepartureMarker> mRecommendMarkers;
    /**
     * 屏幕像素最小距离比例
     */
    private final float NEAREST_RATE = 0.05f;
    /**
     * 上级指定DepartureParam
     */
    private DepartureParam businessContext;
    /**
     * DepartureParam 中的Map对象
     */
    private Map map;

    /**
     * While false, sensing returns null on every call.
     */
    private boolean isShowMarker = true;

    /**
     * Written on each sensing call: the chosen address, or null when nothing qualifies or snapping
     * is off.
     */
    private Address lastSensingAddress;

    /**
     * The param must be non-null, since its context, bizId and map are read here. The map field is
     * never reassigned afterwards.
     */
    public RecommendDepartureController(DepartureParam businessContext) {
        this.businessContext = businessContext;
        this.context = businessContext.getContext().getApplicationContext();
        this.bizId = businessContext.bizId;
        this.map = businessContext.getMap();
        mRecommendMarkers = new ArrayList<>();
    }

    /**
     * 地图上正在展示的上车点
     */
    public void addRecommendDepartureMarks(List<Address> recommendAddresses, RecommendDepartureMarker
            .OnRDMarkClickListener markClickListener) {
        // A null or empty list removes every tracked marker and returns before any camera read.
        if (CollectionUtil.isEmpty(recommendAddresses)) {
            removeRecommendDepartureMarks();
            return;
        }

        // 非15级以上情况，将中心点添加进
        if (map.getCameraPosition().zoom < ZOOM_AUTO_SHOW_RECOMMEND_DEPARTURE) {
            // Clears the caller's list in place, so afterwards it holds at most the current
            // recommended departure. For example, zoom 14 with five addresses leaves one or zero.
            recommendAddresses.clear();
            DepartureAddress curDepartureAddress = DepartureLocationStore.getInstance().getDepartureAddress();
            if (curDepartureAddress != null && curDepartureAddress.isRecommendPoi() && curDepartureAddress
                    .getAddress() != null) {
                recommendAddresses.add(curDepartureAddress.getAddress());
            }
        }

        // 将不在上车点列表中的地址移除
        for (Iterator<RecommendDepartureMarker> iterator = mRecommendMarkers.iterator(); iterator.hasNext(); ) {
            RecommendDepartureMarker marker = iterator.next();
            if (marker == null) {
                continue;
            }
            // Removes through the iterator while looping, and also takes the marker off the map so
            // the list and the map stay matched.
            if (!DepartureUtil.isContainsAddress(recommendAddresses, marker.getAddress())) {
                iterator.remove();
                marker.removeMarker();
            }
        }

        boolean isCanShowCircle = DepartureLocationStore.getInstance().isAllowShowCircles();
        RecommendDepartureMarker centerMarker = findMarker(map.getCameraPosition().target);
        // Circles are suppressed whenever a tracked marker already sits at the camera target,
        // whatever the store allows.
        if (centerMarker != null) {
            isCanShowCircle = false;
        }

        LatLng mapCenterLatLng = null;
        if (map != null && map.getCameraPosition() != null) {
            mapCenterLatLng = map.getCameraPosition().target;
        }

        // 插入不在已有列表中的推荐点
        for (Address address : recommendAddresses) {
            // Addresses that already have a marker are skipped, so repeating a call with the same
            // list adds nothing.
            if (DepartureUtil.isContainsRecommendDepartureMarker(mRecommendMarkers, address)) {
                continue;
            }
            // 根据场景来判断需要展示的address是否正确
            if (!isShowAddressMarker(address, businessContext == null ? null : "" + businessContext.bizId)) {
                continue;
            }
            RecommendDepartureMarker recommendDepartureMarker = new RecommendDepartureMarker(businessContext);
            recommendDepartureMarker.setAddress(address);
            recommendDepartureMarker.setAddressName(address.getDisplayName());
            recommendDepartureMarker.setRdMarkClickListener(markClickListener);
            recommendDepartureMarker.setShowCircles(isCanShowCircle);
            // Each new marker is drawn immediately and then tracked, so later passes treat it as
            // existing.
            recommendDepartureMarker.showMarker(address.getLatitude(), address.getLongitude());
            mRecommendMarkers.add(recommendDepartureMarker);
        }

        if (!CollectionUtil.isEmpty(mRecommendMarkers)) {
            List<Square> squares = new ArrayList<>();
            for (RecommendDepartureMarker marker :
                    mRecommendMarkers) {
                // Markers kept from earlier calls but currently hidden are redrawn with the
                // current circle setting.
                if (!marker.isShowMarker()) {
                    marker.setShowCircles(isCanShowCircle);
                    marker.showMarker(marker.getLatitude(), marker.getLongitude());
                }
                // 更新屏幕位置
                marker.updateScreenLocation();

                if (isCanShowCircle) {
                    marker.showCircles(new LatLng(marker.getLatitude(), marker.getLongitude()));
                } else {
                    marker.removeCircles();
                }
                // Recomputed for every marker on each pass, so only the one at the camera target
                // ends up flagged as centred.
                marker.setInCenter(LatLngUtil.isSameLatLng(mapCenterLatLng, new LatLng(marker.getLatitude(), marker
                        .getLongitude())));
                squares.add(marker);
            }
            // Runs after every marker's screen location has been refreshed, using the screen width
            // in pixels.
            SquareHelper.sortAndFlipAndHide(squares, context.getResources().getDisplayMetrics().widthPixels);
        }
    }

    /**
     * 根据自己的场景id，判断是否需要显示该上车点
     */
    private boolean isShowAddressMarker(Address address, String currentBusinessId) {
        if (address == null) {
            return false;
        }
        // A null or empty business id hides every address, even one with no product restriction.
        if (TextUtils.isEmpty(currentBusinessId)) {
            return false;
        }
        // Semicolon-separated business ids. For example, "260;307" shows for id "307" but not for
        // "100".
        String ids = address.showProduct;
        if (TextUtil.isEmpty(ids)) {
            // 如果业务ids为空，这全部展示
            return true;
        }
        String[] idString = ids.split(";");
        // A value made only of separators, such as ";", splits into no elements and is shown for
        // every id.
        if (CollectionUtil.isEmpty(idString)) {
            return true;
        }
        for (String mId : idString) {
            if (currentBusinessId.equals(mId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 移除所有的推荐上车点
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
        // Emptied after each marker is taken off the map, so the next add call starts from
        // nothing.
        mRecommendMarkers.clear();
    }

    /**
     * 智能吸附上车点：在屏幕宽度一定比例的范围内，返回距离当前点最近的上车点，
     * 没有合适的上车点时返回null
     *
     * @param currentLatlng 当前点
     * @param topRecommendDepartureList 上车点的列表
     * @return 合适地址
     */
    public Address sensing(LatLng currentLatlng, List<Address> topRecommendDepartureList) {
        // 吸附开关
        if (!isShowMarker || CollectionUtil.isEmpty(topRecommendDepartureList) || map.getCameraPosition().zoom < ZOOM_AUTO_SHOW_RECOMMEND_DEPARTURE) {
            lastSensingAddress = null;
            return null;
        }

        // Read from businessContext at call time rather than from the cached bizId field.
        String businessId = null;
        if (businessContext != null) {
            businessId = Integer.toString(businessContext.bizId);
        }

        // Starts at the largest double so the first near address always wins. The strict < keeps
        // the earlier of two equally distant addresses.
        double diffDistance = Double.MAX_VALUE;
        Address departureAddress = null;
        for (Address address : topRecommendDepartureList) {
            if(!isShowAddressMarker(address, businessId)){
                continue;
            }
            // Measured in pixels at the current projection, so the same two points can snap at one
            // zoom and not at another.
            double distance = getDistance(new LatLng(address.getLatitude(), address.getLongitude()), currentLatlng);
            if (isNear(distance) && distance < diffDistance) {
                diffDistance = distance;
                departureAddress = address;
            }
        }
        lastSensingAddress = departureAddress;
        return departureAddress;
    }

    /**
     * 获取地图上正在展示的上车点
     */
    public List<RecommendDepartureMarker> getRecommendMarkers() {
        return mRecommendMarkers;
    }

    /**
     * 上车点是否展示上车点和小气泡
     */
    public boolean isShowMarker() {
        return isShowMarker;
    }

    /**
     * 上车点是否展示上车点和小气泡
     */
    public void setShowMarker(boolean isShowMarker) {
        this.isShowMarker = isShowMarker;
    }

    /**
     * 计算两点在屏幕上的像素距离，用来计较所有点的远近
     *
     * @return &#40;-1 为地图还不可用&#41;
     */
    private double getDistance(LatLng toAddress, LatLng fromAddress) {
        Projection projection = map.getProjection();
        if (projection == null) {
            // -1 means the map has no projection yet; isNear treats any negative value as far.
            return -1;
        }
        PointF from = projection.toScreenLocation(fromAddress);
        PointF to = projection.toScreenLocation(toAddress);

        // Euclidean pixel distance; for example, offsets of 30 px and 40 px give 50.
        return Math.sqrt(Math.pow(Math.abs(from.x - to.x), 2) + Math.pow(Math.abs(from.y - to.y), 2));
    }

    /**
     * 是否足够近（传进来的为负的时候，肯定很远）
     */
    private boolean isNear(double distance) {
        if (distance < 0) {
            return false;
        }
        // For example, on a 1080 px window, 50 px gives about 0.046 and counts as near, while 60
        // px gives about 0.056 and does not.
        return distance / WindowUtil.getWindowWidth(context) <= NEAREST_RATE;
    }

    private boolean isSameAddress(Address a, Address b) {
        // Two nulls count as equal; otherwise only exact coordinates are compared, and names and
        // other fields are ignored.
        if (a == null || b == null) {
            return a == b;
        }

        if (Double.compare(a.getLatitude(), b.getLatitude()) != 0 ||
                Double.compare(a.getLongitude(), b.getLongitude()) != 0) {
            return false;
        }

        return true;
    }

    /**
     * 移除小圆圈
     */
    public void removeMarkerCircles() {
        if (!CollectionUtil.isEmpty(mRecommendMarkers)) {
            for (RecommendDepartureMarker recommendDepartureMarker : mRecommendMarkers) {
                // Only markers currently shown have their circles removed; hidden ones are left
                // alone.
                if (recommendDepartureMarker.isShowMarker()) {
                    recommendDepartureMarker.removeCircles();
                }
            }
        }
    }

    /**
     * 判断地图列表中是否包含
     */
    public boolean checkContainLatLng(LatLng latLng) {
        if (latLng == null || CollectionUtil.isEmpty(mRecommendMarkers)) {
            return false;
        }
        // Same coordinate match as findMarker, returning on the first hit.
        for (RecommendDepartureMarker marker : mRecommendMarkers) {
            if (LatLngUtil.isSameLatLng(latLng, new LatLng(marker.getLatitude(),
                    marker.getLongitude()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first tracked marker whose coordinates match, or null for a null point or an
     * empty list.
     */
    public RecommendDepartureMarker findMarker(LatLng latLng) {
        if (latLng == null || CollectionUtil.isEmpty(mRecommendMarkers)) {
            return null;
        }
        for (RecommendDepartureMarker marker : mRecommendMarkers) {
            if (LatLngUtil.isSameLatLng(latLng, new LatLng(marker.getLatitude(),
                    marker.getLongitude()))) {
                return marker;
            }
        }
        return null;
    }

    public void showTransientCirclesForMarker(LatLng latlng){
        RecommendDepartureMarker marker = findMarker(latlng);
        // No effect when no marker matches or the matched marker is hidden.
        if (marker != null && marker.isShowMarker()) {
            marker.showTransientCircles();
        }
    }
}
