/*
 * Shows the device location on the map as a marker plus a circle whose radius is the fix's
 * reported accuracy, fed by a LocationSource. startLocating activates the source with a listener
 * that is created once and reused. Each callback copies the fix into lastLocation, redraws both
 * overlays and forwards the fix to the optional OnMyLocationChangeListener. stopLocating removes
 * the overlays, deactivates the source and drops both listener and source, so setLocationSource
 * must be called again before the next start.
 */
package com.didi.map.alpha.maps.internal;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.LocationSource;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.Circle;
import com.didi.map.outer.model.CircleOptions;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;

public class LocationManager implements ILocationDelegate {
    private MarkerControl markerControl = null;
    private CircleControl circleControl = null;
    private LocationSource.OnLocationChangedListener locationChangedListener = null;
    private LocationSource locationSource = null;
    private boolean started = false;
    private Marker locationMarker = null;
    private Circle accuracyCircle = null;
    private DidiMap.OnMyLocationChangeListener myLocationChangeListener = null;
    /**
     * Blue fill at alpha 0x66 (102 of 255, about 40 percent opacity).
     */
    private int accuracyCircleColor = Color.argb(0x66, 0x00, 0xA3, 0xFF);
    private Location lastLocation = null;

    public LocationManager(MarkerControl markerControl, CircleControl circleControl, Context context) {
        this.markerControl = markerControl;
        this.circleControl = circleControl;
    }

    /**
     * The circle and marker are created on the first fix and only moved afterwards. A stroke
     * colour of 0 is fully transparent, so only the fill shows.
     */
    private void updateLocation(Location location) {
        if (location == null) {
            return;
        }
        LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
        if (accuracyCircle == null) {

            CircleOptions cOptions = new CircleOptions();
            cOptions.strokeWidth(1.0).fillColor(accuracyCircleColor).strokeColor(0);
            accuracyCircle = circleControl.addCircle(cOptions);
        }
        accuracyCircle.setCenter(position);
        accuracyCircle.setRadius(location.getAccuracy());

        if (locationMarker == null) {
            MarkerOptions options = new MarkerOptions();
            options.anchor(0.5f, 0.5f);
            options.position(new LatLng(location.getLatitude(), location.getLongitude()));
            options.icon(BitmapDescriptorFactory.fromAsset("map/mark_location_big.png"));
            locationMarker = markerControl.addMarker(options, markerControl);
        } else {
            locationMarker.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
        }
        locationMarker.setPosition(position);
    }

    private LocationSource.OnLocationChangedListener createLocationListener() {
        return new LocationSource.OnLocationChangedListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (location == null) {
                    return;
                }
                // The first fix is copied into lastLocation and later fixes refresh the listed
                // fields, so the object handed out by the source is never kept.
                if (lastLocation == null) {
                    lastLocation = new Location(location);
                } else {
                    lastLocation.setLongitude(location.getLongitude());
                    lastLocation.setLatitude(location.getLatitude());
                    lastLocation.setAccuracy(location.getAccuracy());
                    lastLocation.setProvider(location.getProvider());
                    lastLocation.setTime(location.getTime());
                    lastLocation.setSpeed(location.getSpeed());
                    lastLocation.setAltitude(location.getAltitude());
                }
                updateLocation(location);
                if (myLocationChangeListener != null) {
                    myLocationChangeListener.onMyLocationChange(location);
                }
            }
        };
    }

    @Override
    public void clearOverlays() {
        if (null != locationMarker) {
            locationMarker.setVisible(false);
            locationMarker.remove();
            locationMarker = null;
        }
        if (null != accuracyCircle) {
            accuracyCircle.setVisible(false);
            accuracyCircle.remove();
            accuracyCircle = null;
        }
    }

    @Override
    public void setMyLocationChangeListener(DidiMap.OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    /**
     * If locating has already started, the new source is activated at once with the current
     * listener.
     */
    @Override
    public void setLocationSource(LocationSource source) {
        locationSource = source;
        if (started) {
            if (locationSource != null) {
                locationSource.activate(locationChangedListener);
            }
        }
    }

    @Override
    public boolean startLocating() {

        if (locationSource == null) {
            return false;
        }
        if (locationChangedListener == null) {
            locationChangedListener = createLocationListener();
        }
        if (locationMarker != null) {
            locationMarker.setVisible(true);
        }
        if (accuracyCircle != null) {
            accuracyCircle.setVisible(true);
        }
        if (started) {
            return true;
        }
        started = true;
        locationSource.activate(locationChangedListener);
        return true;
    }

    @Override
    public void stopLocating() {

        if (locationMarker != null) {
            locationMarker.setVisible(false);
            locationMarker.remove();
            locationMarker = null;
        }
        if (accuracyCircle != null) {
            accuracyCircle.setVisible(false);
            accuracyCircle.remove();
            accuracyCircle = null;
        }
        if (!started) {
            return;
        }
        started = false;

        locationChangedListener = null;
        if (null != locationSource) {
            locationSource.activate(null);
            locationSource.deactivate();
            locationSource = null;
        }
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public Location getLastLocation() {
        if (lastLocation == null) {
            return null;
        }
        return new Location(lastLocation);
    }

    public void destroy() {
        // Stops locating first, so the overlays and source are released before the controls are
        // dropped.
        stopLocating();
        markerControl = null;
        circleControl = null;
    }

}
