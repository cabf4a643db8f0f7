/*
 * Keeps a single "my location" arrow marker on a map, holding its icon, position and rotation in a
 * MarkerOptions and creating the map marker only when a first position arrives. updatePosition and
 * updateArrowRotateAngle write into the options, then copy position, rotation, anchor, alpha and
 * info-window dodging onto the live marker. removeSelf takes the marker off the map but keeps the
 * options, so the next updatePosition adds it again at the latest position. Listener, adapter and
 * info-window calls act only on a marker that already exists.
 */
package com.bralavan.dimina.bridge.plugin.map.location;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.dimina.container.util.LogUtil;
import com.bralavan.dimina.plugin.bridge.map.R;

public class MyLocationMarker {
    public static final String MAP_LOCATION_TAG = "map_location_tag";
    private final Map mMap;
    private final MarkerOptions mArrowOptions;
    private Marker mArrowBase;
    protected Context mContext;

    public MyLocationMarker(Context context, Map map) {
        mContext = context;
        mMap = map;
        mArrowOptions = new MarkerOptions();
        // The icon resource comes from getMapPointLocationRegularBg, called here in the
        // constructor; the icon is centered on the position and drawn at z-index 90.
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), getMapPointLocationRegularBg());


        mArrowOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));
        mArrowOptions.anchor(0.5F, 0.5F);
        mArrowOptions.title("location");
        mArrowOptions.zIndex(90);
    }


    public void addSelf() {
        if (mArrowOptions == null) {
            return;
        }

        // Returns early when the marker already exists, so repeated calls never add a second
        // marker; a new marker is built from the options as they stand, including any stored
        // position.
        if (mArrowBase != null) {
            return;
        }

        LogUtil.i("addSelf");
        mArrowBase = mMap.addMarker(MAP_LOCATION_TAG, mArrowOptions);
        mArrowBase.setVisible(true);
    }

    /**
     * 从地图上移除marker
     */
    public void removeSelf() {
        if (mArrowBase != null && mMap != null) {
            LogUtil.i("removeSelf");
            mArrowBase.setVisible(false);
            // Hidden first, then removed; clearing the reference lets addSelf create a fresh
            // marker later.
            mMap.remove(mArrowBase);
            mArrowBase = null;
        }
    }

    public void updatePosition(LatLng latLng) {
        if (latLng == null) {
            return;
        }

        // The position is stored in the options before addSelf so a newly created marker starts at
        // it; update then copies it to the marker in either case.
        mArrowOptions.position(latLng);
        if (mArrowBase == null) {
            addSelf();
        }
        update();
    }

    /**
     * 更新箭头旋转角度
     */
    public void updateArrowRotateAngle(float rotateAngle) {
        // Rotation is dropped, not stored, until both a position and a live marker exist: a
        // heading of 45 received before the first location is lost, while one received afterwards
        // is copied to the marker.
        if (mArrowOptions != null) {
            LatLng position = mArrowOptions.getPosition();
            if (position == null) {
                return;
            }

            if (mArrowBase == null) {
                return;
            }
            mArrowOptions.rotation(rotateAngle);
            update();
        }
    }

    /**
     * 获取箭头当前Marker位置
     */
    public LatLng getPosition() {
        // Still returns the last position after removeSelf, since the options keep it.
        return mArrowOptions == null ? null : mArrowOptions.getPosition();
    }

    private void update() {

        updateArrowMarker();
    }

    /**
     * 更新箭头marker信息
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

    public void showInfoWindow(View... bubble) {
        // The adapter is built on every call but attached only when the marker exists; with no
        // marker nothing is shown and the views are not kept.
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

    public void setVisible(boolean visible) {
        if (mArrowBase != null) {
            mArrowBase.setVisible(visible);
        }

        LogUtil.i("setVisible=" + visible);
    }


    /**
     * This setter, the adapter setter and the info-window click setter act only on an existing
     * marker; nothing keeps their arguments for a marker created later by addSelf.
     */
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
     * Protected so a subclass can supply a different icon resource; it is read once, in the
     * constructor.
     */
    protected int getMapPointLocationRegularBg() {
        return com.bralavan.dimina.plugin.bridge.map.R.drawable.dimina_map_location;
    }


    private static final class InfoWindowAdapterImpl implements Map.InfoWindowAdapter {

        private final View[] bubble;

        public InfoWindowAdapterImpl(View... bubble) {
            this.bubble = bubble;
        }

        @Override
        public View getInfoContents(Marker marker, Map.InfoWindowAdapter.Position pos) {
            return null;
        }

        @Override
        public View[] getInfoWindow(Marker marker, Map.InfoWindowAdapter.Position pos) {
            // Returns the normal and pressed views as a pair: with one view it serves as both,
            // with two or more the first two are used, and with none or a null array both are
            // null.
            View infoView = null;
            View infoViewPress = null;
            if (bubble != null) {
                if (bubble.length >= 1) {
                    infoView = bubble[0];
                }
                if (bubble.length >= 2) {
                    infoViewPress = bubble[1];
                } else if (bubble.length >= 1) {
                    infoViewPress = bubble[0];
                }
            }

            return new View[]{infoView, infoViewPress};
        }
    }
}
