/*
 * Starting point for login-way recommendation. It holds the activity and callback that every step
 * of the chain reads, and it starts the chain at the issued-config step. Results arrive as one of
 * the codes below.
 */
package com.didi.unifylogin.strategy;

import com.didi.unifylogin.base.view.AbsLoginBaseActivity;

import java.util.Map;

public class LoginWayHelper {
    public AbsLoginBaseActivity activity;

    public LoginWayHelper(AbsLoginBaseActivity activity, RecommendBack callBack) {
        this.recommendBack = callBack;
        this.activity = activity;

    }

    public static final int ONE_KEY_LOGIN = 1;
    public static final int THIRD_PART_LOGIN = 2;
    public static final int ONE_KEY_HALF_SCREEN_LOGIN = 3;
    public static final int DEFAULT_LOGIN = 0;

    /**
     * Milliseconds the one-key step waits for a phone fetch that is still running.
     */
    public static final int TIME_OUT = 1500;

    public RecommendBack recommendBack;

    public void getRecommend() {
        new IssuedRecommendStrategy(this).doStrategy();
    }

    public interface RecommendBack {
        void recommend(int recommendType, Map<String, Object> params);
    }
}
