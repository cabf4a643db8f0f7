/*
 * Builds a File in the cache directory named IMG_ plus a yyyyMMdd_HHmmss timestamp and .jpg. It
 * only names the file and does not create it on disk, and two calls within the same second give
 * the same name.
 */
package com.quavinex.blackhorse.utils;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageFileUtils {

    private static String tempPrefix = "";

    public final static File createImageFile(Context context) {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "IMG_" + timeStamp + ".jpg";
        return new File(context.getCacheDir(), imageFileName);
    }
}
