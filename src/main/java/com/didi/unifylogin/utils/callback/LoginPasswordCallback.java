package com.didi.unifylogin.utils.callback;

import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.base.presenter.BasePresenter2;
import com.didi.unifylogin.base.view.contract.LoginBaseView;

/**
 * Answer of a sign-in request: a response with errno 0 is a login, that the presenter finishes;
 * any other is left to the presenter's own handling and else shown as an error.
 */
public class LoginPasswordCallback<T extends BaseLoginSuccessResponse> extends ResponseCallback<T> {

    protected BasePresenter presenter;

    public LoginPasswordCallback(LoginBaseView view, BasePresenter presenter, boolean isAuto) {
        super(view, isAuto);
        this.presenter = presenter;
    }

    @Override
    protected boolean onResponse(T response) {
        return handleAuthResponse(response);
    }

    /**
     * True once the response is handled. A login (errno 0) goes to the presenter's post-login
     * flow.
     */
    protected boolean handleAuthResponse(T response) {
        if (response.errno == 0 && presenter instanceof BasePresenter2) {
            ((BasePresenter2<?>) presenter).onLoginSuccess(response);
            return true;
        }
        return false;
    }
}
