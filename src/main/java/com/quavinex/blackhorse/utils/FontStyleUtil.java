/*
 * Loads typefaces from the app's assets, with a shortcut for the bundled DIN Condensed bold font.
 */
package com.quavinex.blackhorse.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

public class FontStyleUtil {

    private static final String DIN_CONDENSED = "font/DIN-Condensed-Bold.ttf";

    private FontStyleUtil() {

    }

    public static Typeface getDINCondensed(Context mContext) {
        return getTypeFace(mContext, DIN_CONDENSED);
    }

    public static Typeface getTypeFace(Context mContext, String fontName) {
        AssetManager assetManager = mContext.getAssets();
        if (assetManager == null) {
            return null;
        }
        Typeface font = null;
        // A new Typeface is created on every call. A missing or invalid font is swallowed, leaving
        // null, so callers must handle a null result.
        try {
            font = Typeface.createFromAsset(assetManager, fontName);
        } catch (Exception e) {
        }
        return font;
    }

}
