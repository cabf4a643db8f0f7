/*
 * Request for the member base info call with encrypted set to false, sending a long city id, with
 * MemberInfoRsp as its reply.
 */
package com.quavinex.blackhorse.data.sidemenu;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "hm.member.queryEnterMemberBaseInfo", version = "1.0.0", product = "ofo", encrypted = false)
public class MemberInfoReq implements Request<MemberInfoRsp> {

    @SerializedName("cityId")
    public long cityId;
}
