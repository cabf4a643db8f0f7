/*
 * Keeps one lazily created manager that fetches member-entry data for the current city through
 * KopHelper and caches the latest result. requestMemberInfo reads the city id from MapService's
 * location, sends the request, stores the response on success and then notifies the caller.
 * getMemberInfo and needShowMemberInfo only read that cache, so they return null or false until a
 * request has succeeded.
 */
package com.quavinex.blackhorse.biz.memberinfo;

import android.content.Context;

import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.biz.utils.KopHelper;
import com.quavinex.blackhorse.data.sidemenu.MemberInfo;
import com.quavinex.blackhorse.data.sidemenu.MemberInfoReq;

/**
 * 打车会员入口管理类
 */
public class MemberInfoManager {
    /**
     * Replaced on each successful response. It stays null until the first one and is not cleared
     * on failure.
     */
    private MemberInfo mMemberInfo;

    private MemberInfoManager() {
    }

    private static class Holder {
        private static final MemberInfoManager INSTANCE = new MemberInfoManager();
    }

    public static MemberInfoManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 获取打车会员入口实体
     *
     * @return
     */
    public MemberInfo getMemberInfo() {
        return mMemberInfo;
    }

    /**
     * 是否现实商城打车会员入口
     * @return
     */
    public boolean needShowMemberInfo() {
        // Only a switch value of exactly 1 shows the entry. Any other value, or no data yet, hides
        // it.
        return mMemberInfo != null && mMemberInfo.memberSwitch == 1;
    }

    /**
     * KOP请求 打车会员入口数据
     *
     * @param context
     */
    public void requestMemberInfo(Context context, final com.quavinex.blackhorse.biz.memberinfo.Callback callback) {
        MemberInfoReq infoReq = new MemberInfoReq();
        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        infoReq.cityId = mapService.getLocationInfo().cityId;
        KopHelper.getInstance().performRequest(infoReq, new HttpCallback<MemberInfo>() {
            @Override
            public void onSuccess(MemberInfo memberInfo) {
                // Stored before the callback fires, so the callback can already read the new data
                // through getMemberInfo.
                mMemberInfo = memberInfo;
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            // Failures are not passed on: the cached value stays as it was and the caller's
            // callback is not invoked.
            @Override
            public void onFail(int code, String msg) {

            }
        });
    }
}
