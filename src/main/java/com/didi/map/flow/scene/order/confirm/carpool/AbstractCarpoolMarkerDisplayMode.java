/*
 * Base for the ways the carpool confirm scene draws its markers. Subclasses implement enter,
 * update, the start info windows and best view. The base holds the shared start/end marker, a
 * walking route and the pool station markers. Tapping a station marker redraws the walk route from
 * the last known location to that station, moves the start marker there and reports the choice
 * through the param's callback. leave tears down the walk route and the station markers.
 */
package com.didi.map.flow.scene.order.confirm.carpool;

import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.Padding;
import com.didi.loc.business.LocationHelper;
import com.didi.map.flow.component.ComponentManager;
import com.didi.map.flow.component.address.StartEndMarker;
import com.didi.map.flow.component.walkroute.WalkRoute;
import com.didi.map.flow.model.FlierPoolStationModel;
import com.didi.map.flow.widget.CarPoolStationMarkerManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.List;

public abstract class AbstractCarpoolMarkerDisplayMode {
    Padding mPadding;
    protected MapView mMapView;
    protected CarpoolConfirmSceneParam mParam;
    CarPoolStationMarkerManager mPoolStationMarkerManager;
    StartEndMarker mStartEndMarker;
    WalkRoute mWalkRoute;
    /**
     * This is the station last chosen by a marker tap; a later tap on a station with the same
     * poiId, compared case-insensitively, is ignored.
     */
    FlierPoolStationModel mCurrentPoolStationModel;

    abstract void enter(ComponentManager manager);

    abstract void update(ComponentManager manager, CarpoolConfirmSceneParam mParam);

    /**
     * Only the walk route and the station markers are released here; mStartEndMarker is not
     * touched.
     */
    protected void leave() {
        if (mWalkRoute != null) mWalkRoute.destroy();
        if (mPoolStationMarkerManager != null) mPoolStationMarkerManager.clear();
    }

    abstract boolean showStartMarkerInfoWindow(View infoWindow);

    abstract boolean showStartMarkerInfoWindow(View infoWindow, Map.OnInfoWindowClickListener listener);

    /**
     * The info-window calls do nothing, and the show calls return false, until a subclass sets
     * mStartEndMarker.
     */
    void hideStartMarkerInfoWindow() {
        if(mStartEndMarker != null) mStartEndMarker.hideStartMarkerInfoWindow();
    }

    boolean showEndMarkerInfoWindow(View view, Map.OnMarkerClickListener listener) {
        if(mStartEndMarker != null) return mStartEndMarker.showEndMarkerInfoWindow(view, listener);
        return false;
    }

    boolean showEndMarkerInfoWindow(View view) {
        if(mStartEndMarker != null) return mStartEndMarker.showEndMarkerInfoWindow(view);
        return false;
    }

    void hideEndMarkerInfoWindow() {
        if(mStartEndMarker != null) mStartEndMarker.hideEndMarkerInfoWindow();
    }

    abstract void resetToBestView(Padding padding);

    protected boolean isExpendState() {
        return false;
    }

    /**
     * The base version only records the map padding; the flag and the recommended padding are
     * ignored here.
     */
    protected void doBestView(boolean isEstimateBounds, Padding mapPadding, Padding recommendPadding) {
        mPadding = mapPadding;
    }

    protected void addWalkRoute(LatLng dest) {
        // The route object is created once and then reused; an existing route is destroyed before
        // it is recreated with the new endpoints.
        if (mWalkRoute == null) {
            mWalkRoute = new WalkRoute(mMapView);
        } else {
            mWalkRoute.destroy();
        }
        // When no last location is known, the start keeps whatever walkRouteParam already holds;
        // likewise the destination is kept when dest is null.
        DIDILocation currentLocation = LocationHelper.getInstance(mMapView.getContext()).getLastLocation();
        if (currentLocation != null) {
            mParam.walkRouteParam.start = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        }
        if (dest != null) {
            mParam.walkRouteParam.destination = dest;
        }

        mWalkRoute.create(mParam.walkRouteParam);
    }

    protected CarPoolStationMarkerManager.CarpoolStationMarkerClickListener getMarkerClickListener() {
        return new CarPoolStationMarkerManager.CarpoolStationMarkerClickListener() {
            @Override
            public void onClick(Marker marker, String closeStyle, FlierPoolStationModel model, List<Marker> markers, boolean hasCar) {
                // Tapping the station that is already chosen returns early, so the route is not
                // redrawn and the callback does not fire again.
                if (mCurrentPoolStationModel != null && mCurrentPoolStationModel.poiId.equalsIgnoreCase(model.poiId)) {
                    return;
                }
                //add walk route
                addWalkRoute(new LatLng(model.lat, model.lng));
                mCurrentPoolStationModel = model;
                //change start marker
                RpcPoiBaseInfo mStartInfo = new RpcPoiBaseInfo();
                mStartInfo.address = model.address;
                mStartInfo.displayname = model.name;
                mStartInfo.lat = model.lat;
                mStartInfo.lng = model.lng;

                // The start marker moves to the station's name and position but keeps the
                // configured start icon.
                mStartEndMarker.updateStartMarker(mStartInfo, mParam.startEndMarkerModel.startIconResourceId);

                if (null != mParam.cb) {
                    mParam.cb.onStationSelected(marker, model);
                }
            }
        };
    }
}
