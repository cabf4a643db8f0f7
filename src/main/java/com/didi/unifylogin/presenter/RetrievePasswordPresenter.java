/*
 * Handles the step of password recovery where the user confirms the phone with a code. onNext
 * stores the typed code in the shared messenger and sends a forget-password request with the code
 * and cell. It then routes the flow by errno: to the set-password state, to email verification, to
 * an error dialog, or to a dialog that closes the screen. getChoiceItems and onChoose supply and
 * show the alternative options on this screen, built on the list from BaseLoginPresenter.
 */
package com.didi.unifylogin.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.api.LoginManager;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.ForgetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.config.ConfigType;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.utils.CellUtils;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.TrackEvent;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.utils.model.LoginChoiceItem;
import com.didi.unifylogin.utils.param.LoginParamUtils;
import com.didi.unifylogin.view.contract.ChangeFormView;

import java.util.List;

/**
 * 忘记密码通过手机找回的 Presenter
 */
public class RetrievePasswordPresenter extends BaseLoginPresenter {

    public RetrievePasswordPresenter(ChangeFormView view, Context context) {
        super(view, context);
    }

    @Override
    public void onNext() {
        view.showLoading(null);
        // store latest input info
        messenger.setCode(view.getCode());
        ForgetPasswordParam param = new ForgetPasswordParam(context, getSceneCode());
        param.setCode(messenger.getCode()).setCodeType(messenger.getCodeType());
        if (LoginConfig.isEncrypt()) {
            // 加密手机号
            param.setEncryptedCell(CellUtils.encrypt(context, messenger.getCell()));
        } else {
            param.setCell(messenger.getCell());
        }
        param.setExtra(LoginParamUtils.buildExtra(false, OneLoginActivity.getConfigType() == ConfigType.TREATMENT));
        LoginModel.getInstance(context).forgetPassword(param, new ResponseCallback<BaseLoginSuccessResponse>(view) {
            @Override
            protected boolean handleResponse(BaseLoginSuccessResponse response) {
                // This event is sent with the errno for every response, before the switch and
                // whichever branch follows.
                new TrackEvent("tone_p_x_login_fail_sw").add("errno", response.errno).send();
                // Errno 41004 goes to set-password, 41006 shows the status dialog, 41012 moves to
                // email verification and 41015 shows the view's error dialog. Anything else calls
                // onRetrieveFailed on the view and returns false, so the response is not handled
                // here.
                switch (response.errno) {
                    case 41004:
                        applyState(LoginState.STATE_SET_PWD);
                        return true;
                    case 41006:
                        showVerifyExceptionDialog();
                        return true;
                    case 41012:
                        // jump email verify page
                        applyState(LoginState.STATE_VERIFY_EMAIL);
                        return true;
                    case 41015:
                       view.showErrorDialog();
                        return true;
                    default:
                        view.onRetrieveFailed();
                        return false;
                }
            }
        });
    }

    @Override
    public List<LoginChoiceItem> getChoiceItems() {
        // The items are built once and cached in the inherited choiceItems field. Later calls
        // return that same list, even if login state or config has changed since.
        if (choiceItems == null) {
            choiceItems = super.getChoiceItems();
            // The retrieve option (id 2) is added only when no user is logged in and config does
            // not hide the retrieve entry.
            if (!LoginManager.getInstance().isLogin() && !LoginConfig.isRetrieveHidden()) {
                choiceItems.add(new LoginChoiceItem(2, context.getString(R.string.login_unify_choice_retrieve)));
            }
        }
        return choiceItems;
    }

    private void showVerifyExceptionDialog() {
        view.showInfoDialog(context.getString(R.string.login_unify_verify_dialog_status_exception_title),
                context.getString(R.string.login_unify_verify_dialog_status_exception_message),
                context.getString(R.string.login_unify_verify_dialog_know_button), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The outer view is qualified with the class name because the click
                        // parameter is also named view. The button closes the screen with
                        // RESULT_CANCELED.
                        RetrievePasswordPresenter.this.view.finishWithResult(Activity.RESULT_CANCELED);
                    }
                });
    }

    @Override
    public void onChoose() {
        view.showChoices();
    }
}
