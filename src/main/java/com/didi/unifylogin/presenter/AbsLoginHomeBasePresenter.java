/*
 * Base presenter for login home screens. On resume it hides the loading indicator unless a
 * third-party login callback is in progress. nextOperate lets toLogin run only once the privacy
 * agreement is accepted, either directly or through a dialog.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.config.ConfigType;
import com.didi.unifylogin.presenter.ability.ILoginHomePresenter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.ability.ILoginHomeView;

/**
 * 登录首页的基类
 */
public abstract class AbsLoginHomeBasePresenter<V extends ILoginHomeView> extends LoginBasePresenter<V>
        implements ILoginHomePresenter {

    public AbsLoginHomeBasePresenter(V view, Context context) {
        super(view, context);
    }

    @Override
    public void onResume() {
        super.onResume();
        //非第三方登录回调时才取消loading
        if (!isThirdCallBack) {
            view.hideLoading();
        }
    }

    @Override
    public void loginWithProblem() {
        transform(LoginState.STATE_LOGIN_PROBLEM);
    }

    @Override
    public void nextOperate() {
        //首先判断是否同意隐私
        final boolean isAgreeLaw = view.isAgreeLaw();
        if (!isAgreeLaw) {
            //首先判断是否需要弹窗提示
            if (LoginPreferredConfig.isRemindLawByDialog() == ConfigType.TREATMENT) {
                // With TREATMENT, confirming the dialog ticks the agreement box and then logs in;
                // any other value only shows a tip and does not log in.
                view.showLawDialog(() -> {
                    view.updateCheckState(true);
                    toLogin();
                });
            } else {
                //不需要的话，提示隐私
                view.showLawTip();
            }
            // Returning here means toLogin never runs before the agreement is accepted.
            return;
        }
        toLogin();
    }
}
