package com.didi.commoninterfacelib.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

/**
 * A proxy that adds behaviour to a web page: the JavaScript functions it supplies, and what it
 * does at each step of the page's lifecycle (nothing, unless a step is overridden). It is itself
 * the intent that opens the page, carrying its class name ("proxy_class"), the url and the title;
 * the web page activities find the proxies registered for this type and use the one the intent
 * names.
 */
public abstract class AbsPlatformWebPageProxy extends Intent implements IPlatformWebPageProxy {

    /** The page's JavaScript functions by name; null for none. */
    public abstract HashMap<String, IPlatformWebPageProxy.JsFunction> getJsFunctions();

    @Override
    public void onAttach(Activity activity) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
