/*
 * Draws the user's own position as two map markers, an arrow and an avatar, whose options and
 * icons are prepared once in the constructor. The first non-null updatePosition adds both markers,
 * later calls move them, and removeSelf takes them off the map so the next update adds them again.
 * Visibility, info window, click and adapter calls act on the markers only once both exist, so
 * before the first position update they do nothing. Rotation changes touch only the arrow.
 */
package com.didi.map.flow.component.mylocation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.map.flow.R;
import com.didi.map.flow.utils.ZIndexUtil;

import java.util.ArrayList;
import java.util.List;

class MyLocationMarker {

    private static final String TAG = "MyLocationMarker";
    private static final String MAP_LOCATION_ARROW_TAG = "map_location_arrow_tag";
    private static final String MAP_LOCATION_AVATOR_TAG = "map_location_avator_tag";
    private Context mContext;
    private Map mMap;
    /**
     * Option templates that keep the icon, centre anchor, z-index and the latest position and
     * rotation written into them.
     */
    private MarkerOptions mArrowOptions;
    private MarkerOptions mAvatarOptions;
    /**
     * Markers created on the first updatePosition; null before that and again after removeSelf.
     */
    private Marker mArrowBase;
    private Marker mAvatarBase;
    private LocationAccuracyView mLocationAccuracyView;

    public MyLocationMarker(LocationParam locationParam) {
        mContext = locationParam.context;
        mMap = locationParam.map;

        // 箭头marker
        mArrowOptions = new MarkerOptions();
        Bitmap arrowBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.mfv_location_arrow);
        mArrowOptions.icon(BitmapDescriptorFactory.fromBitmap(arrowBitmap));
        mArrowOptions.anchor(0.5f, 0.5f);
        mArrowOptions.title("location");
        mArrowOptions.zIndex(ZIndexUtil.getZIndex(1));
        // 头像marker
        mAvatarOptions = new MarkerOptions();
        Bitmap avatarBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.mfv_location_avator);
        mAvatarOptions.icon(BitmapDescriptorFactory.fromBitmap(avatarBitmap));
        mAvatarOptions.anchor(0.5f, 0.5f);
        mAvatarOptions.title("location");
        mAvatarOptions.zIndex(ZIndexUtil.getZIndex(2));
    }

    /**
     * No marker exists until updatePosition, so before it this can only hide the accuracy view if
     * one is present.
     */
    public void addSelf() {
        setVisible(false);
    }

    /**
     * Nulling the markers lets a later updatePosition add fresh ones from the kept options; the
     * accuracy view is hidden and dropped.
     */
    public void removeSelf() {
        if (mArrowBase != null) {
            mMap.remove(mArrowBase);
            mArrowBase = null;
        }
        if (mAvatarBase != null) {
            mMap.remove(mAvatarBase);
            mAvatarBase = null;
        }
        if (mLocationAccuracyView != null) {
            mLocationAccuracyView.hide();
            mLocationAccuracyView = null;
        }
    }

    public void updateAccuracyView(LatLng latLng, float accuracy) {
        if (mLocationAccuracyView != null) {
            mLocationAccuracyView.updateAccuracy(latLng, accuracy);
        }
    }

    /**
     * A null location is ignored and leaves both markers where they are.
     */
    public void updatePosition(final LatLng loc) {
        if (loc == null) {
            return;
        }
        updateSelfArrowLocation(loc);
        updateSelfAvatarLocation(loc);
    }

    /**
     * Adds the arrow at loc on first use and makes it visible; afterwards it moves the marker only
     * when loc differs from its current position.
     */
    private void updateSelfArrowLocation(final LatLng loc) {
        if (mArrowBase == null) {
            // add self marker
            if (mArrowOptions != null) {
                // The options carry the initial point, so the position must be set before
                // addMarker.
                mArrowOptions.position(loc);
                mArrowBase = mMap.addMarker(MAP_LOCATION_ARROW_TAG, mArrowOptions);
                if (mArrowBase != null) {
                    mArrowBase.setVisible(true);
                    // 设置MFV InfoWindow的弹动模式
                    mArrowBase.setDodgeInfoWindowEnabled(mArrowOptions.getInfoWindowOptions()
                            .isDodgeEnabled());

                }
            }
        } else {
            // Equal positions return early, which also skips re-applying the info window dodge
            // setting.
            if (loc.equals(mArrowBase.getPosition())) {
                return;
            }
            // update self marker
            mArrowBase.setPosition(loc);
            // 设置MFV InfoWindow的弹动模式
            mArrowBase.setDodgeInfoWindowEnabled(mArrowOptions.getInfoWindowOptions()
                    .isDodgeEnabled());
        }
    }

    private void updateSelfAvatarLocation(final LatLng loc) {
        if (mAvatarBase == null) {
            // add self marker
            if (mAvatarOptions != null) {
                mAvatarOptions.position(loc);
                mAvatarBase = mMap.addMarker(MAP_LOCATION_AVATOR_TAG, mAvatarOptions);
                if (mAvatarBase != null) {
                    mAvatarBase.setVisible(true);
                }
            }
        } else {
            if (loc.equals(mAvatarBase.getPosition())) {
                return;
            }
            // update self marker
            mAvatarBase.setPosition(loc);
        }
    }

    /**
     * Rotates only the arrow, and only when the new angle differs from its current rotation by
     * more than 0.8; for example, 90.5 against 90 is ignored while 91 is applied. The angle goes
     * through the options first so they keep the latest rotation.
     */
    public void updateArrowRotateAngle(float angle) {
        if (mArrowOptions != null && mArrowBase != null) {
            if ((Math.abs(angle - mArrowBase.getRotation()) > 0.8)) {
                mArrowOptions.rotation(angle);
                mArrowBase.setRotation(mArrowOptions.getRotation());
                // 设置MFV InfoWindow的弹动模式
                mArrowBase.setDodgeInfoWindowEnabled(mArrowOptions.getInfoWindowOptions()
                        .isDodgeEnabled());
            }
        }
    }

    /**
     * Returns a new list holding whichever markers exist, arrow first; it is empty before the
     * first updatePosition and after removeSelf.
     */
    public List<IMapElement> getMarkers() {
        List<IMapElement> list = new ArrayList<>(2);
        if (mArrowBase != null) {
            list.add(mArrowBase);
        }
        if (mAvatarBase != null) {
            list.add(mAvatarBase);
        }
        return list;
    }

    private class InfoWindowAdapterImpl implements Map.InfoWindowAdapter {
        private View[] bubble;

        public InfoWindowAdapterImpl(View... bubble) {
            this.bubble = bubble;
        }

        @Override
        public View getInfoContents(Marker marker, Position position) {
            return null;
        }

        /**
         * Returns a normal and a pressed view: the first and second bubble views, or the first
         * view for both when only one was given; with no views both entries are null. Example: a
         * single view V yields {V, V}.
         */
        @Override
        public View[] getInfoWindow(Marker marker, Position position) {
            View infoView = null;
            View infoViewPress = null;

            if (bubble != null) {
                if (bubble.length >= 1) {
                    infoView = bubble[0];
                }
            }
            if (bubble != null) {
                if (bubble.length >= 2) {
                    infoViewPress = bubble[1];
                } else if (bubble.length >= 1) {
                    infoViewPress = bubble[0];
                }
            }
            return new View[] {infoView, infoViewPress};
        }
    }

    /**
     * The adapter is installed on both markers before their windows are shown, so they use the new
     * bubble views; nothing is shown until both markers exist.
     */
    public void showInfoWindow(View... bubble) {
        InfoWindowAdapterImpl infoWindowAdapter = new InfoWindowAdapterImpl(bubble);
        setInfoWindowAdapter(infoWindowAdapter);
        if (mArrowBase != null && mAvatarBase != null) {
            mArrowBase.showInfoWindow();
            mAvatarBase.showInfoWindow();
        }
    }

    public void hideInfoWindow() {
        if (mArrowBase != null && mAvatarBase != null) {
            mArrowBase.hideInfoWindow();
            mAvatarBase.hideInfoWindow();
        }
    }

    /**
     * True only when both markers exist and both are visible; the accuracy view is not consulted.
     */
    public boolean isVisible() {
        if (mArrowBase != null && mAvatarBase != null) {
            return mArrowBase.isVisible() && mAvatarBase.isVisible();
        }
        return false;
    }

    public void setVisible(boolean isVisiable) {
        if (mArrowBase != null && mAvatarBase != null) {
            mArrowBase.setVisible(isVisiable);
            mAvatarBase.setVisible(isVisiable);
        }

        if (mLocationAccuracyView != null) {
            mLocationAccuracyView.setVisible(isVisiable);
        }
    }

    /**
     * The listener goes only onto markers that exist now, so call this after the first position
     * update.
     */
    public void setOnMarkerClickListener(Map.OnMarkerClickListener markerClickListener) {
        if (mArrowBase != null && mAvatarBase != null) {
            mArrowBase.setOnMarkerClickListener(markerClickListener);
            mAvatarBase.setOnMarkerClickListener(markerClickListener);
        }
    }

    public void setInfoWindowAdapter(Map.InfoWindowAdapter infoWindowAdapter) {
        if (mArrowBase != null && mAvatarBase != null) {
            mArrowBase.setInfoWindowAdapter(infoWindowAdapter);
            mAvatarBase.setInfoWindowAdapter(infoWindowAdapter);
        }
    }

    public void setOnInfoWindowClickListener(Map.OnInfoWindowClickListener infoWindowAdapter) {
        if (mArrowBase != null && mAvatarBase != null) {
            mArrowBase.setOnInfoWindowClickListener(infoWindowAdapter);
            mAvatarBase.setOnInfoWindowClickListener(infoWindowAdapter);
        }
    }
}
