/*
 * Describes the currentPriceAndDistance RPC call against the shared base URL, with orderNo,
 * latitude and longitude tagged as named request parameters.
 */
package com.didi.ofo.business.net.request;

import com.didi.ofo.business.net.OfoParamsService;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.OfoRpcServiceRequest;
import com.didi.ofo.business.net.rpc.OfoOnServiceRideInfoService;

public class OfoOnServiceRideInfoRequest implements OfoRpcServiceRequest<OfoOnServiceRideInfoService> {

    @OfoParamsService.Param(name = "orderNo")
    public String orderNo;

    /**
     * Primitive doubles default to 0.0, so a position that is never set is 0.0, not null.
     */
    @OfoParamsService.Param(name = "latitude")
    public double latitude;

    @OfoParamsService.Param(name = "longitude")
    public double longitude;

    @Override
    public String getPath() {
        return OfoRequestService.getBaseUrl();
    }

    @Override
    public String getMethodName() {
        return "currentPriceAndDistance";
    }
}
