/*
 * Listener with one hook for a cancelled scan, registered through QRService.addScanCallback and
 * removed through removeScanCallback.
 */
package com.quavinex.blackhorse.baseservice.qr;

public interface ScanCallback2 {

    void onCancel();
}
