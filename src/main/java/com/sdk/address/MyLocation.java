/*
 * Draws the user's position on a map as two markers, an avatar and a direction arrow, driven by
 * location fixes and device orientation. The constructor builds both marker option sets and a
 * location listener. start registers that listener and this object with the location and
 * orientation managers, and stop removes them again. Each fix moves the markers, or adds them once
 * setmMap has supplied a map. Orientation changes rotate only the arrow, and destroy stops updates
 * and removes both markers from the map.
 */
package com.sdk.address;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.sensor.OrientationListener;
import com.didi.common.sensor.OrientationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

public class MyLocation implements OrientationListener {

    private Context mContext;

    /**
     * The options are kept after the markers exist, because orientation updates read position and
     * rotation back from them.
     */
    private MarkerOptions mAvatarOptions;
    private Marker mAvatarBase;

    private MarkerOptions mArrowOptions;
    private Marker mArrowBase;

    private DIDILocationListener mLocationListener;

    private DIDILocation userLocation;

    private Map mMap;

    public MyLocation(Context context) {
        this.mContext = context;

        mArrowOptions = new MarkerOptions();
        Bitmap iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.poi_one_address_location_arrow);
        mArrowOptions.icon(BitmapDescriptorFactory.fromBitmap(iconBitmap));
        // A centre anchor puts the middle of the icon on the coordinate.
        mArrowOptions.anchor(0.5f, 0.5f);
        mArrowOptions.title("location");
        mArrowOptions.zIndex(1);

        mAvatarOptions = new MarkerOptions();
        iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.poi_one_address_location_avator);
        mAvatarOptions.icon(BitmapDescriptorFactory.fromBitmap(iconBitmap));
        mAvatarOptions.anchor(0.5f, 0.5f);
        mAvatarOptions.title("location");
        // The avatar gets zIndex 2 against the arrow's 1, so the two always stack in the same
        // order.
        mAvatarOptions.zIndex(2);

        initLocationListener();
    }

    private void initLocationListener() {
        mLocationListener = new DIDILocationListener() {
            @Override
            public void onLocationChanged(DIDILocation location) {
                updateLocation(location);
            }

            // Status and error callbacks do nothing; the last good fix stays in userLocation.
            @Override
            public void onStatusUpdate(String s, int i, String s1) {

            }

            @Override
            public void onLocationError(int i, ErrInfo errInfo) {

            }
        };
    }

    public void updateLocation(DIDILocation location) {
        // The fix is stored before the null check, so a null location clears what getUserLocation
        // returns but leaves the markers where they were.
        this.userLocation = location;

        if (location == null) {
            return;
        }

        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

        // An existing marker is moved only when the position differs. With no marker yet, one is
        // created only if a map is set, so fixes that arrive before setmMap just record the
        // location.
        if (mAvatarBase != null) {
            if (!latLng.equals(mAvatarBase.getPosition())) {
                mAvatarOptions.position(latLng);
                mAvatarBase.setPosition(latLng);
            }
        } else {
            if (mMap != null) {
                mAvatarOptions.position(latLng);
                mAvatarBase = mMap.addMarker(mAvatarOptions);
            }
        }

        if (mArrowBase != null) {
            if (!latLng.equals(mArrowBase.getPosition())) {
                mArrowOptions.position(latLng);
                mArrowBase.setPosition(latLng);
            }
        } else {
            if (mMap != null) {
                mArrowOptions.position(latLng);
                mArrowBase = mMap.addMarker(mArrowOptions);
            }
        }
    }

    public DIDILocation getUserLocation() {
        return userLocation;
    }

    /**
     * @param azimuth  方位：0-360度
     * @param updown   上下翻转，90度正面向上，-90度反面向上
     * @param leftside 左右翻转，90度左侧向上，-90度右侧向上
     */
    @Override
    public void onOrientationChanged(float azimuth, float updown, float leftside) {
        // Only the arrow rotates, and only once a location fix has added it to the map.
        if (mArrowOptions != null && mArrowBase != null) {
            float rotation = mArrowBase.getRotation();
            // 角度变化超过5度才更新箭头
            if (Math.abs(azimuth - rotation) > 5) {
                // For example, with rotation at 10, an azimuth of 14 leaves the arrow alone while
                // 16 turns it to 16. The difference is raw, so 359 against 2 counts as 357 and
                // updates.
                mArrowOptions.rotation(azimuth);
                mArrowBase.setRotation(mArrowOptions.getRotation());
                // This re-applies the position last written into the options, which keeps the
                // arrow on the latest fix.
                mArrowBase.setPosition(mArrowOptions.getPosition());
            }
        }
    }

    /**
     * A map set here is used by the next location fix that finds no marker yet.
     */
    public void setmMap(Map mMap) {
        this.mMap = mMap;
    }

    public void start() {
        DIDILocationManager locationManager = DIDILocationManager.getInstance(mContext);
        DIDILocationUpdateOption locationUpdateOption = locationManager.getDefaultLocationUpdateOption();
        locationUpdateOption.setModuleKey("sug_destination");
        locationManager.requestLocationUpdates(mLocationListener, locationUpdateOption);

        // Registering this object makes onOrientationChanged run alongside the location fixes
        // until stop.
        OrientationManager.getInstance(mContext).addOrientationListener(this);

    }

    public void stop() {
        DIDILocationManager.getInstance(mContext).removeLocationUpdates(mLocationListener);

        OrientationManager.getInstance(mContext).removeOrientationListener(this);

    }

    public void destroy() {
        // Unregistering first stops any later fix from re-creating markers while they are being
        // removed.
        stop();

        if (mArrowBase != null) {
            mMap.remove(mArrowBase);
            mArrowBase = null;
        }
        if (mAvatarBase != null) {
            mMap.remove(mAvatarBase);
            mAvatarBase = null;
        }

        mLocationListener = null;

        mMap = null;
    }

}
