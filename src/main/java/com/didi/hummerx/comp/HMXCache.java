package com.didi.hummerx.comp;

import android.content.Context;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummerx.manager.CacheCleaner;
import com.didi.hummerx.util.file.FileSizes;

/**
 * The app's disk cache as page script sees it: its size and its clearing.
 */
@Component(a = "Cache")
public class HMXCache {

    /**
     * Bytes held in the app's cache folder.
     */
    @JsMethod
    public static long getDiskCacheSize(Context context) {
        return FileSizes.sizeOf(context.getCacheDir());
    }

    @JsMethod
    public static void cleanDiskCache(Context context) {
        CacheCleaner.clearCache(context);
    }
}
