package com.didi.cardscan;

/**
 * Told once when a bank card scan that DidiCardScanner started ends.
 */
public interface ScanCallback {
    void onScanResult(CardScanResult cardScanResult);
}
