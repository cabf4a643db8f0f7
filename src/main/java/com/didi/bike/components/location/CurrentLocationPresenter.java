/*
 * Requests low-frequency location updates for the page while no sharing is active, and publishes
 * the city id through LocationViewModel when it first becomes known or changes. onLoad builds the
 * update option once and, when not sharing, schedules a three-second timeout. When the timeout
 * fires and the stored location is valid, it posts the current city. onResume and permission
 * results start updates, and onPause and onDestroy remove the listener. Location callbacks cancel
 * the timeout when they post a city, and always store the latest city id and location info in the
 * view model.
 */
package com.didi.bike.components.location;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.htw.biz.home.LocationViewModel;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.biz.RideLocationHelper;
import com.didi.sdk.util.HandlerUtils;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.g;

public class CurrentLocationPresenter extends IPresenter<ComponentView> {

    private static final String logTag = "CurrentLocationPresenter";

    /**
     * The view model keeps the city under mode (-1 until set), the location under callback, and
     * posts city changes through its status live data.
     */
    private LocationViewModel locationViewModel;
    /**
     * Fallback for when no city change arrives within three seconds of onLoad; the listener
     * removes it once it posts a city itself.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            LocationInfo locationInfo = BizServices.getLocation().getLocationInfo();
            TechServices.getLogService().log("CurrentLocationPresenter", "timeout ->" + locationInfo.isValid());
            if (locationInfo.isValid()) {
                locationViewModel.getStatusLiveData().postValue(BizServices.getLocation().getCityInfo().cityId);
            }
        }
    };

    public CurrentLocationPresenter(Context context) {
        super(context);
    }

    private DIDILocationUpdateOption updateOption;

    @Override
    protected void onLoad(Bundle bundle) {
        super.onLoad(bundle);
        TechServices.getLogService().log(logTag, "onAdd：" + BizServices.getShare().isSharing());
        locationViewModel = ViewModelHelper.getViewModel(getFragment(), LocationViewModel.class);
        // The null check makes repeated onLoad calls keep the same option and schedule the timeout
        // only once.
        if (updateOption == null) {
            updateOption = new DIDILocationUpdateOption();
            // The module key is this class's name, so the helper can tell this requester's updates
            // apart.
            updateOption.setModuleKey(this.getClass().getName());
            updateOption.setInterval(DIDILocationUpdateOption.IntervalMode.LOW_FREQUENCY);

            if (!BizServices.getShare().isSharing()) {
                HandlerUtils.postDelayed(timeoutRunnable, 3000);
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        stopLocationUpdates();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeLocationListener();
    }

    @Override
    protected void onResume() {
        TechServices.getLogService().log(logTag, "onPageResume：" + BizServices.getShare().isSharing());

        // updateOption is null until onLoad runs, so no updates are requested before loading or
        // while sharing.
        if (updateOption != null && !BizServices.getShare().isSharing()) {
            RideLocationHelper.getInstance().requestLocationWithOption(context, locationListener, updateOption);
        }
        super.onResume();
    }

    /**
     * Pausing and destroying both remove the listener, and updates restart on the next onResume.
     */
    public void stopLocationUpdates() {
        removeLocationListener();
    }

    public void removeLocationListener() {
        if (locationListener != null) {
            // The helper only requests; the listener is removed from the location manager it wraps.
            DIDILocationManager manager = DIDILocationManager.getInstance(context);
            if (manager != null) {
                manager.removeLocationUpdates(locationListener);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TechServices.getLogService().log(logTag, "onRequestPermissionsResult：" + BizServices.getShare().isSharing());
        // This repeats onResume's request so updates can start once a permission result arrives,
        // under the same loaded and not-sharing conditions.
        if (updateOption != null && !BizServices.getShare().isSharing()) {
            RideLocationHelper.getInstance().requestLocationWithOption(context, locationListener, updateOption);
        }
    }

    private RideLocationHelper.LocationCallback locationListener = new RideLocationHelper.LocationCallback() {

        @Override
        public void onLocationChanged(DIDILocation location) {

            int cityid = BizServices.getLocation().getCityInfo().cityId;
            TechServices.getLogService().log(logTag, "onLocationChanged cityid = " + cityid);
            // For example, with mode at -1 a city 10 is posted, a second callback with 10 is not,
            // and a -1 callback posts nothing but stores -1, so a later 10 is posted again.
            if (cityid != -1 && locationViewModel.getMode() != cityid) {
                HandlerUtils.removeCallbacks(timeoutRunnable);
                locationViewModel.getStatusLiveData().postValue(cityid);
            }

            // The mode is stored even when it is -1, so the next valid id counts as a change.
            locationViewModel.setMode(cityid);
            locationViewModel.setCallback(BizServices.getLocation().getLocationInfo());
        }

        @Override
        public void onStatusUpdate(String provider, int status, String bundle) {
            TechServices.getLogService().log(logTag, "onStatusUpdate");
        }

        @Override
        public void onLocationError(int errCode, g error) {
            TechServices.getLogService().log(logTag, "onLocationError");
            // Only the latest error code is kept, in the static Trace.lastCode.
            Trace.lastCode = errCode;
        }
    };
}
