/*
 * Completes a phone-number change after the user types the code sent to the new number. setCell
 * sends the old cell, new cell, code, code type, session id and login ticket to the set-cell
 * service. The reply's errno either finishes the flow, moves the state machine to another page,
 * starts a real-name or face check, or opens a confirm dialog. The face callback and the dialog's
 * confirm button both call setCell again with checkIsChange false. Because of that, setCell is
 * re-entrant and depends on the messenger keeping the new code and the session id between calls.
 * The phone and code type used by the shared code screen come from the messenger's new-cell
 * fields.
 */
package com.didi.unifylogin.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.SetCellParam;
import com.didi.unifylogin.base.net.pojo.response.SetCellResponse;
import com.didi.unifylogin.config.ConfigType;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.listener.pojo.FaceParam;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CertificationController;
import com.didi.unifylogin.utils.model.LoginChoiceItem;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IVerifyCodeView;

import java.util.ArrayList;
import java.util.List;

public class VerifyNewCodePresenter extends BaseCodePresenter {

    public VerifyNewCodePresenter(IVerifyCodeView view, Context context) {
        super(view, context);
    }

    @Override
    public void nextOperate() {
        // Unless the new-retrieve setting is TREATMENT, the session id is cleared so that the
        // first request goes out without one; the face retry sets it again.
        if (LoginPreferredConfig.isEnableNewRetrieve() != ConfigType.TREATMENT) {
            messenger.setSessionId(null);
        }
        // The first attempt asks the server to check changeability; the retries from face and the
        // dialog pass false.
        setCell(false, true);

    }

    @Override
    public void setCell(final boolean isRealNameBack, boolean checkIsChange) {
        view.showLoading(null);
        // The code is re-read from the view on every call, retries included, and stored before the
        // params are built.
        messenger.setNewCode(view.getCode());

        // A nonempty encrypted cell on the messenger selects a separate mode. In that mode the
        // encrypted cell is passed on, the plain cell is blanked, and the old cell is always
        // RSA-encrypted whatever the sensitive-info setting.
        boolean useNewPhone = !TextUtils.isEmpty(messenger.getEncryptedCell());
        SetCellParam param = new SetCellParam(context, getSceneNum())
                .setCheckChangeable(checkIsChange)
                .setCheckSnatchable(true)
                .setNewCode(messenger.getNewCode())
                .setNewCodeType(messenger.getNewCodeType())
                .setSessionId(messenger.getSessionId())
                .setTicket(LoginStore.getInstance().getToken());
        // Only the retrieve scene under the TREATMENT setting adds version 1 and the messenger's
        // verify type.
        if (getScene() == LoginScene.SCENE_RETRIEVE && LoginPreferredConfig.isEnableNewRetrieve() == ConfigType.TREATMENT) {
            param.setVersion(1);
            param.setVerifyType(messenger.getVerifyType());
        }
        if (useNewPhone) {
            param.setEncryptedCell(messenger.getEncryptedCell())
                    .setCell("")
                    .setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
        } else {
            // In the other mode encryptedCell is an empty string, and the old cell follows the
            // sensitive-info setting.
            param.setEncryptedCell("");
            if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
                param.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
            } else {
                param.setCell(messenger.getCell());
            }
        }
        // The new cell follows the sensitive-info setting on its own, whichever old-cell mode was
        // chosen above.
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            param.setNewCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getNewCell()));
        } else {
            param.setNewCell(messenger.getNewCell());
        }
        LoginModel.getNet(context).setCell(param,
                new LoginServiceCallback<SetCellResponse>(view) {
                    @Override
                    protected boolean handleResponse(SetCellResponse response) {
                        // Loading is hidden before any branch runs. isRealNameBack only adds one
                        // extra tracking event here and gates the real-name jump below.
                        view.hideLoading();
                        if (isRealNameBack) {
                            new LoginOmegaUtil("tone_p_x_real_name_auth_result_sw")
                                    .add("errno", response.errno).send();
                        }
                        new LoginOmegaUtil("pub_phoechange_new_sms_result_sw").add("errno", response.errno).send();
                        switch (response.errno) {
                            case 0:
                                // On success the store's saved phone is replaced with the new cell
                                // before the flow finishes.
                                LoginStore.getInstance().setAndSavePhone(messenger.getNewCell());
                                view.onFlowFinish(Activity.RESULT_OK);
                                return true;
                            case 41000:
                                transform(LoginState.STATE_CODE);
                                return true;
                            case 41003:
                                // 未实名认证，跳转去实名认证
                                if (!isRealNameBack) {
                                    CertificationController.checkFourElements(view.getBaseActivity(), messenger);
                                    new LoginOmegaUtil("tone_p_x_real_name_auth_sw").send();
                                }
                                return true;
                            case 41017:
                                //构造dialog
                                showChangeDialog(!TextUtils.isEmpty(response.text) ? response.text : response.error);
                                return true;
                            case 41018:
                                messenger.setPromptPageData(response.prompt);
                                transform(LoginState.STATE_CONFIRM_SNATCH);
                                return true;
                            case 41023:
                                messenger.setPromptPageData(response.prompt);
                                transform(LoginState.STATE_SETCELL_ERROR);
                                return true;
                            case 41030:
                                // The session id is saved before the face check starts, and
                                // openFace sets it again when the check succeeds.
                                messenger.setSessionId(response.sessionId);
                                openFace(response.sessionId, response.accessToken);
                                return true;
                            case 41033:
                                // Both the prompt's URL and the prompt itself are stored on the
                                // messenger before moving to pre-certification.
                                messenger.setWebUrl(response.prompt.getUrl());
                                messenger.setPromptPageData(response.prompt);
                                transform(LoginState.STATE_PRE_CERTIFICATION);
                                return true;
                            default:
                                // Any unlisted errno marks the code as wrong and returns false for
                                // the callback base class to handle.
                                view.showCodeError();
                                return false;
                        }
                    }
                });
    }

    private void openFace(final String sessionId, String token) {
        FaceParam faceParam = new FaceParam();
        faceParam.setSessionId(sessionId);
        faceParam.setAccessToken(token);
        faceParam.setBizCode(ListenerManager.getFaceListener().getChangePhoneBizCode());
        ListenerManager.getFaceListener().callFaceListener(faceParam, new LoginListeners.FaceCallback() {
            @Override
            public void onResult(int resultCode) {
                // A result from 0 to 9 retries setCell with the captured session id and without
                // the changeability check; anything else only tracks a failure. The code field is
                // cleared in both cases, after the retry request has been sent.
                if (resultCode >= 0 && resultCode < 10) {
                    messenger.setSessionId(sessionId);
                    setCell(false, false);
                }else {
                    LoginOmegaUtil.trackEvent("tone_p_x_login_face_failtoast");
                }
                view.cleanCode();
            }
        });
    }

    /**
     * 确认换绑手机号的提示框
     */
    private void showChangeDialog(String msg) {

        // Confirm retries setCell without the changeability check, and cancel only clears the
        // entered code; each button sends its own click event.
        view.showInfoDialog(
                context.getString(R.string.login_unify_confirm_set_phone),
                msg,
                context.getString(R.string.login_unify_dialog_change_btn),
                context.getString(R.string.login_unify_str_cancel_btn),
                v -> {
                    setCell(false, false);
                    new LoginOmegaUtil("pub_change_phone_number_popconfirmok_ck").send();
                }, v -> {
                    view.cleanCode();
                    new LoginOmegaUtil("pub_change_phone_number_popconfirmcancel_ck").send();
                });
        // The show event is sent as soon as the dialog is requested, not after any user action.
        new LoginOmegaUtil("pub_change_phone_number_popconfirm_sw").send();
    }


    @Override
    public List<LoginChoiceItem> getChoices() {
        // The list is built once and then cached; it holds the voice option only when the
        // messenger supports voice, otherwise it stays empty.
        if (choiceItems == null) {
            choiceItems = new ArrayList<>();
            if (messenger.isVoiceSupport()) {
                choiceItems.add(new LoginChoiceItem(1,
                        context.getString(R.string.login_unify_choice_voice)));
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
