package com.didi.bike.ammox.tech.photo;

import android.content.Context;

import com.didi.bike.utils.DensityUtils;

/**
 * Sizes for the photo pages; dpToPx hands on to {@link DensityUtils}.
 */
public class BitmapDecoder {

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }
}
