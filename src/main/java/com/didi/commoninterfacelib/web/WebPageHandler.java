package com.didi.commoninterfacelib.web;

import android.content.Context;

/**
 * Opens a web page in the app's own web container. Each business line registers one for this type;
 * a caller asks them in turn, and the first that takes the url opens it.
 */
public interface WebPageHandler {

    /** Opens url with the given title; false when this handler does not take the url. */
    boolean handle(Context context, String url, String title);
}
