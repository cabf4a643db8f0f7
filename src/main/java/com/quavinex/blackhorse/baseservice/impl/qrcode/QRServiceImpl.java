/*
 * Runs one QR scan session on top of CaptureManager and reports its results, torch changes and
 * timing. startScan must come first. It creates the manager, mirrors torch on/off into
 * previewActive and notifies status listeners, and sends each decoded frame to handleScanResult,
 * which pauses capture and passes the text to every result callback. resumeScan restarts capture
 * and the timer that handleScanResult measures against. release registers a light-sensor listener
 * that may switch the torch on in the dark, and onDestroy tears all of this down, leaving
 * captureManager null until the next startScan.
 */
package com.quavinex.blackhorse.baseservice.impl.qrcode;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.core.app.ComponentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.didi.zxing.zxingbarcode.analyzer.BarcodeFrame;
import com.didi.zxing.zxingbarcode.core.AmbientLightManager;
import com.didi.zxing.zxingbarcode.core.CaptureManager;
import com.didi.zxing.zxingbarcode.view.DecoratedBarcodeView;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.baseservice.qr.QRService;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.baseservice.qr.ResultCallback;
import com.quavinex.blackhorse.baseservice.qr.ScanCallback2;
import com.quavinex.blackhorse.utils.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@ServiceInfo
public class QRServiceImpl implements QRService {
    private Context context;
    private CaptureManager captureManager;
    private AmbientLightManager decoder;
    private Sensor lightSensor;
    /**
     * Set by resumeScan; handleScanResult subtracts it from the current elapsed-realtime clock to
     * report the scan cost in milliseconds.
     */
    private long scanStartTime = 0;

    /**
     * Set when the flash is switched off through setFlashOn, it keeps the light sensor from
     * switching the torch back on; onDestroy and unregisterLightSensor clear it.
     */
    private boolean torchDisabled = false;

    /**
     * 手电筒的状态flag
     * 每次更新状态后，由torchListener返回
     */
    private boolean previewActive = false; // WARNING:未做并发处理

    /**
     * The light sensor only lights the torch while this is true.
     */
    private boolean scanEnabled = false;

    /**
     * Both listener lists skip duplicates on add, compared by equals.
     */
    private ArrayList<ResultCallback> scanListeners = new ArrayList<>();
    private ArrayList<ScanCallback2> statusListeners = new ArrayList<>();

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * scanEnabled is set only after the manager and all its listeners are in place; scanStartTime
     * is not touched here, so timing starts with resumeScan.
     */
    @Override
    public void startScan(ComponentActivity activity, LifecycleOwner lifecycleOwner, DecoratedBarcodeView barcodeView, CaptureManager.StreamStateListener streamListener) {
        captureManager = new CaptureManager(activity, barcodeView);
        captureManager.start(lifecycleOwner);
        captureManager.setTorchListener(new CaptureManager.TorchListener() {
            // Each torch change updates the mirrored flag and then calls onCancel on every status
            // listener.
            @Override
            public void onTorchOn() {
                previewActive = true;
                notifyStatusListeners();
            }

            @Override
            public void onTorchOff() {
                previewActive = false;
                notifyStatusListeners();
            }
        });
        captureManager.setStreamStateListener(streamListener);
        captureManager.setContinuousCallback(result -> {
            handleScanResult(result);
        });
        startDecoder();
        scanEnabled = true;
    }

    /**
     * Analytics and the capture pause happen before the null check, so a null frame still counts
     * as a success. Example: resumeScan at 1000 ms and a result at 3500 ms report a cost of 2500.
     */
    private void handleScanResult(BarcodeFrame result) {
        long duration = SystemClock.elapsedRealtime() - scanStartTime;
        Map<String, Object> costParam = new HashMap<>();
        costParam.put("cost", duration);
        Analytics.trackEvent(context, "dqr_scan_success", costParam);
        Analytics.trackEvent(context, "bicy_p_dqr_scan_success", costParam);
        // 扫码识别成功后，主动停止拍摄
        captureManager.onPause();
        if (null == result) {
            return;
        }
        for (ResultCallback listener : scanListeners) {
            String rawResult = result.getText();
            listener.onResult(rawResult);
        }
    }

    /**
     * Turning the flash off marks torchDisabled so the light sensor leaves the torch alone;
     * turning it on does not clear that mark.
     */
    @Override
    public void setFlashOn(boolean lighted) {
        if (!lighted) {
            torchDisabled = true;
            captureManager.disableTorch();
        } else {
            // 打开手电筒
            captureManager.enableTorch2();
        }
    }

    /**
     * Reports the flag kept by the TorchListener, so it reflects the last torch callback rather
     * than a fresh hardware query.
     */
    @Override
    public boolean isFlashOn() {
        return previewActive;
    }

    @Override
    public void addResultCallback(ResultCallback resultCallback) {
        if (!scanListeners.contains(resultCallback)) {
            scanListeners.add(resultCallback);
        }
    }

    @Override
    public void removeResultCallback(ResultCallback resultCallback) {
        if (resultCallback != null && scanListeners.contains(resultCallback)) {
            scanListeners.remove(resultCallback);
        }
    }

    @Override
    public void addScanCallback(ScanCallback2 scanCallback) {
        if (!statusListeners.contains(scanCallback)) {
            statusListeners.add(scanCallback);
        }
    }

    @Override
    public void removeScanCallback(ScanCallback2 scanCallback) {
        if (scanCallback != null && statusListeners.contains(scanCallback)) {
            statusListeners.remove(scanCallback);
        }
    }

    /**
     * Only clears scanEnabled, which gates the light sensor's torch; the camera keeps running
     * until pauseScan or onPause.
     */
    @Override
    public void stopScan() {
        scanEnabled = false;
    }

    /**
     * Needs a prior startScan, since it calls into captureManager; it resets the timer used by
     * handleScanResult.
     */
    @Override
    public void resumeScan() {
        scanEnabled = true;
        scanStartTime = SystemClock.elapsedRealtime();
        captureManager.onResume();

        Analytics.trackEvent(context, "dqr_scan_start", null);
        Analytics.trackEvent(context, "bicy_p_dqr_scan_start", null);
    }

    @Override
    public void pauseScan() {
        // Pauses the camera and resets the view.
        captureManager.onPause();
        captureManager.resetView();
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        captureManager.disableTorch();
        captureManager.onPause();
    }

    /**
     * Switches the torch off only if it is on, then pauses and destroys capture; once
     * captureManager is nulled, every method that uses it needs a new startScan first.
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (previewActive) {
            captureManager.disableTorch();
        }
        captureManager.onPause();
        captureManager.onDestroy();
        captureManager = null;
        if (decoder != null) {
            decoder.stop();
        }
        torchDisabled = false;
        mainHandler.removeCallbacksAndMessages(null);
        scanEnabled = false;
        unregisterLightSensor();
    }

    /**
     * registerLightSensor returns without registering unless the stored auto-flash flag is exactly
     * "1".
     */
    @Override
    public void release() {
        registerLightSensor();
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    /**
     * 感光
     */
    private final SensorEventListener lightListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Example: at 15 lux, with scanning enabled and the torch neither on nor
            // user-disabled, this calls enableTorch2; 25 lux does nothing, and this listener never
            // switches the torch off.
            float ambientLightLux = event.values[0];
            Logger.debug("lightsensor", "value = $ambientLightLux");
            if (ambientLightLux <= 20.0f && torchDisabled != true) {
                if (scanEnabled && !isFlashOn()) {
                    captureManager.enableTorch2();
                }
            }
        }
    };

    /**
     * Guarded by lightSensor, so a second call, or a call made without registration, does nothing.
     */
    private void unregisterLightSensor() {
        if (lightSensor != null) {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            sensorManager.unregisterListener(lightListener);
            lightSensor = null;
            torchDisabled = false;
        }
    }


    private void registerLightSensor() {
        StorageService mStorageService = ServiceManager.getInstance().getService(context, StorageService.class);
        if (mStorageService == null) {
            return;
        }
        // Only the exact string "1" enables the feature; any other value, or null, returns early.
        String isSupportAutoFlash = mStorageService.getString("hm_support_auto_flash", "is_support_auto_flash");
        if (!"1".equals(isSupportAutoFlash)) { //"0" 或空
            return;
        }
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Devices without a light sensor get null here, so nothing is registered and a later
        // unregister does nothing.
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);//光传感器
        if (lightSensor != null) {
            sensorManager.registerListener(lightListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * 自动打开手电筒
     */
    private void startDecoder() {
        if (!isDecoderEnabled()) return;
        decoder = new AmbientLightManager(context);
        decoder.setListener(this::applyTorchRequest);
        decoder.start();
    }

    /**
     * 初始化时，不开启自动打开手电筒的功能
     */
    private boolean isDecoderEnabled() {
        return false;
    }

    /**
     * Only turn-on requests act, and they are skipped while the torch is already lit or the user
     * has switched it off.
     */
    private void applyTorchRequest(boolean turnOn) {
        if (turnOn) {
            if (previewActive) return; //已点亮
            if (torchDisabled) return; //本次扫码已禁用
            captureManager.enableTorch2();
        }
    }

    private void notifyStatusListeners() {
        for (ScanCallback2 lis : statusListeners) {
            lis.onCancel();
        }
    }

}
