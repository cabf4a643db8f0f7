/*
 * Submits a new phone number for the account and drives the follow-up steps the server asks for.
 * setCell gathers the old and new numbers, code, session and token from the messenger and
 * LoginStore into one SetCellParam. Each reply either finishes the flow, moves to another login
 * state, opens a change-confirmation dialog, starts face verification, or starts real-name checks.
 * The dialog and face paths call setCell again with both flags false, so the flow can loop back
 * through the same request. The session id from a face request is kept in the messenger for that
 * retry.
 */
package com.didi.unifylogin.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.SetCellParam;
import com.didi.unifylogin.base.net.pojo.response.SetCellResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.config.ConfigType;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.pojo.FaceParam;
import com.didi.unifylogin.presenter.ability.IConfirmSnatchPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CertificationController;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IPromptView;

/**
 * Prompt页面的逻辑实现类
 *
 */
public class ConfirmSnatchCellPresenter extends LoginBasePresenter<IPromptView> implements IConfirmSnatchPresenter {

    public ConfirmSnatchCellPresenter(IPromptView view, Context context) {
        super(view, context);
    }

    /**
     * 提交新手机号的网络请求，根据返回结果处理异动、刷脸及实名制认证
     *
     * @param isRealNameBack  从实名制回来的再次请求
     * @param needCheckChange true:检查异动
     *                        false:不检查异动
     */
    @Override
    public void setCell(boolean isRealNameBack, boolean needCheckChange) {
        view.showLoading(null);
        // The old number's fields depend on whether the messenger holds an encrypted cell; the new
        // number's fields depend only on isSensitiveInfoEncrypt.
        boolean isCellEncrypted = !TextUtils.isEmpty(messenger.getEncryptedCell());
        // Snatch checking is always off in this request; change checking follows the caller's
        // flag.
        SetCellParam setCellParam = new SetCellParam(context, getSceneNum())
                .setCheckChangeable(needCheckChange)
                .setCheckSnatchable(false)
                .setNewCode(messenger.getNewCode())
                .setNewCodeType(messenger.getNewCodeType())
                .setSessionId(messenger.getSessionId())
                .setTicket(LoginStore.getInstance().getToken());
        // Only retrieve-scene requests under the TREATMENT new-retrieve config carry version 1 and
        // the chosen verify type.
        if (getScene() == LoginScene.SCENE_RETRIEVE && LoginPreferredConfig.isEnableNewRetrieve() == ConfigType.TREATMENT) {
            setCellParam.setVersion(1);
            setCellParam.setVerifyType(messenger.getVerifyType());
        }
        if (isCellEncrypted) {
            setCellParam.setEncryptedCell(messenger.getEncryptedCell());
            setCellParam.setCell("");
            // In this branch the old cell is RSA-encrypted whatever the config flag says.
            setCellParam.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
        } else {
            setCellParam.setEncryptedCell("");
            if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
                setCellParam.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
            } else {
                setCellParam.setCell(messenger.getCell());
            }
        }
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            setCellParam.setNewCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getNewCell()));
        } else {
            setCellParam.setNewCell(messenger.getNewCell());
        }
        LoginModel.getNet(context).setCell(setCellParam, new LoginServiceCallback<SetCellResponse>(view) {
            @Override
            protected boolean handleResponse(SetCellResponse response) {
                // Loading is hidden before any branch, so every reply, handled or not, clears it.
                view.hideLoading();
                // On a return from real-name checks, the result event is logged with the errno for
                // every reply.
                if (isRealNameBack) {
                    new LoginOmegaUtil("tone_p_x_real_name_auth_result_sw")
                            .add("errno", response.errno).send();
                }
                switch (response.errno) {
                    case 0:
                        // The new number is saved locally only on success, before the flow closes
                        // with RESULT_OK.
                        LoginStore.getInstance().setAndSavePhone(messenger.getNewCell());
                        view.onFlowFinish(Activity.RESULT_OK);
                        return true;
                    case 41000:
                        transform(LoginState.STATE_CODE);
                        return true;
                    case 41017:
                        /** 需要验证新手机号异动信息，显示异动对话框**/
                        showChangeDialog(TextUtils.isEmpty(response.text) ? response.error : response.text);
                        return true;
                    case 41030:
                        /** 需要刷脸认证**/
                        messenger.setSessionId(response.sessionId);
                        openFace(response.sessionId, response.accessToken);
                        return true;
                    case 41033:
                        /**需要实名制认证**/
                        messenger.setWebUrl(response.prompt.getUrl());
                        messenger.setPromptPageData(response.prompt);
                        transform(LoginState.STATE_PRE_CERTIFICATION);
                        return true;
                    case 41003:
                        // When returning from real-name checks, this errno is consumed without
                        // action, so the four-element check is not started again.
                        if (!isRealNameBack) {
                            /** 需要实名制认证**/
                            CertificationController.checkFourElements(view.getBaseActivity(), messenger);
                            new LoginOmegaUtil("tone_p_x_real_name_auth_sw").send();
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    private void showChangeDialog(String msg) {
        view.showInfoDialog(context.getString(R.string.login_unify_confirm_set_phone), msg,
                context.getString(R.string.login_unify_dialog_change_btn),
                context.getString(R.string.login_unify_str_cancel_btn), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming retries with needCheckChange false, so the change check is
                        // not requested again; the cancel listener is empty.
                        ConfirmSnatchCellPresenter.this.setCell(false,false);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
    }

    /**
     * 打开刷脸
     *
     * @param sessionId   验证必须的session
     * @param accessToken 刷脸信息交互需要的token
     */
    private void openFace(final String sessionId, String accessToken) {
        FaceParam faceParam = new FaceParam();
        faceParam.setSessionId(sessionId);
        faceParam.setAccessToken(accessToken);
        // The biz code is taken from the registered face listener itself.
        faceParam.setBizCode(ListenerManager.getFaceListener().getChangePhoneBizCode());

        ListenerManager.getFaceListener().callFaceListener(faceParam, code -> {
            // Codes 0 to 9 count as success and resubmit; for example, code 3 retries, while 10 or
            // -1 only logs the failure event.
            if (code >= 0 && code < 10) {
                // The session id captured when the face check began is written back before the
                // retry.
                messenger.setSessionId(sessionId);
                setCell(false, false);
            } else {
                LoginOmegaUtil.trackEvent("tone_p_x_login_face_failtoast");
            }
        });
    }
}
