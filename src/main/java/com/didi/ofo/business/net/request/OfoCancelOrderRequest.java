/*
 * Describes the RPC call named orderCancel, sent to the shared base URL from OfoRequestService,
 * with the single orderNo field tagged as a named request parameter.
 */
package com.didi.ofo.business.net.request;

import com.didi.ofo.business.net.OfoParamsService;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.OfoRpcServiceRequest;
import com.didi.ofo.business.net.rpc.OfoCancelOrderService;

public class OfoCancelOrderRequest implements OfoRpcServiceRequest<OfoCancelOrderService> {

    @OfoParamsService.Param(name = "orderNo")
    public String orderNo;

    @Override
    public String getPath() {
        return OfoRequestService.getBaseUrl();
    }

    @Override
    public String getMethodName() {
        return "orderCancel";
    }

}
