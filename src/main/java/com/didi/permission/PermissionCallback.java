package com.didi.permission;

/**
 * The answer to a {@link PermissionCompat} request: {@link #result} when every permission of the
 * request is held, {@link #resultRequestPermission} with the first permission refused.
 */
public interface PermissionCallback {

    /** Every permission is held; the code is {@link PermissionCompat#CODE_GRANTED}. */
    void result(int code);

    /**
     * A permission was refused: the permission, the request's type, and whether the system will
     * not ask again (the user chose "don't ask again").
     */
    void resultRequestPermission(String permission, int type, boolean noMorePrompt);
}
