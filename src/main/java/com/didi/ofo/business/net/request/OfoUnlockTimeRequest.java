/*
 * Parameter holder typed to the same OfoUnlockService as the unlock request, but naming the
 * "unlocktime" method. It sends both the bicycle number and the order number to the base URL.
 */
package com.didi.ofo.business.net.request;

import com.didi.ofo.business.net.OfoParamsService;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.OfoRpcServiceRequest;
import com.didi.ofo.business.net.rpc.OfoUnlockService;

public class OfoUnlockTimeRequest implements OfoRpcServiceRequest<OfoUnlockService> {

    @OfoParamsService.Param(name = "bicycleNo")
    public String bicycleNo;
    @OfoParamsService.Param(name = "orderNo")
    public String orderNo;

    @Override
    public String getPath() {
        return OfoRequestService.getBaseUrl();
    }

    @Override
    public String getMethodName() {
        return "unlocktime";
    }
}
