/*
 * Plain holder of a permission check's type, message and code. It carries no JSON key annotations.
 */
package com.quavinex.blackhorse.data.permission;

public class PermissionCheckInfo {

    public int checkType;

    public String checkMessage;

    public String checkCode;

}
