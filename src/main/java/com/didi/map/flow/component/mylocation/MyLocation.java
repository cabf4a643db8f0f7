/*
 * Shows the user's location marker on the map and keeps it current from location and compass
 * updates. create() builds the MyLocationMarker and the location listener and leaves the marker
 * hidden. show() starts both update streams, pushes the last effective fix at once and makes the
 * marker visible. hide() and destroy() stop both streams, and destroy() also removes the marker.
 * Each fix moves the marker and its accuracy circle, and each orientation reading rotates its
 * arrow.
 */
package com.didi.map.flow.component.mylocation;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.sensor.OrientationListener;
import com.didi.common.sensor.OrientationManager;
import com.didi.loc.business.LocationHelper;
import com.didi.map.flow.component.IComponent;
import com.didi.sdk.log.Logger;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.sdk.poibase.MapInitStageReporter;
import com.sdk.poibase.TrackMainPageElementLaunch;

import java.util.List;

public class MyLocation implements OrientationListener, Map.InfoWindowAdapter, IComponent<LocationParam> {

    private static final String MYLOCATION_COUNT = "mylocation_count";
    private static final String KEY_COUNT = "count";
    private Map mMap;

    private Context mContext;
    /**
     * Holds the wanted marker visibility, set by setLocationMarkerVisible and cleared by hide().
     * Each updateLocation re-applies it, so while it is true a marker hidden in between is shown
     * again.
     */
    private volatile boolean mLocationMarkerVisibleFlag = false;
    private LocationHelper.LocationListener mLocationListener;
    private MyLocationMarker mMyLocationMarker;
    /**
     * Holds the views last passed to showBubble. getInfoWindow hands out the first two of them.
     */
    private View[] mBubbleSelector;
    private SharedPreferences sharePreferences = null;

    private static final int BUBBLE_NORMAL = 0;
    private static final int BUBBLE_PRESSED = 1;

    public MyLocation(Context context) {
        this.mContext = context;
        // Opens a private preferences file that holds the bubble counter under KEY_COUNT.
        sharePreferences = context.getSharedPreferences(
                MYLOCATION_COUNT, Context.MODE_PRIVATE);
    }

    public void stateChanged(int state) {
    }

    /**
     * Needs create() to have built mLocationListener first. stop() passes the same listener
     * instance to unregister it.
     */
    private void start() {
        LocationHelper.getInstance(mContext).startLocation(mLocationListener);
        OrientationManager.getInstance(mContext).addOrientationListener(this);

    }

    public void addLocationMarker() {
        if (null != mMyLocationMarker) {
            mMyLocationMarker.addSelf();
        }
    }

    public void stop() {
        OrientationManager.getInstance(mContext).removeOrientationListener(this);
        LocationHelper.getInstance(mContext).stopLocation(mLocationListener);
    }

    public void onOrientationChanged(float x, float y, float z) {
        if (mMyLocationMarker != null) {
            // Only the x reading is used, as the arrow's rotation angle.
            mMyLocationMarker.updateArrowRotateAngle(x);
        }
    }

    @Override
    public View getInfoContents(Marker marker, Map.InfoWindowAdapter.Position position) {
        return null;
    }

    @Override
    public View[] getInfoWindow(Marker marker, Map.InfoWindowAdapter.Position position) {
        // Returns null unless showBubble stored at least two views. Otherwise it returns the first
        // two, in order.
        View[] views = new View[2];
        views[0] = mBubbleSelector != null ? mBubbleSelector[0] : null;
        if (mBubbleSelector == null) {
            return null;
        } else if (mBubbleSelector.length < 2) {
            return null;
        }
        views[1] = mBubbleSelector[1];
        return views;

    }

    /**
     * Requires create() to have run, because mMyLocationMarker is only set there. The same holds
     * for hideBubble, setLocationMarkerVisible, setOnInfoWindowClickListener and getStatus.
     */
    public void showBubble(View... bubble) {
        mBubbleSelector = bubble;
        mMyLocationMarker.showInfoWindow(bubble);

    }

    public void hideBubble() {
        mMyLocationMarker.hideInfoWindow();
    }

    public List<IMapElement> getMyLocationMarkers() {
        if (mMyLocationMarker == null) {
            return null;
        }
        return mMyLocationMarker.getMarkers();
    }

    public void setLocationMarkerVisible(boolean visible) {
        Logger.easylog("location", "setLocationMarkerVisible: " + visible);
        mLocationMarkerVisibleFlag = visible;
        mMyLocationMarker.setVisible(visible);
    }

    public void setOnInfoWindowClickListener(Map.OnInfoWindowClickListener listener) {
        mMyLocationMarker.setOnInfoWindowClickListener(listener);
    }

    public void removeMyLocationMarker() {
        if (mMyLocationMarker != null) {
            mMyLocationMarker.removeSelf();
            mMyLocationMarker = null;
        }

    }

    public void updateLocation(DIDILocation location) {
        // Visibility is re-applied before the null check, so even a null fix re-shows the marker
        // while the flag is set.
        if (mLocationMarkerVisibleFlag) {
            mMyLocationMarker.setVisible(true);
        }

        if (location == null) {
            return;
        }

        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (mMyLocationMarker != null) {
            mMyLocationMarker.updatePosition(latLng);
            mMyLocationMarker.updateAccuracyView(latLng, location.getAccuracy());
        }
    }


    @Override
    public String getID() {
        return "LOCATION_ID";
    }

    @Override
    public int getStatus() {
        // Reports 2 while the marker is visible and 1 otherwise.
        if (mMyLocationMarker.isVisible()) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public boolean create(LocationParam param) {
        mMap = param.map;
        mContext = param.context;
        mMyLocationMarker = new MyLocationMarker(param);
        addLocationMarker();
        // Only location updates are acted on; the status, error and locating callbacks do nothing.
        mLocationListener = new LocationHelper.LocationListener() {

            @Override
            public void onStatusUpdate(String name, int status, String desc) {

            }

            @Override
            public void onLocationUpdate(DIDILocation location) {
                updateLocation(location);

            }

            @Override
            public void onLocationErr(int errno, ErrInfo errInfo) {

            }

            @Override
            public void onLocating() {

            }
        };
        // The marker stays hidden until show() makes it visible.
        mMyLocationMarker.setVisible(false);
        return true;
    }

    @Override
    public void update(LocationParam param) {
    }

    @Override
    public void show() {
        start();
        // Pushes the cached fix at once so the marker can appear without waiting for a new update.
        // Only an effective fix also sends the first-show tracking and the stage report.
        DIDILocation location = LocationHelper.getInstance(mContext).getLastLocation();
        if (location != null && location.isEffective()) {
            updateLocation(location);

            TrackMainPageElementLaunch.getInstance().trackLocAvatorFirstShow(location.getLongitude(), location.getLatitude());
            MapInitStageReporter.getInstance().notifyStageChange(3);
        }

        setLocationMarkerVisible(true);
    }

    @Override
    public void hide() {
        stop();
        // Clearing the flag stops later updates from re-showing the marker.
        mLocationMarkerVisibleFlag = false;
        if (mMyLocationMarker != null) {
            mMyLocationMarker.setVisible(false);
        }
    }

    @Override
    public void destroy() {
        // stop() runs before the listener is dropped, so it still passes the instance that start()
        // registered.
        stop();
        mLocationListener = null;
        removeMyLocationMarker();

    }

    /**
     * Increments the stored counter and stops at 3. A stored 2 becomes 3, and a stored 3 stays 3.
     */
    private void saveBubbleThirdTime() {
        SharedPreferences.Editor editor = sharePreferences.edit();
        int count = sharePreferences.getInt(KEY_COUNT, 0);
        if (count < 3) {
            ++count;
            editor.putInt(KEY_COUNT, count);
            editor.apply();
        }
    }

    /**
     * Returns true only when the app's version name equals the literal below and the stored
     * counter is still under 3.
     */
    private boolean checkBubbleThirdTime() {
        boolean showBubble = false;
        String curVersion = SystemUtil.getVersionName(mContext);
        if ("2.3.37".equals(curVersion)) {
            int count = sharePreferences.getInt(KEY_COUNT, 0);
            if (count < 3) {
                showBubble = true;
            }
        }
        return showBubble;
    }
}
