package com.didi.bike.htw.data.closelock;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * 锁车结果查询: polled after htw.o.closeLock until the lock status or the order state settles.
 * The API name is inferred (no source names it): from the class name and the form of LockReq
 * (htw.o.closeLock), whose result it polls.
 */
@ApiAnnotation(api = "htw.o.lockQuery", apiVersion = "1.0.0", productId = "ofo")
public class LockQueryReq implements Request<CloseLockResult> {

    @SerializedName("orderId")
    public String orderId;
}
