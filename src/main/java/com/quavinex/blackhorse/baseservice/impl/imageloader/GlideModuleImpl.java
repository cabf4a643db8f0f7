/*
 * A Glide module that sets Glide's disk cache to the shared ImageDiskCacheFactory instance and
 * registers no extra components.
 */
package com.quavinex.blackhorse.baseservice.impl.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.GlideModule;

/**
 * Glide配置
 */
public class GlideModuleImpl implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDiskCache(ImageDiskCacheFactory.getInstance(context));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
    }
}
