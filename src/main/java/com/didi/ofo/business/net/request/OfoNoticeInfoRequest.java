/*
 * Describes the getOfoBannerInfo RPC call against the shared base URL from OfoRequestService;
 * unlike the other requests it declares no tagged parameter fields.
 */
package com.didi.ofo.business.net.request;

import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.OfoRpcServiceRequest;
import com.didi.ofo.business.net.rpc.OfoNoticeInfoService;

public class OfoNoticeInfoRequest implements OfoRpcServiceRequest<OfoNoticeInfoService> {
    @Override
    public String getPath() {
        return OfoRequestService.getBaseUrl();
    }

    @Override
    public String getMethodName() {
        return "getOfoBannerInfo";
    }
}
