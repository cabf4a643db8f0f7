/*
 * Drives the change-phone screen. On resume it fills the phone input's hint and sub-hint from
 * LoginConfig. On submit it normalizes the typed number and rejects it if it equals the current
 * phone; otherwise it stores the number in the messenger and moves the flow to the new-code state.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.presenter.BasePresenter2;
import com.didi.unifylogin.base.view.BaseViewUtil;
import com.didi.unifylogin.presenter.contract.ChangePhoneContract;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.phone.PhoneUtils;
import com.didi.unifylogin.view.contract.ChangePhoneView;

/**
 * 修改手机号
 */
public class ChangePhonePresenter extends BasePresenter2<ChangePhoneView> implements ChangePhoneContract {

    public ChangePhonePresenter(ChangePhoneView changePhoneView, Context context) {
        super(changePhoneView, context);
    }

    @Override
    public void onResume() {
        super.onResume();

        String phoneHint = LoginConfig.getInstance(messenger).getPhoneHint(context);
        // Each hint is applied only when it is non-empty, so a null or empty config value leaves
        // the view's existing hint in place.
        if (!TextUtils.isEmpty(phoneHint)) {
            view.setPhoneHint(phoneHint);
        }

        // 设置phone sub hint
        String phoneSubHint = LoginConfig.getInstance(messenger).getPhoneSubHint(context);
        if (!TextUtils.isEmpty(phoneSubHint)) {
            view.setPhoneSubHint(phoneSubHint);
        }

    }

    @Override
    public void submitNewPhone() {
        String phone = view.getPhone();
        // The equality check below uses this normalized form, and the same form is what gets
        // stored.
        phone = PhoneUtils.toNormalPhone(phone);
        String oldPhone = LoginConfig.getInstance(messenger).getCurrentPhone(context);
        // A null current phone skips the check, so any input is accepted. On a match a warning is
        // shown and the state is left unchanged.
        if (oldPhone != null && oldPhone.equals(phone)) {
            BaseViewUtil.showShortWarning(context, context.getString(R.string.login_unify_str_input_new_phone));
        } else {
            // The phone is stored before applyState, so it is already in the messenger when the
            // state changes.
            getMessenger().setNewPhone(phone);
            applyState(LoginState.STATE_NEW_CODE);
        }
    }
}
