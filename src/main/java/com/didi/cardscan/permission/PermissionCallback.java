/*
 * Callback that is handed the outcome of a runtime permission request.
 */
package com.didi.cardscan.permission;

public interface PermissionCallback {
    void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults);
}
