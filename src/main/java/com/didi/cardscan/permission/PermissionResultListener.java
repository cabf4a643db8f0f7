package com.didi.cardscan.permission;

/**
 * The name CardScanPermissionHelper's callers use for a PermissionCallback.
 */
public interface PermissionResultListener extends PermissionCallback {
}
