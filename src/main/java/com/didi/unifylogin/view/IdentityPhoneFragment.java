package com.didi.unifylogin.view;

import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.presenter.IdentityPhonePresenter;
import com.didi.unifylogin.presenter.contract.PhonePresenter;
import com.didi.unifylogin.utils.LoginState;

/**
 * description:<p>
 * 证件类型页面验证手机号
 */
public class IdentityPhoneFragment extends ConfirmPhoneFragment {

    @Override
    protected BasePresenter createPresenter() {
        // Presenter creation is routed through createPhonePresenter so the parent and this class
        // use the same instance type.
        return createPhonePresenter();
    }


    @Override
    protected PhonePresenter createPhonePresenter() {
        // Swaps in the identity presenter while keeping the ConfirmPhoneFragment layout and flow.
        return new IdentityPhonePresenter(this, appContext);
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_IDENTITY_PHONE;
    }
}
