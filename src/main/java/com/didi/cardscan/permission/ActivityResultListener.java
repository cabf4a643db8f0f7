package com.didi.cardscan.permission;

/**
 * The name CardScanPermissionHelper's callers use for an ActivityResultCallback.
 */
public interface ActivityResultListener extends ActivityResultCallback {
}
