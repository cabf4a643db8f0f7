/*
 * Plain holder for a permission dialog's title and message, plus an int check value.
 */
package com.didi.bike.htw.data.permission;

public class PermissionCheckInfo {

    public String dialogTitle;
    public String dialogMessage;
    public int permissionCheck;


}
