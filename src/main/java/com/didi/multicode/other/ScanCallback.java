package com.didi.multicode.other;

import android.graphics.Bitmap;

/**
 * Told by the scan view of a scan page: a code read (its text and the frame it was read from), the
 * result points shown or gone again (the page hides its menu meanwhile), and a camera failure.
 */
public interface ScanCallback {

    void onScanSuccess(String message, Bitmap origin);

    void onHideMenu();

    void onShowMenu();

    void onScanFail(String errMsg);
}
