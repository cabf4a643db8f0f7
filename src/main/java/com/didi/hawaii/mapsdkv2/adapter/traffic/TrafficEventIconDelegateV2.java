/*
 * Turns raw traffic-event bytes into route points and drives their icons on the map. A data call
 * hands the bytes to mapControlDelegate, reads back the decoded points, filters them by type, by
 * position already passed and optionally by route id, and then passes the result to
 * TrafficIconManager. The filter keeps state between calls in points, curRouteAttachPoint and
 * isShowTrafficEvent. The attach point should be set before data arrives so that points already
 * passed are dropped. While display is switched off, incoming data is discarded.
 */
package com.didi.hawaii.mapsdkv2.adapter.traffic;

import android.content.Context;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.mapsdkv2.adapter.MapManagerDelegate;
import com.didi.hawaii.utils.DisplayUtils;
import com.didi.map.alpha.maps.internal.IMapControlDelegate;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.base.newbubble.traffic.TrafficIconManager;
import com.didi.map.outer.map.DidiMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class TrafficEventIconDelegateV2 {
    private static final String TAG = "TrafficEventIconDelegat";

    private final Context context;
    private final DidiMap didiMap;
    private final IMapControlDelegate mapControlDelegate;
    private final TrafficIconManager trafficIconManager;

    /**
     * Null until the first non-empty data arrives; each filter pass replaces it with a new list,
     * and getTrafficEventsPointInfo hands out this same reference.
     */
    private List<TrafficEventRoutePoint> points;// 当前路况列表
    /**
     * Read by filterTrafficPoint to drop events the vehicle has already passed on the current
     * route.
     */
    private final TrafficEventIconDelegate.RouteAttachPoint curRouteAttachPoint = new TrafficEventIconDelegate.RouteAttachPoint();// 当前规划路线上的点
    /**
     * When false, every data call clears state instead of rendering.
     */
    private boolean isShowTrafficEvent = true;

    public TrafficEventIconDelegateV2(Context context, DidiMap didiMap, MapManagerDelegate mapControlDelegate) {
        this.context = context;
        this.didiMap = didiMap;
        trafficIconManager = new TrafficIconManager(context, didiMap);
        this.mapControlDelegate = mapControlDelegate;
    }

    /**
     * 设置当前规划路线上的点
     *
     * @param routeId
     * @param index
     * @param shapeOffset
     */
    public void setCurrentNavAttachPoint(long routeId, int index, double shapeOffset) {
        // Kept locally for filtering and also forwarded so the icon manager can judge positions
        // itself.
        curRouteAttachPoint.routeId = routeId;
        curRouteAttachPoint.index = index;
        curRouteAttachPoint.shapeOffset = shapeOffset;
        trafficIconManager.setCurrentAttachPoint(routeId, index, shapeOffset);
    }

    /**
     * 不在路线上渲染，移除
     *
     * @param eventId
     */
    public void removeTrafficIcon(long eventId) {
        trafficIconManager.removeTrafficIcon(eventId);
    }

    /**
     * 刷新路况icon
     *
     * @param idsToHide 需要隐藏的进行Id
     */
    public void refreshTrafficIcon(List<Long> idsToHide) {
        // A null list refreshes every icon instead of removing specific event ids.
        if (idsToHide == null) {
            trafficIconManager.refreshAllIcon(false);
        } else {
            trafficIconManager.removeTrafficIcon(idsToHide);
        }
    }

    /**
     * No route filtering, and empty data clears everything shown.
     */
    public void setTrafficEventData(final byte[] data) {
        setTrafficEventData(data, false, null, false);
    }

    /**
     * Only points whose route id is in the set are kept; empty data re-filters and redraws the
     * previous points instead of clearing them.
     */
    public void setTrafficEventData(final byte[] data, Set<Long> routeIdSet) {
        setTrafficEventData(data, true, routeIdSet, true);
    }

    /**
     * 设置路况事件数据
     *
     * @param data
     * @param needFilterByRouteId
     * @param routeIdSet
     * @param notClearData        数据为空时是否保留原来的点
     */
    private void setTrafficEventData(final byte[] data, boolean needFilterByRouteId,
                                     Set<Long> routeIdSet, boolean notClearData) {
        if (!isShowTrafficEvent) {
            //用户选把不显示路况回调的数据清空掉
            clearTrafficEventData();
            return;
        }

        HWLog.i(TAG, "setTrafficEventData notClearData = " + notClearData);
        // The delegate decodes the bytes, and the decoded points are then read back from it.
        if (data != null && data.length > 0) {
            mapControlDelegate.setTrafficEventData(data);
            points = mapControlDelegate.getTrafficEventRoutePointInfo();

            filterTrafficPoint(needFilterByRouteId, routeIdSet);

            //隐藏新SDK路况渲染
            mapControlDelegate.hideTrafficEventExcludeClosure(true);

            trafficIconManager.setTrafficEventData(points);

        } else {
            // Re-filtering old points lets a moved attach point or a new route set take effect
            // without new data.
            if (notClearData) {
                filterTrafficPoint(needFilterByRouteId, routeIdSet);
                trafficIconManager.setTrafficEventData(points);
            } else {
                clearTrafficEventData();
            }
        }
    }

    /**
     * Every icon is refreshed after the route change so its state is applied.
     */
    public void setTrafficIconInRouteState(long routeId, int type) {
        trafficIconManager.setCurrentRouteId(routeId, type);
        // 刷新所有的icon
        trafficIconManager.refreshAllIcon(true);
    }

    /**
     * 以状态0设置路线上的路况icon
     *
     * @param currentRouteId
     */
    public void setTrafficIconInRouteVisible(long currentRouteId) {
        setTrafficIconInRouteState(currentRouteId, 0);
    }

    /**
     * 按类型、已走过的位置和路线id过滤路况点
     *
     * @param needFilterByRouteId
     */
    private void filterTrafficPoint(boolean needFilterByRouteId, Set<Long> routeIdSet) {
        // Null or empty points are left as they are.
        if (null != points && !points.isEmpty()) {
            List<TrafficEventRoutePoint> afterFilterPoints = new ArrayList();
            // Route filtering with a null set leaves no points at all.
            if (needFilterByRouteId && null == routeIdSet) {
                // 没有可用的路线id时直接把路况点位置空
                this.points = afterFilterPoints;
                return;
            }

            HWLog.i(TAG, "routeIdSet = " + routeIdSet);

            for (TrafficEventRoutePoint point : this.points) {
                if (!filterPointByType(point.mType)) {
                    HWLog.i(TAG, "filter point by type = " + point);
                    continue;
                }

                // 过滤当前路线上已走过的路况点位
                if (point.mRouteId == curRouteAttachPoint.routeId
                        && point.accessType == 1
                        && (point.coorIdx < curRouteAttachPoint.index
                        || (point.coorIdx == curRouteAttachPoint.index && point.shapeOffset < curRouteAttachPoint.shapeOffset))) {
                    continue;
                }

                if (needFilterByRouteId) {
                    // routeIdSet is non-null here because the null case returned above.
                    if (!routeIdSet.contains(point.mRouteId)) {
                        HWLog.i(TAG, "filter point = " + point);
                        continue;
                    }
                }

                afterFilterPoints.add(point);
            }

            this.points = afterFilterPoints;
        }
    }

    private boolean filterPointByType(int type) {
        // The hundreds digit selects the category; for example 205 gives 2 and is kept, while 450
        // gives 4 and 99 gives 0, and both are dropped.
        int finalType = type / 100;
        return finalType == 1 || finalType == 2 || finalType == 3;
    }

    /**
     * 获取道路点信息序列
     */
    public List<TrafficEventRoutePoint> getTrafficEventsPointInfo() {
        return this.points;
    }

    /**
     * 获取大脑识别的结果
     */
    public List<TrafficEventRoutePoint> getTrafficEventRoutePointInfo() {
        // Returns a new list of points with accessType 1 or distributeType 2; it is null when no
        // points are held and may be empty when none match.
        if (this.points != null && this.points.size() > 0) {
            List<TrafficEventRoutePoint> bransPoints = new ArrayList<>();
            for (TrafficEventRoutePoint point : this.points) {
                if (point.accessType == 1 || point.distributeType == 2) {
                    bransPoints.add(point);
                }
            }
            return bransPoints;
        }
        return null;
    }

    /**
     * 清空米路况
     */
    public void clearTrafficEventData() {
        mapControlDelegate.clearTrafficEventData();
        // The list is cleared in place, so a list previously returned by getTrafficEventsPointInfo
        // is emptied too.
        if (this.points != null) {
            this.points.clear();
        }
        trafficIconManager.clearTrafficEventData();
    }


    public void setShowTrafficEvent(boolean b) {
        this.isShowTrafficEvent = b;
        // Switching off clears the SDK data and the local points and removes the bubbles;
        // switching on restores nothing until the next data call.
        if (!isShowTrafficEvent) {
            mapControlDelegate.clearTrafficEventData();
            if (this.points != null) {
                this.points.clear();
            }
            trafficIconManager.clearBubble();
        }
    }

    /**
     * 按类型设置事件自定义图标大小
     *
     * @param userMessageType
     */
    public void setTrafficEventIconCustomSize(int userMessageType) {
        // Types other than 2 and 3 fall back to 16dp.
        int iconSize = DisplayUtils.dip2px(context, 16);
        switch (userMessageType) {
            case 1:
                iconSize = DisplayUtils.dip2px(context, 16);
                break;
            case 2:
                iconSize = DisplayUtils.dip2px(context, 20);
                break;
            case 3:
                iconSize = DisplayUtils.dip2px(context, 25);
                break;
        }
        trafficIconManager.setIconSize(iconSize);
    }

    /**
     * 云控管理气泡显示状态
     *
     * @param id
     * @param type
     * @param isShow
     */
    public void updateTrafficItemState(long id, int type, boolean isShow) {
        trafficIconManager.updateTrafficItemState(id, type, isShow);
        // A refresh is needed so the changed item state shows on screen.
        trafficIconManager.refreshAllIcon(false);
    }

}
