/*
 * Base for a chain of login-way recommendation steps. Each step copies the helper's callback and
 * activity when it is built, decides in doStrategy, and either reports a login way or hands off
 * through nextStrategy to a newly built step. The loading helpers do nothing when no activity is
 * set.
 */
package com.didi.unifylogin.strategy;

import com.didi.sdk.util.UiThreadHandler;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;

import java.util.Map;

public abstract class AbsRecommendStrategy {

    LoginWayHelper helper;
    LoginWayHelper.RecommendBack recommendBack;

    AbsLoginBaseActivity activity;

    public AbsRecommendStrategy(LoginWayHelper helper) {
        this.helper = helper;
        this.recommendBack = helper.recommendBack;
        this.activity = helper.activity;
    }

    abstract void doStrategy();

    abstract void nextStrategy();

    public void callBack(final int loginWay) {
        callBack(loginWay, null);
    }

    /**
     * Does nothing when the helper has no callback. Otherwise the result is posted through
     * UiThreadHandler instead of being called directly, so steps that finish on a timer thread can
     * report through this same method.
     */
    public void callBack(final int loginWay, final Map<String, Object> params) {
        if (recommendBack != null) {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    recommendBack.recommend(loginWay, params);
                }
            });
        }
    }

    public void showLoading(String loadingString) {

        if (activity != null) {
            activity.showLoading(loadingString);
        }
    }

    public void hideLoading() {
        if (activity != null) {
            activity.hideLoading();
        }
    }
}
