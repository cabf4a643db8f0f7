/*
 * Declares the mini-program container service, combining the Ammox service and map service roles
 * with hooks for initialising, launching mini-programs, opening native pages, and creating map
 * views and web engines.
 */
package com.didi.ride.dimina;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.didi.bike.ammox.AmmoxService;
import com.didi.common.map.MapView;
import com.didi.dimina.container.mina.IDMCommonAction;
import com.didi.dimina.container.service.MapService;
import com.didi.dimina.container.webengine.WebViewEngine;

import java.io.Serializable;
import java.util.HashMap;

public interface IDMService extends AmmoxService, MapService {

  void init(Application application);

  String getDiminaAppId();

  void onDestroy();

  void showNativePage(FragmentActivity from, String pagePath, Bundle params);

  void createMapView(Context context, IDMCommonAction<MapView> callback);

  WebViewEngine createWebViewEngine(Activity activity);

  void launchMinApp(Context context, Bundle bundle);

  /**
   * Unlike launchMinApp, this returns a boolean and takes the app id plus a Serializable map, with
   * the Bundle parameter marked deprecated.
   */
  boolean launchMinAppIfNeed(Context context, String appId, @Deprecated Bundle params, HashMap<String, Serializable> hashMap);

  boolean shouldUseMinApp();
}
