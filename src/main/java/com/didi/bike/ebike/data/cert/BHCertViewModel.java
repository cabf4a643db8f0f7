/*
 * Holds the live-data channels of the certification flow: certificate info, a Result2 outcome, and
 * two untyped channels for submit and feedback.
 */
package com.didi.bike.ebike.data.cert;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.ebike.data.result.Result2;

public class BHCertViewModel extends BaseViewModel {
    /**
     * 认证信息
     * certStatus 认证状态
     * checkStatus 认证审核状态
     * showAgreement 免押授权协议状态
     */
    private BHLiveData<CertInfo> certInfoLiveData;
    private BHLiveData<Object> submitLiveData;
    private BHLiveData<Result2> resultLiveData;
    private BHLiveData<Object> feedbackLiveData;

    /**
     * All four channels come from the base class's newLiveData(), so each exists before any
     * observer attaches.
     */
    public BHCertViewModel() {
        certInfoLiveData = newLiveData();
        submitLiveData = newLiveData();
        resultLiveData = newLiveData();
        feedbackLiveData = newLiveData();
    }
}
