/*
 * Runs the driver page for setting a password, showing the password in plain text and focused when
 * the view opens. It switches visibility by clicking the toggle through code when the inherited
 * passwordVisible flag is false. It also adds a progress dialog around loading, shown only while
 * attached.
 */
package com.didi.one.login.fullpagedriver;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.one.login.base.SetPasswordBaseFragment;
import com.didi.one.login.sduui.R;
import com.didi.one.login.view.LoginProgressDialog;

public class SetPasswordFragment4Driver extends SetPasswordBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.one_login_layout_f_set_pwd_full_page_driver, container, false);

        bindViews(v, R.id.et_password, R.id.iv_pwd_mode, R.id.tv_set_pwd);

        // The click is simulated rather than changing the input directly, so the toggle's own
        // handler keeps the flag and icon in step.
        if (!passwordVisible) {
            passwordToggle.callOnClick();
        }

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        passwordInput.requestFocus();
    }

    @Override
    protected void showLoading() {
        super.showLoading();
        if (isAdded()) {
            LoginProgressDialog.show(getActivity(),
                    getString(R.string.one_login_str_pwd_setting), false);
        }
    }

    @Override
    protected void hideLoading() {
        super.hideLoading();
        LoginProgressDialog.dismiss();
    }
}
