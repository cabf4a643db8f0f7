/*
 * Base presenter that waits a configurable time for a position read over Bluetooth from a lock,
 * while also running high-frequency updates from the location service. startLocating first posts a
 * timeout runnable, then starts the updates, then asks the Bluetooth controller for a lock and
 * queries its location. Only the lock's fix can end the wait early, because the location service
 * listener just writes logs. A fix that arrives before the timeout, with positive coordinates,
 * removes the timeout and calls onLocationReceived. If the timeout fires first, it sets
 * locationTimedOut and calls onLocationTimeout. Subclasses override these two hooks, and onRemove
 * cancels the timeout through stopLocating.
 */
package com.didi.bike.htw.biz.location;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.map.MapControl;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.bluetooth.lockkit.task.TaskCallback;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLockConnector;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.constant.LockException;
import com.didi.bike.common.template.onservice.HTWOnServiceViewModel;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.htw.biz.bluetooth.BluetoothController;
import com.didi.bike.htw.biz.config.DivideLockConfig;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.bike.utils.ServiceUtils;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.ComponentView;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.RideLocationHelper;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.HandlerUtils;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.g;

public class AbsSplitLockLocationPresenter<T extends ComponentView> extends IPresenter<T> {
    /**
     * Looked up in onAdd and null before that, so subclasses may use it only after onAdd has run.
     */
    protected HTWOnServiceViewModel onServiceViewModel;
    /**
     * Set when the timeout fires and never cleared anywhere in this class, so once it has fired
     * every later lock fix on this presenter is ignored, even after another startLocating.
     */
    private boolean locationTimedOut = false;

    /**
     * Runs on the handler once the configured wait has passed, unless an accepted lock fix or
     * stopLocating removes it first.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            locationTimedOut = true;
            onLocationTimeout();
        }
    };

    /**
     * Each callback only writes a debug log, so updates from the location service never reach
     * onLocationReceived.
     */
    private RideLocationHelper.LocationCallback locationListener = new RideLocationHelper.LocationCallback() {
        @Override
        public void onLocationChanged(DIDILocation location) {
            TechServices.getLocationService()
                    .debug("AbsSplitLockLocationPresenter", "onLocationChanged cityid = " + BizServices.getLocation().getCurrentCity().cityId);
        }

        @Override
        public void onStatusUpdate(String s, int i, String s1) {
            TechServices.getLocationService().debug("AbsSplitLockLocationPresenter", "onStatusUpdate");
        }

        @Override
        public void onLocationError(int i, g locationError) {
            TechServices.getLocationService().debug("AbsSplitLockLocationPresenter", "onLocationError");
        }
    };

    public AbsSplitLockLocationPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(final Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        onServiceViewModel = ViewModelHelper.getViewModel(getHost(), HTWOnServiceViewModel.class);
    }

    /**
     * The timeout is posted before either request starts, so even a very fast lock fix finds a
     * runnable to remove. The wait length comes from getLocateWaitTime in DivideLockConfig.
     */
    public void startLocating() {
        DivideLockConfig feature = ApolloFeatureLoader.loadFeature(DivideLockConfig.class);
        HandlerUtils.postDelayed(timeoutRunnable, feature.getLocateWaitTime());

        requestLocationUpdates();

        locateByBluetooth();
    }
    /**
     * Connection errors from requestLock are ignored. Without a ready lock, only the timeout ends
     * the wait.
     */
    private void locateByBluetooth() {
        TechServices.getLocationService().debug("jdoe", "通过蓝牙获取定位");
        BluetoothController.getInstance().requestLock(new NokeLockConnector.NokeLockListener() {
            @Override
            public void onError(BleError error) {
            }

            @Override
            public void onLockReady(final NokeLock lock) {
                lock.queryLocation(new TaskCallback() {
                    @Override
                    public void onError(BleError error) {
                        MapControl mapService = ServiceUtils.getService(MapControl.class);
                        // Only an error equal to lockReturnedZeroLatLng, with the map control
                        // present and enabled, moves the map to 0,0 with state -1 and shows a
                        // toast. Every other query error does nothing, and the timeout keeps
                        // running.
                        if (mapService != null && mapService.isEnabled() && error == LockException.lockReturnedZeroLatLng) {
                            mapService.setLocation(0.0, 0.0, -1);
                            ToastHelper.showShortInfo(mContext, "查询到的位置:0");
                        }
                    }

                    @Override
                    public void onQueueEmpty() {
                        // Called once the lock's query queue has drained. The lock's latitude and
                        // longitude go to tracing as strings before their values are checked.
                        Trace.startWithOrder("bike_bluetooth_get_lat_lng")
                                .addParam("vLat", String.valueOf(lock.latitude))
                                .addParam("vLng", String.valueOf(lock.longitude))
                                .report();

                        MapControl mapService = ServiceUtils.getService(MapControl.class);
                        // The raw fix, with the lock's state, is shown on the map only when the
                        // map control exists and is enabled, whether or not the fix is accepted
                        // below.
                        if (mapService != null && mapService.isEnabled()) {
                            mapService.setLocation(lock.latitude, lock.longitude, lock.state);
                            ToastHelper.showShortInfo(mContext, "查询到的位置:" + lock.latitude + " " + lock.longitude);
                        }

                        final RideLatLng latLng = new RideLatLng(lock.latitude, lock.longitude);
                        // A fix is accepted only before the timeout and only when both coordinates
                        // are strictly positive. For example, 30.5, 104.1 is accepted and cancels
                        // the timeout. A fix of 0.0 for either coordinate, or any negative value,
                        // is dropped and the timeout keeps running.
                        if (!locationTimedOut && latLng.latitude > 0 && latLng.longitude > 0) {
                            HandlerUtils.removeCallbacks(timeoutRunnable);
                            onLocationReceived(latLng);
                        }
                    }
                });

            }
        });
    }

    /**
     * The module key is the runtime class name, so each subclass registers under its own key.
     */
    private void requestLocationUpdates() {
        final DIDILocationUpdateOption locationUpdateOption = new DIDILocationUpdateOption();
        locationUpdateOption.setModuleKey(getClass().getName());

        locationUpdateOption.setInterval(DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY);

        RideLocationHelper.getInstance().requestLocationWithOption(mContext, locationListener, locationUpdateOption);
    }

    /**
     * Removing the timeout here means onLocationTimeout cannot fire after this call.
     */
    protected void stopLocating() {
        HandlerUtils.removeCallbacks(timeoutRunnable);
        RideLocationHelper.getInstance().requestLocation(mContext, locationListener);
    }

    /**
     * Called on the main thread handler path with a lock fix that arrived before the timeout and
     * has positive coordinates; the default does nothing.
     */
    protected void onLocationReceived(RideLatLng latLng) {
    }

    /**
     * Called from timeoutRunnable when no fix was accepted within the configured wait; the default
     * does nothing.
     */
    protected void onLocationTimeout() {
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Cancelling here keeps the timeout hook from running on a presenter that has been
        // removed.
        stopLocating();
    }
}
