/*
 * Request for "bh.statistic.getOrderNum" with no fields, so only the annotation sets it apart;
 * HasOrder is its declared Request type.
 */
package com.quavinex.blackhorse.data.login;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;

@KopApi(api = "bh.statistic.getOrderNum",
        product = "ebike",
        version = "1.0.0")
public class HasOrderReq implements Request<HasOrder> {
}
