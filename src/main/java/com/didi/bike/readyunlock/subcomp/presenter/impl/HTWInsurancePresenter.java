package com.didi.bike.readyunlock.subcomp.presenter.impl;

import android.content.Context;

import com.didi.bike.kop.HttpCallback;
import com.didi.bike.kop.HttpManager;
import com.didi.bike.readyunlock.data.AgreeInsuranceProtocolReq;
import com.didi.bike.readyunlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.bike.htw.data.cert.CertManager;

public class HTWInsurancePresenter extends RideAbsInterruptPresenter {


    public HTWInsurancePresenter(Context context) {
        super(context);
    }


    @Override
    public void handleResult(int pageType, int button) {
        // On button 3 the agreement is stored locally and sent to the server without waiting for a
        // reply. Every button, 3 included, is then forwarded once.
        if (button == 3) {
            CertManager.getInstance().hideInsurance(context);
            HttpManager.getInstance().request(new AgreeInsuranceProtocolReq(), new HttpCallback<Object>() {
                @Override
                public void onSuccess(Object response) {

                }

                @Override
                public void onFail(int code, String message) {

                }
            });
        }
        super.handleResult(getPageType(), button);
    }
}
