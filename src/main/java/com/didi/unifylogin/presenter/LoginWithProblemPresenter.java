/*
 * Handles the choices on a login-problem screen. Two choices set a scene and move to a new state,
 * either phone retrieval or identity confirmation, and each logs its own click event. The third
 * choice opens a help web page in the view's activity.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.ILoginWithProblemPresenter;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.LoginWebUtil;
import com.didi.unifylogin.view.ability.ILoginWithProblemView;

public class LoginWithProblemPresenter extends LoginBasePresenter<ILoginWithProblemView> implements ILoginWithProblemPresenter {
    private static final String PROBLEM_URL = "https://help.example/login-problem";

    public LoginWithProblemPresenter(ILoginWithProblemView view, Context context) {
        super(view, context);
    }

    @Override
    public void gotoRetrievePhone() {
        // The scene is set before transform, so it is already in place when the next state starts.
        // gotoCertificationPage follows the same order.
        setScene(LoginScene.SCENE_RETRIEVE);
        transform(LoginState.STATE_CONFIRM_PHONE);
        new LoginOmegaUtil("pub_no_longer_used_ck").send();
    }

    @Override
    public void gotoCertificationPage() {
        setScene(LoginScene.SCENE_CERTIFICATION_LOGIN);
        transform(LoginState.STATE_IDENTITY_PHONE);
        new LoginOmegaUtil("pub_mobile_phone_lost_ck").send();
    }

    @Override
    public void gotoProblemWeb() {
        // The page opens without click tracking, unlike the other two choices.
        LoginWebUtil.showWebView(view.getBaseActivity(), PROBLEM_URL, null, null, true);
    }
}
