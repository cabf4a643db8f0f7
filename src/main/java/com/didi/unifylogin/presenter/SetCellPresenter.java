/*
 * Binds a new phone number to the account. submit clears the session id unless the TREATMENT
 * config type is active, then calls setCell. setCell reads the new phone from the input, builds a
 * SetCellParam with the old phone, the certificate value and the new phone, and sends it through
 * LoginModel. The callback closes the view, tracks the errno, and maps each handled errno to a
 * state change, a dialog, a verify-listener registration or a result. Confirming the 41017 dialog
 * calls setCell again with the phone check off. The remaining overrides read or write the shared
 * messenger.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.SetCellParam;
import com.didi.unifylogin.base.net.pojo.response.SetCellResponse;
import com.didi.unifylogin.config.ConfigType;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.listener.model.FaceVerifyInfo;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.AccountSyncUtils;
import com.didi.unifylogin.utils.CellUtils;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.TrackEvent;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.utils.model.LoginChoiceItem;
import com.didi.unifylogin.view.contract.ChangeFormView;

import java.util.ArrayList;
import java.util.List;

/**
 * 换绑手机相关
 */
public class SetCellPresenter extends BaseLoginPresenter {
    public SetCellPresenter(ChangeFormView changeFormView, Context context) {
        super(changeFormView, context);
    }

    @Override
    public void submit() {
        // Outside TREATMENT the request starts without a session id; under TREATMENT the existing
        // one is kept.
        if (LoginConfig.getConfigType() != ConfigType.TREATMENT) {
            messenger.setSessionId(null);
        }
        // A first submit is never a real-name retry and always asks for the phone check.
        setCell(false, true);
    }

    @Override
    public void setCell(final boolean isRealNameAuth, final boolean needCheckPhone) {
        view.setTip(null);
        // The input field's value, read through getInputCode, is treated as the new phone and
        // stored in the messenger, where the callback and getPhone read it.
        messenger.setPhone(view.getInputCode());
        // Null and empty both count as having no old phone; this flag decides which fields carry
        // the certificate value below.
        boolean hasOldPhone = !TextUtils.isEmpty(messenger.getOldPhone());

        SetCellParam param = new SetCellParam(context, getSceneCode()).setCheck(needCheckPhone)
                .setSkipCheck(true).setCountryCode(messenger.getCountryCode())
                .setType(messenger.getVerifyType()).setSessionId(messenger.getSessionId())
                .setUserId(LoginStore.getInstance().getUid());
        // In the retrieve scene under TREATMENT, a retrieve type is added and the session id set
        // above is replaced by the user sign.
        if (getScene() == LoginScene.SCENE_RETRIEVE
                && LoginConfig.getConfigType() == ConfigType.TREATMENT) {
            param.setRetrieveType(1);
            param.setSessionId(messenger.getUserSign());
        }

        // With an old phone, the certificate value from getPhoneNumber is always sent encrypted
        // and the plain field is left blank, whatever isEncrypt says. Without one, the old phone
        // is blank and isEncrypt chooses the encrypted or the plain certificate field.
        if (hasOldPhone) {
            // 老手机号使用明文
            param.setOldPhone(messenger.getOldPhone());
            param.setCertNo("");
            // 使用加密的证件号
            param.setEncryptedCertNo(CellUtils.encrypt(context, messenger.getPhoneNumber()));
        } else {
            param.setOldPhone("");
            if (LoginConfig.isEncrypt()) {
                param.setEncryptedCertNo(CellUtils.encrypt(context, messenger.getPhoneNumber()));
            } else {
                param.setCertNo(messenger.getPhoneNumber());
            }
        }

        // The new phone follows the same encrypted-or-plain rule as the other requests.
        if (LoginConfig.isEncrypt()) {
            param.setEncryptedPhone(CellUtils.encrypt(context, messenger.getPhone()));
        } else {
            param.setPhone(messenger.getPhone());
        }
        LoginModel.getInstance(context)
                .send(param, new ResponseCallback<SetCellResponse>(view) {
                    @Override
                    protected boolean handleResponse(SetCellResponse response) {
                        ((ChangeFormView) view).finishView();
                        // finishView above runs for every response before the errno is examined.
                        // The real-name result event is tracked only when this call came from the
                        // real-name path.
                        if (isRealNameAuth) {
                            new TrackEvent("tone_p_x_real_name_auth_result_sw").addParam("errno", response.errno)
                                    .send();
                        }

                        new TrackEvent("pub_phoechange_new_sms_result_sw").addParam("errno", response.errno).send();

                        switch (response.errno) {
                            case 0:
                                LoginStore.getInstance().saveAccessToken(messenger.getPhone());
                                ((ChangeFormView) view).setResult(-1);
                                return true;
                            case 41000:
                                applyState(LoginState.STATE_CODE);
                                return true;
                            case 41003:
                                // Account sync and its event run only when this is not a real-name
                                // call; a 41003 from the real-name path is consumed with no
                                // action.
                                if (!isRealNameAuth) {
                                    AccountSyncUtils.syncAccount(
                                            ((ChangeFormView) view).getLoginActivity(), messenger);
                                    new TrackEvent("tone_p_x_real_name_auth_sw").send();
                                }
                               return true;
                            case 41033:
                                // The prompt's text is copied into the messenger as well as the
                                // prompt itself before the pre-certification state is entered.
                                messenger.setPromptText(response.prompt.getText());
                                messenger.setPrompt(response.prompt);
                                applyState(LoginState.STATE_PRE_CERTIFICATION);
                                return true;
                            case 41018:
                                messenger.setPrompt(response.prompt);
                                applyState(LoginState.STATE_CONFIRM_SNATCH);
                                return true;
                            case 41017:
                                // The dialog body uses the server's text and falls back to its
                                // error message when the text is null or empty.
                                String text = !TextUtils.isEmpty(response.text) ? response.text
                                        : response.error;
                                showConfirmDialog(text);
                                return true;
                            case 41030:
                                // The session id is saved in the messenger and also handed to
                                // dispatchSession along with the access token.
                                messenger.setSessionId(response.sessionId);
                                dispatchSession(response.sessionId, response.accessToken);
                                return true;
                            case 41023:
                                messenger.setPrompt(response.prompt);
                                applyState(LoginState.STATE_SETCELL_ERROR);
                                return true;
                            default:
                                ((ChangeFormView) view).resetButton();
                                return false;
                        }
                    }
                });
    }

    /**
     * Registers a verify request built from the 41030 response and the listener manager's biz
     * token. The listener overrides nothing, so verify results are not handled here.
     */
    private void dispatchSession(String sessionId, String accessToken) {
        FaceVerifyInfo verifyInfo = new FaceVerifyInfo();
        verifyInfo.setSessionId(sessionId);
        verifyInfo.setAccessToken(accessToken);
        verifyInfo.setToken(ListenerManager.getInstance().getBizToken());
        ListenerManager.getInstance().registerVerifyListener(verifyInfo, new LoginListeners.VerifyResultListener() {
        });
    }

    /**
     * The positive button retries through onConfirmDialog and the negative one resets the input
     * through onCancelDialog. The show event is tracked after the dialog is requested.
     */
    private void showConfirmDialog(String text) {
        view.showDialog(context.getString(R.string.login_unify_confirm_set_phone),
                text,
                context.getString(R.string.login_unify_dialog_change_btn),
                context.getString(R.string.login_unify_str_cancel_btn),
                v -> onConfirmDialog(v),
                v -> onCancelDialog(v));

        new TrackEvent("pub_change_phone_number_popconfirm_sw").send();
    }

    private void onConfirmDialog(View v) {
        // Retries the binding with needCheckPhone false; unlike submit, the messenger's session id
        // is not cleared first.
        setCell(false, false);

        new TrackEvent("pub_change_phone_number_popconfirmok_ck").send();
    }

    private void onCancelDialog(View v) {
        view.resetInput();

        new TrackEvent("pub_change_phone_number_popconfirmcancel_ck").send();
    }

    @Override
    public List<LoginChoiceItem> getVerifyOptions() {
        // The list is built once and cached in verifyOptions. A voice option with id 1 is added
        // only if voice was available on the first call; later changes are not picked up.
        if (verifyOptions == null) {
            verifyOptions = new ArrayList<>();

            if (messenger.isVoiceAvailable()) {
                verifyOptions.add(new LoginChoiceItem(1,
                        context.getString(R.string.login_unify_choice_voice)));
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
