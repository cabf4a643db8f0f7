package com.didi.commoninterfacelib.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * What a web page's activity tells the proxy that adds its own behaviour to the page: the page's
 * lifecycle. {@link JsFunction}s are the page's JavaScript functions a proxy supplies.
 */
public interface IPlatformWebPageProxy {

    /** A function the page's JavaScript calls by name, with its parameters. */
    interface JsFunction {
        void call(String function, JSONObject param);
    }

    void onAttach(Activity activity);

    void onStart();

    void onResume();

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onPause();

    void onStop();

    void onDestroy();
}
