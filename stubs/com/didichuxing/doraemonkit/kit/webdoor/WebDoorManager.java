// Replacement for the debug tool kit's web door (its package came without files): where the urls
// typed into the debug panel's web door go.
package com.didichuxing.doraemonkit.kit.webdoor;

import android.content.Context;

public final class WebDoorManager {

    /** Opens a url typed into the web door. */
    public interface WebDoorCallback {
        void overrideUrlLoading(Context context, String url);
    }

    private static volatile WebDoorCallback sCallback;

    private WebDoorManager() {
    }

    public static void setWebDoorCallback(WebDoorCallback callback) {
        sCallback = callback;
    }

    public static WebDoorCallback getWebDoorCallback() {
        return sCallback;
    }

    /** Hands a url of the web door to the callback; false when there is none. */
    public static boolean open(Context context, String url) {
        WebDoorCallback callback = sCallback;
        if (callback == null) {
            return false;
        }
        callback.overrideUrlLoading(context, url);
        return true;
    }
}
