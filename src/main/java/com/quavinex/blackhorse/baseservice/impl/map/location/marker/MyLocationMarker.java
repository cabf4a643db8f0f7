/*
 * Keeps one location marker on the map, tagged map_location_tag, whose position, rotation and
 * visibility MapLocationManager drives. markerOptions holds all the marker state: updatePosition
 * and updateRotation write to it, and refreshMarker copies it onto the live marker. updatePosition
 * re-adds the marker whenever the field is null or the marker is missing from the map's
 * map_location_tag group. Either removeSelf or a map clear is therefore recovered on the next fix.
 */
package com.quavinex.blackhorse.baseservice.impl.map.location.marker;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.quavinex.blackhorse.baseservice.impl.R;
import com.quavinex.blackhorse.utils.log.Logger;

public class MyLocationMarker {

    private long animDuration = 1500L;
    private Map map;
    private MarkerOptions markerOptions;
    private Marker locationMarker;
    private AccuracyCircle accuracyCircle;

    private boolean visible = false;
    private boolean followMode = true;

    protected Context context;

    /**
     * Leaves markerOptions null, so addSelf does nothing for an instance built this way.
     */
    public MyLocationMarker() {
    }


    /**
     * 由 MapLocationManager 调用
     */
    public MyLocationMarker(Context context, Map map) {
        this.context = context;
        this.map = map;

        //定位图标
        markerOptions = new MarkerOptions();
        markerOptions.icon(BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(context.getResources(),
                        getIconRes())));
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.title("location");
        markerOptions.zIndex(90);
    }

    public void addSelf() {
        if (markerOptions == null) {
            return;
        }
        // Keeps at most one marker, because a second add is ignored while the field holds one.
        if (locationMarker != null) {
            return;
        }
        Logger.info("MyLocationMarker", "addSelf");
        // The tag puts the marker in the group that updatePosition checks.
        locationMarker = map.addMarker("map_location_tag", markerOptions);
    }

    public void removeSelf() {
        if (locationMarker != null) {
            Logger.info("MyLocationMarker", "removeSelf");
            // The marker is hidden before removal, and clearing the field lets updatePosition add
            // a fresh one.
            locationMarker.setVisible(false);
            map.remove(locationMarker);
            locationMarker = null;
        }

        if (accuracyCircle != null) {
            accuracyCircle.hide();
        }
    }

    public void updateAccuracy(LatLng latlng,
                               float accuracy) {
        if (accuracyCircle != null) {
            accuracyCircle.updateCircle(latlng, accuracy);
        }
    }

    public void updatePosition(LatLng newLatLng) {
        if (newLatLng == null) {
            return;
        }
        // The position is stored first so a re-added marker is created at the new point.
        markerOptions.position(newLatLng);
        // a page that cleared the whole map (as the book page does as it closes) took the marker with it
        if (locationMarker == null || !map.getElementGroup("map_location_tag").contains(locationMarker)) {
            locationMarker = null;
            addSelf();
        }

        update();
    }

    /**
     * 由 MapLocationManager 调用 ，更新定位图标角度
     */
    public void updateRotation(float newRotation) {
        // The rotation is dropped if no fix has set a position yet or if the marker is absent.
        if (markerOptions != null && markerOptions.getPosition() != null) {
            if (locationMarker == null) {
                return;
            }
            markerOptions.rotation(newRotation);
            update();
        }
    }

    private void update() {
        refreshMarker();
    }


    private void refreshMarker() {
        // Rotation, anchor, alpha and dodge setting are copied along with the position, so the
        // rotation stored by updateRotation takes effect here.
        if (locationMarker != null && markerOptions != null) {
            locationMarker.setPosition(markerOptions.getPosition());
            locationMarker.setRotation(markerOptions.getRotation());
            locationMarker.setAnchor(markerOptions.getAnchorU(),
                    markerOptions.getAnchorV());
            locationMarker.setAlpha(markerOptions.getAlpha());
            locationMarker.setDodgeInfoWindowEnabled(markerOptions.getInfoWindowOptions()
                    .isDodgeEnabled());
        }
    }


    /**
     * @param visible true -地图定位点显示
     */
    public void setMarkerVisible(boolean visible) {

        // Applies only to the marker present now; the accuracy circle, when set, gets the same
        // flag.
        if (locationMarker != null) {
            locationMarker.setVisible(visible);
        }
        
        Logger.info("MyLocationMarker", "setVisible=" + visible);
        
        if (accuracyCircle != null) {
            accuracyCircle.setVisible(visible);
        }

    }

    /**
     * 定位标记图标id
     */
    protected int getIconRes() {
        return R.drawable.bh_map_location;
    }
}
