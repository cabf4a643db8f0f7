/*
 * Caches member info for the city at the current map camera in a lazily created singleton.
 * loadMemberInfo sends a MemberInfoReq, and on success it replaces the cached response and then
 * calls back. getMemberInfo and isMemberEnabled read that cache, which stays null until the first
 * success.
 */
package com.quavinex.blackhorse.biz.member;

import android.content.Context;

import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.biz.util.KopClient;
import com.quavinex.blackhorse.data.sidemenu.MemberInfoReq;
import com.quavinex.blackhorse.data.sidemenu.MemberInfoRsp;

public class MemberManager {

    private static class InstanceHolder {
        private static final MemberManager instance = new MemberManager();
    }

    private MemberInfoRsp memberInfo;


    private MemberManager() {
    }

    public static MemberManager getInstance() {
        return InstanceHolder.instance;
    }

    public MemberInfoRsp getMemberInfo() {
        return memberInfo;
    }

    public boolean isMemberEnabled() {
        // True only when info is loaded and memberSwitch equals 1; any other value, or no info
        // yet, gives false.
        return memberInfo != null && memberInfo.memberSwitch == 1;
    }

    // 获取会员信息，并保存
    public void loadMemberInfo(Context context, final MemberCallback callback) {
        MemberInfoReq req = new MemberInfoReq();
        // The city id is read from the map camera at the moment of the call, not when the response
        // arrives.
        req.cityId = ServiceManager.getInstance().getService(context, MapService.class).getCameraPosition().cityId;

        KopClient.getInstance().send(req, new KopCallback<MemberInfoRsp>() {
            @Override
            public void onSuccess(MemberInfoRsp response) {
                memberInfo = response;
                if (callback != null) {
                    callback.onResult();
                }
            }

            // A failure keeps any previously cached info and never calls the callback, so a caller
            // waiting on it gets no signal.
            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }
}
