/*
 * Sends a voucher request for a logged-in user, describing the behavior, app environment, city and
 * position, and ignores the response.
 */
package com.didi.bike.ebike.biz.home;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.utils.JsonUtil;

public class PradaSendVoucherHelper {

    public void sendVoucher(int bizType, String behaviorType) {
        if (!AmmoxBizService.getUserInfoService().isLoginValid()) {
            return;
        }
        PradaSendVoucherReq pradaSendVoucherReq=new PradaSendVoucherReq();
        // bizType 1 maps to 309, and any other value maps to 363.
        pradaSendVoucherReq.bizId=(bizType == 1) ? 309 : 363;
        PradaSendVoucherReq.RradaSendVoucherBody sendVoucherBody = new PradaSendVoucherReq.RradaSendVoucherBody();
        sendVoucherBody.appType=  AmmoxBizService.getAppEnvService().getCurAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP ? "QING_JU" : "DD_APP";
        sendVoucherBody.behaviorType =  behaviorType;
        // City and coordinates come from cached location data, not a fresh fix.
        sendVoucherBody.cityId = AmmoxBizService.getLocService().getCachePOIInfo().cityId;
        sendVoucherBody.lat = AmmoxBizService.getLocService().getCacheLocationInfo().lat;
        sendVoucherBody.lng = AmmoxBizService.getLocService().getCacheLocationInfo().lng;
        // The body is sent as a JSON string inside the request.
        pradaSendVoucherReq.body = JsonUtil.jsonFromObject(sendVoucherBody);
        // With a null callback, success and failure are both ignored.
        AmmoxBizService.getKopService().performRequest(pradaSendVoucherReq, null);
    }
}
