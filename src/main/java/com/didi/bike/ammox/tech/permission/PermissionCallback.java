/*
 * Receives the permission string for each denied permission.
 */
package com.didi.bike.ammox.tech.permission;

@Deprecated
public interface PermissionCallback {
    void onAlert(String permission);
}
