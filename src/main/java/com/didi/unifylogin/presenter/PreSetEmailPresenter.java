/*
 * Reads and activates the account email using the stored login ticket. getEmailState fetches the
 * email info and passes response.email to the messenger through setHideEmail. It then lets the
 * view update from the email status and activation time, and shows an error view on a bad errno or
 * a network failure. toActivate requests email activation and shows a dialog on success.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SimpleParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.net.pojo.response.GetEmailInfoResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.IPreSetEmailPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IPreSetEmailView;

import java.io.IOException;

public class PreSetEmailPresenter extends LoginBasePresenter<IPreSetEmailView> implements IPreSetEmailPresenter {

    public PreSetEmailPresenter(IPreSetEmailView view, Context context) {
        super(view, context);
    }

    @Override
    public void getEmailState() {
        view.showLoading(null);
        // Both requests use the same param: the scene number and the LoginStore token as the
        // ticket.
        SimpleParam param = new SimpleParam(context, getSceneNum()).setTicket(LoginStore.getInstance().getToken());
        LoginModel.getNet(context).getEmailInfo(param, new LoginServiceCallback<GetEmailInfoResponse>(view) {
            @Override
            protected boolean handleResponse(GetEmailInfoResponse response) {
                // A non-zero errno shows the error view and returns false, so no email is stored
                // in the messenger.
                if (response.errno != 0) {
                    view.showErrorView();
                    return false;
                }
                messenger.setHideEmail(response.email);
                view.upDateByState(response.emailStatus, response.activationTime);

                return true;
            }

            @Override
            public void onFailure(IOException e) {
                view.hideLoading();
                view.showErrorView();
            }
        });
    }

    @Override
    public void toActivate() {
        view.showLoading(null);
        SimpleParam param = new SimpleParam(context, getSceneNum()).setTicket(LoginStore.getInstance().getToken());
        LoginModel.getNet(context).activateEmail(param, new LoginServiceCallback<BaseResponse>(view) {

            @Override
            protected boolean handleResponse(BaseResponse response) {
                // On a non-zero errno this callback makes no view changes; it only returns false.
                if (response.errno != 0) {
                    return false;
                }
                view.showActivateDialog();
                return true;
            }
        });
    }
}
