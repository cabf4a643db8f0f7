/*
 * Offers one-key phone login as one entry in the third-party login list, with its own icon, a
 * localized name and a fixed type string. Its login asks the prefetcher for the phone number and
 * opens the one-key page on success. On failure, or when no supported prefetcher exists, it falls
 * back to the phone input page and turns one-key off in the view.
 */
package com.didi.unifylogin.onekey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.one.unifylogin.login.R;
import com.didi.thirdpartylogin.base.ThirdPartLoginInfo;
import com.didi.thirdpartylogin.base.ThirdPartyLoginCallback;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneModel;
import com.didi.thirdpartylogin.base.onekey.OneKeyPrefetchListener;
import com.didi.thirdpartylogin.base.onekey.OneKeyPrefetcher;
import com.didi.thirdpartylogin.base.onekey.RequestOneKeyScene;
import com.didi.unifylogin.base.helper.LoginStateNavigator;
import com.didi.unifylogin.base.presenter.BasePresenter2;
import com.didi.unifylogin.base.view.contract.LoginBaseView;
import com.didi.unifylogin.utils.LogUtil2;
import com.didi.unifylogin.utils.LoginState;

public class OneKeyPhoneLogin extends ThirdPartLoginInfo {
    Context context;
    LoginBaseView loginView;
    OneKeyPrefetcher oneKeyProvider;
    BasePresenter2 presenter;

    public OneKeyPhoneLogin(Context context, BasePresenter2 presenter,
                            LoginBaseView loginView, OneKeyPrefetcher oneKeyProvider) {
        // An empty string is passed up; this class reports its name and type through the overrides
        // below.
        super("");
        this.context = context;
        this.loginView = loginView;
        this.oneKeyProvider = oneKeyProvider;
        this.presenter = presenter;
        logoResId = R.drawable.login_unify_icon_one_key_phone;
    }

    @Override
    public void login(Activity activity, ThirdPartyLoginCallback callback) {
        // A null provider and one whose isSupported() is false are treated alike: the else branch
        // below does the same fallback as onGetPhoneFail, without sending a request.
        if (oneKeyProvider != null && oneKeyProvider.isSupported()) {
            oneKeyProvider.requestPhone(new OneKeyPrefetchListener() {
                @Override
                public void onGetPhoneFinish() {
                    LogUtil2.info("OneKeyPhoneLogin", "onGetPhoneFinish");
                }

                @Override
                public void onGetPhoneSuccess(OneKeyPhoneModel oneKeyPhoneModel) {
                    LoginStateNavigator.navigate(loginView.getLoginState(), LoginState.STATE_ONE_KEY, loginView);
                }

                @Override
                public void onGetPhoneFail(String s) {
                    LogUtil2.info("OneKeyPhoneLogin", " -> onGetPhoneFail:" + s);
                    LoginStateNavigator.navigate(loginView.getLoginState(), LoginState.STATE_INPUT_PHONE, loginView);
                    // Both failure paths navigate to phone input first and then call
                    // setOneKeyEnabled(false) on the same view.
                    loginView.setOneKeyEnabled(false);
                }

                @Override
                public RequestOneKeyScene getScene() {
                    return RequestOneKeyScene.SCENE_ONE_KEY_ENTER_PAGE;
                }
            });
        } else {
            LoginStateNavigator.navigate(loginView.getLoginState(), LoginState.STATE_INPUT_PHONE, loginView);
            loginView.setOneKeyEnabled(false);
        }
    }

    @Override
    public String getName() {
        // The name is read from resources on each call, so it follows the current configuration.
        return context.getString(R.string.login_unify_third_phone);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {

    }

    @Override
    public String getType() {
        return "OneKeyPhoneLogin";
    }
}
