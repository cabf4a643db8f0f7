/*
 * Handles "LOAD_IMG" by loading the drawable at the given url through the Hummer image loader
 * adapter, then telling the script callback "success" when a drawable arrives or "failed" when it
 * is null.
 */
package com.didi.bike.cms.bridge;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.didi.bike.cms.ILegoRender;
import com.didi.hummer.adapter.HummerAdapter;
import com.didi.hummer.adapter.imageloader.DrawableCallback;
import com.didi.hummer.core.engine.JSCallback;

import java.util.Map;

public class LoadImgBridge implements IBridge {

    private static final String PARAM_URL = "url";

    private static final String RETURN_SUCCESS = "success";
    private static final String RETURN_FAILED = "failed";

    @Override
    public String getBridgeName() {
        return "LOAD_IMG";
    }

    @Override
    public void bridge(ILegoRender render, String bridgeName, Map<String, Object> params, final JSCallback jsCallback) {
        String url = null;
        if (params.containsKey(PARAM_URL)) {
            url = (String) params.remove(PARAM_URL);
        }
        // A missing or empty url returns without loading, so the callback is never called in that
        // case.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HummerAdapter.getImageLoaderAdapter().loadDrawable(url, new DrawableCallback() {
            @Override
            public void onDrawableLoaded(Drawable drawable) {
                // The callback is optional; without it the image is still loaded and the result is
                // discarded.
                if (jsCallback != null) {
                    jsCallback.call(drawable == null ? RETURN_FAILED : RETURN_SUCCESS);
                }
            }
        });
    }
}
