package com.didi.onehybrid.api.wrapper;

import android.net.Uri;

import java.util.Map;

/**
 * Engine-independent resource request of a page; getOriginEntity is the engine's own request.
 */
public interface IWebResourceRequest {

    Object getOriginEntity();

    Uri getUrl();

    boolean isForMainFrame();

    boolean hasGesture();

    String getMethod();

    Map<String, String> getRequestHeaders();

    boolean isRedirect();
}
