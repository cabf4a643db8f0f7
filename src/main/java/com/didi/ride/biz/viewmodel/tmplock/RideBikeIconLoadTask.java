/*
 * Loads a bike icon image from a URL with Glide, scales it and wraps it as a map bitmap descriptor
 * for the task executor. isValid gates the task on a non-empty URL, and execute starts the
 * asynchronous load. On a usable bitmap, the descriptor is stored in the field that getResult
 * returns and in the icon manager's shared map under the URL, and only then is the callback told
 * of success. So getResult is null until onSuccess has fired.
 */
package com.didi.ride.biz.viewmodel.tmplock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.bike.htw.biz.icons.TaskExecutor;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.onecar.utils.UIUtils;
import com.didi.ride.biz.manager.RideMapIconManager;
import com.didi.ride.util.LogUtils;
import com.didi.sdk.util.ImageUtil;

public class RideBikeIconLoadTask implements TaskExecutor.Task<BitmapDescriptor> {
    private static final String TAG = "RideBikeIconLoadTask";

    /**
     * Written only inside onResourceReady, before callback.onSuccess, and otherwise stays null.
     */
    private BitmapDescriptor bitmapDescriptor;
    private String mUrl;

    public RideBikeIconLoadTask(String url) {
        mUrl = url;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(mUrl);
    }

    @Override
    public BitmapDescriptor getResult() {
        return bitmapDescriptor;
    }

    @Override
    public void execute(final Context context, final TaskExecutor.TaskCallback callback) {
        Glide.with(context).asBitmap().load(mUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // A null bitmap, or one with zero width or height, returns here without calling
                // onSuccess or onFail.
                if (resource == null || resource.getWidth() == 0 || resource.getHeight() == 0) {
                    return;
                }
                LogUtils.d("morning","url load done ");
                // Target size comes from 45 dp and 30 dp, converted to whole pixels for the
                // context's screen density.
                Bitmap newBitMap = ImageUtil
                        .getResizedBitmap(resource, UIUtils.dip2pxInt(context, 45f), UIUtils.dip2pxInt(context, 30f));
                bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(newBitMap);
                // The same descriptor is kept in the field and in the manager's map keyed by mUrl;
                // a later load of the same URL replaces the map entry.
                RideMapIconManager.getInstance().getBitMap().put(mUrl, bitmapDescriptor);
                callback.onSuccess(RideBikeIconLoadTask.this);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // Failure reports onFail with no result, so getResult stays null.
                callback.onFail();
            }
        });
    }
}
