/*
 * Backs a one-key login home screen. getThirdPartyLoginList builds the list of other third-party
 * logins. It leaves out the one-key entry and, when login types are marked valid and a list of
 * allowed types exists, any channel not on that list. nextOperate records a click event with the
 * one-key channel before running the base behaviour. toLogin starts the one-key provider's login,
 * while editPhone and loginTypeNotAvailable both lead to phone input.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.thirdpartylogin.base.onekey.AbsOneKeyLogin;
import com.didi.unifylogin.base.helper.LoginStateNavigator;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.onekey.OneKeyLoginHelper;
import com.didi.unifylogin.presenter.ability.IOneKeyLoginPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.LoginUpPointUtil;
import com.didi.unifylogin.view.ability.IOneKeyLoginView;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OneKeyLoginPresenter extends AbsLoginHomeBasePresenter<IOneKeyLoginView> implements IOneKeyLoginPresenter {

    public OneKeyLoginPresenter(IOneKeyLoginView view, Context context) {
        super(view, context);
    }

    @Override
    public List<AbsThirdPartyLoginBase> getThirdPartyLoginList() {
        // Unsupported logins are filtered before the list is read from the manager.
        ThirdPartyLoginManager.filterUnsupported();
        // If the manager returns null, the result is an empty list, not null.
        CopyOnWriteArrayList<AbsThirdPartyLoginBase> thirdLoginList = new CopyOnWriteArrayList<>();
        List<AbsThirdPartyLoginBase> unfilteredList = ThirdPartyLoginManager.getThirdPartyLogins();
        if (unfilteredList != null) {
            List<String> availableLoginType = LoginStore.getInstance().getAvailableLoginType();
            for (AbsThirdPartyLoginBase thirdPartyLogin : unfilteredList) {
                // 过滤onekeylogin
                if (!thirdPartyLogin.isOneKeyLogin()) {
                    // Trace: validity false keeps every non-one-key login. Validity true with a
                    // null list also keeps them all. Validity true with the list ["a"] keeps only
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
        return thirdLoginList;
    }

    @Override
    public void nextOperate() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("supplier", OneKeyLoginHelper.getChannel());
        // The event carries the one-key channel under the key "supplier".
        LoginUpPointUtil.getInstance().trackEvent("click", "passport_akey_button_ck", param);
        // The base nextOperate runs only after the event has been tracked.
        super.nextOperate();

    }

    @Override
    public void toLogin() {
        view.showBtnLoading();
        // The listener wraps the same one-key instance that starts the login, so the result comes
        // back tied to that provider.
        AbsOneKeyLogin oneKeyLogin = ThirdPartyLoginManager.getAbsOneKeyLogin();
        oneKeyLogin.startLogin(view.getBaseActivity(), new LoginBasePresenter.ThirdLoginListener(oneKeyLogin));
    }

    @Override
    public void editPhone() {
        transform(LoginState.STATE_INPUT_PHONE);
    }

    @Override
    public void loginTypeNotAvailable() {
        // Unlike editPhone, which uses transform, this path goes through LoginStateNavigator with
        // a null first argument.
        LoginStateNavigator.navigate(null, LoginState.STATE_INPUT_PHONE, view);
    }
}
