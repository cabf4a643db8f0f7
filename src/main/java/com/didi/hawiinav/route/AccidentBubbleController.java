/*
 * Shows, refreshes and removes one accident bubble on the navigation map for traffic-event route
 * points. Most calls act only while the navigation state is active. The route point's status picks
 * the path: 2 rebuilds the current bubble's images, 1 clears and then adds a new bubble, and any
 * other status only clears. A bubble manager is built lazily against the current map and reused
 * afterwards. The manager keeps the current route point, and clearing and visibility changes read
 * it back so that the map extension receives the same event.
 */
package com.didi.hawiinav.route;

import android.content.Context;

import com.didi.hawiinav.outer.navigation.MapDelegate;
import com.didi.hawiinav.outer.navigation.NavigationWrapper_V2;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;

public class AccidentBubbleController extends BaseMapController {

    private final NavigationWrapper_V2 navigation;
    private final Context context;
    /**
     * Created by getAccidentDelegate on first use with a map present and reused afterwards; stays
     * null while getMap returns null.
     */
    private AccidentBubbleManager2 accidentDelegate;

    public AccidentBubbleController(NavigationWrapper_V2 navigation, MapDelegate mapDelegate) {
        super(mapDelegate);
        this.navigation = navigation;
        this.context = navigation.getContext();
    }

    /**
     * Returns null, without creating anything, when there is no map; otherwise builds the manager
     * once and returns that same instance on every later call.
     */
    private AccidentBubbleManager2 getAccidentDelegate() {
        DidiMap map = getMap();
        if (map == null) {
            return null;
        }
        if (accidentDelegate == null) {
            accidentDelegate = new AccidentBubbleManager2(context, map);
        }
        return accidentDelegate;
    }

    /**
     * Null points and inactive navigation are ignored. Status 2 updates in place, 1 clears then
     * adds, and any other value (for example 0) only clears.
     */
    public void updatePoint(TrafficEventRoutePoint routePoint) {
        if (routePoint == null) {
            return;
        }
        if (!isNavigationActive()) {
            return;
        }
        // Returns before clearing so the existing marker survives for updateBubble to rebuild; if
        // no bubble exists yet, the manager finds no marker and the status-2 point has no effect.
        if (routePoint.status == 2) {
            refreshUrl(routePoint);
            return;
        }
        // Clearing first means the old bubble is gone before a new one is added, and it is also
        // the whole handling for statuses other than 1 and 2.
        clearBubbles();
        if (routePoint.status == 1) {
            showAccident(routePoint);
        }
    }

    private void refreshUrl(TrafficEventRoutePoint routePoint) {
        AccidentBubbleManager2 manager2 = getAccidentDelegate();
        if (manager2 != null) {
            manager2.updateBubble(routePoint, navigation.getNavigationFlag().isNightMode(), "updateUrl");
        }
    }

    private void showAccident(TrafficEventRoutePoint routePoint) {
        boolean isNight = navigation.getNavigationFlag().isNightMode();
        AccidentBubbleManager2 manager2 = getAccidentDelegate();
        if (manager2 != null) {
            // Computed once and used both as the marker's starting visibility and for the map
            // extension, so the two start out matching.
            boolean isBubbleEnabled = isBubbleEnabled();
            manager2.addBubble(routePoint, isNight, isBubbleEnabled);
            setMapBubbleVisible(isBubbleEnabled);
            // The wrapper is notified whenever a manager exists, even if the bubble was added
            // hidden.
            notifyShowBubble(routePoint);
        }
    }

    public void clearBubbles() {
        DidiMap map = getMap();
        if (map == null) {
            return;
        }
        // The cast assumes the map is a DidiMapExt; any other DidiMap would throw
        // ClassCastException here.
        DidiMapExt mapExt = (DidiMapExt) map;
        mapExt.a((TrafficEventRoutePoint) null, false);

        AccidentBubbleManager2 manager2 = getAccidentDelegate();
        if (manager2 == null) {
            return;
        }
        // The tracked point must be read before manager2.clearBubble(), which sets it to null;
        // with no tracked point only the first extension call is made.
        TrafficEventRoutePoint currentRoutePoint = manager2.getRoutePoint();
        if (currentRoutePoint != null) {
            mapExt.a(currentRoutePoint.eventId, currentRoutePoint.mSubId, true, 1);
        }
        manager2.clearBubble();
    }

    public void updateNight(boolean isNight) {
        if (!isNavigationActive()) {
            return;
        }
        AccidentBubbleManager2 manager2 = getAccidentDelegate();
        if (manager2 != null) {
            // Passes null with reason "updateNight", which makes the manager use its own tracked
            // point; without a bubble nothing changes.
            manager2.updateBubble(null, isNight, "updateNight");
        }
    }

    public void setBubbleVisible(boolean visible) {
        if (!isNavigationActive()) {
            return;
        }
        AccidentBubbleManager2 manager2 = getAccidentDelegate();
        if (manager2 == null) {
            return;
        }
        // Acts only on a real change, updating the map extension before the marker. With no marker
        // isBubbleVisible is false, so a request for true reaches setMapBubbleVisible, which
        // returns without a tracked point.
        if (manager2.isBubbleVisible() != visible) {
            setMapBubbleVisible(visible);

            manager2.setBubbleVisible(visible);
        }
    }

    public boolean isBubbleEnabled() {
        DidiMap p = getMap();
        if (p == null) {
            return false;
        }
        // May create the manager as a side effect, through getAccidentDelegate below.
        int zoom = p.z();
        int navType = navigation.getNavigationFlag().getNavType();
        AccidentBubbleManager2 manager2 = getAccidentDelegate();
        // True only with a manager, a value from 15 to 20 inclusive and a nav type other than 5;
        // for example 17 with nav type 1 gives true, 14 gives false.
        return manager2 != null &&
                manager2.isZoomInRange(zoom) && navType != 5;
    }

    /**
     * Set native accident bubble.
     */
    private void setMapBubbleVisible(boolean show) {
        DidiMap map = getMap();
        if (map == null) {
            return;
        }
        AccidentBubbleManager2 manager2 = getAccidentDelegate();
        if (manager2 == null) {
            return;
        }
        TrafficEventRoutePoint routePoint = manager2.getRoutePoint();
        if (routePoint == null) {
            return;
        }
        DidiMapExt mapExt = (DidiMapExt) map;
        // The point gets the show flag and the event id pair gets its inverse, so showing passes
        // false to the second call and hiding passes true.
        mapExt.a(routePoint, show);
        mapExt.a(routePoint.eventId, routePoint.mSubId, !show, 1);
    }

    private void notifyShowBubble(TrafficEventRoutePoint routePoint) {
        // Builds a model from the point's event id, sub id, type and position, then passes both
        // thumbnail URLs before handing it to the wrapper.
        com.didi.map.core.element.b accidentEventDetailModel = new com.didi.map.core.element.b(routePoint.eventId, routePoint.mSubId, routePoint.mType, true, routePoint.pos);
        accidentEventDetailModel.b(true);
        accidentEventDetailModel.c(routePoint.thumbnail_url);
        accidentEventDetailModel.f(0);

        accidentEventDetailModel.b(routePoint.vThumbnailUrl);

        navigation.onShowAccidentBubble(accidentEventDetailModel);
    }

    private boolean isNavigationActive() {
        // A null navigation state counts as inactive, which blocks updatePoint, updateNight and
        // setBubbleVisible but not clearBubbles.
        return navigation.getNavigationFlag().getNavigationState() != null && navigation.getNavigationFlag().getNavigationState().isActive();
    }
}
