package com.valrelin.hummer.util;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.hummer.adapter.navigator.NavPage;

/**
 *
 * Description: navPage参数合法性判定
 */
public class MFEParamCheck {

    /**
     * navPage参数合法性判定
     *
     * @param navPage 页面参数
     * @return boolean 合法（false）、非法（true）
     */
    public static boolean paramValid(NavPage navPage) {
        // The result is inverted: true means the navPage is null or has an empty url, so callers
        // treat true as invalid.
        return null == navPage || TextUtils.isEmpty(navPage.url);
    }

    /**
     * Hummer Activity合法性校验
     *
     * @param activity 待校验的Activity
     * @return boolean
     */
    public static boolean activityExist(FragmentActivity activity) {

        // A finishing activity counts as absent, even though it is not yet destroyed.
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        // This is checked separately after isFinishing; either condition on its own returns false.
        if (activity.isDestroyed()) {
            return false;
        }
        return true;
    }
}
