/*
 * Parameter holder for the "orderDetail" call on OfoOrderDetailService. It carries a map type, the
 * ofo_token and an order id. Like the end-order request, it implements DiDiCommonParamsAutoWare
 * and targets the common base URL.
 */
package com.didi.ofo.business.net.request;

import com.didi.ofo.business.net.OfoParamsService;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.OfoRpcServiceRequest;
import com.didi.ofo.business.net.rpc.OfoOrderDetailService;

public class OfoOrderDetailRequest implements OfoParamsService.DiDiCommonParamsAutoWare, OfoRpcServiceRequest<OfoOrderDetailService> {


    @OfoParamsService.Param(name = "mapType")
    public int mapType;
    /**
     * Sent under "ofo_token", not the plain "token" key used by OfoUploadLocationRequest.
     */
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
        return "orderDetail";
    }
}
