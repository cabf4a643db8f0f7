/*
 * Fetches company information for a city and stores it in the shared bundle under
 * key_company_info, where EducationWindowProcessor reads it when filling its model. The result
 * never blocks the chain: success stores the data and proceeds, failure proceeds with the bundle
 * unchanged.
 */
package com.didi.ride.component.interrupt.helmet;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.quavinex.blackhorse.data.unlock.CompanyInfo;
import com.quavinex.blackhorse.data.unlock.CompanyInfoReq;
import com.didi.ride.biz.unlock.process.UnlockProcessor;
import com.didi.ride.component.unlock.RideAbsUnlockHandler;

/**
 * 获取企业信息
 */
public class CompanyInfoProcessor extends UnlockProcessor {

    /**
     * Sent as the request's cityExtId; supplied by whoever builds this step.
     */
    private int cityId;

    public CompanyInfoProcessor(RideAbsUnlockHandler rideAbsUnlockHandler, int cityId) {
        super(rideAbsUnlockHandler);
        this.cityId = cityId;
    }

    @Override
    public boolean shouldProcess() {
        return true;
    }

    @Override
    public int getStepType() {
        return 0;
    }

    @Override
    public void process() {
        fetchCompanyInfo();
    }

    public void fetchCompanyInfo() {
        CompanyInfoReq request = new CompanyInfoReq();
        request.cityExtId = cityId;
        BizServices.getKop().request(request, new KopCallback<CompanyInfo>() {
            @Override
            public void onSuccess(CompanyInfo companyInfo) {
                // Stored as received; the reader in EducationWindowProcessor checks for null
                // before using it.
                getBundle().putSerializable("key_company_info", companyInfo);
                proceed(getBundle());
            }

            @Override
            public void onFailure(int i, String s) {
                proceed(getBundle());
            }
        });
    }
}
