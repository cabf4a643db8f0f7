/*
 * TaskExecutor task that loads one icon with Glide and pairs it with a title. isValid needs both a
 * non-empty URL and a non-empty title, so addTask drops a task missing either one. execute loads
 * the URL after SystemUtil.httpToHttps. On success, a new IconTextPair is built and stored before
 * the callback runs, so getResult is null until onSuccess and stays null after a failure.
 */
package com.didi.bike.htw.biz.icons;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.utils.SystemUtil;

public class ScannerIconLoadTask implements TaskExecutor.Task<IconTextPair> {

    private String mUrl;
    private String mTag;
    private String mTitle;

    private IconTextPair mPair;

    public ScannerIconLoadTask(String tag, String url, String titile) {
        this.mUrl = url;
        this.mTag = tag;
        this.mTitle = titile;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(mUrl) && !TextUtils.isEmpty(mTitle);
    }

    @Override
    public IconTextPair getResult() {
        return mPair;
    }

    @Override
    public void execute(Context context, final TaskExecutor.TaskCallback callback) {
        Glide.with(context).load(SystemUtil.httpToHttps(mUrl)).into(new SimpleTarget<Drawable>() {

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                AmmoxTechService.getLogService().logd(mTag, "resource ready -->" + mUrl);
                // Each success creates a fresh pair, so a result handed out earlier is not changed
                // by a later load.
                mPair = new IconTextPair();
                mPair.drawalbe = resource;
                mPair.title = mTitle;
                if (callback != null) {
                    callback.onSuccess(ScannerIconLoadTask.this);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }
}
