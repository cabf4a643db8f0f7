/*
 * Fetches company info for a city and stores it in the shared bundle before the next unlock
 * processor runs. processImmediately always returns true, and startProcess sends the request. Both
 * the success and the failure callbacks call doNext, so the chain goes on even when the request
 * fails, just without a key_company_info entry.
 */
package com.didi.ride.component.interrupt.processor;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.quavinex.blackhorse.data.unlock.CompanyInfo;
import com.quavinex.blackhorse.data.unlock.CompanyInfoReq;
import com.didi.ride.biz.unlock.processor.RideAbsUnlockProcessor;
import com.didi.ride.component.unlock.RideAbsUnlockHandler;

public class CompanyInfoProcessor extends RideAbsUnlockProcessor {

    /**
     * City id sent as cityExtId in the request.
     */
    private int cityId;

    public CompanyInfoProcessor(RideAbsUnlockHandler unlockHandler, int cityId) {
        super(unlockHandler);
        this.cityId = cityId;
    }

    @Override
    public boolean processImmediately() {
        return true;
    }

    @Override
    public void startProcess() {
        requestCompanyInfo();
    }

    public void requestCompanyInfo() {
        CompanyInfoReq req = new CompanyInfoReq();
        req.cityExtId = cityId;
        AmmoxBizService.getKopService().performRequest(req, new HttpCallback<CompanyInfo>() {
            @Override
            public void onSuccess(CompanyInfo response) {
                getData().putSerializable("key_company_info", response);
                doNext(getData());
            }

            @Override
            public void onFail(int errCode, String errorMsg) {
                doNext(getData());
            }
        });
    }

    @Override
    public int getId() {
        return 0;
    }
}
