/*
 * Static helpers for Google Maps: switching the map type, turning a LatLng into an android
 * Location for bearing math, formatting a marker position, animating the camera to fit points or
 * markers, and a fixed sample route for testing.
 */
package com.didi.map.google;

import android.location.Location;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class GoogleMapUtils {

    /**
     * Only normal flips to satellite; every other type, such as hybrid or terrain, becomes normal.
     */
    public static void toggleMapType(GoogleMap mGoogleMap) {
        if (GoogleMap.MAP_TYPE_NORMAL == mGoogleMap.getMapType()) {
            mGoogleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        } else {
            mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
    }

    /**
     * Sets only latitude and longitude under a fixed provider label; other Location fields keep
     * their defaults.
     */
    public static Location toLocation(LatLng latLng) {
        Location location = new Location("someLoc");
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        return location;
    }

    /**
     * Result is in degrees east of true north, going from src to dst.
     */
    public static float bearingBetween(LatLng src, LatLng dst) {
        return toLocation(src).bearingTo(toLocation(dst));
    }

    public static String positionString(Marker marker) {
        return marker.getPosition().latitude + "," + marker.getPosition().longitude;
    }

    /**
     * A null or empty list does nothing. The camera fits all points with 50 px padding over a 4000
     * ms animation. newLatLngBounds needs the map view to be laid out already.
     */
    public static void zoomToPoints(GoogleMap map, List<LatLng> routePoints) {
        if (routePoints != null && routePoints.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng latLng : routePoints) {
                builder.include(latLng);
            }
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
            map.animateCamera(cameraUpdate, 4000, null);
        }
    }

    /**
     * Same fit as zoomToPoints, using each marker's current position.
     */
    public static void zoomToMarkers(GoogleMap map, List<Marker> markers) {
        if (markers != null && markers.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Marker marker : markers) {
                builder.include(marker.getPosition());
            }
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
            map.animateCamera(cameraUpdate, 4000, null);
        }
    }

    /**
     * Builds a new list of eleven fixed points on each call, so a caller may change it freely.
     */
    public static List<LatLng> sampleRoutePoints() {
        List<LatLng> routePoints = new ArrayList<>();
        routePoints.add(new LatLng(50.961813797827055, 3.5168474167585373));
        routePoints.add(new LatLng(50.96085423274633, 3.517405651509762));
        routePoints.add(new LatLng(50.96020550146382, 3.5177918896079063));
        routePoints.add(new LatLng(50.95936754348453, 3.518972061574459));
        routePoints.add(new LatLng(50.95877285446026, 3.5199161991477013));
        routePoints.add(new LatLng(50.958179213755905, 3.520646095275879));
        routePoints.add(new LatLng(50.95901719316589, 3.5222768783569336));
        routePoints.add(new LatLng(50.95954430150347, 3.523542881011963));
        routePoints.add(new LatLng(50.95873336312275, 3.5244011878967285));
        routePoints.add(new LatLng(50.95955781702322, 3.525688648223877));
        routePoints.add(new LatLng(50.958855004782116, 3.5269761085510254));

        return routePoints;
    }
}
