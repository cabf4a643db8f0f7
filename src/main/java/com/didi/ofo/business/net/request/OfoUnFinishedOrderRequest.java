/*
 * Has no parameter fields of its own. It only names the "unFinished" method on the base URL for
 * OfoUnFinishedOrderService.
 */
package com.didi.ofo.business.net.request;

import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.OfoRpcServiceRequest;
import com.didi.ofo.business.net.rpc.OfoUnFinishedOrderService;

public class OfoUnFinishedOrderRequest implements OfoRpcServiceRequest<OfoUnFinishedOrderService> {

    @Override
    public String getPath() {
        return OfoRequestService.getBaseUrl();
    }

    @Override
    public String getMethodName() {
        return "unFinished";
    }
}
