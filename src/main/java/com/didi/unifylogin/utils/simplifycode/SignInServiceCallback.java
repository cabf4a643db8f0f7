/*
 * Sign-in variant of the login callback that checks the response errno before the subclass sees
 * it. onSuccess repeats the base pre-checks, then signInInterceptor handles three errno values
 * itself: a multi-identity hand-off, an error that also leaves the page, and an error alone. Only
 * when none of them match does the base onSuccess run and call handleResponse.
 */
package com.didi.unifylogin.utils.simplifycode;

import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.presenter.BasePresenter2;
import com.didi.unifylogin.base.presenter.ILoginBasePresenter;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;

/**
 * sign_in服务回调
 * 用于处理通用错误码 和拦截特殊错误码
 */
public abstract class SignInServiceCallback<T extends BaseLoginSuccessResponse> extends LoginServiceCallback<T> {

    /**
     * Stays null unless the three-argument constructor gets a non-null presenter; without it the
     * 41071 branch still stores its data in LoginStore but moves to no new state.
     */
    protected ILoginBasePresenter callbackPresenter;

    public SignInServiceCallback(ILoginBaseFragment callbackView) {
        super(callbackView);
    }

    public SignInServiceCallback(ILoginBaseFragment callbackView, boolean isAuto) {
        super(callbackView, isAuto);
    }

    public SignInServiceCallback(ILoginBaseFragment callbackView, ILoginBasePresenter callbackPresenter, boolean isAuto) {
        super(callbackView, isAuto);

        if (callbackPresenter != null)
            this.callbackPresenter = callbackPresenter;
    }

    @Override
    public void onSuccess(final T response) {
        if (isAuto) {
            callbackView.hideLoading();
        }

        if (response == null) {
            callbackView.showError(R.string.login_unify_net_error);
            return;
        }

        if (response.secSessionId != null) {
            LoginStore.getInstance().setSecSessionId(response.secSessionId);
        }

        // A true return ends handling here, so handleResponse is never called for an intercepted
        // errno.
        if (signInInterceptor(response)) return;

        super.onSuccess(response);
    }

    /**
     * sign_in 拦截器
     */
    protected boolean signInInterceptor(BaseLoginSuccessResponse signInResponse) {
        // Each matched case hides loading whatever isAuto is and returns true; any other errno
        // returns false and goes on to the normal path.
        switch (signInResponse.errno) {
            // 支持多身份
            case 41071:
                if (callbackView != null) {
                    callbackView.hideLoading();
                }

                LoginStore.getInstance().setAndSaveUid(signInResponse.uid);
                // The check of that page sends the session and the identity typed for this sign-in.
                LoginStore.getInstance().setVerifySessionId(signInResponse.verifySessionId);
                // The name and ID number are copied from the presenter's FragmentMessenger only
                // when the presenter is a BasePresenter2 that has a messenger; otherwise
                // LoginStore's name and ID card are left as they were.
                if (callbackPresenter instanceof BasePresenter2 && ((BasePresenter2<?>) callbackPresenter).getMessenger() != null) {
                    FragmentMessenger messenger = ((BasePresenter2<?>) callbackPresenter).getMessenger();
                    LoginStore.getInstance().setName(messenger.getIdName());
                    LoginStore.getInstance().setIdCard(messenger.getIdNumber());
                }
                if (callbackPresenter != null) {
                    callbackPresenter.transform(LoginState.STATE_MULTI_IDENTITY);
                }
                return true;

            // Shows the server's error, or the request-timeout string when it is empty, logs a
            // tracking event and leaves the page through goBack; with a null callbackView only the
            // true return happens.
            case 41072:
                if (callbackView != null) {
                    callbackView.hideLoading();
                    callbackView.showError(TextUtils.isEmpty(signInResponse.error) ?
                            context.getString(R.string.login_unify_request_timeout) : signInResponse.error);
                    LoginOmegaUtil.trackEvent("pub_pas_login_authentication_overtime_sw");
                    callbackView.goBack();
                }
                return true;

            // Works like the case above, but the fallback text is the update-app string and the
            // page stays open.
            case 41075:
                if (callbackView != null) {
                    callbackView.hideLoading();
                    callbackView.showError(TextUtils.isEmpty(signInResponse.error) ?
                            context.getString(R.string.login_unify_login_update_app_toast) : signInResponse.error);
                    LoginOmegaUtil.trackEvent("pub_pas_login_version_upgrade_sw");
                }
                return true;

            default:
                return false;
        }
    }
}
