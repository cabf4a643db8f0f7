package com.quavinex.blackhorse.data.order.ride;

import com.didi.bike.kop.Request;
import com.didi.bike.kop.anno.ApiAnnotation;

/**
 * 获取单车=> 订单 通用信息 orderId...
 */
@ApiAnnotation(api = "hm.o.orderRecover", version = "1.0.0", product = "ofo")
public class RideOrderRecoveryReq implements Request<RideOrderRecoveryResp> {
}
