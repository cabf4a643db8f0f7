/*
 * Picks which traffic-event bubble to show along the current route and drives an
 * AccidentBubbleManager that draws it. setTrafficEvents groups incoming events by route id and
 * sorts each group. chooseBubblePoint compares the car's position on the route, taken from
 * RouteAttachInfo, with the stored events and with the bubble now shown. It returns the event to
 * show next and the bubble now shown, and the caller then uses addBubble or hideBubble. A map
 * scale listener registered in the constructor keeps the manager's scale level current and redraws
 * on each zoom change.
 */
package com.didi.hawiinav.bubble;

import android.content.Context;
import android.util.Pair;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.HawaiiConfig;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.base.newbubble.accident.AccidentBubbleManager;
import com.didi.map.common.utils.NumberUtil;
import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.navi.outer.navigation.RouteAttachInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccidentBubbleDelegate {
    /**
     * Both flags are read from HawaiiConfig once, when the class is loaded, so these fields do not
     * follow later config changes.
     */
    public static final boolean sShowBubbleEnabled = HawaiiConfig.isAccidentBubbleEnabled();
    public static final boolean sAccidentFlagEnabled = HawaiiConfig.isAccidentFlagEnabled();
    private final AccidentBubbleManager bubbleManager;

    /**
     * Events per route id, each list sorted by TrafficEventRoutePoint.compare; setTrafficEvents
     * replaces it whole and clearTrafficEvents empties it.
     */
    private final Map<Long, List<TrafficEventRoutePoint>> trafficEventsByRoute = new HashMap<>();

    public AccidentBubbleDelegate(DidiMap map, Context context) {
        bubbleManager = new AccidentBubbleManager(context, map);
        bubbleManager.setBubbleShowTime(HawaiiConfig.getAccidentBubbleShowTime());

        ((DidiMapExt) map).addScaleChangedListener(new OnMapScaleChangedListener() {
            @Override public void onScaleChanged(OnMapScaleChangedListener.ScaleChangedType scaleChangedType) {
                // The level is read back from the map instead of taken from the callback argument,
                // and it is pushed to the manager before refreshBubble so the redraw uses the new
                // level.
                int newScaleLevel = map.getScaleLevel();

                bubbleManager.setCurrentScaleLevel(newScaleLevel);

                bubbleManager.refreshBubble();
            }
        });
    }

    public void setTrafficEvents(List<TrafficEventRoutePoint> trafficEvents) {
        // Cleared before the null check, so a null list leaves no events, and the next
        // chooseBubblePoint hides the bubble.
        trafficEventsByRoute.clear();
        if (trafficEvents == null) return;

        Map<Long, ArrayList<TrafficEventRoutePoint>> eventsByRoute = new HashMap<>();
        for (TrafficEventRoutePoint event : trafficEvents) {
            // Null entries are skipped; duplicate events are kept, each in its route's list.
            if (event == null) continue;

            if (eventsByRoute.containsKey(event.mRouteId)) {
                eventsByRoute.get(event.mRouteId).add(event);
            } else {
                ArrayList<TrafficEventRoutePoint> list = new ArrayList<>();
                list.add(event);
                eventsByRoute.put(event.mRouteId, list);
            }
        }

        for (Map.Entry<Long, ArrayList<TrafficEventRoutePoint>> entry : eventsByRoute.entrySet()) {
            ArrayList<TrafficEventRoutePoint> list = entry.getValue();
            // Sorting lets chooseBubblePoint stop at the first event ahead of the car in this
            // order.
            Collections.sort(list, new Comparator<TrafficEventRoutePoint>() {
                @Override public int compare(TrafficEventRoutePoint event1, TrafficEventRoutePoint event2) {
                    return TrafficEventRoutePoint.compare(event1, event2);
                }
            });
        }

        trafficEventsByRoute.putAll(eventsByRoute);
    }

    public void clearTrafficEvents() {
        HWLog.log("AccidentDelegate", "clearTrafficEventData");

        trafficEventsByRoute.clear();
    }

    /**
     * Returns null when the shown bubble should stay as it is, or after hiding it when there are
     * no events or the route id is negative. Otherwise it returns a pair: first the event to show
     * next, second the bubble now shown. Both are null when they are the same event.
     */
    public Pair<TrafficEventRoutePoint, TrafficEventRoutePoint> chooseBubblePoint(RouteAttachInfo sapaInfo, boolean isReRoute)
    {
        if (trafficEventsByRoute.isEmpty()) {
            hideBubble();
            return null;
        }

        // sapaInfo must be non-null; its string route id is parsed to match the Long keys set by
        // setTrafficEvents, and a negative result is treated as invalid.
        long routeId = NumberUtil.parseLong(sapaInfo.routeId);
        if (routeId < 0) {
            HWLog.log("AccidentDelegate", "showBubble invalid routeId = " + routeId);

            hideBubble();
            return null;
        }

        TrafficEventRoutePoint currentBubbleEventPoint = bubbleManager.getCurrentTrafficEventRoutePoint();
        // Outside a reroute, a bubble on the same route that is still ahead of the car is kept:
        // ahead means a larger coorIdx, or the same coorIdx with a larger shapeOffset. E.g. a
        // bubble at (12, 0) with the car at (11, 40) returns null and leaves the bubble shown.
        if (!isReRoute && currentBubbleEventPoint != null && currentBubbleEventPoint.mRouteId == routeId) {
            if (currentBubbleEventPoint.coorIdx > sapaInfo.coorIndex
                    || (currentBubbleEventPoint.coorIdx == sapaInfo.coorIndex && currentBubbleEventPoint.shapeOffset > sapaInfo.shapeOffset))
            {
                return null;
            }
        }

        List<TrafficEventRoutePoint> events = trafficEventsByRoute.get(routeId);
        TrafficEventRoutePoint nextEventPoint = null;
        if (events != null) {
            // Takes the first event in sorted order that is strictly ahead of the car by the same
            // rule; an event exactly at the car's coorIdx and shapeOffset counts as passed.
            for (TrafficEventRoutePoint eventPoint : events) {
                if (eventPoint.coorIdx > sapaInfo.coorIndex
                        || (eventPoint.coorIdx == sapaInfo.coorIndex && eventPoint.shapeOffset > sapaInfo.shapeOffset)) {
                    nextEventPoint = eventPoint;
                    break;
                }
            }
        }

        // the next event is already shown: nothing to add and nothing to remove
        if (nextEventPoint != null) {
            if (currentBubbleEventPoint != null && currentBubbleEventPoint.eventId == nextEventPoint.eventId
                    && currentBubbleEventPoint.mRouteId == nextEventPoint.mRouteId)
            {
                currentBubbleEventPoint = null;
                nextEventPoint = null;
            }
        }

        // When no event is ahead, the pair is (null, current bubble), and the current bubble may
        // itself be null.
        return new Pair<>(nextEventPoint, currentBubbleEventPoint);
    }

    public void addBubble(TrafficEventRoutePoint eventPoint) {
        bubbleManager.addBubble(eventPoint);
    }

    public void hideBubble() {
        bubbleManager.clearBubble();
    }

    public boolean hasBubble() {
        return bubbleManager.isBubbleExist();
    }
}
