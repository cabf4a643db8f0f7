/*
 * Picks which traffic-accident bubble to show for the car's position on a route, and drives the
 * bubble manager that draws it. setTrafficEventData groups incoming points by route id and sorts
 * each group. needShowBubble then compares the attach position against the sorted points and the
 * bubble currently shown. Callers pass a returned point to showBubble, and map zoom changes are
 * forwarded to the manager so it can redraw at the new scale level.
 */
package com.didi.hawiinav.travel.delegate;

import android.content.Context;
import android.util.Pair;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.base.newbubble.accident.AccidentBubbleManager;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.navi.outer.navigation.NavigationAttachResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccidentDelegate {

    private static final String TAG = "AccidentDelegate";

    private final AccidentBubbleManager accidentBubbleManager;

    /**
     * Both flags are read once from ApolloHawaii at class load and do not change afterwards.
     */
    public final static boolean canSCTXTrafficShow = ApolloHawaii.enableSCTXTrafficShow();
    public final static boolean canSCTXBubbleShow = ApolloHawaii.enableSCTXBubbleShow();

    /**
     * Maps a route id to that route's event points in sorted order; setTrafficEventData replaces
     * it wholesale and clearTrafficEventData empties it.
     */
    private final Map<Long, List<TrafficEventRoutePoint>> curAllPoints = new HashMap<>();

    public AccidentDelegate(DidiMap mapView, Context context) {
        this.accidentBubbleManager = new AccidentBubbleManager(context, mapView);
        this.accidentBubbleManager.setBubbleShowTime(ApolloHawaii.sctxAccidentBubbleShowTime());
        ((DidiMapExt) mapView).addScaleChangeListener(new OnMapScaleChangedListener() {
            @Override public void onScaleChanged(ScaleChangedType type) {
                int curScaleLevel = mapView.getCurScaleLevel();
                accidentBubbleManager.setCurrentScaleLevel(curScaleLevel);
                accidentBubbleManager.refreshBubble();
            }
        });
    }

    /**
     * Old data is cleared first, so a null list leaves no points and the next needShowBubble call
     * clears the bubble.
     */
    public void setTrafficEventData(List<TrafficEventRoutePoint> tmpList) {
        curAllPoints.clear();
        if (tmpList == null) {
            return;
        }
        HashMap<Long, ArrayList<TrafficEventRoutePoint>> tmpMap = new HashMap<>();
        for (TrafficEventRoutePoint routePoint : tmpList) {
            // Null entries are dropped; every other point goes into the list for its mRouteId.
            if (routePoint == null) {
                continue;
            }
            if (tmpMap.containsKey(routePoint.mRouteId)) {
                tmpMap.get(routePoint.mRouteId).add(routePoint);
            } else {
                ArrayList<TrafficEventRoutePoint> value = new ArrayList<>();
                value.add(routePoint);
                tmpMap.put(routePoint.mRouteId, value);
            }
        }
        for (Map.Entry<Long, ArrayList<TrafficEventRoutePoint>> entry : tmpMap.entrySet()) {
            ArrayList<TrafficEventRoutePoint> val = entry.getValue();
            // needShowBubble picks the first point ahead in this order, so the order decides which
            // event is shown.
            Collections.sort(val, new Comparator<TrafficEventRoutePoint>() {
                @Override public int compare(TrafficEventRoutePoint o1, TrafficEventRoutePoint o2) {
                    return TrafficEventRoutePoint.compare(o1, o2);
                }
            });
        }
        curAllPoints.putAll(tmpMap);
    }

    public void clearTrafficEventData() {
        HWLog.i(TAG, "clearTrafficEventData");
        curAllPoints.clear();
    }

    public Pair<TrafficEventRoutePoint, TrafficEventRoutePoint> needShowBubble(NavigationAttachResult result, boolean isSwitch) {
        if (curAllPoints.isEmpty()) {
            clearBubble();
            return null;
        }
        // A negative converted id is treated as invalid: the bubble is cleared and nothing is
        // chosen.
        long mRouteId = TransformUtil.routeIdString2Long(result.routeId);
        if (mRouteId < 0) {
            HWLog.i(TAG, "showBubble invalid routeId = " + mRouteId);
            clearBubble();
            return null;
        }
        TrafficEventRoutePoint oldPoint = accidentBubbleManager.getCurrentTrafficEventRoutePoint();
        // Without a route switch, an old point on the same route that still lies ahead keeps its
        // bubble; a switch always forces a fresh search.
        if (!isSwitch && oldPoint != null && oldPoint.mRouteId == mRouteId) {
            if (oldPoint.coorIdx > result.prePointIndex
                    || oldPoint.coorIdx == result.prePointIndex && oldPoint.shapeOffset > result.shapeOffset) {
                //尚未到达当前事故点，保持现有气泡
                return null;
            }
        }
        TrafficEventRoutePoint newPoint = null;
        List<TrafficEventRoutePoint> sortPoints = curAllPoints.get(mRouteId);
        if (sortPoints != null) {
            // A point is ahead when its coordinate index is past prePointIndex, or equal with a
            // larger shapeOffset; e.g. at index 10 offset 5, a point at 10/8 is chosen and one at
            // 10/3 is skipped.
            for (TrafficEventRoutePoint routePoint : sortPoints) {
                if (routePoint.coorIdx > result.prePointIndex) {
                    //未达事故点
                    newPoint = routePoint;
                    break;
                } else if (routePoint.coorIdx == result.prePointIndex && routePoint.shapeOffset > result.shapeOffset) {
                    //未达事故点
                    newPoint = routePoint;
                    break;
                }
            }
        }
        if (null != newPoint) {
            if (oldPoint != null) {
                //去掉相同的TrafficEventRoutePoint
                if (oldPoint.eventId == newPoint.eventId && oldPoint.mRouteId == newPoint.mRouteId) {
                    // Matching event and route means the shown bubble is already right, so both
                    // halves become null.
                    oldPoint = null;
                    newPoint = null;
                }
            }
        }
        // A null return means nothing to change; otherwise first is the point to show (null if
        // none is ahead) and second is the current point.
        return new Pair<>(newPoint, oldPoint);
    }

    public void showBubble(TrafficEventRoutePoint newPoint) {
        accidentBubbleManager.addBubble(newPoint);
    }

    public void clearBubble() {
        accidentBubbleManager.clearBubble();
    }

    public boolean isBubbleExist() {
        return accidentBubbleManager.isBubbleExist();
    }
}
