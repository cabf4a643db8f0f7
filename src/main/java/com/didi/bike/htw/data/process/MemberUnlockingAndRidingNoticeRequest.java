/*
 * Request for the member unlocking-and-riding notice; its response is parsed as a
 * MemberUnlockingAndRidingNoticeResult.
 */
package com.didi.bike.htw.data.process;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "hm.member.memberUnlockingAndRidingNotice", version = "1.0.0", business = "ofo")
public class MemberUnlockingAndRidingNoticeRequest implements Request<MemberUnlockingAndRidingNoticeResult> {

    /**
     * Stays -1 when the caller sets no city before sending.
     */
    @SerializedName("cityId")
    public long cityId = -1;

    /**
     * Defaults to 1 unless the caller overrides it.
     */
    @SerializedName("bizType")
    public int bizType = 1;
}
