/*
 * Verifies identity data entered on the shared code-entry screen. nextOperate stores the entry on
 * the messenger and sends it, together with the stored uid, verify session id, app id and cell, to
 * the verify-person-info service. Success passes the response to handToken. Each recognized
 * failure shows a message and either resets the countdown from the server's remaining value or
 * goes back. Here startCountDown does nothing, and the not-received action opens a dialog instead
 * of requesting a new code.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginManager;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.VerifyPersonInfoParam;
import com.didi.unifylogin.base.net.pojo.response.VerifyPersonInfoResponse;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IVerifyCodeView;

public class VerifyPersonInfoPresenter extends BaseCodePresenter {

    public VerifyPersonInfoPresenter(IVerifyCodeView view, Context context) {
        super(view, context);
    }

    @Override
    public void nextOperate() {
        view.showLoading(context.getString(R.string.login_unify_code_verifying));
        messenger.setCode(view.getCode());
        // The uid and verify session id are read from the login store, not the messenger, so they
        // must be saved there before this call.
        VerifyPersonInfoParam param = new VerifyPersonInfoParam(context, getSceneNum())
                .setUid(LoginStore.getInstance().getUid())
                .setVerifySessionId(LoginStore.getInstance().getVerifySessionId())
                .setDataLen(6)
                .setAppId(LoginManager.getAppId())
                .setVerifyData(messenger.getCode());
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            param.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
        } else {
            param.setCell(messenger.getCell());
        }
        LoginModel.getNet(context).verifyPersonInfo(param, new LoginServiceCallback<VerifyPersonInfoResponse>(view) {
            @Override
            protected boolean handleResponse(VerifyPersonInfoResponse response) {
                // remain is stored on the messenger as a string before the errno switch, so it is
                // updated for every reply, success or failure.
                messenger.setTempData(String.valueOf(response.remain));
                switch (response.errno) {
                    case 0:
                        handToken(response);
                        return true;
                    case 53001:
                        LoginLog.write(tag, "times is 0");
                        // 频繁操作提示
                        view.showError(!TextUtils.isEmpty(response.error) ? response.error : context.getString(R.string.login_unify_frequent_operation));
                        LoginOmegaUtil.trackEvent("pub_pas_login_authentication_fre_sw");
                        view.showCodeError();
                        // The server's remain value restarts the view's countdown, alongside
                        // marking the code as wrong.
                        view.setCountDownTime(response.remain);
                        return true;
                    case 41072:
                        LoginLog.write(tag, "session overdue");
                        // 会话超时提示
                        view.showError(!TextUtils.isEmpty(response.error) ? response.error : context.getString(R.string.login_unify_request_timeout));
                        LoginOmegaUtil.trackEvent("pub_pas_login_authentication_overtime_sw");
                        // This branch makes the not-received link visible and leaves the page
                        // instead of marking the code as wrong.
                        view.setNotReceiveVisibility(View.VISIBLE);
                        view.goBack();
                        return true;
                    case 41073:
                        LoginLog.write(tag, "verify failed");
                        // 验证错误提示
                        view.showError(!TextUtils.isEmpty(response.error) ? response.error : context.getString(R.string.login_unify_request_timeout));
                        view.showCodeError();
                        view.setCountDownTime(response.remain);
                        return true;
                    default:
                        break;
                }
                // Other errno values mark the code as wrong, send a failure event carrying the
                // errno, and return false to the callback base class.
                view.showCodeError();
                new LoginOmegaUtil("tone_p_x_login_fail_sw").add("errno", response.errno).send();
                return false;
            }
        });
    }

    @Override
    public void startCountDown() {
    }

    @Override
    public void notReceiveCode() {
        // Opens the no-code dialog instead of asking for a new code.
        view.showNoCodeDialog();
    }
}
