/*
 * Base presenter for return-check screens that wraps the host's dialog and toast calls. It shows a
 * message dialog and removes it under one shared dialog id. It also builds resource-string toasts
 * and maps a return-check result to a numeric popup type for tracing.
 */
package com.didi.ride.component.endservice.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.ToastHandler;
import com.didi.onecar.base.dialog.MessageDialogInfo;
import com.didi.ride.biz.data.lock.RideReturnCheckResult;
import com.didi.ride.component.endservice.view.EndServiceView;

public class AbsEndServiceCheckPresenter extends IPresenter<EndServiceView> {

    public AbsEndServiceCheckPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        view.dismissDialog();
    }

    protected void showDialogMessage(String message) {
        MessageDialogInfo info = new MessageDialogInfo(256);
        info.setMessage(message);
        showDialog(info);
    }

    protected void dismissDialog() {
        removeDialog(256);
    }

    protected void showToast(final ToastHandler.ToastType toastType, int resId) {
        ToastHandler.ToastInfo toastInfo = new ToastHandler.ToastInfo();
        toastInfo.setType(toastType);
        toastInfo.setMessage(context.getString(resId));
        toastInfo.setDuration(0);
        showToastInfo(toastInfo);
    }

    protected void showInfoToast(int resId) {
        showToast(ToastHandler.ToastType.INFO, resId);
    }

    protected void showCompleteToast(int resId) {
        showToast(ToastHandler.ToastType.COMPLETE, resId);
    }

    /**
     * Returns 3 for any free return, whatever the flag. Otherwise it returns 1 when isLockFailed
     * is true and 2 when it is false. For example, a null result with isLockFailed=false gives 2.
     */
    protected int getPopupType(RideReturnCheckResult result, boolean isLockFailed) {
        if (result != null && result.isFreeReturn) {
            return 3;
        } else {
            return isLockFailed ? 1 : 2;
        }
    }


}
