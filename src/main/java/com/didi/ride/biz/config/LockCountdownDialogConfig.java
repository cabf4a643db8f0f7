/*
 * Supplies the title, content and education image URL for the close-lock countdown dialog. The
 * text defaults come from string resources, so a Context is needed. The image default is a fixed
 * URL.
 */
package com.didi.ride.biz.config;

import android.content.Context;

import com.didi.bike.config.BaseFeature;
import com.didi.ride.R;

/**
 * 关闭车锁倒计时弹窗
 */
public class LockCountdownDialogConfig extends BaseFeature {
    public String getCloseLockTitle(Context context) {
        // Java evaluates arguments first, so context.getString runs on every call, even when a
        // title is configured. A null context throws before the config is read.
        return getConfigValue("title", context.getString(R.string.ride_riding_return_dialog_close_lock_to_end_service));
    }

    public String getCloseLockContent(Context context) {
        return getConfigValue("content", context.getString(R.string.ride_riding_return_dialog_if_no_close_lock_fee_will_continue_compute));
    }

    public String getEduImageUrl() {
        // Unlike the two text getters, this getter needs no Context.
        return getConfigValue("eduImageUrl", "https://cdn.example/static/starimg/img/VctoVrVuLv1635132547250.png");
    }

    @Override
    public String getFeatureKey() {
        return "app_ht_lock_count_down_dialog_info";
    }
}
