/*
 * Reads and writes a few app-wide values in one private SharedPreferences file: the bottom bar
 * collapse state and a per-phone timestamp of the last banner video play. The file is opened once
 * from the first Context passed in and cached in a static field for all later calls.
 */
package com.didi.onecar.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.sdk.util.TextUtil;

public class GlobalPreferences {
    private static final String FILE_NAME = "com.didichuxing.onecar.shared_prefs.global";
    //底栏折叠状态
    private static final String BOTTOM_BAR_COLLAPSE_STATE = "bottom_bar_collapse_state";

    //banner视频广告上一次播放的时间戳
    private static final String BANNER_SAFETY_VIDEO_PLAY_TIMESTAMP_PRE =
            "banner_safety_video_play_timestamp_";

    private static SharedPreferences mSharedPreferences;

    /**
     * 设置ｂｏｔｔｏｍ bar collapse状态
     *
     * @param ctx
     * @param collapsed true :折叠  false:展开
     */
    public static void setBottomBarCollapse(Context ctx, boolean collapsed) {
        SharedPreferences sharedPreferences = getSharedPreferences(ctx);
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // following get already sees the new value.
        sharedPreferences.edit()
                .putBoolean(BOTTOM_BAR_COLLAPSE_STATE, collapsed)
                .apply();
    }

    /**
     * @param context
     * @return true: collapsed
     */
    public static boolean getBottomBarCollapse(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        // Defaults to false, so the bar counts as expanded until a value is saved.
        return sharedPreferences.getBoolean(BOTTOM_BAR_COLLAPSE_STATE, false);
    }

    /**
     * Stores the last banner video play timestamp for the given phone; does nothing if phone is empty.
     *
     * @param phone     key suffix
     * @param timestamp play timestamp
     */
    public static void setVideoBannerTimeStamp(Context context, String phone, long timestamp) {
        if (TextUtil.isEmpty(phone)) {
            return;
        }
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        sharedPreferences.edit()
                .putLong(BANNER_SAFETY_VIDEO_PLAY_TIMESTAMP_PRE + phone, timestamp)
                .apply();
    }

    /**
     * Returns 0 when nothing was saved for this phone; unlike the setter it does not check for an
     * empty phone, and a null phone reads the key ending in "null".
     */
    public static long getVideoBannerTimeStamp(Context context, String phone) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getLong(BANNER_SAFETY_VIDEO_PLAY_TIMESTAMP_PRE + phone, 0);
    }

    private static SharedPreferences getSharedPreferences(Context ctx) {
        // Later calls reuse the cached instance and ignore their ctx argument.
        if (mSharedPreferences == null) {
            mSharedPreferences = ctx.getSharedPreferences(FILE_NAME,
                    Context.MODE_PRIVATE);
        }
        return mSharedPreferences;
    }
}
