/*
 * Pairs a permission value with a result code; 1 means denied and 2 means granted.
 */
package com.didi.bike.components.permission.model;

public class PermissionResult {
    public static final int PERMISSION_DENIED = 1;
    public static final int PERMISSION_GRANTED = 2;

    public int permission;
    public int result;
}
