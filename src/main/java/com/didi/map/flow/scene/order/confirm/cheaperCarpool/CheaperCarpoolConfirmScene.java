/*
 * Draws the cheaper-carpool order confirm page: the start and end markers plus a walking line from
 * the user's last known location to the order start, redrawn on the main thread every 3 seconds.
 * enter() and update() build the marker component and restart the refresh loop. refreshWalkRoute()
 * owns one Runnable that re-posts itself through addWalkRouteAndPostNext() until leave() sets
 * isDestroy. onPause() and onResume() only toggle isPause, which skips drawing but keeps the loop
 * alive. The info-window and best-view calls forward to the StartEndMarker component, and once
 * isDestroy is set they return false or draw nothing.
 */
package com.didi.map.flow.scene.order.confirm.cheaperCarpool;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.Padding;
import com.didi.map.flow.component.ComponentManager;
import com.didi.map.flow.component.address.StartEndMarker;
import com.didi.map.flow.scene.IScene;
import com.didi.map.flow.utils.BestViewUtil;
import com.didi.map.flow.utils.LatlngUtil;
import com.didi.map.flow.utils.MapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 特价拼车到达确认详情页
 *
 */
public class CheaperCarpoolConfirmScene implements IScene, ICheaperCarpoolConfirmControler {

    private CheaperCarpoolConfirmSceneParam mParam;

    private final ComponentManager mManager;

    private StartEndMarker mStartEndMarker;

    /**
     * 预算拼成功后的订单起点
     */
    private LatLng mCheaperCarpoolOrderStart;
    /**
     * Bound to the main looper, so the refresh Runnable runs on the UI thread whichever thread
     * posts it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Created once, on the first refreshWalkRoute() call, and reused afterwards so removeCallbacks
     * can cancel the pending tick by identity.
     */
    private Runnable mRefreshRouteRnb;
    /**
     * Set by leave() and cleared only by enter(). While it is true the Runnable stops re-posting
     * and the marker methods return early.
     */
    private volatile boolean isDestroy = false;
    /**
     * While true the loop keeps ticking but draws nothing.
     */
    private volatile boolean isPause = false;
    private static final String MAPFLOW_CHEAPER_CARPOOL_WALK_LINE_TAG = "MAPFLOW_CHEAPER_CARPOOL_WALK_LINE_TAG";
    /**
     * Milliseconds between walk-line refreshes, as passed to postDelayed.
     */
    private static final int WALK_LINE_REFRESH_INTERVAL = 3 * 1000;

    private MapView mMapView;

    private Map mMap;

    /**
     * Null until the first draw and again after clearWalkRoute(). While it is non-null, the next
     * tick moves the existing line with setPoints instead of adding a new one.
     */
    private Line mWalkLine;

    /**
     * Location at which the line was last drawn. It is used to skip redraws for small moves and is
     * reset to null whenever the line is cleared.
     */
    private LatLng mLastLocation;

    /**
     * Copies the order start into a fresh LatLng only when param and its marker model are present.
     * Otherwise the target stays null and addWalkRoute() draws nothing.
     */
    public CheaperCarpoolConfirmScene(CheaperCarpoolConfirmSceneParam param, MapView mapView, ComponentManager manager) {
        mParam = param;
        mMapView = mapView;
        mMap = mapView.getMap();
        mManager = manager;
        if (param != null && param.startEndMarkerModel != null) {
            mCheaperCarpoolOrderStart = new LatLng(mParam.startEndMarkerModel.start.lat, mParam.startEndMarkerModel.start.lng);
        }
    }
    @Override
    public String getID() {
        return "CHEAPER_CARPOOL_ORDER_CONFIRM_SCENE";
    }

    @Override
    public void enter() {
        mManager.filterComponentsWhenSceneChanged(null,null);
        mStartEndMarker = mManager.createStartEndMarkerComponent(mParam.startEndMarkerModel, mMapView);
        mStartEndMarker.show();
        // Reset before the loop starts: if it were still true from an earlier leave(), the first
        // tick would return without re-posting and the line would never appear.
        isDestroy = false;
        refreshWalkRoute();
    }


    /**
     * The walk-line target is recomputed here from the new param's start marker.
     */
    public void update(CheaperCarpoolConfirmSceneParam param) {
        mParam = param;
        if (param != null && param.startEndMarkerModel != null) {
            mCheaperCarpoolOrderStart = new LatLng(param.startEndMarkerModel.start.lat, param.startEndMarkerModel.start.lng);
        }
        // isDestroy is not reset here, so after leave() the loop posted below exits on its first
        // tick even though the markers are shown.
        mStartEndMarker = mManager.createStartEndMarkerComponent(param.startEndMarkerModel, mMapView);
        mStartEndMarker.show();
        refreshWalkRoute();
    }

    /**
     * Starts or restarts the refresh loop. On a restart the pending tick is cancelled and the line
     * cleared, which also drops mLastLocation, so the next tick redraws even if the user has not
     * moved 10. One tick is then posted at once rather than after the 3-second delay.
     */
    private void refreshWalkRoute(){
        if (mRefreshRouteRnb == null){
            mRefreshRouteRnb = new Runnable() {
                @Override
                public void run() {
                    addWalkRouteAndPostNext();
                }
            };
        } else {
            mHandler.removeCallbacks(mRefreshRouteRnb);
            clearWalkRoute();
        }
        mHandler.post(mRefreshRouteRnb);
    }

    /**
     * One loop tick: draws unless paused, then re-posts itself 3000 ms later. Only isDestroy ends
     * the chain.
     */
    private void addWalkRouteAndPostNext() {
        if (isDestroy){
            return;
        }
        if (!isPause){
            addWalkRoute();
        }
        mHandler.postDelayed(mRefreshRouteRnb, WALK_LINE_REFRESH_INTERVAL);
    }

    /**
     * Draws or moves the two-point line from the current location to the order start, with
     * distances from MapUtil.getLocDistance. Example: at 1200 from the start the line is removed;
     * at 800 with no line yet it is added; a later fix 6 from mLastLocation is ignored, while one
     * 15 away moves both ends via setPoints.
     */
    private void addWalkRoute(){
        if (isDestroy){
            return;
        }
        final LatLng curLatlng = LatlngUtil.getLastLatLng(mMapView.getContext().getApplicationContext());
        LatLng destLatlng = mCheaperCarpoolOrderStart;
        if (destLatlng == null || curLatlng == null){
            return;
        }
        double distance = MapUtil.getLocDistance(curLatlng, destLatlng);
        if (distance > 1000){
            // Too far for a walking line, so any existing line is removed and the skip threshold
            // is reset.
            clearWalkRoute();
            return;
        }
        // Under 10 of movement since the last drawn point, so the line is kept as it is.
        if (mLastLocation !=  null && MapUtil.getLocDistance(curLatlng, mLastLocation) < 10) {
            return;
        }
        mLastLocation = curLatlng;
        LatLng latLng = mCheaperCarpoolOrderStart;
        if (mWalkLine == null){
            LineOptions lineOptions = new LineOptions();
            lineOptions.type(5);
            lineOptions.dottedResType(0);
            lineOptions.add(curLatlng, latLng);
            lineOptions.width(30);
            lineOptions.spacing(30);
            // isDestroy is checked again just before the line is added to the map.
            if (mMap != null && !isDestroy){
                mWalkLine = mMap.addLine(MAPFLOW_CHEAPER_CARPOOL_WALK_LINE_TAG, lineOptions);
            }
        } else {
            ArrayList<LatLng> pointLst = new ArrayList<>();
            pointLst.add(curLatlng);
            pointLst.add(latLng);
            mWalkLine.setPoints(pointLst);
        }
    }

    /**
     * Removes every element under the walk-line tag and forgets both the line and its last point.
     * Without a map, nothing is reset.
     */
    private void clearWalkRoute(){
        if (mMap != null){
            mMap.removeElementGroupByTag(MAPFLOW_CHEAPER_CARPOOL_WALK_LINE_TAG);
            mWalkLine = null;
            mLastLocation = null;
        }
    }

    @Override
    public void leave() {
        // Setting the flag and removing pending callbacks together end the loop, and the line is
        // then taken off the map.
        isDestroy = true;
        if (mRefreshRouteRnb != null){
            mHandler.removeCallbacks(mRefreshRouteRnb);
        }
        clearWalkRoute();
    }

    @Override
    public void onResume() {
        isPause = false;
    }

    @Override
    public void onPause() {
        // Only stops drawing. The Runnable keeps re-posting every 3 seconds, so drawing resumes
        // within one interval after onResume().
        isPause = true;
    }

    @Override
    public boolean showStartMarkerInfoWindow(View infoWindow) {
        if (isDestroy){
            return false;
        }
        if (mStartEndMarker != null) {
            // Passes a listener whose callbacks are empty, so clicks on the start info window have
            // no effect.
            return mStartEndMarker.showStartMarkerInfoWindow(infoWindow, new Map.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {

                }

                @Override
                public void onInfoWindowClickLocation(int x, int y, int width, int height) {

                }
            });
        }
        return false;
    }

    @Override
    public boolean showStartMarkerInfoWindow(View infoWindow, Map.OnInfoWindowClickListener listener) {
        return false;
    }

    @Override
    public void removeStartMarkerInfoWindow() {
        if (isDestroy){
            return;
        }
        if (mStartEndMarker != null) {
            mStartEndMarker.hideStartMarkerInfoWindow();
        }
    }

    @Override
    public boolean showEndMarkerInfoWindow(View infoWindow) {
        if (isDestroy){
            return false;
        }
        if (mStartEndMarker != null) {
            return mStartEndMarker.showEndMarkerInfoWindow(infoWindow);
        }
        return false;
    }

    @Override
    public boolean showEndMarkerInfoWindow(View infoWindow, Map.OnMarkerClickListener onMarkerClickListener) {
        if (isDestroy){
            return false;
        }
        if (mStartEndMarker != null) {
            return mStartEndMarker.showEndMarkerInfoWindow(infoWindow, onMarkerClickListener);
        }
        return false;
    }

    @Override
    public void removeEndMarkerInfoWindow() {
        if (isDestroy){
            return;
        }
        if (mStartEndMarker != null) {
            mStartEndMarker.hideEndMarkerInfoWindow();
        }
    }

    @Override
    public void resetToBestView(Padding padding) {
        doBestView(padding);
    }

    @Override
    public boolean isExpendState() {
        return false;
    }

    @Override
    public void updateCarSlidingInterval(int carSlidingSpeedTime) {

    }

    @Override
    public void setRouteId(long routeId) {

    }

    @Override
    public void showCarRoute(boolean isShow) {

    }

    @Override
    public void removeRoute() {

    }

    @Override
    public void doBestView(Padding mapPadding, Padding bestPadding) {
        // Requires enter() to have created mStartEndMarker. The walk line and the map's location
        // elements are framed only while a walk line exists, that is, while the user is within
        // 1000 of the start; otherwise only the start marker elements are framed.
        if (isDestroy){
            return;
        }
        List<IMapElement> list = new ArrayList<>();
        list.addAll(mStartEndMarker.getStartMapElements());
        if (mWalkLine != null){
            list.add(mWalkLine);
            if (mMapView != null && mMapView.getMap() != null){
                ArrayList<IMapElement> locationEles = mMapView.getMap().getElementGroup("map_location_tag");
                if(locationEles != null && !locationEles.isEmpty()){
                    list.addAll(locationEles);
                }
            }
        }
        BestViewUtil.doBestView(mMapView.getMap(), false, list, mapPadding, MapUtil.getBestPadding(mMapView.getContext(), mapPadding));
    }

    @Override
    public void doBestView(Padding padding) {
        // Derives the best-view padding from the given map padding and delegates to the
        // two-padding overload.
        doBestView(padding, MapUtil.getBestPadding(mMapView.getContext(), padding));
    }
}
