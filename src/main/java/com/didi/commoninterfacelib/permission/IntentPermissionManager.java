/*
 * Singleton that forwards the description, confirm and cancel texts of the permission dialog to a
 * delegate that callers can install or swap at any time. Each getter checks for the delegate when
 * it is called, so it always uses whichever one was set most recently.
 */
package com.didi.commoninterfacelib.permission;

/**
 * 权限弹窗文案的代理，未设置实现时返回空字符串
 */
public final class IntentPermissionManager implements PermissionDialogInterface {
    private static IntentPermissionManager manager;
    private PermissionDialogInterface permissionDialogInterface;

    /**
     * Replaces any earlier delegate; passing null makes every getter fall back to the empty string
     * again.
     */
    public void setPermissionDialogInterface(PermissionDialogInterface permissionDialogInterface) {
        this.permissionDialogInterface = permissionDialogInterface;
    }

    private IntentPermissionManager() {
    }

    @Override
    public final String getPermissionDescription(String permission) {
        if(permissionDialogInterface!=null){
            return permissionDialogInterface.getPermissionDescription(permission);
        }
        return "";
    }

    /**
     * Builds the instance on the first call and hands back that same object afterwards.
     */
    public static IntentPermissionManager getInstance() {
        if (manager == null) {
            manager = new IntentPermissionManager();
        }
        return manager;
    }

    @Override
    public String getConfirm() {
        if(permissionDialogInterface!=null){
            return permissionDialogInterface.getConfirm();
        }
        return "";
    }

    @Override
    public String getCancel() {
        if(permissionDialogInterface!=null){
            return permissionDialogInterface.getCancel();
        }
        return "";
    }
}
