/*
 * Rent scene whose items can be selected on the map. It keeps a single walk route, which
 * addWalkRoute redraws and leave removes, and it shows or hides an info window on the marker that
 * the subclass maps to an item through findMarkerByInfo. Each public action returns early when
 * isSceneValid is false.
 */
package com.didi.map.flow.scene.mainpage.rent.internal;

import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.loc.business.LocationHelper;
import com.didi.map.flow.component.ComponentManager;
import com.didi.map.flow.component.walkroute.WalkRoute;
import com.didi.map.flow.component.walkroute.WalkRouteParam;
import com.didi.map.flow.scene.mainpage.rent.internal.components.RentCrossSceneManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

public abstract class RentSelectablePageScene<T extends RentBaseSceneParam, V> extends RentBasePageScene<T> implements IRentSelectableSceneController<V> {

    /**
     * Created on the first addWalkRoute; the field is not set back to null after destroy, so later
     * calls reuse the same instance.
     */
    protected WalkRoute mWalkRoute;

    public RentSelectablePageScene(T param, MapView mapView, ComponentManager legoManager, RentCrossSceneManager rentCrossSceneManager) {
        super(param, mapView, legoManager, rentCrossSceneManager);
    }

    @Override
    public void leave() {
        removeWalkRoute();
        super.leave();
    }

    @Override
    public void addWalkRoute(WalkRouteParam walkRouteParam) {
        if (!isSceneValid) {
            return;
        }
        // A missing param or destination draws nothing, and any route already shown stays on the
        // map.
        if (walkRouteParam == null || walkRouteParam.destination == null) {
            return;
        }
        // Any previous route is destroyed before drawing, so this scene shows at most one route at
        // a time.
        if (mWalkRoute == null) {
            mWalkRoute = new WalkRoute(mMapView);
        } else {
            mWalkRoute.destroy();
        }

        // With no start point, the last known location is written into the caller's param; if
        // there is none, start stays null and is passed on as is.
        if (walkRouteParam.start == null) {
            DIDILocation loc = LocationHelper.getInstance(mMapView.getContext()).getLastLocation();
            if (loc != null) {
                walkRouteParam.start = new LatLng(loc.getLatitude(), loc.getLongitude());
            }
        }
        mWalkRoute.createDefault(walkRouteParam);
    }

    @Override
    public void removeWalkRoute() {
        if (!isSceneValid) {
            return;
        }

        if (mWalkRoute != null) {
            mWalkRoute.destroy();
        }
    }

    @Override
    public void showMarkerInfoWindow(final V info, final View view) {
        if (!isSceneValid) {
            return;
        }

        Marker marker = findMarkerByInfo(info);
        // Nothing is shown when no marker matches the item or when the view is null.
        if (marker != null && view != null) {
            // The adapter supplies the given view as the whole window and no separate contents.
            Map.InfoWindowAdapter infoWindowAdapter = new Map.InfoWindowAdapter() {
                @Override
                public View getInfoContents(Marker marker, Position position) {
                    return null;
                }

                @Override
                public View[] getInfoWindow(Marker marker, Position position) {

                    return new View[]{view};
                }
            };
            marker.setInfoWindowAdapter(infoWindowAdapter);
            marker.showInfoWindow();
        }
    }

    @Override
    public void hideMarkerInfoWindow(V info) {
        if (!isSceneValid) {
            return;
        }

        Marker marker = findMarkerByInfo(info);
        if (marker != null) {
            marker.hideInfoWindow();
        }
    }

    /**
     * Maps an item to its marker on the map; returning null makes both show and hide do nothing.
     */
    abstract protected Marker findMarkerByInfo(V info);
}
