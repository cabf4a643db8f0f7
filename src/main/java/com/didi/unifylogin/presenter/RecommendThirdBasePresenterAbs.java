/*
 * Backs a home screen that promotes one recommended third-party login. getThirdPartyLoginList goes
 * through the manager's logins and stores the one whose channel matches the messenger's
 * recommended type in recommendThirdLogin. It labels the main button with that login, filters the
 * remaining logins by login-type availability, and appends a OneKeyPhoneLogin entry. toLogin uses
 * the stored recommendation. getThirdPartyToken shows a loading state and starts either one-key or
 * regular token fetching, or shows an error when the login is unsupported.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.one.unifylogin.login.R;
import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.unifylogin.base.helper.LoginStateNavigator;
import com.didi.unifylogin.onekey.OneKeyLoginHelper;
import com.didi.unifylogin.onekey.OneKeyPhoneLogin;
import com.didi.unifylogin.presenter.ability.IThirdLoginPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.ability.IRecommendThirdView;

import java.util.ArrayList;
import java.util.List;

public class RecommendThirdBasePresenterAbs extends AbsLoginHomeBasePresenter<IRecommendThirdView> implements IThirdLoginPresenter {

    /**
     * This is set only inside getThirdPartyLoginList, so toLogin does nothing until that method
     * has run and found a match. If several channels match, the last one wins.
     */
    AbsThirdPartyLoginBase recommendThirdLogin;

    public RecommendThirdBasePresenterAbs(IRecommendThirdView view, Context context) {
        super(view, context);
    }

    @Override
    public List<AbsThirdPartyLoginBase> getThirdPartyLoginList() {
        ThirdPartyLoginManager.filterUnsupported();
        List<AbsThirdPartyLoginBase> thirdLoginList = new ArrayList<>();
        List<AbsThirdPartyLoginBase> unfilteredList = ThirdPartyLoginManager.getThirdPartyLogins();
        if (unfilteredList != null) {
            List<String> availableLoginType = LoginStore.getInstance().getAvailableLoginType();
            for (AbsThirdPartyLoginBase thirdPartyLogin : unfilteredList) {
                // 过滤onekeylogin
                if (!thirdPartyLogin.isOneKeyLogin()) {
                    // 过滤获得的recommend_thirdType
                    if(thirdPartyLogin.getChannel().equals(messenger.getRecommendThirdType())){
                        recommendThirdLogin = thirdPartyLogin;
                        view.setButtonTxt(context.getString(R.string.login_unify_recommend_third_btn,thirdPartyLogin.getText()));
                        view.setThirdChannel(thirdPartyLogin.getChannel());
                    }else{
                        // Trace: validity false keeps every login. Validity true with a null list
                        // also keeps them all. Validity true with the list ["a"] keeps only
                        // channel "a".
                        if (!LoginStore.getInstance().getLoginTypeValidity()) {
                            //loginType未在用户可用性时，默认全拿
                            thirdLoginList.add(thirdPartyLogin);
                        } else {
                            if (availableLoginType == null) {
                                //未填或者可用性有误
                                thirdLoginList.add(thirdPartyLogin);
                            } else {
                                // 当且仅当available_loginType内才加入
                                if (availableLoginType.contains(thirdPartyLogin.getChannel())) {
                                    thirdLoginList.add(thirdPartyLogin);
                                }
                            }
                        }
                    }
                }

            }
            // onekey 是特殊的第三方登录 add
            thirdLoginList.add(new OneKeyPhoneLogin(context, this, view, ThirdPartyLoginManager.getAbsOneKeyLogin()));
        }
        return thirdLoginList;
    }

    @Override
    public void toLogin() {
        if(recommendThirdLogin!=null){
            // Passing true shows the button spinner instead of the full-screen loading.
            getThirdPartyToken(recommendThirdLogin, true);
        }
    }

    @Override
    public void loginTypeNotAvailable() {
        LoginStateNavigator.navigate(null, LoginState.STATE_INPUT_PHONE, view);
    }

    public void getThirdPartyToken(AbsThirdPartyLoginBase thirdPartyLogin, boolean isShowBtnLoading) {
        // A null login returns before the click event below, so nothing is logged.
        if (thirdPartyLogin == null) {
            return;
        }
        //尝试切换状态为Loading
        if (thirdPartyLogin.isSupport()) {
            // isShowBtnLoading chooses between the button spinner and the full-screen loading.
            if (!isShowBtnLoading) {
                view.showLoading(null);
            } else {
                view.showBtnLoading();
            }
            if (thirdPartyLogin.isOneKeyLogin()) {
                OneKeyLoginHelper.openOneKey(view, context);
            } else {
                // Logins that are not one-key request their token through requestThirdPartyToken,
                // with true as the second argument.
                requestThirdPartyToken(thirdPartyLogin, true);
            }
        } else {
            // An unsupported one-key login also logs a failure event with error_type "getphone";
            // other unsupported logins only show an error.
            if (thirdPartyLogin.isOneKeyLogin()) {
                view.showError(context.getResources().getString(R.string.login_unify_onekey_get_token_error));
                new LoginOmegaUtil("tone_p_x_onekeylogin_fail").add("error_type", "getphone").send();
            } else {
                view.showError(context.getResources().getString(R.string.login_unify_third_party_get_token_error));
            }
        }
        // The social click event is sent for every non-null login, whether or not it is supported.
        new LoginOmegaUtil("tone_p_x_login_social_ck", thirdPartyLogin).send();
    }
}
