/*
 * Shows the user's position on a map and drives the shared location provider. start and stop
 * register this object's listener and orientation callback with the LocationPerformer and
 * OrientationManager singletons, and isLocationStart keeps each registration to one per start-stop
 * cycle. Each fix goes through updateLocation, which moves the marker and its accuracy view. The
 * first fix also centres the camera and reverse-geocodes the point, saving the city and address
 * into storage. setLocationMarkerVisible ties marker visibility to starting or stopping updates.
 */
package com.quavinex.blackhorse.baseservice.impl.map.location;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.didi.common.map.Map;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.sensor.OrientationListener;
import com.didi.common.sensor.OrientationManager;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.util.LogUtils;
import com.didi.sdk.app.AppLifecycleManager;
import com.didi.sdk.store.FetchCallback;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.quavinex.blackhorse.baseservice.impl.map.MapServiceImpl;
import com.quavinex.blackhorse.baseservice.impl.map.departure.DepartureLocationStore;
import com.quavinex.blackhorse.baseservice.impl.map.departure.DepartureParam;
import com.quavinex.blackhorse.baseservice.impl.map.location.element.MyLocationMarker;
import com.quavinex.blackhorse.baseservice.impl.map.poisearch.ReverseResult;
import com.quavinex.blackhorse.baseservice.map.location.ILocation;
import com.quavinex.blackhorse.utils.log.LogHelper;

import java.util.ArrayList;

public class Location implements ILocation, OrientationListener, MapServiceImpl.StateListener {
    private static final String TAG = "Location";
    private View[] mBubbleSelector;
    private MyLocationMarker mMyLocationMarker;
    private Context mContext;
    /**
     * Volatile because setLocationMarkerVisible writes it and the location callback reads it;
     * while it is true, every update re-shows the marker, even one with a null location.
     */
    private volatile boolean mLocationMarkerVisibleFlag = false;
    private Map mMap;
    /**
     * Cleared on the first non-null fix, so only that fix recentres the camera and triggers the
     * city lookup.
     */
    private boolean isMoveToLocPointAtFirstTime = true;
    private DIDILocation tempLocation = null;
    private boolean isLocationStart = false;


    @Override
    public void onStateChanged(boolean state) {
    }

    /**
     * Returns null when getLocationForPrivacy has no fix; otherwise it copies only latitude and
     * longitude, dropping accuracy and the other fields.
     */
    public static RideLatLng getLastKnownBHLocation(Context context) {
        DIDILocation location = LocationPerformer.getInstance().getLocationForPrivacy(context);
        if (null == location) {
            return null;
        }
        return new RideLatLng(location.getLatitude(), location.getLongitude());
    }

    public boolean isPermDenied() {
        return LocationPerformer.getInstance().isPermDenied();
    }

    /**
     * Returns false, which allows location, only when the user is not a visitor, the current
     * activity implements LocationCallback, the app is active and the home fragment is on top;
     * every other case blocks it, including a null activity.
     */
    private boolean needInterceptLocation() {
        // 渠道未登录，不需要定位
        if (AmmoxBizService.getUserInfoService().isVisitor()) {
            return true;
        }
        Activity activity = AppLifecycleManager.getInstance().getCurrentActivity();
        if (activity != null && activity instanceof LocationCallback) {
            boolean isHomePage = ((LocationCallback) activity).isHomeFragmentTop();
            LogUtils.d("morning", "isHomePage ====" + isHomePage);
            if (AppLifecycleManager.getInstance().isAppActive() && isHomePage) {
                return false;
            }
        }
        return true;
    }

    /**
     * Does nothing while needInterceptLocation blocks it, so a visible marker can still get no
     * updates; a second call without a stop in between is ignored, which keeps the listener
     * registered once.
     */
    public void start() {
        LogHelper.d(TAG, "=====start is called");
        if (needInterceptLocation()) {
            return;
        }
        LogHelper.d(TAG, "!!!!!!!start is called" + isLocationStart);
        if (!isLocationStart) { //启动定位，当且仅当未启动定位的时候才启动定位
            isLocationStart = true;
            LocationPerformer.getInstance().addListener(mLocationChangedListener);
            LocationPerformer.getInstance().startLocation(mContext, false);
            OrientationManager.getInstance(mContext).addOrientationListener(this);
        }
    }

    /**
     * Skips both the intercept check and isLocationStart and adds no listener, so the fix reaches
     * only listeners that are already registered.
     */
    public void startAtOnce() {
        LocationPerformer.getInstance().startLocation(mContext, true);
    }

    public void stop() {
        LogHelper.d(TAG, "stop is called" + isLocationStart);
        // Teardown runs in the reverse order of start and only after start has really registered,
        // so an intercepted start is not followed by a stopLocation call.
        if (isLocationStart) {//关闭定位当且仅当定位已经启动了才关闭
            isLocationStart = false;
            OrientationManager.getInstance(mContext).removeOrientationListener(this);
            LocationPerformer.getInstance().stopLocation(mContext);
            LocationPerformer.getInstance().removeListener(mLocationChangedListener);
        }
    }


    public void addLocationMarker(Context context, Map map) {
        mMyLocationMarker = new MyLocationMarker(context, map);
    }

    @Override
    public void removeLocation() {
        if (mMyLocationMarker != null) {
            mMyLocationMarker.removeSelf();
        }
    }


    /**
     * Only x is used, as the arrow's rotation angle; y and z are ignored.
     */
    @Override
    public void onOrientationChanged(float x, float y, float z) {
        if (mMyLocationMarker != null) {
            mMyLocationMarker.updateArrowRotateAngle(x);
        }
    }

    public static DIDILocation getLastLocation() {
        return LocationPerformer.getInstance().getLastLocation();
    }

    @Override
    public ArrayList<Marker> getMyLocationMarker() {
        if (mMyLocationMarker == null)
            return null;
        return mMyLocationMarker.getMarkers();
    }

    @Override
    public void setMyLocationInfoWindowListener(Map.OnInfoWindowClickListener listener) {
        mMyLocationMarker.setOnInfoWindowClickListener(listener);
    }

    @Override
    public void setLocationMarkerVisible(boolean visible) {
        // The flag is stored before start or stop runs, so later updates know whether to re-show
        // the marker.
        mLocationMarkerVisibleFlag = visible;
        mMyLocationMarker.setVisible(visible);
        if (visible) {
            start();
        } else {
            stop();
        }
    }

    @Override
    public void getLocationAtOnce() {
        startAtOnce();
    }

    @Override
    public void addLocationListener(ILocationChangedListener locationChangeListener) {
        LocationPerformer.getInstance().addListener(locationChangeListener);
    }


    @Override
    public void removeLocationListener(ILocationChangedListener locationChangedListener) {
        LocationPerformer.getInstance().removeListener(locationChangedListener);
    }

    /**
     * Registered with the performer only between start and stop; it passes every fix it receives
     * to updateLocation.
     */
    private ILocationChangedListener mLocationChangedListener = new ILocationChangedListener() {
        @Override
        public void onLocationChanged(DIDILocation location) {
            LogHelper.d(TAG, "location changed : " + location);
            updateLocation(location);
        }
    };

    public Location(Context context, Map map) {
        mMap = map;
        // Keeps the application context for the performer, the orientation manager and storage,
        // while the marker is built with the caller's context.
        mContext = context.getApplicationContext();
        addLocationMarker(context, map);
    }

    /**
     * 定位状态改变回调
     *
     * @param location 定位信息
     */
    private void updateLocation(DIDILocation location) {
        if (mLocationMarkerVisibleFlag) {
            mMyLocationMarker.setVisible(true);
        }
        if (null == location) {
            return;
        }
        tempLocation = location;

        final LatLng myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        //第一次定位到定位点
        if (isMoveToLocPointAtFirstTime) {
            // Cleared before the camera move and the lookup, so a later fix cannot repeat them,
            // even if the lookup fails.
            isMoveToLocPointAtFirstTime = false;
            if (null != mMap) {
                mMap.moveCamera(CameraUpdateFactory.newLatLng(myLatLng));
            }
            DepartureParam param = new DepartureParam();
            param.context = mContext;
        // Reverse-geocodes the first fix. On success with a departure address, its city id, city
        // name and display name are written under the keys key_city_id, key_city_name and
        // key_addr_name. Failures are ignored, which leaves any values stored earlier.
        DepartureLocationStore.getInstance().fetchLocation(param, myLatLng, null, new FetchCallback<ReverseResult>() {
                @Override
                public void onSuccess(ReverseResult data) {
                    if (data != null && data.getDepartureAddress() != null) {
                        StorageService storageService = ServiceManager.getInstance().getService(mContext, StorageService.class);
                        storageService.putInt("key_city_id", data.getDepartureAddress().getCityId());
                        storageService.putString("key_city_name", data.getDepartureAddress().getCityName());
                        storageService.putString("key_addr_name", data.getDepartureAddress().getDisplayName());
                    }
                }

                @Override
                public void onFail(int error) {

                }
            });

        }

        //更新定位
        if (null != mMyLocationMarker) {
            // Position and accuracy view are updated on every fix, the first one included, after
            // any camera move.
            mMyLocationMarker.updatePostion(myLatLng);
            mMyLocationMarker.updateAccuracyView(myLatLng, location.getAccuracy());
        }
    }


}
