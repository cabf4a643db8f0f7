/*
 * Reuses the phone-confirmation screen of ConfirmPhoneFragment for the identity-document flow. It
 * swaps in ConfirmIdentityPresenter and reports STATE_IDENTITY_PHONE.
 */
package com.didi.unifylogin.view;

import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.presenter.ConfirmIdentityPresenter;
import com.didi.unifylogin.presenter.ability.IConfirmPhonePresenter;
import com.didi.unifylogin.utils.LoginState;

/**
 * description:<p>
 * 证件类型页面验证手机号
 */
public class IdentityPhoneFragment extends ConfirmPhoneFragment {

    @Override
    protected BasePresenter createPresenter() {
        // The cast requires the object from createPhonePresenter to also be a BasePresenter, or
        // presenter creation throws a ClassCastException, so overrides must keep that.
        return (BasePresenter) createPhonePresenter();
    }


    @Override
    protected IConfirmPhonePresenter createPhonePresenter() {
        return new ConfirmIdentityPresenter(this, appContext);
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_IDENTITY_PHONE;
    }
}
