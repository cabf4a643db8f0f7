/*
 * Exposes QR scanning as a service by owning one Captor, forwarding host lifecycle calls to it and
 * fanning its results out to any number of registered listeners. init must run first because it
 * creates the Captor. The camera starts from the explicit resume call rather than onResume, while
 * onPause and onDestroy stop and release it. When a config flag allows it, an ambient light sensor
 * switches the torch on in the dark unless the user has set the torch, and the active flag limits
 * this to times when scanning is wanted.
 */
package com.quavinex.blackhorse.baseservice.impl.qr;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.TextureView;

import androidx.lifecycle.LifecycleOwner;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.config.ConfigService;
import com.didi.dqr.QrDecoder;
import com.didi.scan.options.DecodeOptions;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.baseservice.qr.PreviewStateListener;
import com.quavinex.blackhorse.baseservice.qr.QRService;
import com.quavinex.blackhorse.baseservice.qr.ScanResult;
import com.quavinex.blackhorse.baseservice.qr.ScanResultListener;
import com.quavinex.blackhorse.baseservice.qr.TorchListener;
import com.quavinex.blackhorse.utils.log.Logger;

import java.util.ArrayList;

@ServiceProvider
public class QRServiceImpl implements QRService, ScanResultListener {
    /**
     * True from bindSurface or startDecode until stopDecode or onDestroy; only the light listener
     * reads it.
     */
    private boolean active;
    private Captor captor;

    /**
     * Set by a user setTorch call so the automatic torch stops overriding that choice; cleared on
     * bindSurface and when the light sensor is unregistered.
     */
    private boolean torchSetManually;

    private ArrayList<ScanResultListener> resultListeners
            = new ArrayList<>();
    private ArrayList<TorchListener> torchListeners
            = new ArrayList<>();

    private Context context;

    /**
     * for auto torch
     */
    private Sensor lightSensor;

    @Override
    public void init(Context context) {
        this.context = context;
        QrDecoder decoder = new QrDecoder();
        // The service is the Captor's single result listener and relays each result to its own
        // list.
        captor = new Captor(this.context, decoder);
        captor.setResultListener(this);

        QrConfig config = ServiceManager.getInstance().getService(context, QrConfig.class);
        // Global decode options are applied only when QrConfig exists and enables them.
        if (config != null && config.isDecodeOptionsEnabled()) {
            DecodeOptions.apply(config.getDecodeOptions());
        }
    }


    @Override
    public void bindSurface(TextureView textureView, PreviewStateListener listener) {
        if (textureView != null) {
            this.captor.bindSurface(textureView, listener);
        }
        this.active = true;
        this.torchSetManually = false;
    }

    @Override
    public void setTorch(boolean on) {
        this.torchSetManually = true;
        setTorchInternal(on);
    }

    /**
     * Shared by user and automatic torch changes; every torch listener is notified after each
     * call, even when the torch state did not change.
     */
    private void setTorchInternal(boolean on) {
        this.captor.setTorch(on);
        for (TorchListener listener : torchListeners) {
            listener.onTorchChanged();
        }
    }


    @Override
    public boolean isTorchOn() {
        return captor.isTorchOn();
    }

    @Override
    public void addResultListener(ScanResultListener listener) {
        // A listener already present is not added twice, so it is notified once per result.
        if (!resultListeners.contains(listener)) {
            this.resultListeners.add(listener);
        }
    }

    @Override
    public void removeResultListener(ScanResultListener listener) {
        if (listener != null && resultListeners.contains(listener)) {
            this.resultListeners.remove(listener);
        }
    }

    @Override
    public void addTorchListener(TorchListener listener) {
        if (!this.torchListeners.contains(listener)) {
            this.torchListeners.add(listener);
        }
    }

    @Override
    public void removeTorchListener(TorchListener listener) {
        if (listener != null && torchListeners.contains(listener)) {
            this.torchListeners.remove(listener);
        }
    }

    @Override
    public void stopDecode() {
        this.active = false;
        captor.stopDecode();
    }

    @Override
    public void startDecode() {
        this.active = true;
        captor.startDecode2();
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        captor.init();
    }

    @Override
    public void onStart(LifecycleOwner owner) {

    }

    @Override
    public void onResume(LifecycleOwner owner) {

    }

    @Override
    public void resume() {
        registerLightSensor();
        captor.resume();
    }

    /**
     * The torch goes off through the internal path, so switching off on pause does not count as a
     * manual choice.
     */
    @Override
    public void onPause(LifecycleOwner owner) {
        setTorchInternal(false);
        unregisterLightSensor();
        captor.pause();
    }

    @Override
    public void onStop(LifecycleOwner owner) {

    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        active = false;
        unregisterLightSensor();
        captor.release();
    }

    @Override
    public void onTextResult(String result) {
        for (ScanResultListener listener : resultListeners) {
            listener.onTextResult(result);
        }
    }

    @Override
    public void onScanResult(ScanResult result) {
        // Iterates over a copy so a listener may remove itself from inside its callback without
        // breaking the loop.
        for (ScanResultListener listener : new ArrayList<>(resultListeners)) {
            listener.onScanResult(result);
        }
    }

    private void unregisterLightSensor() {
        if (lightSensor != null) {
            SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            manager.unregisterListener(lightListener);
            lightSensor = null;
            torchSetManually = false;
        }
    }

    /**
     * Registers only when the config value is "1" and the device has a light sensor; otherwise
     * lightSensor stays null and unregisterLightSensor does nothing.
     */
    private void registerLightSensor() {
        ConfigService configService = ServiceManager.getInstance().getService(context, ConfigService.class);
        if (configService == null) {
            return;
        }
        boolean support = "1".equals(configService.getValue("hm_support_auto_flash", "is_support_auto_flash"));
        if (support) {
            SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            lightSensor = manager.getDefaultSensor(Sensor.TYPE_LIGHT);
            if (lightSensor != null) {
                manager.registerListener(lightListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    private SensorEventListener lightListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float value = event.values[0];
            Logger.info("lightsensor", "value = " + value);
            // Light sensor values are in lux; at 20 or below the torch is switched on, and this
            // listener never switches it off.
            if (value <= 20f && !torchSetManually && active && !isTorchOn()) {
                setTorchInternal(true);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    @Override
    public void toggleZoom() {
        if (captor != null) {
            captor.toggleZoom();
        }
    }
}
