/*
 * Parameter holder for the "idAuth" call on OfoIdAuthService. It carries a name, an ID card number
 * and the app version under the keys in its annotations. Unlike the end-order request it does not
 * implement DiDiCommonParamsAutoWare, and it uses getBaseUrl.
 */
package com.didi.ofo.business.net.request;

import com.didi.ofo.business.net.OfoParamsService;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.OfoRpcServiceRequest;
import com.didi.ofo.business.net.rpc.OfoIdAuthService;

public class OfoIdAuthRequest implements OfoRpcServiceRequest<OfoIdAuthService> {

    @OfoParamsService.Param(name = "realName")
    public String realName;
    @OfoParamsService.Param(name = "idCard")
    public String idCard;
    @OfoParamsService.Param(name = "appversion")
    public String appVersion;

    @Override
    public String getPath() {
        return OfoRequestService.getBaseUrl();
    }

    @Override
    public String getMethodName() {
        return "idAuth";
    }
}
