/*
 * Callback for one permission request; each outcome receives the permissionReqBy string.
 */
package com.didi.dimina.container.bridge.permission;

public interface SinglePermissionCallBack {
    void onGranted(String permissionReqBy);
    void onDenied(String permissionReqBy);
}
