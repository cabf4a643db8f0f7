/*
 * Handles the step where the user enters the code sent to a new phone number. It reads the typed
 * code and sends it with the new cell number to the verify-code service. On success it stores the
 * returned access token on the shared messenger and finishes the flow with RESULT_OK. Phone, code
 * and code type are all read from and written to the messenger's "new" fields, so the new cell
 * must already be on the messenger before nextOperate runs.
 */
package com.didi.unifylogin.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.VerifyCodeParam;
import com.didi.unifylogin.base.net.pojo.response.VerifyCodeResponse;
import com.didi.unifylogin.utils.model.LoginChoiceItem;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IVerifyCodeView;

import java.util.ArrayList;
import java.util.List;

public class VerifyCodeInputCodePresenter extends BaseCodePresenter {

    public VerifyCodeInputCodePresenter(IVerifyCodeView view, Context context) {
        super(view, context);
    }

    @Override
    public void updateView() {
        super.updateView();
        // The title comes from the configured text adapter; a null or empty title leaves whatever
        // the base updateView set.
        String title = LoginPreferredConfig.getTextAdapter(messenger).getInputCodeTitle(context);
        if (!TextUtils.isEmpty(title)) {
            view.setTitleText(title);
        }
    }

    @Override
    public void nextOperate() {
        getKey();
    }

    private void getKey() {
        // The code is saved on the messenger and then read back, so the request and any later step
        // that reads the messenger see the same value.
        messenger.setNewCode(view.getCode());
        String phone = messenger.getNewCell();
        String code = messenger.getNewCode();
        view.showLoading(null);

        VerifyCodeParam param = new VerifyCodeParam(context, messenger.getSceneNum()).setCode(code);
        // With sensitive-info encryption on, only the RSA-encrypted cell is sent; otherwise the
        // plain cell is sent.
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            param.setCellEncrypted(RsaEncryptUtil.getRSAData(context, phone));
        } else {
            param.setCell(phone);
        }
        LoginModel.getNet(context).verifyCode(param,
                new LoginServiceCallback<VerifyCodeResponse>(view) {
                    @Override
                    protected boolean handleResponse(VerifyCodeResponse response) {
                        // Any nonzero errno clears the entered code and returns false, leaving
                        // further handling to the callback base class.
                        if (response.errno == 0) {
                            messenger.setVerifyCOdeKey(response.access_token);
                            view.onFlowFinish(Activity.RESULT_OK);
                            return true;
                        } else {
                            view.cleanCode();
                            return false;
                        }
                    }
                });
    }

    @Override
    public List<LoginChoiceItem> getChoices() {
        // The list is built once and cached in choiceItems. The voice option (id 1) is added only
        // when the messenger reports voice support, so the cached list can be empty.
        if (choiceItems == null) {
            choiceItems = new ArrayList<>();
            if (messenger.isVoiceSupport()) {
                choiceItems.add(new LoginChoiceItem(1, context.getString(R.string.login_unify_choice_voice)));
            }
        }
        return choiceItems;
    }

    @Override
    public String getPhone() {
        return messenger.getNewCell();
    }

    @Override
    public int getCodeType() {
        return messenger.getNewCodeType();
    }

    @Override
    public void setCodeType(int codeType) {
        messenger.setNewCodeType(codeType);
    }
}
