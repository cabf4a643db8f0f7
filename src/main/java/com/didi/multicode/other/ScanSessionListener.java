package com.didi.multicode.other;

/**
 * The listener a host sets for one session of the scan page ({@code CaptureActivity.setScanCallback});
 * the page hands it to its action menu and drops it when the session ends. No member of it is
 * called in this tree.
 */
public interface ScanSessionListener {
}
