package com.didi.hummer.adapter;

import com.didi.hummer.adapter.imageloader.IImageLoaderAdapter;

/**
 * The obfuscated name under which some callers reach Hummer's adapters ({@link HMAdapterMgr}).
 */
public class a_2 {

    private a_2() {
    }

    /**
     * The image loader adapter, {@link HMAdapterMgr#getImageLoaderAdapter()}.
     */
    public static IImageLoaderAdapter b() {
        return HMAdapterMgr.getInstance().getImageLoaderAdapter();
    }
}
