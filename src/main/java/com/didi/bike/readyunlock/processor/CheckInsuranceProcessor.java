/*
 * Shows an insurance notice before unlock when CertManager says one is due. The chain only moves
 * on after the user acknowledges it. For sub channel 100 the handler shows its own "insurance" UI.
 * Otherwise a FreeDialog with one button wraps an HTWInsuranceView. Pressing the button dismisses
 * the dialog, marks the notice as hidden, sends an agree request and calls proceed. Tapping the
 * view's content opens the insurance web page. When no notice is due, start proceeds at once.
 */
package com.didi.bike.readyunlock.processor;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.view.View;

import com.didi.bike.kop.HttpCallback;
import com.didi.bike.kop.HttpManager;
import com.didi.bike.readyunlock.R;
import com.didi.bike.readyunlock.RideAbsUnlockHandler;
import com.didi.bike.readyunlock.data.AgreeInsuranceProtocolReq;
import com.didi.bike.readyunlock.handler.NewRideUnlockHandler;
import com.didi.bike.readyunlock.subcomp.HTWInsuranceView;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;
import com.didi.bike.htw.data.cert.CertManager;
import com.didi.bike.htw.util.HTWH5UrlUtil;

public class CheckInsuranceProcessor extends RideAbsUnlockProcessor {
    public CheckInsuranceProcessor(RideAbsUnlockHandler processorHandler) {
        super(processorHandler);
    }

    @Override
    public void start() {
        // A true result means a notice is now on screen, so start returns and leaves proceed to
        // the dialog button or to the handler's insurance UI.
        if (showInsuranceDialog(handler.context)) {
            return;
        }
        proceed(getBundle());
    }

    /**
     * Returns true when a notice was shown and false when none is due. The sub-channel check casts
     * the handler, so it must be a NewRideUnlockHandler whenever a notice is due.
     */
    private boolean showInsuranceDialog(final Context context) {
        if (CertManager.getInstance().shouldShowInsurance(context)) {
            if (((NewRideUnlockHandler) handler).getSubChannel() == 100) {
                handler.showOnUiThread("insurance");
            } else {
                // The dialog cannot be closed by the back key or by a touch outside it, so in this
                // branch its single button is the only way forward.
                final HTWInsuranceView insuranceView = new HTWInsuranceView(context);
                // 1.创建dialog
                FreeDialog htwInsuranceDialog = new FreeDialog.Builder(context)
                        .setContentView(insuranceView.getDialogView())
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .addButton(new FreeDialogParam.Button.Builder(context.getString(R.string.guide_i_know))
                                .setTextColor(ContextCompat.getColor(context, R.color.oc_color_FC9153))
                                .setOnClickListener(new FreeDialogParam.OnClickListener() {
                                    @Override
                                    public void onClick(FreeDialog dialog, View v) {
                                        dialog.dismiss();
                                        // Marks the notice as seen through CertManager before the
                                        // agree request is sent.
                                        CertManager.getInstance().hideInsurance(context);

                                        HttpManager.getInstance().request(new AgreeInsuranceProtocolReq(), new HttpCallback<Object>() {
                                            @Override
                                            public void onFail(int code, String message) {
                                            }

                                            @Override
                                            public void onSuccess(Object o) {
                                            }
                                        });
                                        // Runs right after the request is sent, without waiting
                                        // for its answer, so the chain continues whatever the
                                        // server replies.
                                        proceed(getBundle());
                                    }
                                }).build()
                        ).build();

                insuranceView.setContentClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HTWH5UrlUtil.launch(context, HTWH5UrlUtil.getBikeInsuranceUrl(), "");
                    }
                });

                // Shown on the business's top page (the unlock page the chain runs for).
                htwInsuranceDialog.show(handler.businessContext.getTopPage().getFragmentManager(),
                        "htw_insurance");
            }

            // True in both branches, because each one puts a notice on screen.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public int getStepCode() {
        return 14;
    }
}
