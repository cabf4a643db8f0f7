/*
 * A static screen for a forgotten phone number. It inflates a fixed layout, uses a generic
 * BasePresenter2, binds no listeners and reports STATE_FORGET_CELL.
 */
package com.didi.unifylogin.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.base.presenter.BasePresenter2;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.utils.LoginState;

public class ForgetCellFragment extends AbsLoginBaseFragment{

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter2<>(this, appContext);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the caller adds the returned view to the container, while the
        // container still supplies its layout params.
        View view = inflater.inflate(R.layout.login_unify_fragment_forget_cell, container, false);
        return view;
    }

    @Override
    public void bindListeners() {

    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_FORGET_CELL;
    }
}
