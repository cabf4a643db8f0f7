/*
 * Asks the server to move the account from its current cell number to the one typed into the view,
 * as a pre-check request. changeCell first rejects an unchanged number, then fills a SetCellParam
 * from the shared messenger, the stored token and the login config. It sends the param through
 * LoginModel and moves the flow to a code-entry state chosen by the returned errno. The new number
 * is written into the messenger before the request, so later states can read it from there.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.SetCellParam;
import com.didi.unifylogin.base.net.pojo.response.SetCellResponse;
import com.didi.unifylogin.base.presenter.BasePresenter2;
import com.didi.unifylogin.config.ConfigType;
import com.didi.unifylogin.presenter.contract.ChangeCellContract;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CellUtils;
import com.didi.unifylogin.utils.phone.PhoneUtils;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.view.contract.ChangeCellView;

/**
 * ChangeCell Presenter
 */
public class ChangeCellPresenter2 extends BasePresenter2<ChangeCellView> implements ChangeCellContract {

    public ChangeCellPresenter2(ChangeCellView view, Context context) {
        super(view, context);
    }

    @Override
    public void changeCell() {
        // The same-number check applies only when there is no face session id; with one, the
        // request goes ahead even when the input equals the stored cell. An empty stored cell also
        // counts as a rejection. The typed cell is compared in its toNormalPhone form, the same
        // form that is stored as the new cell below.
        if (TextUtils.isEmpty(messenger.getFaceSessionId()) &&
                (TextUtils.isEmpty(messenger.getCell()) || messenger.getCell().equals(PhoneUtils.toNormalPhone(view.getInputCell())))) {
            view.showErrorRes(R.string.login_unify_old_new_cell_consistent);
            return;
        }
        view.hideKeyboard();
        createMessenger().setNewCell(PhoneUtils.toNormalPhone(view.getInputCell()));
        //set cell
        SetCellParam param = new SetCellParam(context, getSceneCode())
                .setPreCheck(true)
                .setToken(LoginStore.getInstance().getToken())
                .setCountryId(messenger.getCountryId());
        // Retrieve mode 1 and the messenger's retrieve type are added only in the retrieve scene
        // under the TREATMENT retrieve config.
        if (getScene() == LoginScene.SCENE_RETRIEVE && LoginConfig.getRetrieveConfigType() == ConfigType.TREATMENT) {
            param.setRetrieveMode(1);
            param.setRetrieveType(messenger.getRetrieveType());
            if (messenger.getRetrieveType() == 1) {
                param.setCountryId(messenger.getCountryId());
            }
        }
        // Without a face session, the old cell is sent plain or encrypted according to
        // LoginConfig.isEncrypt. With one, the session id is sent, the plain cell is blanked and
        // the old cell is always encrypted, whatever the config says.
        if (TextUtils.isEmpty(messenger.getFaceSessionId())) {
            param.setSessionId("");
            if (LoginConfig.isEncrypt()) {
                //encrypt
                param.setEncryptedCell(CellUtils.encrypt(context, messenger.getCell()));
            } else {
                param.setCell(messenger.getCell());
            }
        } else {
            param.setSessionId(messenger.getFaceSessionId());
            param.setCell("");
            param.setEncryptedCell(CellUtils.encrypt(context, messenger.getCell()));
        }
        // The new cell follows the encryption switch on its own, whichever way the old cell was
        // sent.
        if (LoginConfig.isEncrypt()) {
            //encrypt
            param.setEncryptedNewCell(CellUtils.encrypt(context, messenger.getNewCell()));
        } else {
            param.setNewCell(messenger.getNewCell());
        }
        LoginModel.getInstance(context).setCell(param, new ResponseCallback<SetCellResponse>(view) {
            @Override
            protected boolean handleResponse(SetCellResponse response) {
                // Loading is hidden for every errno, before the switch runs.
                view.hideLoading();
                // Errno 41000 leads to the code state and 41019 to the new-cell code state. Any
                // other errno returns false, so this callback does not handle it.
                switch (response.errno) {
                    case 41000:
                        view.hideKeyboard();
                        applyState(LoginState.STATE_CODE);
                        return true;
                    case 41019:
                        view.hideKeyboard();
                        applyState(LoginState.STATE_NEW_CODE);
                        // 跳转校验新手机号界面
                        return true;
                    default:
                        return false;
                }
            }
        });
    }
}
