/*
 * Parameter holder for the "location" call on OfoUploadLocationService. It carries a token, an
 * order number, an upload type, a map type and a list of GPS points to the base URL.
 */
package com.didi.ofo.business.net.request;

import com.didi.ofo.business.model.OfoGpsPoint;
import com.didi.ofo.business.net.OfoParamsService;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.OfoRpcServiceRequest;
import com.didi.ofo.business.net.rpc.OfoUploadLocationService;

import java.util.List;

public class OfoUploadLocationRequest implements OfoRpcServiceRequest<OfoUploadLocationService> {

    @OfoParamsService.Param(name = "token")
    public String token;
    @OfoParamsService.Param(name = "orderNo")
    public String orderNo;
    @OfoParamsService.Param(name = "uploadType")
    public int uploadType;
    @OfoParamsService.Param(name = "mapType")
    public int mapType;
    /**
     * The only field here marked ParamType.JSON; the others use the annotation's default type.
     */
    @OfoParamsService.Param(name = "points", type = OfoParamsService.ParamType.JSON)
    public List<OfoGpsPoint> points;


    @Override
    public String getPath() {
        return OfoRequestService.getBaseUrl();
    }

    @Override
    public String getMethodName() {
        return "location";
    }
}
