/*
 * Starts the web view screen for a URL. openWebView puts the bundle from createBundle into an
 * explicit intent for WebViewActivity with the "action_web_view" action. createBundle stores the
 * URL twice: inside a serialized WebViewModel and as a plain string.
 */
package com.quavinex.blackhorse.ui.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.didi.ride.util.UrlParamUtil;
import com.quavinex.blackhorse.baseservice.webview.WebViewModel;

public class WebViewLauncher {

  public static void openWebView(Activity activity, final String url) {
    Bundle mBundle = createBundle(url);

    Intent localIntent = new Intent();
    localIntent.setClass(activity.getApplicationContext(), WebViewActivity.class);
    localIntent.setAction("action_web_view");

    localIntent.putExtra("key_bundle_extra", mBundle);

    activity.startActivity(localIntent);
  }

  public static Bundle createBundle(String url) {
    WebViewModel webViewModel = new WebViewModel();
    // Both bundle keys get the URL after appendBizCard, so readers of either key see the same
    // adjusted value.
    String finalUrl = UrlParamUtil.appendBizCard(url);
    webViewModel.url = finalUrl;

    Bundle bundle = new Bundle();
    bundle.putSerializable("key_data_model", webViewModel);
    bundle.putString("key_url", webViewModel.url);
    return bundle;
  }

}
