/*
 * Permission outcome holding a result code and a count. Two constants name the code values 1 and
 * 2.
 */
package com.quavinex.blackhorse.data.permission;

public class PermissionResult {

    public static final int STATUS_ALLOWED = 1;
    public static final int STATUS_DENIED = 2;

    /**
     * 权限允许状态
     */
    public int resultCode;

    public int resultCount;
}
