/*
 * Holds the styling for a location display made of a rotating arrow and a regular icon, and copies
 * option changes onto the markers. Both option sets are built once in the constructor.
 * updateArrowRotation stores the new angle in arrowOptions, and update then copies the arrow and
 * regular options onto their markers. Each marker update or removal is skipped while that marker
 * is null. destroy unregisters this object from OrientationManager and removes both markers.
 */
package com.quavinex.blackhorse.baseservice.impl.map.location.marker;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.sensor.OrientationManager;
import com.quavinex.blackhorse.baseservice.impl.R;
import com.quavinex.blackhorse.utils.log.Logger;

public class MyArrowLocationMarker implements com.didi.common.a.a {

    private Map map;
    private MarkerOptions arrowOptions;
    private MarkerOptions regularOptions;
    private Marker arrowMarker;
    private Marker regularMarker;
    /**
     * Read by getRegularIconRes during construction, so it must be assigned before the options are
     * built.
     */
    private boolean isHtw;

    protected Context context;

    /**
     * @param isHtw 是否显示htw 特殊图标
     */
    public MyArrowLocationMarker(Context context, Map map, boolean isHtw) {
        this.context = context;
        this.map = map;
        this.isHtw = isHtw;
        arrowOptions = new MarkerOptions();
        arrowOptions.icon(BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(context.getResources(),
                        getArrowIconRes())));
        // Anchor 0.5, 0.5 places the icon's center on the marker position.
        arrowOptions.anchor(0.5f, 0.5f);
        arrowOptions.title("location");
        arrowOptions.zIndex(90);

        regularOptions = new MarkerOptions();
        regularOptions.icon(BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(this.context.getResources(),
                        getRegularIconRes())));
        regularOptions.anchor(0.5f, 0.5f);
        regularOptions.title("location");
        // zIndex 92 is above the arrow's 90.
        regularOptions.zIndex(92);
    }

    @Override
    public void a(float rotate, float tilt, float zoom) {
        updateArrowRotation(rotate);
    }

    public void destroy() {
        // Unregistering first means no orientation callback arrives after the markers are gone.
        OrientationManager.getInstance(context).removeOrientationListener(this);
        removeMarkers();
    }

    private int getArrowIconRes() {
        return R.drawable.icon_map_location_bike_arrow;
    }

    private int getRegularIconRes() {
        if (isHtw) {
            return R.drawable.icon_map_location_htw_bike_regular;
        } else {
            return R.drawable.icon_map_location_bike_regular;
        }
    }

    public void updateArrowRotation(float newRotation) {
        // A position in the options and an existing arrow marker are both required. Otherwise the
        // angle is dropped rather than stored.
        if (arrowOptions != null && arrowOptions.getPosition() != null) {
            if (arrowMarker == null) {
                return;
            }
            arrowOptions.rotation(newRotation);
            update();
        }
    }

    private void update() {
        updateArrow();

        updateRegular();
    }

    /**
     * Every styling field, including the icon, is copied, so any change made on arrowOptions
     * reaches the marker.
     */
    private void updateArrow() {
        if (arrowMarker != null && arrowOptions != null) {
            arrowMarker.setPosition(arrowOptions.getPosition());
            arrowMarker.setRotation(arrowOptions.getRotation());
            arrowMarker.setAnchor(arrowOptions.getAnchorU(),
                    arrowOptions.getAnchorV());
            arrowMarker.setAlpha(arrowOptions.getAlpha());
            arrowMarker.setDodgeInfoWindowEnabled(arrowOptions.getInfoWindowOptions()
                    .isDodgeEnabled());
            arrowMarker.setIcon(context, arrowOptions.getIcon());
        }
    }


    private void removeMarkers() {
        if (arrowMarker != null) {
            Logger.info("MyLocationMarker", "removeSelf mArrowBase");
            // The marker is hidden before removal and the field cleared, so a repeated removal
            // does nothing.
            arrowMarker.setVisible(false);
            map.remove(arrowMarker);
            arrowMarker = null;
        }

        if (regularMarker != null) {
            Logger.info("MyLocationMarker", "removeSelf mRegularBase");
            regularMarker.setVisible(false);
            map.remove(regularMarker);
            regularMarker = null;
        }
    }

    /**
     * Only position and icon are copied, so the regular marker does not follow the rotation.
     */
    private void updateRegular() {
        if (regularMarker != null && regularOptions != null) {
            regularMarker.setPosition(regularOptions.getPosition());

            regularMarker.setIcon(context, regularOptions.getIcon());
        }
    }

}
