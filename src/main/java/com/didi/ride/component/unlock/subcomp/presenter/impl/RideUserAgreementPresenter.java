/*
 * Handles actions for the user-agreement step of the unlock flow. Action 1 calls notifyComponent
 * again with this step's own getSourceType() and action 0, which then goes to the parent. Action 3
 * shows a loading dialog and sends an AuthorizeRecordReq through the Kop service. Only when that
 * request succeeds does it pass the original source type and action to the parent; on failure it
 * shows an error toast and the flow stops. Every other action goes straight to the parent.
 */
package com.didi.ride.component.unlock.subcomp.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.htw.data.unlock.AuthorizeRecordReq;
import com.didi.bike.htw.data.unlock.UnlockEmptyBase;
import com.didi.bike.utils.ResourceUtils;
import com.didi.onecar.base.ToastHandler;
import com.didi.onecar.base.dialog.MessageDialogInfo;
import com.didi.ride.R;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;

/**
 * 用户协议
 */
public class RideUserAgreementPresenter extends RideAbsInterruptPresenter {

    public RideUserAgreementPresenter(Context context) {
        super(context);
    }

    @Override
    public void notifyComponent(int sourceType, int action) {
        // Action 1 is rewritten as action 0 with getSourceType(), so the recursive call skips both
        // branches and reaches the parent with action 0.
        if (action == 1) {
            // 通知自己下个节点
            notifyComponent(getSourceType(), 0);
            return;
        }
        // 告诉htw同意了协议
        if (action == 3) {
            // Dialog id 101 matches the dismissDialog(101) in both callbacks, so the dialog closes
            // however the request ends.
            MessageDialogInfo dialogInfo = new MessageDialogInfo(101);
            dialogInfo.setMessage(getString(R.string.ride_loading_with_ellipsis));
            showDialog(dialogInfo);
            BizServices.getKop().request(new AuthorizeRecordReq(),
                    new KopCallback<UnlockEmptyBase>() {
                        @Override
                        public void onSuccess(UnlockEmptyBase unlockEmptyBase) {
                            dismissDialog(101);
                            // Calls the outer class's super method, because a plain
                            // notifyComponent here would match action 3 again and resend the
                            // request.
                            RideUserAgreementPresenter.super.notifyComponent(sourceType, action);
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            dismissDialog(101);
                            ToastHandler.ToastInfo params = new ToastHandler.ToastInfo();
                            params.setDuration(0);
                            params.setType(ToastHandler.ToastType.ERROR);
                            // A null or empty server message falls back to the local error string.
                            if (TextUtils.isEmpty(s)) {
                                params.setMessage(ResourceUtils.getString(context,
                                        R.string.ride_lock_fail_confirm_error));
                            } else {
                                params.setMessage(s);
                            }
                            showToast(params);
                        }
                    });
            return;
        }
        super.notifyComponent(sourceType, action);
    }

    @Override
    protected void onNotify(int sourceType, int action) {

    }
}
