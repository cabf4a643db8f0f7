/*
 * TaskExecutor task that loads one drawable from a URL with Glide. isValid rejects an empty URL,
 * so addTask drops such a task. execute passes the URL through SystemUtil.httpToHttps and starts
 * the load. The Glide target stores the drawable before calling onSuccess, so getResult returns
 * null until then and stays null after a failure.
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

public class HomeIconLoadTask implements TaskExecutor.Task<Drawable> {

    private String mUrl;
    private String mTag;

    private Drawable mDrawable;

    public HomeIconLoadTask(String tag, String url) {
        this.mUrl = url;
        this.mTag = tag;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(mUrl);
    }

    @Override
    public Drawable getResult() {
        return mDrawable;
    }

    @Override
    public void execute(Context context, final TaskExecutor.TaskCallback callback) {
        Glide.with(context).load(SystemUtil.httpToHttps(mUrl)).into(new SimpleTarget<Drawable>() {

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                AmmoxTechService.getLogService().logd(mTag, "resource ready -->" + mUrl);
                mDrawable = resource;
                if (callback != null) {
                    callback.onSuccess(HomeIconLoadTask.this);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // Reports onFail without storing a drawable; the executor still counts this as a
                // finished task.
                super.onLoadFailed(errorDrawable);
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }
}
