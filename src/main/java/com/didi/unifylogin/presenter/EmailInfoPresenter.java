/*
 * Loads the account's email status for display and can request an activation email; both calls
 * send only the session token from LoginStore. A loaded email is saved in the messenger so that
 * later pages of the flow can use it.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SimpleParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.net.pojo.response.GetEmailInfoResponse;
import com.didi.unifylogin.base.presenter.BasePresenter2;
import com.didi.unifylogin.presenter.contract.EmailInfoContract;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.view.contract.EmailInfoView;

import java.io.IOException;

public class EmailInfoPresenter extends BasePresenter2<EmailInfoView> implements EmailInfoContract {

    public EmailInfoPresenter(EmailInfoView view, Context context) {
        super(view, context);
    }

    @Override
    public void fetchEmailInfo() {
        view.showProgress(null);
        SimpleParam param = new SimpleParam(context, getSceneCode())
                .setToken(LoginStore.getInstance().getToken());
        LoginModel.getInstance(context).getEmailInfo(param, new ResponseCallback<GetEmailInfoResponse>(view) {
            // A network failure ends the view's loading and shows the load-failed state;
            // super.onFailure is not called.
            @Override
            public void onFailure(IOException exception) {
                view.finishView();
                view.showLoadFailed();
            }

            @Override
            protected boolean handleResponse(GetEmailInfoResponse response) {
                // A server error also shows the load-failed state, then returns false.
                if (response.errno != 0) {
                    view.showLoadFailed();
                    return false;
                }
                messenger.setEmail(response.email);
                // The status and activation time are shown only after the email has been stored in
                // the messenger.
                view.showEmailInfo(response.emailStatus, response.activationTime);
                return true;
            }
        });
    }

    @Override
    public void sendActivationEmail() {
        view.showProgress(null);
        SimpleParam param = new SimpleParam(context, getSceneCode())
                .setToken(LoginStore.getInstance().getToken());
        LoginModel.getInstance(context).sendActivationEmail(param, new ResponseCallback<BaseResponse>(view) {
            @Override
            protected boolean handleResponse(BaseResponse response) {
                // Only errno 0 reports the email as sent; any other value returns false.
                if (response.errno != 0) {
                    return false;
                }
                view.onActivationEmailSent();
                return true;
            }
        });
    }
}
