/*
 * Declares a barcode-scanning service that is also a lifecycle observer, so an implementation can
 * react to its owner's lifecycle events. A scan starts from an activity, a lifecycle owner, a
 * barcode view and a stream-state listener, and can then be paused, resumed, stopped or lit with
 * the flash. Result and cancel listeners are added and removed in matching pairs, and release is a
 * call separate from stopScan.
 */
package com.quavinex.blackhorse.baseservice.qr;

import androidx.core.app.ComponentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.didi.bike.services.ServiceInitializer;
import com.didi.zxing.zxingbarcode.core.CaptureManager;
import com.didi.zxing.zxingbarcode.view.DecoratedBarcodeView;

public interface QRService extends ServiceInitializer, DefaultLifecycleObserver {

    void startScan(ComponentActivity activity, LifecycleOwner owner, DecoratedBarcodeView barcodeView, CaptureManager.StreamStateListener streamStateListener);

    void stopScan();

    void pauseScan();

    void resumeScan();

    void setFlashOn(boolean on);

    boolean isFlashOn();

    void addResultCallback(ResultCallback resultCallback);

    void removeResultCallback(ResultCallback resultCallback);

    void addScanCallback(ScanCallback2 scanCallback);

    void removeScanCallback(ScanCallback2 scanCallback);

    void release();
}
