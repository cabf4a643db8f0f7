/*
 * Handles the login-problem screen. Each of the two choices sets a scene, moves to a state and
 * sends a click event, and a third choice opens a help web page in the login activity.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.presenter.BasePresenter2;
import com.didi.unifylogin.presenter.contract.LoginProblemPresenter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.TrackEvent;
import com.didi.unifylogin.utils.LoginWebUtil;
import com.didi.unifylogin.view.contract.LoginProblemView;

public class AccountRecoveryPresenter extends BasePresenter2<LoginProblemView> implements LoginProblemPresenter {

    public AccountRecoveryPresenter(LoginProblemView view, Context context) {
        super(view, context);
    }

    @Override
    public void onNoLongerUsed() {
        // A number that is no longer in use goes to the retrieve scene and the confirm-phone
        // state.
        setScene(LoginScene.SCENE_RETRIEVE);
        applyState(LoginState.STATE_CONFIRM_PHONE);
        new TrackEvent("pub_no_longer_used_ck").send();
    }

    @Override
    public void onPhoneLost() {
        // A lost phone instead goes to certification login and the identity-phone state.
        setScene(LoginScene.SCENE_CERTIFICATION_LOGIN);
        applyState(LoginState.STATE_IDENTITY_PHONE);
        new TrackEvent("pub_mobile_phone_lost_ck").send();
    }

    @Override
    public void openHelpPage() {
        LoginWebUtil.showWebView(view.getLoginActivity(), "https://short.example/help", null, null, true);
    }
}
