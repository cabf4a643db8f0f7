/*
 * Presenter for the insurance interrupt. On click id 3 it hides the insurance prompt through
 * CertManager and sends an agreement request whose result is ignored. Every click is then passed
 * to the base presenter with the source type in place of the incoming type.
 */
package com.didi.ride.component.unlock.subcomp.presenter.impl;

import android.content.Context;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.readyunlock.data.AgreeInsuranceProtocolReq;
import com.didi.bike.htw.data.cert.CertManager;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;

public class HTWInsurancePresenter extends RideAbsInterruptPresenter {
    public HTWInsurancePresenter(Context context) {
        super(context);
    }

    @Override
    public void notifyComponent(int type, int clickId) {
        if (clickId == 3) {
            CertManager.getInstance().hideInsurance(context);
            BizServices.getKop().request(new AgreeInsuranceProtocolReq(), new KopCallback<Object>() {
                @Override
                public void onSuccess(Object result) {

                }

                @Override
                public void onFailure(int errorCode, String errMsg) {

                }
            });
        }
        // The base call runs for every click id, after the agreement request is sent but without
        // waiting for it to complete.
        super.notifyComponent(getSourceType(), clickId);
    }
}
