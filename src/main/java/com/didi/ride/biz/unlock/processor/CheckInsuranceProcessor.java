/*
 * Unlock-chain step that interrupts the unlock to show an insurance notice when BikeCertManager
 * says one should be shown. Sub-channel 100 gets the insurance view from the handler. Any other
 * sub-channel gets a dialog that cannot be cancelled; its single button clears the show flag,
 * sends an AgreeInsuranceProtocolReq, and then continues the chain. checkInsurance returns true
 * when it has taken over, so startProcess calls doNext itself only when no notice is needed.
 */
package com.didi.ride.biz.unlock.processor;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.ammox.biz.webview.WebViewService;
import com.didi.bike.readyunlock.data.AgreeInsuranceProtocolReq;
import com.didi.bike.htw.data.cert.BikeCertManager;
import com.didi.bike.htw.util.HTWH5UrlUtil;
import com.didi.ride.R;
import com.didi.ride.biz.unlock.NewRideUnlockHandler;
import com.didi.ride.component.unlock.RideAbsUnlockHandler;
import com.didi.ride.component.unlock.subcomp.HTWInsuranceView;
import com.didi.ride.util.H5Util;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;

public class CheckInsuranceProcessor extends RideAbsUnlockProcessor {

    public CheckInsuranceProcessor(@NonNull RideAbsUnlockHandler unlockHandler) {
        super(unlockHandler);
    }

    @Override
    public boolean processImmediately() {
        return true;
    }

    @Override
    public void startProcess() {
        if (checkInsurance(mUnlockHandler.appContext)) {
            return;
        }
        doNext(getData());
    }

    @Override
    public int getId() {
        return 14;
    }

    private boolean checkInsurance(final Context mContext) {
        if (BikeCertManager.getInstance().showInsurance(mContext)) {
            // The handler must be a NewRideUnlockHandler, because the result is cast without a
            // check.
            if (((NewRideUnlockHandler) mUnlockHandler).getSubChannel() == 100) {
                // 骑手通道，展示保险页面
                mUnlockHandler.showView("insurance");
            } else {
                HTWInsuranceView insuranceView = new HTWInsuranceView(mContext);
                // The dialog cannot be cancelled and its close control is hidden, so the button is
                // the only way out and the chain continues only after the user presses it.
                FreeDialog dialog = new FreeDialog.Builder(mContext)
                        .setCustomView(insuranceView.getContentView())
                        .setCancelable(false)
                        .setCloseVisible(false)
                        .addButton(new FreeDialogParam.Button.Builder(mContext.getString(R.string.ride_bike_i_know))
                                .setTextColor(ContextCompat.getColor(mContext, R.color.ride_color_FC9153))
                                .setClickListener(new FreeDialogParam.OnClickListener() {
                                    @Override
                                    public void onClick(FreeDialog dialog, View button) {
                                        dialog.dismiss();
                                        // The flag is cleared before the agreement request is
                                        // sent, and both callbacks ignore the outcome. So later
                                        // unlocks skip this notice even if the request fails.
                                        BikeCertManager.getInstance().clearShowInsurance(mContext);
                                        AgreeInsuranceProtocolReq agreeInsurReq = new AgreeInsuranceProtocolReq();
                                        AmmoxBizService.getKopService().performRequest(agreeInsurReq, new HttpCallback<Object>() {
                                            @Override
                                            public void onSuccess(Object response) {
                                            }

                                            @Override
                                            public void onFail(int code, String desc) {
                                            }
                                        });
                                        // doNext runs as soon as the request is sent, not when it
                                        // completes, so the unlock does not wait for the network.
                                        doNext(getData());
                                    }
                                }).build()).build();
                // Tapping the notice content opens the insurance terms page in a web view, with
                // caching and base-parameter posting turned off, and leaves the dialog open.
                insuranceView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WebViewService.Config intent = new WebViewService.Config();
                        intent.url = HTWH5UrlUtil.getBikeInsuranceUrl();
                        intent.isSupportCache = false;
                        intent.isPostBaseParams = false;
                        H5Util.url2Route(mContext, intent);
                    }
                });
                mUnlockHandler.businessContext.getNavigation().showDialog(dialog);
            }
            // True is returned as soon as a notice is put up, before the user does anything with
            // it.
            return true;
        }
        return false;
    }

}
