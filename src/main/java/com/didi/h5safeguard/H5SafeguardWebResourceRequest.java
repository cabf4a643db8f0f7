package com.didi.h5safeguard;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import java.util.Map;

/**
 * A page's request with its url put back to the original one (the part before the client's
 * marker); everything else is the request's own.
 */
public class H5SafeguardWebResourceRequest implements WebResourceRequest {
    private final WebResourceRequest mRequest;
    private final Uri mUrl;

    public H5SafeguardWebResourceRequest(WebResourceRequest request, Uri url) {
        mRequest = request;
        mUrl = url;
    }

    @Override
    public Uri getUrl() {
        return mUrl;
    }

    @Override
    public boolean isForMainFrame() {
        return mRequest.isForMainFrame();
    }

    @Override
    public boolean isRedirect() {
        return mRequest.isRedirect();
    }

    @Override
    public boolean hasGesture() {
        return mRequest.hasGesture();
    }

    @Override
    public String getMethod() {
        return mRequest.getMethod();
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return mRequest.getRequestHeaders();
    }
}
