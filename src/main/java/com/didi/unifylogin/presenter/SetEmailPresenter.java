/*
 * Binds an email to the account during login. submitEmail sends the ticket from LoginStore
 * together with the email, email code, promo flag and source taken from the view, then reacts to
 * the errno. Errno 0 stores the returned email and finishes login. Errno 41029 also stores it but
 * stays on the screen to show a promo or an error.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SetEmailParam;
import com.didi.unifylogin.base.net.pojo.response.SetEmailResponse;
import com.didi.unifylogin.base.presenter.ViewStatePresenter;
import com.didi.unifylogin.presenter.contract.SetEmailContract;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.TrackEvent;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.view.contract.SetEmailView;

/**
 * 设置 email 的 Presenter
 */
public class SetEmailPresenter extends ViewStatePresenter<SetEmailView> implements SetEmailContract {

    public SetEmailPresenter(SetEmailView view, Context context) {
        super(view, context);
    }

    public void submitEmail() {
        view.showLoading(null);
        //set email
        SetEmailParam param = new SetEmailParam(context, getSceneCode());
        // The ticket comes from LoginStore rather than the messenger, so an earlier step must have
        // saved it there.
        param.setTicket(LoginStore.getInstance().getTicket()).setEmail(view.getEmail())
                .setEmailCode(view.getEmailCode())
                .setPromoFlag(view.getPromoFlag())
                .setSource(view.getSource());
        LoginModel.getInstance(context).setEmail(param, new ResponseCallback<SetEmailResponse>(view) {
            @Override
            protected boolean handleResponse(SetEmailResponse response) {
                switch (response.errno) {
                    case 0:
                        LoginStore.getInstance().setEmail(response.email);
                        finishLogin();
                        return true;
                    case 41029:
                        // The email is saved even though login does not finish here. Loading is
                        // hidden because the screen stays open.
                        LoginStore.getInstance().setEmail(response.email);
                        view.hideLoading();
                        if (response.promoConfig != null) {
                            view.showPromo(response.promoConfig);
                        } else {
                            // Without a promo config, the server's error is shown, or the generic
                            // network error when that text is empty.
                            view.showError(!TextUtils.isEmpty(response.error) ? response.error : appContext.getResources().getString(R.string.login_unify_net_error));
                        }
                        return true;
                    // Errno 51002 only adds a tracking event; returning false leaves it unhandled,
                    // like any other errno.
                    case 51002:
                        new TrackEvent("tone_p_x_email_reg").send();
                        return false;
                    default:
                        return false;
                }
            }
        });
    }
}
