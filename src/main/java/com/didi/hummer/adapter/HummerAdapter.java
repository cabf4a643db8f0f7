package com.didi.hummer.adapter;

import com.didi.hummer.HummerConfig;
import com.didi.hummer.HummerSDK;
import com.didi.hummer.adapter.image.ImageLoader;
import com.didi.hummer.adapter.imageloader.IImageLoaderAdapter;
import com.didi.hummer.adapter.tracker.ITrackerAdapter;
import com.didi.hummer.trace.DefaultTrackerAdapter;

/**
 * Static access to the adapters of a namespace, for code that holds no HMAdapterMgr.
 */
public class HummerAdapter {

    public static IImageLoaderAdapter getImageLoaderAdapter() {
        return HMAdapterMgr.getInstance().getImageLoaderAdapter();
    }

    public static IImageLoaderAdapter getImageLoaderAdapter(String namespace) {
        return HMAdapterMgr.getInstance().getImageLoaderAdapter(namespace);
    }

    /**
     * The namespace's image loader under its older name.
     */
    public static ImageLoader getImageLoader(String namespace) {
        return getImageLoaderAdapter(namespace);
    }

    /**
     * The tracker adapter that the namespace's config names, else one that reports to the log
     * under the namespace.
     */
    public static ITrackerAdapter getTrackerAdapter(String namespace) {
        HummerConfig config = HummerSDK.getConfig(namespace);
        ITrackerAdapter adapter = config == null ? null : config.getTrackerAdapter();
        return adapter != null ? adapter : new DefaultTrackerAdapter(namespace, "");
    }
}
