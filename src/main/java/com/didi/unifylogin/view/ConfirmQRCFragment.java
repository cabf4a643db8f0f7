/*
 * Shows a screen that asks the user to confirm a QR-code login, with a confirm button and a cancel
 * link. Confirm shows loading and sends the scanned code from messenger, together with the token
 * from LoginStore, to confirmQRCode. It finishes with result -1 only when the response errno is 0.
 * Cancel finishes with 0 without any request. bindListeners relies on createView having already
 * filled both button fields.
 */
package com.didi.unifylogin.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.ConfirmQRCodeParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.base.presenter.BasePresenter2;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.utils.customview.LoginCustomButton;

/**
 * 二维码确认登录
 */
public class ConfirmQRCFragment extends AbsLoginBaseFragment {

    /**
     * Set in createView from the inflated layout and stays null before that.
     */
    TextView cancelText;

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter2<>(this, appContext);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.login_unify_fragment_confirm_qrc, container, false);

        confirmButton = (LoginCustomButton) root.findViewById(R.id.btn_next);
        cancelText = (TextView) root.findViewById(R.id.tv_cancel);

        return root;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        setLeftVisible(false);
    }

    private void confirmQrCode() {
        // Loading is shown before the request is built, so it covers the whole network call.
        showLoading(null);

        ConfirmQRCodeParam param = new ConfirmQRCodeParam(appContext);
        // The imei field carries the scanned QR code and the ticket field carries the stored
        // token, so the param names do not match what they hold.
        param.setImei(messenger.getQrCode());
        param.setTicket(LoginStore.getInstance().getToken());
        LoginModel.getNet(appContext).confirmQRCode(param,
                new ResponseCallback<BaseResponse>(this) {
                    @Override
                    protected boolean handleResponse(BaseResponse response) {
                        // Returning false on a non-zero errno leaves the response to
                        // ResponseCallback and keeps this screen open.
                        if (response.errno == 0) {
                            // Both buttons end in finishWithResult, with -1 for a confirmed login
                            // and 0 for cancel.
                            finishWithResult(-1);
                            return true;
                        }
                        return false;
                    }
                });
    }

    @Override
    public void bindListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmQrCode();
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(0);
            }
        });
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_CONFIRM_QRC;
    }
}
