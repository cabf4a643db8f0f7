/*
 * Asks for a phone number and hands it to a presenter that looks up the identity behind it. The
 * confirm click strips spaces and dashes from the input, rejects an empty result with an inline
 * error, and otherwise stores the normalized number on the shared messenger before calling
 * getIdentity. A number already on the messenger is prefilled when the title bar is set up. Pages
 * built on this one can swap the presenter through createPhonePresenter.
 */
package com.didi.unifylogin.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.presenter.ConfirmPhonePresenter;
import com.didi.unifylogin.presenter.ability.IConfirmPhonePresenter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.customview.LoginCustomButton;
import com.didi.unifylogin.utils.phone.PhoneUtils;
import com.didi.unifylogin.view.ability.IConfirmPhoneView;

/**
 * The page (STATE_CONFIRM_PHONE) where the user types the cell of the account to retrieve; the
 * presenter looks up that cell's identity and decides what comes next.
 */
public class ConfirmPhoneFragment extends AbsLoginBaseFragment<BasePresenter> implements IConfirmPhoneView {

    protected EditText phoneInput;
    protected TextView phoneErrorView;

    @Override
    protected BasePresenter createPresenter() {
        // The object from createPhonePresenter must also be a BasePresenter; an override returning
        // any other IConfirmPhonePresenter fails here with a ClassCastException.
        return (BasePresenter) createPhonePresenter();
    }

    /** The presenter that the confirm button asks; a page built on this one may swap it. */
    protected IConfirmPhonePresenter createPhonePresenter() {
        return new ConfirmPhonePresenter(this, appContext);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.login_unify_fragment_confirm_phone, container, false);
        topInfoView = root.findViewById(R.id.login_top_view);
        phoneInput = root.findViewById(R.id.et_phone);
        phoneErrorView = root.findViewById(R.id.tv_phone_error);
        confirmButton = (LoginCustomButton) root.findViewById(R.id.btn_next);
        return root;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        topInfoView.setTitle(getString(R.string.login_unify_confirm_phone_title));
        // Prefilled as stored on the messenger, without the spaced display format.
        if (!TextUtils.isEmpty(messenger.getCell())) {
            phoneInput.setText(messenger.getCell());
        }
    }

    @Override
    public void bindListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces and dashes are removed before the empty check, so "138 1234-5678" becomes
                // "13812345678" and input of only spaces counts as empty; other characters pass
                // through.
                String cell = PhoneUtils.toNormalPhone(phoneInput.getText().toString());
                if (TextUtils.isEmpty(cell)) {
                    showPhoneError(getString(R.string.login_unify_confirm_phone_empty));
                    return;
                }
                // An earlier error is cleared before the lookup; length and digits are not checked
                // here.
                phoneErrorView.setVisibility(View.GONE);
                // Stored before getIdentity, so the number is on the messenger when the presenter
                // runs.
                messenger.setCell(cell);
                ((IConfirmPhonePresenter) presenter).getIdentity();
            }
        });
    }

    @Override
    public void showPhoneError(String error) {
        phoneErrorView.setVisibility(View.VISIBLE);
        phoneErrorView.setText(error);
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_CONFIRM_PHONE;
    }
}
