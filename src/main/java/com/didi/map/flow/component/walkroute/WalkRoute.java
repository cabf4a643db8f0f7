/*
 * Draws a walking guide line on the map from a start point to a destination, as one map component.
 * Each draw first removes the previous line, then skips drawing when the two points are farther
 * apart than a configured limit, unless the product id is 309. With a ReverseParam present and the
 * guideline switch on, a walking-navigation entrance searches and draws the route; otherwise a
 * straight two-point line is added directly. The entrance or line kept in the fields is what
 * removal, destroy and getIMapElements act on.
 */
package com.didi.map.flow.component.walkroute;

import com.didi.common.map.MapView;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.navigation.DidiNavigation;
import com.didi.map.flow.component.IComponent;
import com.didi.map.flow.utils.MapFlowApolloUtils;
import com.didi.map.flow.utils.ZIndexUtil;
import com.didi.sdk.map.mappoiselect.util.LatLngUtil;
import com.didi.sdk.map.walknavi.UserType;
import com.didi.sdk.map.walknavi.WalkNaviEntrance;
import com.didi.sdk.map.walknavi.WalkParams;
import com.sdk.poibase.L;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WalkRoute implements IComponent<WalkRouteParam> {
    /**
     * Supplies the map used to add and remove lines, and the context handed to the navigation
     * entrance.
     */
    private MapView mMapview;
    /**
     * Set only by the navigation branch of drawWalkRoute; removeWalkRoute leaves the reference in
     * place, and only destroy clears it.
     */
    private WalkNaviEntrance mWalkNaviEntrance;


    /**
     * Straight line from the fallback branch; removeWalkRoute takes it off the map but keeps the
     * reference.
     */
    private Line mLine;

    public WalkRoute(MapView mapView) {
        this.mMapview = mapView;
    }


    @Override
    public String getID() {
        return "WALK_ROUTE_ID";
    }

    @Override
    public int getStatus() {
        // Always reports status 2, whatever has been drawn.
        return 2;
    }

    @Override
    public boolean create(WalkRouteParam walkRouteParam) {
        drawWalkRouteCarpool(walkRouteParam);
        return true;
    }

    /**
     * Same as create, but with the default user type and carpool off.
     */
    public boolean createDefault(WalkRouteParam walkRouteParam) {
        drawWalkRouteDefault(walkRouteParam);
        return true;
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void update(WalkRouteParam walkRouteParam) {
        drawWalkRouteCarpool(walkRouteParam);
    }

    @Override
    public void destroy() {
        // Must run before the entrance field is nulled, because removeWalkRoute reaches the
        // entrance through that field.
        removeWalkRoute();
        if (mWalkNaviEntrance != null) {
            mWalkNaviEntrance.destroy();
            mWalkNaviEntrance = null;
        }
        mLine = null;
    }

    private boolean drawWalkRouteCarpool(WalkRouteParam walkRouteParam) {
        return drawWalkRoute(walkRouteParam, UserType.USER_TYPE_ORDER_CONFIRM, true);
    }

    private boolean drawWalkRouteDefault(WalkRouteParam walkRouteParam) {
        return drawWalkRoute(walkRouteParam, UserType.USER_TYPE_DEFAULT, false);
    }

    private boolean drawWalkRoute(WalkRouteParam walkRouteParam, UserType userType, boolean isCarPool) {
        removeWalkRoute(); //需要在getWalkGuidelineDisable前面，否者开关关了就不会移除了
        // 超过距离上限时不画步行线
        if (LatLngUtil.getDistance(walkRouteParam.start.longitude, walkRouteParam.start.latitude, walkRouteParam.destination.longitude,
                walkRouteParam.destination.latitude) > MapFlowApolloUtils.getWalkGuidelineDistanceLimit()
                && (walkRouteParam.reverseParam == null || walkRouteParam.reverseParam.productid != 309)) { //309 不受距离限制
            // Returning here leaves nothing on the map, since the previous line was already
            // removed above; note the distance call takes longitude before latitude for each
            // point.
            return false;
        }
        WalkParams walkParams = new WalkParams();
        // A ReverseParam alone is not enough: with the guideline switch off, the else branch draws
        // a straight line instead.
        if (walkRouteParam.reverseParam != null && !MapFlowApolloUtils.getWalkGuidelineDisable()) {
            walkParams.reverseParam = walkRouteParam.reverseParam;
            walkParams.map = mMapview.getMap();
            walkParams.context = mMapview.getContext();
            // The passport token is filled only when a token getter was given; otherwise it stays
            // unset.
            if (walkRouteParam.token != null) {
                walkParams.passportToken = walkRouteParam.token.getToken();
            }
            walkParams.phoneNum = walkRouteParam.reverseParam.phoneNum;
            walkParams.productId = walkRouteParam.reverseParam.productid;
            walkParams.userType = userType;
            walkParams.isCarPool = isCarPool;

            walkParams.drawDotLineWhenCalculateRouteFail = true;
            // A new entrance is built on every draw; the previous one was only told to remove its
            // line, not destroyed.
            mWalkNaviEntrance = new WalkNaviEntrance(walkParams);
            // The caller's callback is attached here and detached in removeWalkRoute before the
            // next draw.
            mWalkNaviEntrance.setDrawWalkLineCallback(walkRouteParam.drawWalkLineCallback);
            mWalkNaviEntrance.drawWalkLine(new DidiNavigation.RouteSearchOptions(walkRouteParam.start, walkRouteParam.destination));
        } else {
            List<LatLng> latLngs = new ArrayList<>();
            latLngs.add(walkRouteParam.start);
            latLngs.add(walkRouteParam.destination);
            // Passing zIndex 0 keeps the default layer chosen inside drawWalkingPolyLine.
            mLine = drawWalkingPolyLine(latLngs, 0);
        }
        return true;
    }

    private void removeWalkRoute() {
        if (mLine != null) {
            mMapview.getMap().remove(mLine);
        }
        if (mWalkNaviEntrance != null) {
            L.e("map", "maplineview remove walkentrance = %s", mWalkNaviEntrance.hashCode());
            // The callback is cleared before the line is removed, so this entrance no longer holds
            // the caller's callback.
            mWalkNaviEntrance.setDrawWalkLineCallback(null);
            mWalkNaviEntrance.removeWalkLine();
        }
    }

    /**
     * Returns the straight line if one is held, otherwise the entrance's elements, otherwise null,
     * so callers must handle null.
     */
    public List<IMapElement> getIMapElements() {
        if (mLine != null) {
            // Arrays.asList yields a fixed-size list; callers cannot add to or remove from it.
            return Arrays.asList(mLine);
        }
        if (mWalkNaviEntrance != null) {
            return mWalkNaviEntrance.getMapElements();
        }
        return null;
    }

    /**
     * Only a positive zIndex overrides the default from ZIndexUtil.getZIndex(8); the added line is
     * returned so the caller can keep it and later remove it.
     */
    private Line drawWalkingPolyLine(List<LatLng> routePoints, int zIndex) {
        LineOptions walkLineOptions = new LineOptions();
        walkLineOptions.type(2);
        walkLineOptions.add(routePoints);
        walkLineOptions.width(9);
        walkLineOptions.zIndex(ZIndexUtil.getZIndex(8));
        walkLineOptions.lineEndType(1);
        if (zIndex > 0) {
            walkLineOptions.zIndex(zIndex);
        }

        walkLineOptions.width(28);
        walkLineOptions.spacing(100);
        return mMapview.getMap().addLine(walkLineOptions);
    }

}
