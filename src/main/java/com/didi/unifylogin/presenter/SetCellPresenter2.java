/*
 * Submits the account's new cell number and runs the checks the server may ask for before
 * accepting it. requestThirdPartyToken builds a SetCellParam from the shared messenger and the
 * stored token and sends it without pre-check. Depending on the errno, it stores the new cell and
 * finishes, moves to a code or pre-certification state, asks the user to confirm, opens real-name
 * authentication or starts a face check. The confirm dialog and a passed face check both call
 * requestThirdPartyToken again with silent and forceSend false. One flow can therefore send
 * several requests that share state through the messenger, notably the face session id.
 */
package com.didi.unifylogin.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.SetCellParam;
import com.didi.unifylogin.base.net.pojo.response.SetCellResponse;
import com.didi.unifylogin.base.presenter.BasePresenter2;
import com.didi.unifylogin.config.ConfigType;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.presenter.contract.SnatchPresenter;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.model.FaceVerifyInfo;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CellUtils;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.TrackEvent;
import com.didi.unifylogin.utils.AccountSyncUtils;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.view.contract.SetCellView;

/**
 * Submits the new cell number of the account.
 */
public class SetCellPresenter2 extends BasePresenter2<SetCellView> implements SnatchPresenter {

    public SetCellPresenter2(SetCellView view, Context context) {
        super(view, context);
    }

    /**
     * silent suppresses the real-name authentication screen for 41003 and instead adds a tracking
     * event for each response. forceSend is passed straight into the param.
     */
    @Override
    public void requestThirdPartyToken(final boolean silent, final boolean forceSend) {
        view.showLoading(null);
        // A face session id in the messenger marks a request made after a face check. It changes
        // how the session id and the old cell are sent below.
        boolean isNewPhoneCode = !TextUtils.isEmpty(messenger.getFaceSessionId());
        // set cell params
        SetCellParam param = new SetCellParam(context, getSceneCode())
                .setForceSend(forceSend)
                .setPreCheck(false)
                .setLoginType(messenger.getLoginType())
                .setSessionId(messenger.getSessionId())
                .setCountryId(messenger.getCountryId())
                .setToken(LoginStore.getInstance().getToken());
        // Retrieve mode 1 and the retrieve type are added only in the retrieve scene under the
        // TREATMENT config.
        if (getScene() == LoginScene.SCENE_RETRIEVE && LoginConfig.getRetrieveConfigType() == ConfigType.TREATMENT) {
            param.setRetrieveMode(1);
            param.setRetrieveType(messenger.getRetrieveType());
        }
        // On the face path the plain cell is blanked and the old cell is always encrypted,
        // regardless of LoginConfig.isEncrypt.
        if (isNewPhoneCode) {
            param.setSessionId(messenger.getFaceSessionId());
            param.setCell("");
            param.setEncryptedCell(CellUtils.encrypt(context, messenger.getCell()));
        } else {
            param.setSessionId("");
            if (LoginConfig.isEncrypt()) {
                //encrypt
                param.setEncryptedCell(CellUtils.encrypt(context, messenger.getCell()));
            } else {
                param.setCell(messenger.getCell());
            }
        }
        // The new cell follows LoginConfig.isEncrypt on both paths.
        if (LoginConfig.isEncrypt()) {
            //encrypt
            param.setEncryptedNewCell(CellUtils.encrypt(context, messenger.getNewCell()));
        } else {
            param.setNewCell(messenger.getNewCell());
        }
        LoginModel.getInstance(context).setCell(param, new ResponseCallback<SetCellResponse>(view) {
            @Override
            protected boolean handleResponse(SetCellResponse response) {
                view.hideLoading();
                if (silent) {
                    new TrackEvent("tone_p_x_real_name_auth_result_sw").add("errno", response.errno).send();
                }
                switch (response.errno) {
                    case 0:
                        // On success the new number becomes the stored cell before the screen
                        // closes with RESULT_OK.
                        LoginStore.getInstance().setCell(messenger.getNewCell());
                        view.finishWithResult(Activity.RESULT_OK);
                        return true;
                    case 41000:
                        //set status
                        applyState(LoginState.STATE_CODE);
                        return true;
                    case 41017:
                        // The dialog body uses response.text and falls back to response.error when
                        // text is empty.
                        showChangePhoneDialog(TextUtils.isEmpty(response.text) ? response.error : response.text);
                        return true;

                    case 41003:
                        if (!silent) {
                            AccountSyncUtils.showRealNameAuth(view.getHostActivity(), messenger);
                            new TrackEvent("tone_p_x_real_name_auth_sw").send();
                        }
                        return true;
                    case 41030:
                        // The face session id is stored before the face check runs. Later calls
                        // therefore take the face path whatever the outcome of the check.
                        messenger.setFaceSessionId(response.sessionId);
                        startFaceCheck(response.sessionId, response.accessToken);
                        return true;
                    case 41033:
                        // The pre-verify type and prompt are saved in the messenger before the
                        // switch to the pre-certification state.
                        messenger.setPreVerifyType(response.prompt.getPreVerifyType());
                        messenger.setPrompt(response.prompt);
                        applyState(LoginState.STATE_PRE_CERTIFICATION);
                        return true;

                    default:
                        return false;
                }
            }
        });
    }

    private void showChangePhoneDialog(String error) {
        view.showConfirmDialog(context.getString(R.string.login_unify_confirm_set_phone),
                error,
                context.getString(R.string.login_unify_dialog_change_btn),
                context.getString(R.string.login_unify_str_cancel_btn),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirming resends the request as a non-silent, non-forced call;
                        // cancelling leaves the flow where it is.
                        requestThirdPartyToken(false, false);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //do nothing
                    }
                });
    }

    private void startFaceCheck(String sessionId, String accessToken) {
        FaceVerifyInfo faceVerifyInfo = new FaceVerifyInfo();
        faceVerifyInfo.setSessionId(sessionId);
        faceVerifyInfo.setAccessToken(accessToken);
        // The biz code comes from the same face listener that runs the check. Its result reaches
        // handleFaceResult together with the session id captured here.
        faceVerifyInfo.setBizCode(ListenerManager.getFaceListener().getBizCode());
        ListenerManager.getFaceListener().startFaceVerify(faceVerifyInfo, resultCode -> handleFaceResult(sessionId, resultCode));
    }

    private void handleFaceResult(String sessionId, int resultCode) {
        //人脸是否通过
        if (0 <= resultCode && resultCode < 10) {
            messenger.setFaceSessionId(sessionId);
            requestThirdPartyToken(false, false);
        } else {
            TrackEvent.track("tone_p_x_login_face_failtoast");
        }
    }
}
