/*
 * Pairs a permission request code with its resulting state value.
 */
package com.didi.bike.components.permission.model;

public class PermissionStatus {
    public int code;
    public int state;
}
