/*
 * Parameter holder for the end-order call on OfoEndOrderService, which posts to /ofo/finishOrder.
 * The annotated fields give the ofo_token and order_id keys. getPath points at the common base URL
 * and getMethodName names "endOrder".
 */
package com.didi.ofo.business.net.request;

import com.didi.ofo.business.net.OfoParamsService;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.OfoRpcServiceRequest;
import com.didi.ofo.business.net.rpc.OfoEndOrderService;

public class OfoEndOrderRequest implements OfoParamsService.DiDiCommonParamsAutoWare, OfoRpcServiceRequest<OfoEndOrderService> {

    @OfoParamsService.Param(name = "ofo_token")
    public String token;
    @OfoParamsService.Param(name = "order_id")
    public String orderId;

    @Override
    public String getPath() {
        return OfoRequestService.getBaseCommonUrl();
    }

    @Override
    public String getMethodName() {
        return "endOrder";
    }
}
