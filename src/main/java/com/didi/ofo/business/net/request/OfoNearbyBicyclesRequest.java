/*
 * Parameter holder for the "getNearbyBicycles" call on OfoNearbyBicyclesService. It sends an app
 * key, a position, a radius and a count, each under its annotated key, to the base URL.
 */
package com.didi.ofo.business.net.request;

import com.didi.ofo.business.net.OfoParamsService;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.OfoRpcServiceRequest;
import com.didi.ofo.business.net.rpc.OfoNearbyBicyclesService;

public class OfoNearbyBicyclesRequest implements OfoRpcServiceRequest<OfoNearbyBicyclesService> {

    @OfoParamsService.Param(name = "appKey")
    public String appKey;
    /**
     * An unset latitude or longitude stays 0.0, which is still a valid number, so nothing here
     * marks a missing position.
     */
    @OfoParamsService.Param(name = "latitude")
    public double latitude;
    @OfoParamsService.Param(name = "longitude")
    public double longitude;
    @OfoParamsService.Param(name = "radius")
    public double radius;
    @OfoParamsService.Param(name = "number")
    public double number;

    @Override
    public String getPath() {
        return OfoRequestService.getBaseUrl();
    }

    @Override
    public String getMethodName() {
        return "getNearbyBicycles";
    }
}
