/*
 * Static helpers that build each info-window view and apply its data in one call. The two
 * option-based builders return null for null options, while the image-text builder always returns
 * a view and lets its setData skip null data.
 */
package com.quavinex.blackhorse.baseservice.impl.map.infowindow;

import android.content.Context;
import android.view.View;

public class InfoWindowFactory {
    public static View createOneLineInfoWindow(Context context, InfoWindowOptions options) {
        if (options == null) {
            return null;
        }

        OneLineInfoWindow view = new OneLineInfoWindow(context);
        view.setData(options);
        return view;
    }

    public static View createOneLineWhiteInfoWindow(Context context, InfoWindowOptions options) {
        if (options == null) {
            return null;
        }

        OneLineWhiteInfoWindow view = new OneLineWhiteInfoWindow(context);
        view.setData(options);
        return view;
    }

    public static View createImageTextInfoWindow(Context context, InfoWindowData data) {
        ImageTextInfoWindow view = new ImageTextInfoWindow(context);
        view.setData(data);
        return view;
    }
}
