/*
 * Service contract that shows a popup described by a PopupRequest on an Activity and reports
 * through a PopupCallback.
 */
package com.quavinex.blackhorse.baseservice.popup;

import android.app.Activity;

import com.didi.bike.services.ServiceInitializer;

public interface PopupLauncher extends ServiceInitializer {

    void show(Activity activity, PopupRequest request, PopupCallback callback);
}
