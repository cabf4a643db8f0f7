/*
 * Interrupt page that makes the user accept an agreement before unlocking. Button 1 opens a dialog
 * that cannot be dismissed by back or touch outside: its disagree button sends button 0 through
 * handleResult, which falls through to the base trace and forward, while its confirm button only
 * closes the dialog. Button 3 shows a loading dialog, sends an AuthorizeRecordReq, and forwards
 * button 3 to the base only when the request succeeds; on failure it shows an error toast and the
 * page stays. Any other button goes straight to the base. The fixed dialog ids let each callback
 * dismiss the right dialog.
 */
package com.didi.bike.readyunlock.subcomp.presenter.impl;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.htw.data.unlock.AuthorizeRecordReq;
import com.didi.bike.htw.data.unlock.UnlockEmptyBase;
import com.didi.bike.readyunlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.bike.utils.BikeResourceUtil;
import com.didi.onecar.base.ToastHandler;
import com.didi.onecar.base.dialog.FreeDialogInfo;
import com.didi.onecar.base.dialog.LoadingDialogInfo;
import com.didi.ride.R;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;

public class BHUserAgreementPresenter extends RideAbsInterruptPresenter {
    /**
     * Ids passed to showDialog and dismissDialog; the two must differ so closing the loading
     * dialog leaves the agreement dialog alone.
     */
    private static final int agreementDialogId = 100;
    private static final int loadingDialogId = 101;


    public BHUserAgreementPresenter(Context context) {
        super(context);
    }

    @Override
    public void handleResult(final int pageType, final int button) {
        if (button == 1) {
            // Button 1 is neither traced nor forwarded; it only opens the dialog.
            showAgreementDialog();
        } else if (button == 3) {
            LoadingDialogInfo info = new LoadingDialogInfo(loadingDialogId);
            info.setMessage(loadString(R.string.ride_loading_with_ellipsis));
            // The loading dialog is shown before the request, so both callbacks dismiss it first.
            showDialog(info);
            AmmoxBizService.getHttpService().request(new AuthorizeRecordReq(), new HttpCallback<UnlockEmptyBase>() {
                @Override
                public void onSuccess(UnlockEmptyBase response) {
                    BHUserAgreementPresenter.this.dismissDialog(loadingDialogId);
                    // Calls the base method directly; calling handleResult here would run this
                    // override again, take the button 3 branch, and send the request once more.
                    BHUserAgreementPresenter.super.handleResult(pageType, button);
                }

                @Override
                public void onFail(int code, String message) {
                    BHUserAgreementPresenter.this.dismissDialog(loadingDialogId);
                    //toast提示
                    ToastHandler.ToastInfo toastInfo = new ToastHandler.ToastInfo();
                    toastInfo.setDuration(0);
                    toastInfo.setType(ToastHandler.ToastType.ERROR);
                    // Falls back to a local error string when the server message is null or empty.
                    if (TextUtils.isEmpty(message)) {
                        toastInfo.setMessage(BikeResourceUtil.getString(BHUserAgreementPresenter.this.context, R.string.ride_lock_fail_confirm_error));
                    } else {
                        toastInfo.setMessage(message);
                    }
                    BHUserAgreementPresenter.this.showToast(toastInfo);
                }
            });
        } else {
            // Button 0 from the disagree button also lands here, so it is traced as btn 2 and
            // forwarded.
            super.handleResult(pageType, button);
        }

    }

    protected void onPageResult(int requestCode, int resultCode) {

    }

    private void showAgreementDialog() {
        FreeDialog dialog = new FreeDialog.Builder(context)
                .setTitle((CharSequence) com.didi.bike.readyunlock.BikeResourceUtil.getString(context, com.didi.bike.readyunlock.R.string.ride_user_agreement_title))
                .setMessage(com.didi.bike.readyunlock.BikeResourceUtil.getString(context, com.didi.bike.readyunlock.R.string.ride_user_agreement_confirm))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addTextButton(com.didi.bike.readyunlock.BikeResourceUtil.getString(context, com.didi.bike.readyunlock.R.string.bike_disagree), new FreeDialogParam.OnClickListener() {
                    @Override
                    public void onClick(FreeDialog dialog, View v) {
                        // The page type is read from the view because the dialog callback has no
                        // value of its own.
                        handleResult(getPageType(), 0);
                        dismissDialog(agreementDialogId);
                    }
                })
                .addButton(new FreeDialogParam.Button.Builder(com.didi.bike.readyunlock.BikeResourceUtil.getString(context, com.didi.bike.readyunlock.R.string.one_login_ok)).setTextColor(ContextCompat.getColor(context, com.didi.bike.readyunlock.R.color.oc_color_FC9153)).setOnClickListener(new FreeDialogParam.OnClickListener() {
                    @Override
                    public void onClick(FreeDialog dialog, View v) {
                        // Confirm only closes the dialog and reports nothing, so the page waits
                        // for another button.
                        dismissDialog(agreementDialogId);
                    }
                }).build()).build();

        showDialog(new FreeDialogInfo(agreementDialogId, dialog));
    }
}
