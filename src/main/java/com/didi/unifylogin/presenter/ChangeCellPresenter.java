/*
 * Submits a change of cell number after the code sent to the old cell has been entered. The
 * request carries the code, old and new country ids, verify type, old cell data and token. A zero
 * errno closes the page with an OK result.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SetCellParam;
import com.didi.unifylogin.base.net.pojo.response.SetCellResponse;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CellUtils;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.view.contract.ChangeFormView;

public class ChangeCellPresenter extends BaseLoginPresenter {
    public ChangeCellPresenter(ChangeFormView view, Context context) {
        super(view, context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, after the base resume work, so the code field shows the old-cell
        // prompt each time the page returns.
        view.setCodeHint(false, context.getString(R.string.login_unify_input_old_cell_code), "");
    }

    @Override
    public void submitForm() {
        view.showProgress(null);
        messenger.setCode(view.getInputCode());
        SetCellParam param = new SetCellParam(context, getSceneCode())
                .setCode(messenger.getCode())
                .setOldCountryId(messenger.getOldCountryId())
                .setVerifyType(messenger.getVerifyType())
                .setCountryId(messenger.getCountryId())
                .setTicketData(messenger.getOldCellData())
                .setTicket(LoginStore.getInstance().getToken());
        // The same cell rules as in cell certification apply. Without a cell ticket, the cell
        // follows LoginConfig.isEncrypt(); with one, the plain cell is blanked and the encrypted
        // cell is always sent.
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
        // The new cell is encrypted or plain by config alone, regardless of the ticket.
        if (LoginConfig.isEncrypt()) {
            param.setEncryptedNewCell(CellUtils.encrypt(context, messenger.getNewCell()));
        } else {
            param.setNewCell(messenger.getNewCell());
        }
        LoginModel.getInstance(context).setCell(param, new ResponseCallback<SetCellResponse>(view) {
            @Override
            protected boolean handleResponse(SetCellResponse response) {
                // A non-zero errno calls onSubmitFailed and returns false; 0 finishes with -1
                // (Activity.RESULT_OK).
                if (response.errno != 0) {
                    view.onSubmitFailed();
                    return false;
                }
                view.finishWithResult(-1);
                return true;
            }
        });
    }
}
