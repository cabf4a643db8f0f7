/*
 * Wrappers around Context.getResources that fall back to "", 0 or an empty array when
 * getResources() returns null; otherwise they return the normal resource lookup. Only a null
 * Resources object is guarded. An unknown resId still throws Resources.NotFoundException, and a
 * null context still fails.
 */
package com.didi.bike.readyunlock;

import android.content.Context;
import android.content.res.Resources;

public class BikeResourceUtil {
    public static String getString(Context context,int resId){
        String str = "";
        Resources resources = context.getResources();
        if(resources != null){
            str = resources.getString(resId);
        }
        return str;
    }

    public static Resources getResources(Context context){
        return context.getResources();
    }

    public static String getFormattedString(Context context,int resId,String text){
        String str = "";
        Resources resources = context.getResources();
        if(resources != null){
            // text is the single format argument. For example, a resource "%s left" with text "3"
            // gives "3 left".
            str = resources.getString(resId, text);
        }
        return str;
    }

    public static int getColor(Context context,int resId){
        int color = 0;
        Resources resources = context.getResources();
        if(resources != null){
            // Uses the single-argument getColor, which resolves the color without a theme.
            color = resources.getColor(resId);
        }
        return color;
    }

    public static int getDimensionPixelSize(Context context,int resId){
        int px = 0;
        Resources resources = context.getResources();
        if(resources != null){
            px = resources.getDimensionPixelSize(resId);
        }
        return px;
    }

    public static String[] getStringArray(Context context,int resId){
        // Starts from an empty array rather than null, so the result can be iterated directly when
        // no Resources is available.
        String[] strArray = new String[0];
        Resources resources = context.getResources();
        if(resources != null){
            strArray = resources.getStringArray(resId);
        }
        return strArray;
    }
}
