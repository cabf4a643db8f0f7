/*
 * Fetches company info for one city as one step of the unlock chain. start sends a request keyed
 * by the city id, and both callbacks hand the shared bundle on through proceed, so the chain
 * advances whether or not the request succeeds. This step reports itself as required, with step
 * code 0.
 */
package com.didi.bike.readyunlock.processor;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.readyunlock.RideAbsUnlockHandler;
import com.quavinex.blackhorse.data.unlock.CompanyInfo;
import com.quavinex.blackhorse.data.unlock.CompanyInfoReq;

public class CompanyInfoProcessor extends RideAbsUnlockProcessor {

    private int cityId;

    public CompanyInfoProcessor(RideAbsUnlockHandler handler,int cityId) {
        super(handler);

        this.cityId=cityId;
    }

    @Override
    public void start() {
        requestCompanyInfo();
    }

    public void requestCompanyInfo(){
        CompanyInfoReq req=new CompanyInfoReq();
        req.cityExtId=cityId;
        AmmoxBizService.getKopService().performRequest(req, new HttpCallback<CompanyInfo>() {
            @Override
            public void onSuccess(CompanyInfo companyInfo) {
                getBundle().putSerializable("key_company_info", companyInfo);
                proceed(getBundle());
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // A failed request still advances the chain, and the bundle goes on without the
                // key_company_info entry, so later steps must cope with that entry being absent.
                proceed(getBundle());
            }
        });
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public int getStepCode() {
        return 0;
    }
}
