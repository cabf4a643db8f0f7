/*
 * Shows the user's position as one map marker, built from a MarkerOptions object that serves as
 * its stored state. Position and rotation are written to the options first and then copied onto
 * the live marker by updateArrowMarker. The marker is added lazily on the first position and
 * removed by removeSelf, which also hides an attached LocationAccuracyView. Visibility and
 * accuracy changes are forwarded to that view when one is set. Info windows come from an inner
 * adapter built from one or two views.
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
import com.quavinex.blackhorse.baseservice.impl.R;
import com.quavinex.blackhorse.utils.log.LogHelper;

import java.util.ArrayList;

public class MyLocationMarker {

    public static final String TAG = "MyLocationMarker";

    private Map mMap;

    private MarkerOptions mArrowOptions;
    private Marker mArrowBase;
    private LocationAccuracyView mLocationAccuracyView;
    protected Context mContext;


    private long lastLoadTime;
    private long delayTime = 1500l;
    private String mAvatarUrl;

    private boolean isLoadingAvatarPic = false;
    private boolean mUsingDefaultAvatarIcon = true;
    private int mAvatarWidth;
    public static final String MAP_LOCATION_TAG = "map_location_tag";

    public MyLocationMarker() {

    }

    public MyLocationMarker(Context context, Map map) {
        mContext = context;
        mMap = map;
        mArrowOptions = new MarkerOptions();
        // The icon comes from getMapPointLocationRegularBg, so a subclass override takes effect
        // here, inside the constructor.
        Bitmap pic = BitmapFactory.decodeResource(mContext.getResources(), getMapPointLocationRegularBg());
        mArrowOptions.icon(BitmapDescriptorFactory.fromBitmap(pic));
        // Centers the icon on the position, so a rotation turns it around the location point.
        mArrowOptions.anchor(0.5f, 0.5f);
        mArrowOptions.title("location");
        mArrowOptions.zIndex(90);
    }

    public MyLocationMarker init(Context context, Map map) {
        return this;
    }

    /**
     * Adds the marker only once; while mArrowBase is set, further calls return early, so repeated
     * position updates never stack markers.
     */
    public void addSelf() {
        if (mArrowOptions == null) {
            return;
        }
        if (mArrowBase != null) {
            return;
        }
        LogHelper.d(TAG, "addSelf");
        mArrowBase = mMap.addMarker(MAP_LOCATION_TAG, mArrowOptions);
    }

    public void removeSelf() {
        if (mArrowBase != null) {
            LogHelper.d(TAG, "removeSelf");
            mArrowBase.setVisible(false);
            mMap.remove(mArrowBase);
            mArrowBase = null;
        }

        if (mLocationAccuracyView != null) {
            mLocationAccuracyView.hide();
        }
    }

    public void updateAccuracyView(LatLng center, float accuracy) {
        if (mLocationAccuracyView != null) {
            mLocationAccuracyView.updateAccuracy(center, accuracy);
        }
    }

    /**
     * The position is stored in the options before the marker exists, so addSelf creates it at
     * that point; later calls only move the existing marker.
     */
    public void updatePostion(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        mArrowOptions.position(latLng);
        if (mArrowBase == null) {
            addSelf();
        }
        update();
    }

    /**
     * A heading that arrives before a position is set or the marker is added is discarded rather
     * than stored.
     */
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
     * Holds exactly one entry, which is null while the marker is not on the map.
     */
    public ArrayList<Marker> getMarkers() {
        ArrayList<Marker> markers = new ArrayList<>(2);
        markers.add(mArrowBase);
        return markers;
    }


    private void update() {
        updateArrowMarker();
    }

    /**
     * Copies position, rotation, anchor, alpha and info-window dodging from the options onto the
     * live marker; the icon is not copied, so the marker keeps the icon it was added with.
     */
    private void updateArrowMarker() {
        if (mArrowBase == null || mArrowOptions == null) {
            return;
        }
        mArrowBase.setPosition(mArrowOptions.getPosition());
        mArrowBase.setRotation(mArrowOptions.getRotation());
        mArrowBase.setAnchor(mArrowOptions.getAnchorU(), mArrowOptions.getAnchorV());
        mArrowBase.setAlpha(mArrowOptions.getAlpha());
        mArrowBase.setDodgeInfoWindowEnabled(mArrowOptions.getInfoWindowOptions().isDodgeEnabled());
    }

    /**
     * The adapter is installed and the window shown only when the marker exists; before addSelf,
     * both steps have no effect.
     */
    public void showInfoWindow(View... bubble) {
        InfoWindowAdapterImpl infoWindowAdapter = new InfoWindowAdapterImpl(bubble);
        setInfoWindowAdapter(infoWindowAdapter);
        if (mArrowBase != null) {
            mArrowBase.showInfoWindow();
        }
    }

    public void hideInfoWindow() {
        if (mArrowBase != null) {
            mArrowBase.hideInfoWindow();
        }
    }

    public boolean isVisible() {
        if (mArrowBase != null) {
            return mArrowBase.isVisible();
        }
        return false;
    }

    /**
     * Forwards visibility to the accuracy view, whose show and hide add or remove its circle
     * instead of toggling a flag on it.
     */
    public void setVisible(boolean visible) {
        if (mArrowBase != null) {
            mArrowBase.setVisible(visible);
        }
        LogHelper.d(TAG, "setVisible=" + visible);
        if (mLocationAccuracyView != null) {
            mLocationAccuracyView.setVisible(visible);
        }
    }

    public void setOnMarkerClickListener(Map.OnMarkerClickListener listener) {
        if (mArrowBase != null) {
            mArrowBase.setOnMarkerClickListener(listener);
        }
    }

    public void setInfoWindowAdapter(Map.InfoWindowAdapter adapter) {
        if (mArrowBase != null) {
            mArrowBase.setInfoWindowAdapter(adapter);
        }
    }

    public void setOnInfoWindowClickListener(Map.OnInfoWindowClickListener listener) {
        if (mArrowBase != null) {
            mArrowBase.setOnInfoWindowClickListener(listener);
        }
    }

    /**
     * Icon resource of the location marker; subclasses may override it.
     **/
    protected int getMapPointLocationRegularBg() {
        return R.drawable.bh_map_location;
    }


    private class InfoWindowAdapterImpl implements Map.InfoWindowAdapter {

        private View[] bubble;

        public InfoWindowAdapterImpl(View... bubble) {
            this.bubble = bubble;
        }

        @Override
        public View getInfoContents(Marker marker, Map.InfoWindowAdapter.Position position) {
            return null;
        }

        /**
         * Always returns two slots: no views or null gives [null, null], one view v gives [v,
         * null], and two or more views give the first two.
         */
        @Override
        public View[] getInfoWindow(Marker marker, Map.InfoWindowAdapter.Position position) {
            View bubble1 = null;
            if (bubble != null) {
                if (bubble.length >= 1)
                    bubble1 = bubble[0];
            }

            View bubble2 = null;
            if (bubble != null) {
                if (bubble.length >= 2) {
                    bubble2 = bubble[1];
                } else if (bubble.length >= 1) {
                    bubble1 = bubble[0];
                }
            }
            return new View[]{
                    bubble1,
                    bubble2
            };
        }
    }

}
