/*
 * Receives one int grant result after a permission request.
 */
package com.quavinex.blackhorse.baseservice.permission;

public interface PermissionCallback {

    void onResult(int grantResult);
}
