/*
 * Loads a brand icon image with Glide and wraps it, with its text and type, in a RideIcon for
 * IconTaskExecutor. The constructor copies url, text and type from a CityConfig.BrandIcon. isValid
 * requires both url and text to be non-empty. The icon exists only after Glide delivers the
 * drawable.
 */
package com.quavinex.blackhorse.biz.tasks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.bike.services.helper.LogHelper;
import com.quavinex.blackhorse.data.config.CityConfig;
import com.quavinex.blackhorse.data.unlock.RideIcon;

public class RideIconLoadTask implements IconTaskExecutor.Task<RideIcon> {

    private static final String TAG = "ScannerIconLoadTask";

    private String mUrl, mText;

    private int mType;

    /**
     * Null until onResourceReady runs; getResult returns it as is.
     */
    private RideIcon mIcon;

    public RideIconLoadTask(CityConfig.BrandIcon brandIcon) {
        mUrl = brandIcon.iconUrl;
        mText = brandIcon.text;
        mType = brandIcon.type;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(mUrl) && !TextUtils.isEmpty(mText);
    }

    @Override
    public RideIcon getResult() {
        return mIcon;
    }

    @Override
    public void execute(Context context, final IconTaskExecutor.TaskCallback callback) {
        Glide.with(context).load(mUrl).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                LogHelper.d(TAG, "onResourceReady(), url: " + mUrl);
                // A new RideIcon is built on each load; the executor is then given this task so it
                // can read getResult.
                mIcon = new RideIcon();
                mIcon.text = mText;
                mIcon.drawable = resource;
                mIcon.type = mType;
                callback.onSuccess(RideIconLoadTask.this);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // The callback gets no result, so the executor skips this icon.
                super.onLoadFailed(errorDrawable);
                callback.onFail();
            }
        });
    }
}
