/*
 * Uploads the rider's buffered locations for an order in a loop paced by the server. start sends a
 * first report. In each reply, resultCount sets the delay in seconds before the next report, and
 * resultCode sets the location interval in seconds. applyReportInterval turns that interval into a
 * location mode and starts the updates that feed pendingLocations. init must run before start,
 * because start and the callbacks use its handler and context; stop cancels timers, flushes unsent
 * points without a callback and detaches the listener.
 */
package com.quavinex.blackhorse.biz.background;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.kop.HttpCallback;
import com.didi.bike.kop.HttpManager;
import com.didi.bike.services.helper.LogHelper;
import com.didi.bike.utils.JsonUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.quavinex.blackhorse.baseservice.impl.location.LocationController;
import com.quavinex.blackhorse.data.riding.htw.LocationData;
import com.quavinex.blackhorse.data.riding.htw.ReportData;
import com.quavinex.blackhorse.data.riding.htw.ReportLocationReq;
import com.quavinex.blackhorse.data.riding.htw.ReportLocationResult;

import java.util.ArrayList;
import java.util.List;

public class LocationUploadTask implements BackgroundTask {

    private static final String TAG = "LocationUploadTask";

    private Context context;

    /**
     * Buffer filled by the location listener and trimmed from the front after each reply;
     * reportLocation serializes the whole list.
     */
    private List<LocationData> pendingLocations = new ArrayList<>();

    private HTOrder order;

    private Handler handler;

    /**
     * Cleared by stop or by a reply that ends the loop; callbacks arriving afterwards return at
     * once.
     */
    private boolean running;

    /**
     * Size of pendingLocations when the last report was serialized, that is, how many entries from
     * the front the reply discards.
     */
    private int sentCount;

    @Override
    public void start(HTOrder order) {
        this.order = order;
        running = true;
        // The first report goes out before location updates are started, so it carries only what
        // is already buffered; its reply is what starts the listener.
        reportLocation(true);
        LogHelper.info(TAG, "LocationUploadTask 开启");
    }

    @Override
    public void init(Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void stop() {
        // stop
        running = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (!CollectionUtil.isEmpty(pendingLocations)) {
            // The final flush has a null callback, since running is already false and the
            // callbacks would return at once anyway.
            reportLocation(false);
        }
        LocationController.getInstance().removeLocationListener(context, locationListener);
    }

    private HttpCallback<ReportLocationResult> reportCallback = new HttpCallback<ReportLocationResult>() {
        @Override
        public void onSuccess(ReportLocationResult reportLocationResult) {
            if (!running) {
                return;
            }
            // Both values must be positive to continue. For example, resultCount 20 and resultCode
            // 5 post the next report after 20,000 ms and set a 5,000 ms location interval
            // (LOW_FREQUENCY).
            if (reportLocationResult.resultCount > 0 && reportLocationResult.resultCode > 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reportLocation(true);
                    }
                }, reportLocationResult.resultCount * 1000);
                // Runs on every successful reply, so the location mode follows the latest
                // resultCode.
                applyReportInterval(reportLocationResult);
            } else {
                // Any other reply ends the task, with no more reports and no more location
                // updates.
                handler.removeCallbacksAndMessages(null);
                LocationController.getInstance().removeLocationListener(context, locationListener);
                running = false;
            }

            // Only the locations that went out are cleared after a reply, so points that arrive
            // while a request is in flight wait for the next one.
            pendingLocations.subList(0, Math.min(sentCount, pendingLocations.size())).clear();
        }

        @Override
        public void onFail(int errNo, String errMsg) {
            if (!running) {
                return;
            }
            // Points sent in the failed request are dropped, not kept for the next attempt.
            pendingLocations.subList(0, Math.min(sentCount, pendingLocations.size())).clear();
            // Only a non-positive errNo schedules another attempt, using fixed values: a
            // 30000-second delay and a 10000-second interval, which maps to BATTERY_SAVE. A
            // positive errNo schedules no further report.
            if (errNo <= 0) {
                ReportLocationResult result = new ReportLocationResult();
                result.resultCode = 10000;
                result.resultCount = 30000;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reportLocation(true);
                    }
                }, result.resultCount * 1000);
                applyReportInterval(result);
            }
        }
    };

    private LocationController.OneCarLocationListener locationListener = new LocationController.OneCarLocationListener() {
        @Override
        public void onLocationChanged(DIDILocation didiLocation) {
            // Null fixes are skipped, and so are fixes with a non-positive latitude or longitude.
            if (didiLocation != null && didiLocation.getLatitude() > 0 && didiLocation.getLongitude() > 0) {
                pendingLocations.add(new LocationData(didiLocation.getLongitude(), didiLocation.getLatitude(), System.currentTimeMillis()));
            }
        }

        @Override
        public void onLocationError(int errNo, ErrInfo errInfo) {

        }

        @Override
        public void onStatusUpdate(String name, int status, String description) {

        }
    };

    private void reportLocation(boolean callback) {
        ReportLocationReq req = new ReportLocationReq();
        ReportData reportData = new ReportData();
        reportData.orderId = order.orderId;
        reportData.vehicleId = order.bikeId;
        reportData.locations = pendingLocations;
        req.reportJson = JsonUtil.toJson(reportData);
        // Taken together with the serialized payload, so the reply clears exactly these points
        // even if more arrive meanwhile.
        sentCount = pendingLocations.size();
        HttpManager.getInstance().performRequest(req, callback ? reportCallback : null);
    }


    /**
     * Maps resultCode seconds to a location mode: up to 1 s gives HIGH_FREQUENCY, up to 3 s
     * NORMAL, up to 9 s LOW_FREQUENCY, and anything longer BATTERY_SAVE. For example, 2 becomes
     * 2000 ms, which is NORMAL.
     */
    private void applyReportInterval(ReportLocationResult reportLocationResult) {
        LocationController.OneCarLocationUpdateOption option = new LocationController.OneCarLocationUpdateOption();
        int intervalMs = reportLocationResult.resultCode * 1000;
        DIDILocationUpdateOption.IntervalMode intervalMode = DIDILocationUpdateOption.IntervalMode.BATTERY_SAVE;
        if (intervalMs <= 1000) {
            intervalMode = DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY;
        } else if (intervalMs > 1000 && intervalMs <= 3000) {
            intervalMode = DIDILocationUpdateOption.IntervalMode.NORMAL;
        } else if (intervalMs > 3000 && intervalMs <= 9000) {
            intervalMode = DIDILocationUpdateOption.IntervalMode.LOW_FREQUENCY;
        }
        option.setIntervalMode(intervalMode);
        option.setModuleKey("htw_upload");
        LocationController.getInstance().startLocation(context, locationListener, option);
    }

    public boolean isRunning() {
        return running;
    }
}
