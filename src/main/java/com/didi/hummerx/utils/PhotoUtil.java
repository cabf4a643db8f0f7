/*
 * Sets up an RxPaparazzo single-selection builder from an Activity, optionally sets a size limit,
 * and returns an Observable of the file result. The work is subscribed on the io scheduler and
 * results are delivered on the Android main thread.
 */
package com.didi.hummerx.utils;

import android.app.Activity;

import com.miguelbcr.ui.rx_paparazzo2.RxPaparazzo;
import com.miguelbcr.ui.rx_paparazzo2.entities.FileData;
import com.miguelbcr.ui.rx_paparazzo2.entities.Response;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Description: 拍照、选照片工具类
 */

public class PhotoUtil {

    /**
     * 拍照
     */
    public static Observable<Response<Activity, FileData>> takePhoto(Activity activity) {
        // A size of 0 skips the limit call on the builder.
        return takePhoto(activity, 0);
    }

    /**
     * 拍照
     *
     * @param mbSize   照片大小(M)
     */
    public static Observable<Response<Activity, FileData>> takePhoto(Activity activity, float mbSize) {
        RxPaparazzo.SingleSelectionBuilder builder = RxPaparazzo.single(activity);
        // The size is multiplied by 1024 and truncated; 2.5 gives 2560, while a value at or below
        // 0 skips the call. A tiny positive value such as 0.0005 still passes the check but
        // truncates to 0.
        if (mbSize > 0) builder.a((long) (mbSize * 1024));
        // subscribeOn moves the work onto the io scheduler, and observeOn sends results to the
        // main thread so subscribers can update views.
        return builder.h()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 选取照片
     */
    public static Observable<Response<Activity, FileData>> pickPhoto(Activity activity) {
        return pickPhoto(activity, 0);
    }

    /**
     * 选取照片
     *
     * @param mbSize   照片大小(M)
     */
    public static Observable<Response<Activity, FileData>> pickPhoto(Activity activity, float mbSize) {
        RxPaparazzo.SingleSelectionBuilder builder = RxPaparazzo.single(activity);
        if (mbSize > 0) builder.a((long) (mbSize * 1024));
        // Same setup as takePhoto, but the builder ends with i() instead of h().
        return builder.i()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
