/*
 * Empty Kop request whose annotation names the recover API; its response type is
 * OrderRecoveryResp.
 */
package com.didi.bike.ebike.data.order;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;

@KopApi(api = "bh.o.p.orderRecover", version = "1.0.0", product = "ebike")
public class OrderRecoveryReq implements Request<OrderRecoveryResp> {
}
