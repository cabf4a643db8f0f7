/*
 * Drives the cell certification page. It opens a certification web page for the current user with
 * a two-letter language code, and it submits the change from the current cell to a new one. The
 * cell, new cell, tickets, country and verify type come from the shared messenger, and the token
 * comes from LoginStore. The server's errno then decides the outcome: go to the next page, save
 * the new cell and close with an OK result, or leave the response unhandled.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.env.AppEnvironment;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.AppParams;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.entity.PromptPageData;
import com.didi.unifylogin.base.net.pojo.request.SetCellParam;
import com.didi.unifylogin.base.net.pojo.response.SetCellResponse;
import com.didi.unifylogin.base.presenter.BasePresenter2;
import com.didi.unifylogin.config.ConfigType;
import com.didi.unifylogin.presenter.contract.CellCertificationContract;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.AccountSyncUtils;
import com.didi.unifylogin.utils.CellUtils;
import com.didi.unifylogin.utils.LogUtil2;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.view.contract.CellCertificationView;

public class CellCertificationPresenter extends BasePresenter2<CellCertificationView> implements CellCertificationContract {
    /**
     * Time of the last accepted tap, in epoch milliseconds; the starting value 0 lets the first
     * tap through.
     */
    private long lastRequestTime = 0;

    public CellCertificationPresenter(CellCertificationView view, Context context) {
        super(view, context);
    }

    @Override
    public void openCertification2() {
        String url = messenger.getCertificationUrl();
        // An empty URL shows a network error on every tap, because this check runs before the tap
        // throttle.
        if (TextUtils.isEmpty(url)) {
            view.showError(R.string.login_unify_net_error);
            LogUtil2.log(tag + "openCertification() url is empty");
            return;
        }

        // ignore repeated taps within 500 ms
        if ((System.currentTimeMillis() - lastRequestTime) < 500) {
            return;
        }
        lastRequestTime = System.currentTimeMillis();
        AppParams appParams = AppEnvironment.getAppParams();
        // Defaults to "zh" when there are no app params. Otherwise the params' value is taken as
        // is, null included, and longer values are cut to two characters, so "en-US" becomes "en".
        String language = "zh";
        if (appParams != null) {
            language = appParams.getLanguage();
            if (!TextUtils.isEmpty(language) && language.length() > 2) {
                language = language.substring(0, 2);
            }
        }
        AccountSyncUtils.openCertificationPage(view.getBaseActivity(), url, LoginStore.getInstance().getUid(), language, messenger.getCell());
    }

    @Override
    public void submitCell() {
        view.showLoading(null);
        SetCellParam param = new SetCellParam(context, getSceneCode())
                .setNeedCheck(false)
                .setVerifyType(messenger.getVerifyType())
                .setCountryId(messenger.getCountryId())
                .setTicket(LoginStore.getInstance().getToken());
        // Only in the retrieve scene with the treatment config are retrieve mode 1 and the
        // messenger's identity data added.
        if (getScene() == LoginScene.SCENE_RETRIEVE &&
                LoginConfig.getRetrieveCertificationConfig() == ConfigType.TREATMENT) {
            param.setRetrieveMode(1);
            param.setTicketData(messenger.getIdentityData());
        }
        // Without a cell ticket, the old cell is sent encrypted or plain according to the config.
        // With a ticket, the ticket is sent, the plain cell is blanked, and the encrypted cell is
        // always sent whatever the config says.
        if (TextUtils.isEmpty(messenger.getCellTicket())) {
            param.setCellTicket("");
            if (LoginConfig.isEncrypt()) {
                param.setEncryptedCell(CellUtils.encrypt(context, messenger.getCell()));
            } else {
                param.setCell(messenger.getCell());
            }
        } else {
            param.setCellTicket(messenger.getCellTicket());
            param.setCell("");
            param.setEncryptedCell(CellUtils.encrypt(context, messenger.getCell()));
        }
        if (LoginConfig.isEncrypt()) {
            param.setEncryptedNewCell(CellUtils.encrypt(context, messenger.getNewCell()));
        } else {
            param.setNewCell(messenger.getNewCell());
        }
        LoginModel.getInstance(context).setCell(param, new ResponseCallback<SetCellResponse>(view) {
            @Override
            protected boolean handleResponse(SetCellResponse response) {
                // The view's loading ends before the errno is examined, so it ends on every server
                // reply.
                view.finishView();
                switch (response.errno) {
                    // 41000 moves to the code page, and 41033 counts as handled with no further
                    // step. Only 0 saves the new cell and closes with -1 (Activity.RESULT_OK); any
                    // other errno returns false.
                    case 41000:
                        applyState(LoginState.STATE_CODE);
                        return true;
                    case 41033:
                        return true;
                    case 0:
                        LoginStore.getInstance().setCell(messenger.getNewCell());
                        view.finishWithResult(-1);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    @Override
    public PromptPageData getPromptPage() {
        return messenger.getPromptPageData();
    }

    @Override
    public void onCancel() {
    }
}
