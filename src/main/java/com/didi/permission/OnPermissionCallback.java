/*
 * Reports a permission request's outcome; a denial adds a tip and a noMorePrompt flag.
 */
package com.didi.permission;

public interface OnPermissionCallback {
    void onPermissionGranted(int requestCode);
    void onPermissionDenied(String tip, int requestCode, boolean noMorePrompt);
}
