/*
 * Handles the step where the user types a new phone number. updateView fills the header title and
 * subtitle from the text adapter. verifyPhone normalizes the typed number and rejects it with a
 * short warning when it equals the number the adapter supplies. Otherwise it stores the number on
 * the messenger as the new cell and moves to the new-code state.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.base.view.BaseViewUtil;
import com.didi.unifylogin.presenter.ability.IInputNewPhonePresenter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.phone.PhoneUtils;
import com.didi.unifylogin.view.ability.IInputNewPhoneView;

public class VerifyCodeInputPhonePresenter extends LoginBasePresenter<IInputNewPhoneView>
        implements IInputNewPhonePresenter {

    public VerifyCodeInputPhonePresenter(IInputNewPhoneView view, Context context) {
        super(view, context);
    }

    @Override
    public void updateView() {
        super.updateView();
        String title = LoginPreferredConfig.getTextAdapter(messenger).getInputNewPhoneTitle(context);
        if (!TextUtils.isEmpty(title)) {
            view.setTopViewTitle(title);
        }
        // The title variable is reused for the subtitle, and each text is applied only when it is
        // nonempty.
        title = LoginPreferredConfig.getTextAdapter(messenger).getInputNewPhoneSubTitle(context);
        if (!TextUtils.isEmpty(title)) {
            view.setTopViewSubTitle(title);
        }
    }

    @Override
    public void verifyPhone() {
        String newPhone = PhoneUtils.toNormalPhone(view.getPhone());
        String oldPhone = LoginPreferredConfig.getTextAdapter(messenger).getInputNewPhoneTel(context);
        // The comparison is exact string equality after normalization; a null adapter number skips
        // the check, so any typed number is accepted.
        if (oldPhone != null && oldPhone.equals(newPhone)) {
            BaseViewUtil.showShortWarning(context,
                    context.getString(R.string.login_unify_str_input_new_phone));
        } else {
            // The new cell is stored before the state change so that the next step can read it
            // from the messenger.
            getMessenger().setNewCell(newPhone);
            transform(LoginState.STATE_NEW_CODE);
        }
    }
}
