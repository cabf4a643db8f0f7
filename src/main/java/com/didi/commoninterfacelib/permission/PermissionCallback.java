package com.didi.commoninterfacelib.permission;

/**
 * Told the answer to a permission request: whether every permission asked for is granted.
 */
public interface PermissionCallback {

    void onPermissionResult(boolean allGranted, String[] permissions);
}
