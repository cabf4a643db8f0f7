/*
 * Verifies a phone number entered in a ChangeFormView by sending it with the messenger's biz token
 * and country code through LoginModel. On resume, a configured default tip is shown through
 * showError. A zero errno stores the returned access token in the messenger and sets the view
 * result to -1. Any other errno resets the input and is returned as unhandled to ResponseCallback.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.VerifyCodeParam;
import com.didi.unifylogin.base.net.pojo.response.VerifyCodeResponse;
import com.didi.unifylogin.utils.CellUtils;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.utils.model.LoginChoiceItem;
import com.didi.unifylogin.view.contract.ChangeFormView;

import java.util.ArrayList;
import java.util.List;

/**
 * 校验验证码Presenter
 */
public class VoiceCodePresenter extends BaseLoginPresenter {

    public VoiceCodePresenter(ChangeFormView changeFormView, Context context) {
        super(changeFormView, context);
    }

    @Override
    public void onResume() {
        super.onResume();
        String defaultTip = LoginConfig.getInstance(messenger).getDefaultTip(context);
        if (!TextUtils.isEmpty(defaultTip)) {
            // The cast selects the CharSequence overload of showError.
            view.showError((CharSequence) defaultTip);
        }
    }

    @Override
    public void submit() {
        sendVerifyCode();
    }

    private void sendVerifyCode() {
        // The input value is used as the phone: it is saved to the messenger and read back, so the
        // request and getPhone use the same value.
        messenger.setPhone(view.getInputCode());
        final String phone = messenger.getPhone();
        final String code = messenger.getCountryCode();
        // Any previous tip is cleared before the request is sent.
        view.setTip(null);
        VerifyCodeParam param = new VerifyCodeParam(context, messenger.getBizToken())
                .setCountryCode(code);

        // Only one of the encrypted or plain phone fields is set, and LoginConfig.isEncrypt
        // decides which.
        if (LoginConfig.isEncrypt()) {
            param.setEncryptedPhone(CellUtils.encrypt(context, phone));
        } else {
            param.setPhone(phone);
        }


        LoginModel.getInstance(context).send(param,
                new ResponseCallback<VerifyCodeResponse>(view) {
                    @Override
                    protected boolean handleResponse(VerifyCodeResponse response) {
                        // Only errno 0 is consumed here; for any other errno the input is reset
                        // and false leaves the response to ResponseCallback.
                        if (response.errno == 0) {
                            messenger.setAccessToken(response.access_token);
                            ((ChangeFormView) view).setResult(-1);
                            return true;
                        }

                        ((ChangeFormView) view).resetInput();
                        return false;
                    }
                });
    }

    @Override
    public List<LoginChoiceItem> getVerifyOptions() {
        // The list is built once and cached. The voice option with id 1 reflects voice
        // availability at the first call only.
        if (verifyOptions == null) {
            verifyOptions = new ArrayList<>();

            if (messenger.isVoiceAvailable()) {
                verifyOptions.add(new LoginChoiceItem(1, context.getString(R.string.login_unify_choice_voice)));
            }
        }
        return verifyOptions;
    }

    @Override
    public String getPhone() {
        return messenger.getPhone();
    }

    @Override
    public int getVerifyType() {
        return messenger.getVerifyType();
    }

    @Override
    public void setState(int state) {
        messenger.setState(state);
    }
}
