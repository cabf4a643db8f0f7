/*
 * Connects the shared LocationPerformer session to one map. It shows a location marker, moves the
 * camera on the first fix, stores the reverse-geocoded city from that fix and rotates the marker
 * with device orientation. onStateChanged drives start and stop, which add and remove this
 * manager's listener and orientation registration as a pair, guarded by started. start refuses to
 * run unless the share service is unrestricted and the current activity is a foreground home page.
 * Fixes reach onLocationUpdate through locationListener, which then updates the MyLocationMarker
 * held in locationPerformer.
 */
package com.quavinex.blackhorse.baseservice.impl.map.location;

import android.app.Activity;
import android.content.Context;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.sensor.OrientationManager;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.util.RideLog;
import com.didi.sdk.app.AppLifecycleManager;
import com.didi.sdk.store.FetchCallback;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.quavinex.blackhorse.baseservice.impl.map.MapServiceImpl;
import com.quavinex.blackhorse.baseservice.impl.map.departure.DepartureLocationStore;
import com.quavinex.blackhorse.baseservice.impl.map.departure.DepartureParam;
import com.quavinex.blackhorse.baseservice.impl.map.location.marker.MyLocationMarker;
import com.quavinex.blackhorse.baseservice.impl.map.poisearch.ReverseResult;
import com.quavinex.blackhorse.baseservice.map.location.LocationListener;
import com.quavinex.blackhorse.baseservice.map.location.LocationListener.LocationUpdateListener;
import com.quavinex.blackhorse.utils.log.Logger;

public class MapLocationManager implements com.didi.common.a.a,
        MapServiceImpl.StateListener, LocationListener {

    private Context context;
    /**
     * The last state given to onStateChanged. It is read again in onLocationUpdate from the
     * listener callback.
     */
    private volatile boolean enabled = false;
    /**
     * True until the first non-null fix. Only that fix moves the camera and fetches city
     * information.
     */
    private boolean firstFix = true;

    private Map map;
    private MyLocationMarker locationPerformer;

    private DIDILocation lastLocation = null;
    /**
     * Pairs start with stop so the listener and orientation registration are each added and
     * removed exactly once.
     */
    private boolean started = false;

    private LocationUpdateListener locationListener = new LocationUpdateListener() {
        @Override
        public void onLocationChanged(DIDILocation location) {
            Logger.info("Location", "location changed : " + location);
            onLocationUpdate(location);
        }
    };

    public MapLocationManager(Context context, Map map) {
        this.map = map;
        // Only the application context is kept here, while the marker is built with the context
        // that was passed in.
        this.context = context.getApplicationContext();
        initPerformer(context, map);
    }

    public static RideLatLng getCurrentLatLng(Context context) {
        // Null whenever getLocationForPrivacy returns null, for example before the privacy flag is
        // stored.
        DIDILocation didiLocation = LocationPerformer.getInstance().getLocationForPrivacy(context);
        if (didiLocation == null) {
            return null;
        }
        return new RideLatLng(didiLocation.getLatitude(), didiLocation.getLongitude());
    }

    /**
     * start() returns early whenever this is true.
     */
    private boolean cannotLocate(){
         if(BizServices.getShare().isRestricted()){
             return true;
         }
        // Locating is allowed only when the current activity implements HomePageChecker, reports
        // the home page, and the app is in the foreground. A null activity or any other activity
        // falls through to true.
        final Activity activity = AppLifecycleManager.getInstance().getCurrentActivity();
        if (activity != null && activity instanceof HomePageChecker) {
            boolean isHomePage = ((HomePageChecker) activity).isHomePage();
            RideLog.info("morning","isHomePage ===="+isHomePage);
            if (AppLifecycleManager.getInstance().isForeground() && isHomePage) {
                return false;
            }
        }
    
        return true;
    
    }

    public void start() {
        Logger.info("Location", "=====start is called" );
        if(cannotLocate()){
            return;
        }
        Logger.info("Location", "!!!!!!!start is called" + started );
        // started is checked after cannotLocate, so a refused start leaves it false and a later
        // start can still go ahead.
        if (started) {
            return;
        }
        started = true;

        // The listener is registered before the session starts, so a fix delivered as soon as the
        // session starts already reaches it.
        LocationPerformer.getInstance().addListener(locationListener);
        LocationPerformer.getInstance().startLocation(context, false);
        OrientationManager.getInstance(context).addOrientationListener(
                MapLocationManager.this);
    }

    /**
     * Starts the shared session in silent mode without adding this manager's listener and without
     * setting started.
     */
    public void startSilently() {
        LocationPerformer.getInstance().startLocation(context, true);
    }

    public void stop() {
        Logger.info("Location", "stop is called" + started);
        if (!started) {
            return;
        }
        started = false;
        OrientationManager.getInstance(context).removeOrientationListener(MapLocationManager.this);
        // Stops the shared session itself, so every LocationPerformer listener stops receiving
        // fixes, not only this one.
        LocationPerformer.getInstance().stopLocation(context);
        LocationPerformer.getInstance().removeListener(locationListener);
    }

    public void initPerformer(Context ctx, Map map) {
        locationPerformer = new MyLocationMarker(ctx, map);
    }

    /**
     * Takes the marker off the map. Because the field is then null, updatePosition adds it back on
     * the next fix.
     */
    public void resumePerformer() {
        if (locationPerformer != null) {
            locationPerformer.removeSelf();
        }
    }

    /**
     * Orientation callback registered in start. Only the first value is used, as the marker
     * rotation.
     */
    @Override
    public void a(float v, float v1, float v2) {
        if (locationPerformer != null) {
            locationPerformer.updateRotation(v);
        }
    }

    public static DIDILocation getLastLocation() {
        return LocationPerformer.getInstance().getLastLocation();
    }

    @Override
    public void onStateChanged(boolean state) {
        this.enabled = state;
        // Visibility follows the state even when start then returns early through cannotLocate.
        locationPerformer.setMarkerVisible(state);
        if (state) {
            start();
        } else {
            stop();
        }
    }

    @Override
    public void release() {
        // release falls back to a silent start rather than stopping anything.
        startSilently();
    }


    public void addLocationListener(LocationUpdateListener locationUpdateListener){
        LocationPerformer.getInstance().addListener(locationUpdateListener);
        
    }

    public void removeLocationListener(LocationUpdateListener locationUpdateListener) {
        LocationPerformer.getInstance().removeListener(locationUpdateListener);
    }

    private void onLocationUpdate(DIDILocation location) {
        // While enabled, visibility is reasserted on every callback, including ones with a null
        // location.
        if (enabled) {
            locationPerformer.setMarkerVisible(true);
        }
        if (location == null) {
            return;
        }
        lastLocation = location;
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (firstFix) {
            firstFix = false;

            //第一次定位时移动地图
            if (map != null) {
                map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            }

            // 第一次定位时存储城市信息
            DepartureParam param = new DepartureParam();
            param.context = context;
            // A failed lookup is ignored and firstFix is already false, so the city lookup is not
            // retried.
            DepartureLocationStore.getInstance().fetchLocation(param, latLng, null, new FetchCallback<ReverseResult>() {
                @Override
                public void onSuccess(ReverseResult result) {
                    // City id, city name and display name are written only when both the result
                    // and its departure address are present.
                    if (result != null && result.getDepartureAddress() != null) {
                        StorageService service = ServiceManager.getInstance().getService(context, StorageService.class);
                        service.put("key_city_id", result.getDepartureAddress().cityId);
                        service.put("key_city_name", result.getDepartureAddress().cityName);
                        service.put("key_addr_name", result.getDepartureAddress().getDisplayName());
                    }
                }

                @Override
                public void onFail(int i) {

                }
            });
        }

        // Position and accuracy are pushed on every non-null fix, not just the first.
        if (locationPerformer != null) {
            locationPerformer.updatePosition(latLng);
            locationPerformer.updateAccuracy(latLng, location.getAccuracy());
        }
    }

    @Override
    public void onError(int i) {
    }

}
