/*
 * An AsyncLoader.Loader that downloads a brand icon with Glide and, on success, builds an
 * UnlockEntry from the icon, its text and its type. The entry is kept in result and returned by
 * getResult once onLoaded fires; before that, or after a failure, getResult returns null.
 */
package com.quavinex.blackhorse.biz.task2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.bike.services.logging.LogHelper;
import com.quavinex.blackhorse.data.config.CityConfig;
import com.quavinex.blackhorse.data.unlock.UnlockEntry;

/**
 * [扫码图标] 扫码角标加载
 */

public class ScannerIconLoader implements AsyncLoader.Loader {

    private int type;
    private String iconUrl;
    private String text;
    private UnlockEntry result;

    @Override
    public Object getResult() {
        return getUnlockInfo();
    }

    /**
     * brandIcon must be non-null, and its fields are copied here, so later reassignments of its
     * fields are not seen.
     */
    public ScannerIconLoader(CityConfig.BrandIcon brandIcon) {
        this.iconUrl = brandIcon.iconUrl;
        this.text = brandIcon.text;
        this.type = brandIcon.type;
    }

    @Override
    public boolean isReady() {
        // Both URL and text must be non-empty, so AsyncLoader.addLoader drops a config missing
        // either.
        return !TextUtils.isEmpty(iconUrl) && !TextUtils.isEmpty(text);
    }

    public UnlockEntry getUnlockInfo() {
        return result;
    }

    @Override
    public void load(final Context context, final AsyncLoader.Listener listener) {
        Glide.with(context).load(iconUrl).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                LogHelper.report("ScannerIconLoadTask", "onResourceReady(), url: " + iconUrl);
                result = new UnlockEntry();
                result.title = text;
                result.icon = resource;
                // The brand icon's type is stored in the entry's count field.
                result.count = type;
                // This loader is passed so AsyncLoader can read getResult, which is why result
                // must be set before this call.
                listener.onLoaded(ScannerIconLoader.this);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                listener.onFailed();
            }
        });
    }
}
