/*
 * Static converters between the common map and navigation model types and the Google Maps and
 * map.google model types. Nearly every converter returns null for a null input, and the list
 * converters apply the single-point converters to each element. toNavLogger is the exception: it
 * always returns a wrapper. The class holds no state, so its methods can be called in any order.
 */
package com.didi.common.navigation.adapter.googleadapter.converter;

import com.didi.common.map.model.MarkerOptions;
import com.didi.map.google.NavLogger;
import com.didi.map.google.model.DriverNavType;
import com.didi.map.google.model.DriverProperty;
import com.didi.map.google.model.GpsLocation;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class GoogleAdapter {

    public static LatLng toGoogleLatLng(com.didi.common.map.model.LatLng latLng) {
        if (latLng == null) {
            return null;
        }

        // Copies only latitude and longitude.
        LatLng googleLatLng = new LatLng(latLng.latitude, latLng.longitude);

        return googleLatLng;
    }

    public static com.didi.common.map.model.LatLng toDidiLatLng(LatLng latLng) {
        if (latLng == null) {
            return null;
        }

        com.didi.common.map.model.LatLng didiLatLng = new com.didi.common.map.model.LatLng(latLng.latitude, latLng.longitude);

        return didiLatLng;
    }

    /**
     * Field names differ between the two models: direction is copied to bearing and velocity to
     * speed; the other fields keep their names.
     */
    public static GpsLocation toGpsLocation(com.didi.common.navigation.data.GpsLocation location) {
        if (location == null) {
            return null;
        }

        GpsLocation gpsLocation = new GpsLocation();
        gpsLocation.latitude = location.latitude;
        gpsLocation.longitude = location.longitude;
        gpsLocation.bearing = location.direction;
        gpsLocation.speed = location.velocity;
        gpsLocation.accuracy = location.accuracy;
        gpsLocation.time = location.time;
        gpsLocation.provider = location.provider;
        gpsLocation.source = location.source;

        return gpsLocation;
    }

    public static BitmapDescriptor toBitmapDescriptor(com.didi.common.map.model.BitmapDescriptor descriptor) {
        if (descriptor == null) {
            return null;
        }

        // Builds the Google descriptor from the descriptor's bitmap.
        return BitmapDescriptorFactory.fromBitmap(descriptor.getBitmap());
    }

    public static DriverProperty toDriverProperty(com.didi.common.navigation.data.DriverProperty property) {
        if (property == null) {
            return null;
        }

        DriverProperty driverProperty = new DriverProperty();
        driverProperty.orderId = property.orderId;
        driverProperty.driverId = property.driverId;
        // The source token is stored in the target's ticket field.
        driverProperty.ticket = property.token;
        driverProperty.productId = property.productId;

        return driverProperty;
    }

    /**
     * Maps enum constants across types by comparing toString() names, so a constant whose name
     * matches none of the branches yields null.
     */
    public static DriverNavType toDriverNavType(com.didi.common.navigation.data.DriverNavType driverNavType){
        if(driverNavType == null){
            return null;
        }

        if (driverNavType.toString().equals(DriverNavType.AMAP_NATIVE.toString())){
            return DriverNavType.AMAP_NATIVE;
        } else if (driverNavType.toString().equals(DriverNavType.AMAP_THIRD.toString())){
            return DriverNavType.AMAP_THIRD;
        }else if (driverNavType.toString().equals(DriverNavType.BAIDU_THIRD.toString())){
            return DriverNavType.BAIDU_THIRD;
        }else if (driverNavType.toString().equals(DriverNavType.SOSO_NATIVE.toString())){
            return DriverNavType.SOSO_NATIVE;
        }else if (driverNavType.toString().equals(DriverNavType.SOSO_THIRD.toString())){
            return DriverNavType.SOSO_THIRD;
        }else if (driverNavType.toString().equals(DriverNavType.GOOGLE_NATIVE.toString())){
            return DriverNavType.SOSO_NATIVE;
        }else if (driverNavType.toString().equals(DriverNavType.GOOGLE_THIRD.toString())){
            return DriverNavType.SOSO_THIRD;
        }
        return null;
    }

    /**
     * Output keeps the input's length and order; a null element becomes a null entry.
     */
    public static List<LatLng> toGoogleLatLngs(List<com.didi.common.map.model.LatLng> latLngs) {
        if (latLngs == null) return null;
        List<LatLng> googleLatLngs = new ArrayList<>();
        for(com.didi.common.map.model.LatLng latLng : latLngs) {
            googleLatLngs.add(toGoogleLatLng(latLng));
        }

        return googleLatLngs;
    }

    /**
     * The icon comes from the separate descriptor argument, not from the Google options. Alpha,
     * anchor, draggable, flat and position are copied, with position converted back to the common
     * LatLng type.
     */
    public static MarkerOptions toMarkerOptions(com.google.android.gms.maps.model.MarkerOptions options, com.didi.common.map.model.BitmapDescriptor descriptor) {
        if (options == null) {
            return null;
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(descriptor)
                .alpha(options.getAlpha())
                .anchor(options.getAnchorU(), options.getAnchorV())
                .draggable(options.isDraggable())
                .flat(options.isFlat())
                .position(toDidiLatLng(options.getPosition()));
        return markerOptions;
    }

    /**
     * The inverse of toGoogleLatLngs, with the same null and ordering behaviour.
     */
    public static List<com.didi.common.map.model.LatLng> fromGoogleLatLngs(List<LatLng> latLngs) {
        if (latLngs == null) return null;
        List<com.didi.common.map.model.LatLng> didiLatLngs = new ArrayList<>();
        for(LatLng latLng : latLngs) {
            didiLatLngs.add(toDidiLatLng(latLng));
        }

        return didiLatLngs;
    }

    /**
     * Never returns null: a null logger yields a wrapper whose log calls do nothing. The check
     * runs on each call because the argument is captured as final.
     */
    public static NavLogger toNavLogger(final com.didi.common.navigation.callback.NavLogger logger){
        return new NavLogger() {
            @Override
            public void log(int loglevel, String msg) {
                if(logger != null){
                    logger.log(loglevel,msg);
                }
            }
        };
    }
}
