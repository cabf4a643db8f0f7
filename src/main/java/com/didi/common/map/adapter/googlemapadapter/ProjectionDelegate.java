/*
 * Converts between common-model coordinates and screen pixels by fetching the Google map's current
 * Projection on every call, so results follow the camera as it moves. Converter translates the
 * point and region types in both directions. getMetersPerPixel estimates scale from the width of
 * the visible region's far edge and the display width.
 */
package com.didi.common.map.adapter.googlemapadapter;

import android.content.Context;
import android.graphics.PointF;

import com.didi.common.map.adapter.googlemapadapter.converter.Converter;
import com.didi.common.map.internal.IProjectionDelegate;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.VisibleRegion;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.SphericalUtil;

public class ProjectionDelegate implements IProjectionDelegate {

    private GoogleMap googleMap;
    private Context context;
    public ProjectionDelegate(GoogleMap googleMap) {
        this.googleMap = googleMap;
    }

    public ProjectionDelegate(GoogleMap googleMap,Context context) {
        this.googleMap = googleMap;
        this.context = context;
    }

    /**
     * Needs a non-null map; only getMetersPerPixel checks for one.
     */
    @Override
    public PointF toScreenLocation(LatLng latLng) throws MapNotExistApiException {
        return Converter.toPointF(
                googleMap.getProjection().toScreenLocation(Converter.toGoogleLatLng(latLng)));
    }

    @Override
    public LatLng fromScreenLocation(PointF pointF) throws MapNotExistApiException {
        return Converter.fromGoogleLatLng(
                googleMap.getProjection().fromScreenLocation(Converter.toPoint(pointF)));
    }

    @Override
    public VisibleRegion getVisibleRegion() {
        return Converter.toDidiVisibleRegion(googleMap.getProjection().getVisibleRegion());
    }

    @Override
    public double getMetersPerPixel(double distance) {
        if(googleMap == null){
            // -1 means no map is attached.
            return -1;
        }
        // Without a Context the width defaults to 1080 pixels.
        int screenWidth = context == null ? 1080 : context.getResources().getDisplayMetrics().widthPixels;
        // farLeft and farRight are the top corners of the view, so under tilt this measures the
        // far edge, where each pixel covers more ground.
        com.google.android.gms.maps.model.VisibleRegion v = googleMap.getProjection().getVisibleRegion();
        double halfDis = SphericalUtil.computeDistanceBetween(new com.google.android.gms.maps.model.LatLng(v.farLeft.latitude,v.farLeft.longitude),
                new com.google.android.gms.maps.model.LatLng(v.farRight.latitude,v.farRight.longitude));
        // A far edge of 2160 m on a 1080-pixel screen gives 2 metres per pixel.
        return  (halfDis /screenWidth);
    }
}
