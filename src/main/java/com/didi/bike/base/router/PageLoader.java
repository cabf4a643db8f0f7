/*
 * Resolves a page id to a Fragment class through SpiUtil, trying the SID-qualified alias first and
 * the bare page id second.
 */
package com.didi.bike.base.router;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.didi.bike.utils.SpiUtil;

public class PageLoader {

    public static Class<? extends Fragment> getTargetPage(String sid, String pageId) {
        String finalAlias = buildFinalAlias(sid, pageId);
        Class<? extends Fragment> target = SpiUtil.loadFirstType(Fragment.class, finalAlias);
        if (target == null) {
            // 兼容未带 sid 前缀的别名
            target = SpiUtil.loadFirstType(Fragment.class, pageId);
        }
        return target;
    }

    /**
     * Joins with "/" only when both parts are non-empty: ("bike", "scan") gives "bike/scan", and
     * an empty sid with "scan" gives "scan".
     */
    private static String buildFinalAlias(String sid, String pageId) {
        StringBuilder sb = new StringBuilder();
        boolean hasSid = false;
        if (!TextUtils.isEmpty(sid)) {
            sb.append(sid);
            hasSid = true;
        }
        if (!TextUtils.isEmpty(pageId)) {
            if (hasSid) {
                sb.append("/");
            }
            sb.append(pageId);
        }

        return sb.toString();
    }
}
