/*
 * Asks getReductDispatchFeeToast for the dispatch-fee reduction texts of one order, identified by
 * orderId, and receives a DispatchFeeTip.
 */
package com.quavinex.blackhorse.data.dispatchfee;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * 减免调度费
 */
@KopApi(api = "htw.t.b.getReductDispatchFeeToast", version = "1.0.0", product = "ofo")
public class DispatchFeeReductionTipReq implements Request<DispatchFeeTip> {

    @SerializedName("orderId")
    public long orderId;
}
