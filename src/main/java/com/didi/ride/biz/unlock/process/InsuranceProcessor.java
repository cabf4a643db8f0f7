/*
 * Shows an insurance notice before unlocking when CertManager says it should be shown; otherwise
 * the chain continues. On sub-channel 100 the notice is handed to the handler as the "insurance"
 * message. Elsewhere a non-cancelable dialog is built here and shown through the business
 * context's navigation. The dialog's single button hides the notice, fires an agreement request
 * and then calls proceed, so the chain resumes only after the user taps it.
 */
package com.didi.ride.biz.unlock.process;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.bike.readyunlock.data.AgreeInsuranceProtocolReq;
import com.didi.bike.htw.data.cert.CertManager;
import com.didi.bike.htw.util.HtwUrls;
import com.didi.ride.R;
import com.didi.ride.biz.unlock.BaseUnlockComponent;
import com.didi.ride.component.unlock.RideAbsUnlockHandler;
import com.didi.ride.component.unlock.subcomp.InsuranceDialog;
import com.didi.ride.util.RideNavigator;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;

public class InsuranceProcessor extends UnlockProcessor {

    public InsuranceProcessor(RideAbsUnlockHandler unlockComponent) {
        super(unlockComponent);
    }

    @Override
    public boolean shouldProcess() {
        return true;
    }

    @Override
    public void process() {
        // A true result means the step now waits on the user or the handler, so proceed must not
        // also be called here.
        if (showInsuranceDialog(unlockComponent.appContext)) {
            return;
        }
        proceed(getBundle());
    }


    /**
     * Returns true when it took over the flow, by posting the message or showing the dialog, and
     * false when no notice is needed.
     */
    private boolean showInsuranceDialog(final Context context) {
        if (!CertManager.getInstance().shouldShowInsurance(context)) {
            return false;
        }

        BaseUnlockComponent component = (BaseUnlockComponent) unlockComponent;
        // This branch leaves continuing the chain to whatever handles the "insurance" message.
        if (component.getSubChannel() == 100) {
            unlockComponent.postMessage("insurance");
            return true;
        }

        final InsuranceDialog insuranceDialog = new InsuranceDialog(context);
        // Cancel and outside-touch are both disabled, so the button is the only way to close the
        // dialog and resume the chain.
        final FreeDialog dialog = new FreeDialog.Builder(context)
                .setContentView(insuranceDialog.getView())
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addButton(
                        new FreeDialogParam.Button.Builder(context.getString(R.string.ride_bike_i_know))
                                .setTextColor(ContextCompat.getColor(context, R.color.ride_color_FC9153))
                                .setOnClickListener(new FreeDialogParam.OnClickListener() {
                                    @Override
                                    public void onClick(FreeDialog dialog, View view) {
                                        dialog.dismiss();
                                        // Runs before the request is sent, so the request's
                                        // outcome cannot stop the notice from being hidden.
                                        CertManager.getInstance().hideInsurance(context);
                                        //请求签署,不管成功与否,都不管
                                        BizServices.getKop().request(new AgreeInsuranceProtocolReq(), new KopCallback<Object>() {
                                            @Override
                                            public void onSuccess(Object o) {

                                            }

                                            @Override
                                            public void onFailure(int i, String s) {

                                            }
                                        });
                                        // Called right after the request is sent rather than in
                                        // its callbacks, so the chain never waits on the agreement
                                        // response.
                                        proceed(getBundle());
                                    }
                                })
                                .build()
                ).build();
        // Tapping the content view opens the insurance URL with the refresh and close controls
        // turned off; the dialog itself is not dismissed.
        insuranceDialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewService2.WebPageParams webpageParams = new WebViewService2.WebPageParams();
                webpageParams.url = HtwUrls.buildInsuranceUrl();
                webpageParams.showRefresh = false;
                webpageParams.showClose = false;
                RideNavigator.openWebPage(context, webpageParams);
            }
        });
        unlockComponent.businessContext.getNavigation().showDialog(dialog);
        return true;
    }

    @Override
    public int getStepType() {
        return 14;
    }
}
