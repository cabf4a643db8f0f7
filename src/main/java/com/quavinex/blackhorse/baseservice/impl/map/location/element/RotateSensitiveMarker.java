/*
 * Shows the user's position as two markers stacked at one point: an arrow rotated by the device
 * heading, and a fixed regular icon drawn above it (z-index 92 over 90). addRotateMarker registers
 * this object with OrientationManager and places both markers. Each orientation callback writes
 * the azimuth into the arrow's options, and update copies the options onto the live markers.
 * removeRorateMarker unregisters the listener and removes both markers. The info window and its
 * click listener belong to the regular marker, and updateBg swaps both icons.
 */
package com.quavinex.blackhorse.baseservice.impl.map.location.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.sensor.OrientationListener;
import com.didi.common.sensor.OrientationManager;
import com.didi.ride.base.map.RideLatLng;
import com.quavinex.blackhorse.baseservice.impl.R;
import com.quavinex.blackhorse.baseservice.map.markers.RotateMarkerInfoWindowListener;
import com.quavinex.blackhorse.utils.log.LogHelper;

import java.util.ArrayList;

/**
 * Location marker made of an arrow that follows the device orientation
 * and a regular icon on top; the regular icon depends on whether it is HTW.
 */
public class RotateSensitiveMarker implements OrientationListener {
    /**
     * Has the same value as MyLocationMarker's TAG, so log lines from both classes appear under
     * one tag.
     */
    public static final String TAG = "MyLocationMarker";

    private Map mMap;
    private MarkerOptions mArrowOptions;
    private MarkerOptions mRegularOptions;

    private Marker mArrowBase;
    private Marker mRegularBase;

    protected Context mContext;
    private boolean mIsHTW;
    public static final String MAP_REGULAR_TAG = "map_regular_tag";
    public static final String MAP_ROTATE_TAG = "map_rotate_tag";

    public RotateSensitiveMarker(Context context, Map map, boolean isHtwOrder) {
        mContext = context;
        mMap = map;
        // Must be assigned before getRegularBg is called below, because that method reads it to
        // pick the icon.
        mIsHTW = isHtwOrder;
        mArrowOptions = new MarkerOptions();
        Bitmap pic = BitmapFactory.decodeResource(mContext.getResources(), getArrowBg());
        mArrowOptions.icon(BitmapDescriptorFactory.fromBitmap(pic));
        mArrowOptions.anchor(0.5f, 0.5f);
        mArrowOptions.title("location");
        mArrowOptions.zIndex(90);
        mRegularOptions = new MarkerOptions();
        Bitmap pic2 = BitmapFactory.decodeResource(mContext.getResources(), getRegularBg());
        mRegularOptions.icon(BitmapDescriptorFactory.fromBitmap(pic2));
        mRegularOptions.anchor(0.5f, 0.5f);
        mRegularOptions.title("location");
        mRegularOptions.zIndex(92);
    }

    /**
     * Called by OrientationManager once addRotateMarker has registered this listener; only the
     * azimuth is used, as the arrow's rotation.
     */
    @Override
    public void onOrientationChanged(float azimuth, float pitch, float roll) {
        updateArrowRotateAngle(azimuth);
    }

    /**
     * The listener is registered before the markers are placed; headings that arrive in between
     * are dropped by updateArrowRotateAngle, because mArrowBase is still null.
     */
    public void addRotateMarker(RideLatLng rideLatLng) {
        OrientationManager.getInstance(mContext).addOrientationListener(this);
        updatePostion(new LatLng(rideLatLng.latitude, rideLatLng.longitude));
    }

    /**
     * Does nothing before the regular marker exists; otherwise the given view becomes the window
     * content, and a click on it calls listener.onClick.
     */
    public void showInfoWindow(final View view, final RotateMarkerInfoWindowListener listener) {
        LogHelper.d(TAG, "showInfoWindow is called");
        if (mRegularBase == null) {
            return;
        }
        mRegularBase.setInfoWindowAdapter(new Map.InfoWindowAdapter() {
            @Override
            public View[] getInfoWindow(Marker marker, Position position) {
                return new View[]{
                        view
                };
            }

            @Override
            public View getInfoContents(Marker marker, Position position) {
                return null;
            }
        });
        mRegularBase.setOnInfoWindowClickListener(new Map.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onInfoWindowClickLocation(int i, int i1, int i2, int i3) {

            }
        });
        mRegularBase.showInfoWindow();
    }

    /**
     * Unregisters first, so no further heading updates reach the markers being removed.
     */
    public void removeRorateMarker() {
        OrientationManager.getInstance(mContext).removeOrientationListener(this);
        removeSelf();
    }

    private void addSelfRotate() {
        if (mArrowOptions == null) {
            return;
        }
        if (mArrowBase != null) {
            return;
        }
        LogHelper.d(TAG, "addSelf");
        mArrowBase = mMap.addMarker(MAP_ROTATE_TAG, mArrowOptions);
    }

    private void addSelfRegular() {
        if (mRegularOptions == null) {
            return;
        }
        if (mRegularBase != null) {
            return;
        }
        LogHelper.d(TAG, "addSelf");
        mRegularBase = mMap.addMarker(MAP_REGULAR_TAG, mRegularOptions);
    }

    private void removeSelf() {
        if (mArrowBase != null) {
            LogHelper.d(TAG, "removeSelf mArrowBase");
            mArrowBase.setVisible(false);
            mMap.remove(mArrowBase);
            mArrowBase = null;
        }
        if (mRegularBase != null) {
            LogHelper.d(TAG, "removeSelf mRegularBase");
            mRegularBase.setVisible(false);
            mMap.remove(mRegularBase);
            mRegularBase = null;
        }
    }

    /**
     * Both option objects get the same position so the markers stay stacked; any missing marker is
     * created, and then update syncs both.
     */
    private void updatePostion(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        mArrowOptions.position(latLng);
        mRegularOptions.position(latLng);
        if (mArrowBase == null) {
            addSelfRotate();
        }
        if (mRegularBase == null) {
            addSelfRegular();
        }
        update();
    }

    public void updateArrowRotateAngle(float x) {
        if (mArrowOptions != null) {
            LatLng latlng = mArrowOptions.getPosition();
            if (latlng == null || mArrowBase == null) {
                return;
            }
            mArrowOptions.rotation(x);
            update();
        }
    }

    /**
     * Changes reach the map through update, which resets the icon of each live marker; while no
     * marker exists, the new icons wait in the options and are used when the markers are added.
     */
    public void updateBg(int arrowBgId, int regularBgId) {
        if (mArrowOptions != null) {
            Bitmap pic = BitmapFactory.decodeResource(mContext.getResources(), arrowBgId);
            mArrowOptions.icon(BitmapDescriptorFactory.fromBitmap(pic));
        }

        if (mRegularOptions != null) {
            Bitmap pic = BitmapFactory.decodeResource(mContext.getResources(), regularBgId);
            mRegularOptions.icon(BitmapDescriptorFactory.fromBitmap(pic));
        }
        update();
    }

    /**
     * Holds only the arrow marker, which is null before it is added; the regular marker is not
     * included.
     */
    public ArrayList<Marker> getMarkers() {
        ArrayList<Marker> markers = new ArrayList<>(2);
        markers.add(mArrowBase);
        return markers;
    }

    private void update() {
        updateRotateMarker();
        updateRegularMarker();
    }

    /**
     * Also resets the arrow icon, so each heading change re-applies the icon along with the
     * rotation.
     */
    private void updateRotateMarker() {
        if (mArrowBase == null || mArrowOptions == null) {
            return;
        }
        mArrowBase.setPosition(mArrowOptions.getPosition());
        mArrowBase.setRotation(mArrowOptions.getRotation());
        mArrowBase.setAnchor(mArrowOptions.getAnchorU(), mArrowOptions.getAnchorV());
        mArrowBase.setAlpha(mArrowOptions.getAlpha());
        mArrowBase.setDodgeInfoWindowEnabled(mArrowOptions.getInfoWindowOptions().isDodgeEnabled());
        mArrowBase.setIcon(mContext, mArrowOptions.getIcon());
    }

    /**
     * Only position and icon are synced, so the regular icon never rotates with the heading.
     */
    private void updateRegularMarker() {
        if (mRegularBase == null || mRegularOptions == null) {
            return;
        }
        mRegularBase.setPosition(mRegularOptions.getPosition());
        mRegularBase.setIcon(mContext, mRegularOptions.getIcon());
    }

    public void hideInfoWindow() {
        if (mRegularBase != null) {
            mRegularBase.setInfoWindowAdapter(null);
            mRegularBase.hideInfoWindow();
        }
    }

    private boolean isVisible() {
        if (mArrowBase != null) {
            return mArrowBase.isVisible();
        }
        return false;
    }

    private void setVisible(boolean visible) {
        if (mArrowBase != null) {
            mArrowBase.setVisible(visible);
        }
        LogHelper.d(TAG, "setVisible=" + visible);
    }


    private int getArrowBg() {
        return R.drawable.icon_map_location_bike_arrow;
    }

    /**
     * Picks the HTW variant when the constructor flag mIsHTW is true, and the standard regular
     * icon otherwise.
     */
    private int getRegularBg() {
        if (mIsHTW) {
            return R.drawable.icon_map_location_htw_bike_regular;
        }
        return R.drawable.icon_map_location_bike_regular;
    }
}
