/*
 * Verifies a person by sending a code together with the name, ID card and token from LoginStore;
 * the messenger's phone goes encrypted or plain according to LoginConfig.isEncrypt. The response's
 * remaining count is saved to the messenger first, then errno picks the outcome. 0 completes
 * login. 41073 and 53001 show an error, reset the button and show the remaining tries. 41072
 * zeroes the countdown and reports the session as overdue. Any other errno resets the button and
 * is tracked. restartInput only clears the input.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.VerifyPersonInfoParam;
import com.didi.unifylogin.base.net.pojo.response.VerifyPersonInfoResponse;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CellUtils;
import com.didi.unifylogin.utils.LogUtil2;
import com.didi.unifylogin.utils.TrackEvent;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.view.contract.ChangeFormView;

/**
 * 人像验证 输入验证码Presenter
 */
public class PersonInfoPresenter extends BaseLoginPresenter {

    public PersonInfoPresenter(ChangeFormView changeFormView, Context context) {
        super(changeFormView, context);
    }

    @Override
    public void submit() {
        // A verifying tip is shown while the request is in flight.
        view.setTip(context.getString(R.string.login_unify_code_verifying));
        // The code is stored in the messenger and then read back into the request, so both hold
        // the same value.
        messenger.setVerifyCode(view.getInputCode());

        VerifyPersonInfoParam param = new VerifyPersonInfoParam(context, getSceneCode())
                .setName(LoginStore.getInstance().getName())
                .setIdCard(LoginStore.getInstance().getIdCard())
                .setType(6)
                .setToken(LoginStore.getInstance().getToken())
                .setVerifyCode(messenger.getVerifyCode());

        if (LoginConfig.isEncrypt()) {
            param.setEncryptedPhone(CellUtils.encrypt(context, messenger.getPhoneNumber()));
        } else {
            param.setPhone(messenger.getPhoneNumber());
        }


        LoginModel.getInstance(context).send(param,
                new ResponseCallback<VerifyPersonInfoResponse>(view) {
                    @Override
                    protected boolean handleResponse(VerifyPersonInfoResponse response) {
                        // This is saved before the switch, so the remaining count is updated for
                        // every errno, including success; for example, a remain of 3 is stored as
                        // "3".
                        messenger.setRemainCount(String.valueOf(response.remain));
                        switch (response.errno) {
                            case 0:
                                onLoginSuccess(response);
                                return true;
                            case 41073:
                                LogUtil2.log(tag, "verify failed");
                                // Each error branch prefers the server's error text and falls back
                                // to a local string when that text is null or empty; 41073 falls
                                // back to the timeout string.
                                view.showError(!TextUtils
                                        .isEmpty(response.error) ? response.error : appContext
                                        .getString(R.string.login_unify_request_timeout));
                                view.resetButton();
                                view.showRemainCount(response.remain);
                                return true;
                            case 53001:
                                LogUtil2.log(tag, "times is 0");
                                view.showError(!TextUtils
                                        .isEmpty(response.error) ? response.error : appContext
                                        .getString(R.string.login_unify_frequent_operation));
                                TrackEvent
                                        .track("pub_pas_login_authentication_fre_sw");
                                view.resetButton();
                                view.showRemainCount(response.remain);
                                return true;
                            case 41072:
                                LogUtil2.log(tag, "session overdue");
                                view.showError(!TextUtils
                                        .isEmpty(response.error) ? response.error : appContext
                                        .getString(R.string.login_unify_request_timeout));
                                TrackEvent.track("pub_pas_login_authentication_overtime_sw");
                                // Unlike the other error branches, this one does not reset the
                                // button; it zeroes the countdown and tells the view the session
                                // is over.
                                view.setCountdown(0);
                                view.onSessionOverdue();
                                return true;
                            default:
                                view.resetButton();
                                new TrackEvent("tone_p_x_login_fail_sw").addParam("errno", response.errno).send();
                                // After the errno is tracked, returning false lets
                                // ResponseCallback apply its default handling.
                                return false;
                        }
                    }
                });
    }


    @Override
    public void restartInput() {
        view.clearInput();
    }

    @Override
    public void onDetach() {

    }
}
