package com.didi.bike.htw.data.closelock;

import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * 锁车结果查询: polled after htw.o.closeLock until the lock status or the order state settles.
 * The API name is not in the tree yet: the request carries no ApiAnnotation until it is known.
 */
public class LockQueryReq implements Request<CloseLockResult> {

    @SerializedName("orderId")
    public String orderId;
}
