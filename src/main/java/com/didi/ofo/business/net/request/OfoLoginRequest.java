/*
 * Parameter holder for the "getLoginInfo" call on OfoLoginService. It carries the ott value and a
 * source code on the base URL.
 */
package com.didi.ofo.business.net.request;

import com.didi.ofo.business.net.OfoParamsService;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.OfoRpcServiceRequest;
import com.didi.ofo.business.net.rpc.OfoLoginService;

public class OfoLoginRequest implements OfoRpcServiceRequest<OfoLoginService> {

    @OfoParamsService.Param(name = "ott")
    public String ott;
    /**
     * Starts as 100000 and is sent as that unless the caller overwrites it.
     */
    @OfoParamsService.Param(name = "source")
    public int source = 100000;

    @Override
    public String getPath() {
        return OfoRequestService.getBaseUrl();
    }

    @Override
    public String getMethodName() {
        return "getLoginInfo";
    }

}
