/*
 * Answers a LOAD_IMG bridge call by loading the given URL through the Hummer image loader adapter,
 * then telling the script whether a drawable came back.
 */
package com.didi.bike.cms.handler;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.didi.bike.cms.CmsView;
import com.didi.hummer.core.engine.JSCallback;

import java.util.Map;

/**
 * 图片加载处理器
 */
public class ImageLoadHandler implements EventHandler {

    @Override
    public void handle(CmsView view, String eventName, Map<String, Object> params, final JSCallback callback) {
        String url = null;
        if (params.containsKey("url")) {
            // Removes url from the caller's map. A missing or empty url returns without calling
            // back, so the script then receives no answer at all.
            url = (String) params.remove("url");
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        com.didi.hummer.adapter.HMAdapterMgr.getInstance().getImageLoaderAdapter().loadDrawable(url, new com.didi.hummer.adapter.imageloader.DrawableCallback() {
            @Override
            public void onDrawableLoaded(Drawable drawable) {
                if (callback != null) {
                    // A null drawable maps to "failed" and any other to "success". The drawable
                    // itself is not passed to the script.
                    callback.call(drawable == null ? "failed" : "success");
                }
            }
        });
    }

    @Override
    public String getEventName() {
        return "LOAD_IMG";
    }
}
