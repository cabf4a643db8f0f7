package com.quavinex.blackhorse.data.order.ride;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.ApiAnnotation;

/**
 * 获取单车=> 订单 通用信息 orderId...
 */
@ApiAnnotation(api = "hm.o.orderRecover", apiVersion = "1.0.0", productId = "ofo")
public class RideOrderRecoveryReq implements Request<RideOrderRecoveryResp> {
}
