/*
 * Static helpers that open the rx_paparazzo2 picker or camera from an activity and send each
 * resulting FileData through compressImage, so the caller gets back the file or the list of files.
 * Each chain maps the picker result through the compression step, then applies two io.reactivex
 * scheduler calls before it is returned. A maxSize of zero or less, which the one-argument
 * overloads pass, gives back the picked file unchanged.
 */
package com.didi.ph.foundation.impl.media;

import android.app.Activity;
import android.content.Context;

import com.miguelbcr.ui.rx_paparazzo2.entities.FileData;
import com.miguelbcr.ui.rx_paparazzo2.entities.c;
import com.miguelbcr.ui.rx_paparazzo2.interactors.Dimensions;

import io.reactivex.b.g;
import io.reactivex.d_2;

import java.io.File;
import java.util.List;

public class PhotoUtil {
    /**
     * [pick photo]
     * @param activity activity
     */
    public static d_2<File> pickImage(final Activity activity) {
        // Passing 0 makes compressImage skip compression and return the picked file as it is.
        return pickImage(activity, 0);
    }

    /**
     * [pick photos]
     * @param activity activity
     */
    public static d_2<List<File>> pickImages(final Activity activity) {
        return pickImages(activity, 0);
    }

    /**
     * [pick photo]
     * @param activity activity
     * @param maxSize 最大的size，单位是KB
     */
    public static d_2<File> pickImage(final Activity activity, final float maxSize) {
        return com.miguelbcr.ui.rx_paparazzo2.a_2.a(activity)
                .c()
                .b((g) ((g<c, io.reactivex.g>) fileDataResult -> {
                    FileData fileData = (FileData) fileDataResult.a();
                    return compressImage(activity, maxSize, fileData);
                }))
                .b(io.reactivex.e.a_2.b())
                .a(io.reactivex.a.b.a_2.a());
    }

    /**
     * [pick photos]
     * @param activity activity
     * @param maxSize 最大的size，单位是KB
     */
    public static d_2<List<File>> pickImages(final Activity activity, float maxSize) {
        return com.miguelbcr.ui.rx_paparazzo2.a_2.b(activity)
                .c()
                .b((g) ((g<c, io.reactivex.g>) fileDataListResult -> {
                    return compressImages(activity, maxSize, (List) fileDataListResult.a());
                }))
                .b(io.reactivex.e.a_2.b())
                .a(io.reactivex.a.b.a_2.a());
    }

    /**
     * [take photo]
     * @param activity activity
     */
    public static d_2<File> takePhoto(final Activity activity) {
        return takePhoto(activity, 0);
    }

    /**
     * [take photo]
     * @param activity activity
     * @param maxSize 最大的size，单位是KB
     */
    public static d_2<File> takePhoto(final Activity activity, float maxSize) {
        return com.miguelbcr.ui.rx_paparazzo2.a_2.a(activity)
                .d()
                .b((g) ((g<c, io.reactivex.g>) fileDataResult -> {
                    return compressImage(activity, maxSize, (FileData) fileDataResult.a());
                }))
                .b(io.reactivex.e.a_2.b())
                .a(io.reactivex.a.b.a_2.a());
    }

    private static d_2<File> compressImage(final Context context, final float maxSize, FileData fileData) {
        // Zero or a negative limit means no limit, so the picker's file is returned directly.
        if (maxSize <= 0) {
            return d_2.a(fileData.b());
        }
        File file = fileData.b();
        Dimensions dimensions = fileData.a();
        // The quality percentage comes from the ratio of target bytes to current bytes, times 100,
        // boosted by 1.3; for example, maxSize 200 and a 512000-byte file give 204800/512000 =
        // 0.4, then 40, then 52.
        double scale = maxSize * 1024 / file.length() * 100 * 1.3;
        // A file already under the limit gives more than 100 (a 100000-byte file gives about 266),
        // so the value is capped. An empty file gives infinity from the float division, which also
        // caps to 100.
        scale = Math.min(scale, 100);
        return new a.a.a.a_2(context)
                .a(dimensions.a())
                .b(dimensions.b())
                .c((int) scale)
                .a(file)
                .b();
    }

    private static d_2<List<File>> compressImages(final Context context, final float maxSize, List<FileData> fileDataList) {
        // Applies compressImage to each FileData in the list and yields the resulting files
        // together as one List.
        return d_2.a(fileDataList)
                .b((g) ((g<FileData, io.reactivex.g>) fileData -> {
                    return compressImage(context, maxSize, fileData);
                }))
                .d()
                .b();
    }
}
