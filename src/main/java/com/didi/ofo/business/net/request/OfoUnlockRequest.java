/*
 * Parameter holder for the "unlock" call, typed to OfoUnlockService. It sends a single bicycle
 * number, under key "bicycleNo", to the base URL.
 */
package com.didi.ofo.business.net.request;

import com.didi.ofo.business.net.OfoParamsService;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.OfoRpcServiceRequest;
import com.didi.ofo.business.net.rpc.OfoUnlockService;

public class OfoUnlockRequest implements OfoRpcServiceRequest<OfoUnlockService> {

    @OfoParamsService.Param(name = "bicycleNo")
    public String bicycleNo;

    @Override
    public String getPath() {
        return OfoRequestService.getBaseUrl();
    }

    @Override
    public String getMethodName() {
        return "unlock";
    }
}
