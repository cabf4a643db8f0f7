/*
 * Runs one process-wide location session and passes each fix on to registered listeners.
 * startLocation and stopLocation go through synchronized helpers that set up f.a(context), build
 * one anonymous e callback and register or unregister it. That callback keeps the latest fix, a
 * status flag and a fix counter, and reports them to analytics at most once per 180000 ms (three
 * minute) window. Listeners are added and removed under a lock on the list and are called from a
 * snapshot. getLocationForPrivacy returns a location only after the stored privacy flag is set.
 */
package com.quavinex.blackhorse.baseservice.impl.map.location;

import android.content.Context;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.e;
import com.didichuxing.bigdata.dp.locsdk.f;
import com.didichuxing.bigdata.dp.locsdk.g;
import com.quavinex.blackhorse.baseservice.impl.analytics.AnalyticsHelper;
import com.quavinex.blackhorse.baseservice.map.location.LocationListener.LocationUpdateListener;
import com.quavinex.blackhorse.utils.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 负责加载定位sdk
 */
public class LocationPerformer {

    /**
     * Guarded by its own monitor in add, remove and notify, and never holds null because
     * addListener drops null.
     */
    private ArrayList<LocationUpdateListener> listeners = new ArrayList<LocationUpdateListener>();
    /**
     * The one callback passed to f.a(context). It is null before the first start and again after
     * stop, which is how doStartLocation knows to build a new one.
     */
    private e locationClient;
    /**
     * Counts fixes since the last success report. lastReportTime marks the start of the current
     * 180000 ms window; start resets it, and so does every success or error report.
     */
    private int updateCount;
    private long lastReportTime;

    private DIDILocation lastLocation;
    private boolean hasError = false;

    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile LocationPerformer instance = null;

    public static LocationPerformer getInstance() {
        if (instance == null) {
            synchronized (LocationPerformer.class) {
                if (instance == null) {
                    instance = new LocationPerformer();
                }
            }
        }
        return instance;
    }
    
    private LocationPerformer() {
    }


    /**
     * 使用定位sdk开始定位
     *
     * @param isSilentModule true-只使用key进行silent定位
     */
    public void startLocation(Context context, boolean isSilentModule) {
        doStartLocation(context, isSilentModule);
    }

    /**
     * 使用定位sdk结束定位
     */
    public void stopLocation(Context context) {
        doStopLocation(context);
    }

    /**
     * 根据Privacy 弹窗返回值来决定是否返回定位
     */
    public DIDILocation getLocationForPrivacy(Context context) {
        StorageService service = ServiceManager.getInstance().getService(context, StorageService.class);
        // A missing key counts as false, so the result stays null until privacy_page_show is
        // stored as true.
        if (!service.getBoolean("privacy_page_show", false)) {
            return null;
        }

        return f.a(context).a();
    }

    public DIDILocation getLastLocation() {
        return lastLocation;
    }

    /**
     * Whether the location provider last reported status 2 (the state hasError marks).
     */
    public boolean isPermDenied() {
        return hasError;
    }

    public void addListener(LocationUpdateListener locationListener) {
        if (locationListener == null) {
            return;
        }
        synchronized (listeners) {
            listeners.add(locationListener);
        }
    }

    public void removeListener(LocationUpdateListener locationListener) {
        synchronized (listeners) {
            listeners.remove(locationListener);
        }
    }

    /**
     * The list is copied under the lock and listeners run outside it. A listener can therefore add
     * or remove listeners during onLocationChanged without a ConcurrentModificationException, and
     * no listener code runs while the lock is held.
     */
    private void notifyListeners(DIDILocation location) {
        ArrayList<LocationUpdateListener> copyListeners;
        synchronized (listeners) {
            copyListeners = new ArrayList<LocationUpdateListener>();
            copyListeners.addAll(listeners);
        }
        for (LocationUpdateListener l : copyListeners) {
            l.onLocationChanged(location);
        }
    }

    /**
     * @param isSilentModule true-只使用key进行silent定位
     */
    private synchronized void doStartLocation(final Context context, boolean isSilentModule) {
        // Every start opens a fresh reporting window, so counts from an earlier session are never
        // reported.
        lastReportTime = System.currentTimeMillis();
        updateCount = 0;
        Logger.info("LocationPerformer", "startDidiloc");
        //获取定位服务
        f.a(context).a("passenger");//设置定位module名
        f.a(context).b("ckck_locsdk_dd_v5");
        
        //获取定位参数
        DIDILocationUpdateOption didiLocationUpdateOption = f.a(
                context).b();
        didiLocationUpdateOption.setModuleKey("YOUR_LOCATION_SDK_KEY");
        
        // If start is called again without stop, the existing callback is reused, so the same
        // object is passed to f.a(context) again.
        if (locationClient == null) {
            //定位回调
            locationClient = new e() {
                @Override
                public void a(DIDILocation location) {
    
                    lastLocation = location;
                    notifyListeners(location);
                    // Example: after a start at t=0 with one fix per second, updateCount is 180 at
                    // t=180000 ms. That meets the threshold, so this fix is reported with sum=180
                    // and both the counter and the window restart.
                    updateCount += 1;
                    if (System.currentTimeMillis() - lastReportTime >= 180000l) {
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("state", 1);
                        params.put("sum", updateCount);
                        params.put("mLat", ""+location.getLatitude());
                        params.put("mLng", ""+location.getLongitude());
                        AnalyticsHelper.trackEvent(context, "bicy_p_dev_location_info", params);
                        lastReportTime = System.currentTimeMillis();
                        updateCount = 0;
                    }
                }
    
                @Override
                public void a(int error_inner_code, g didiLocationError) {
                    // Errors share the window with fixes but leave updateCount alone. An error
                    // report therefore pushes the next fix report back by another 180000 ms while
                    // the count keeps growing.
                    if (System.currentTimeMillis() - lastReportTime >= 180000l) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("state", 2);
                        params.put("errorCode", didiLocationError.a());
                        AnalyticsHelper.trackEvent(context, "bicy_p_dev_location_info", params);
                        Logger.warn("LocationPerformer",
                                "location error : " + didiLocationError.b());
                        lastReportTime = System.currentTimeMillis();
                    }
                }
    
                @Override
                public void a(String provider, int status, String desc) {
                    // Only status 2 sets hasError and any other status clears it, so the flag
                    // reflects the latest status update alone.
                    if (status == 2) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("state", 3);
                        AnalyticsHelper.trackEvent(context, "bicy_p_dev_location_info", params);
                        hasError = true;
                    } else {
                        hasError = false;
                    }
    
                    Logger.warn("LocationPerformer",
                            "status update : " + provider + ", " + status + ", " + desc);
                }
                
            };
        }
        // Silent mode registers the callback with just the key string. Otherwise it uses the
        // option built above, which carries the module key.
        if (isSilentModule) {
            // silent模式只使用 key
            f.a(context).a(locationClient, "YOUR_LOCATION_SDK_KEY");
        } else {
            f.a(context).a(locationClient, didiLocationUpdateOption);
        }
    }
    
    private synchronized void doStopLocation(Context context) {
        Logger.info("LocationPerformer", "stopDidiLoc");
        // Clearing the field makes the next doStartLocation build a new callback.
        f.a(context).a(locationClient);
        locationClient = null;
    }

}
