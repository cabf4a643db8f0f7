/*
 * Watches location updates to notice when the current city id changes, and gives up waiting after
 * 3 seconds. start records the city id from the city service, subscribes through
 * RideLocationGetter in battery-save mode and posts a timeout on the UI handler. Each fix re-reads
 * the city service, and a valid id that differs from the stored one is saved and reported. stop
 * unsubscribes the listener using the context from start.
 */
package com.didi.bike.components.location;

import android.content.Context;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.ride.biz.RideLocationGetter;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

public class CurrentLocationCheck {

    private static final String TAG = "CurrentLocationCheck";
    /**
     * Three seconds after the first start, onLocationTimeout fires unless a city change removed
     * the callback first.
     */
    private static final long TIMEOUT_MS = 3 * 1000;
    private CityIdChangeListener cityIdChangeListener;
    private  int cityId;
    private Context context;
    private DIDILocationUpdateOption locationOption;
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != cityIdChangeListener) {
                cityIdChangeListener.onLocationTimeout();
            }
        }
    };

    public void start(Context context, String locationFrom, CityIdChangeListener cityIdChangeListener) {
        this.context = context;
        this.cityIdChangeListener = cityIdChangeListener;
        // locationOption also acts as a started flag, so only the first start subscribes and posts
        // the timeout; later calls only replace the context and the listener.
        if (null == locationOption) {
            // This is the baseline, and a fix triggers nothing unless the service reports a
            // different id.
            cityId = AmmoxBizService.getCityService().getCurrentCity().cityId;
            locationOption = new DIDILocationUpdateOption();
            locationOption.setSource(locationFrom);
            locationOption.setIntervalMode(DIDILocationUpdateOption.IntervalMode.BATTERY_SAVE);
            RideLocationGetter.getInstance().requestLocationUpdates(context, locationListener, locationOption);
            UiThreadHandler.postDelayed(timeoutRunnable, TIMEOUT_MS);
        }
    }

    private RideLocationGetter.RideLocationListener locationListener = new RideLocationGetter.RideLocationListener() {
        @Override
        public void onLocationChanged(DIDILocation location) {
            // The fix itself is not read; the id comes from the city service, and -1 is ignored.
            // With baseline 1, a fix reporting 4 stores 4, cancels the timeout and notifies, and
            // the next fix reporting 4 does nothing.
            int cityId = AmmoxBizService.getCityService().getCurrentCity().cityId;
            AmmoxTechService.getLogger().log(TAG, "onLocationChanged cityid = " + cityId);
            if (cityId != -1 && CurrentLocationCheck.this.cityId != cityId) {
                CurrentLocationCheck.this.cityId = cityId;
                if (null != cityIdChangeListener) {
                    // The timeout is cancelled only when there is a listener to notify.
                    UiThreadHandler.removeCallbacks(timeoutRunnable);
                    cityIdChangeListener.onCityIdChanged(CurrentLocationCheck.this.cityId);
                }
            }
        }

        @Override
        public void onStatusUpdate(String provider, int status, String msg) {
            AmmoxTechService.getLogger().log(TAG, "onStatusUpdate");
        }

        @Override
        public void onLocationError(int i, ErrInfo errInfo) {
            AmmoxTechService.getLogger().log(TAG, "onLocationError");
        }
    };

    public void stop() {
        if (locationListener != null) {
            // Uses the context stored by the last start call.
            RideLocationGetter.getInstance().removeLocationUpdates(context, locationListener);
        }
    }

    public interface CityIdChangeListener {
        public void onCityIdChanged(int cityId);
        public void onLocationTimeout();
    }
}
