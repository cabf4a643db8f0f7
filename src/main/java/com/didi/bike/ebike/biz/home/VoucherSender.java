package com.didi.bike.ebike.biz.home;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.utils.JsonUtils;

/**
 * 发奖服务
 */
public class VoucherSender {

    /**
     * 发奖接口
     *
     * @param bizType      业务线
     * @param behaviorType 行为类型
     */
    public void sendVoucher(int bizType, String behaviorType) {
        // Nothing is sent while the user is logged out: isEnabled is the login state.
        if (!BizServices.getShare().isEnabled()) {
            return;
        }
        PradaSendVoucherReq req = new PradaSendVoucherReq();
        // Business type 1 maps to one biz id; every other value maps to the other.
        req.bizId = bizType == 1 ? 309 : 363;
        PradaSendVoucherReq.RradaSendVoucherBody body = new PradaSendVoucherReq.RradaSendVoucherBody();
        // The app type depends on whether this runs as the standalone app or inside the host app.
        body.appType = BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP ? "QING_JU" : "DD_APP";
        body.behaviorType = behaviorType;
        body.cityId = BizServices.getLocation().getCity().cityId;
        body.lat = BizServices.getLocation().getLatLng().lat;
        body.lng = BizServices.getLocation().getLatLng().lng;

        req.body = JsonUtils.toJson(body);

        // Sent without a callback, so the result and any failure are ignored.
        BizServices.getKop().request(req, null);
    }
}
