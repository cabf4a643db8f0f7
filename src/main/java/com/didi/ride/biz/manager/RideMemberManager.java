/*
 * Process-wide singleton that caches, per logged-in uid, whether the member switch is open.
 * queryMemberSwitch sends the switch request for the current city and stores the answer.
 * isMemberSwitchOn only reads that cache, so it returns false until a query for the current uid
 * has succeeded.
 */
package com.didi.ride.biz.manager;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.ride.biz.data.req.RideMemberSwitchReq;
import com.didi.ride.biz.data.resp.RideMemberSwitchResp;
import com.didi.unifylogin.api.OneLoginFacade;

import java.util.HashMap;

/**
 * <p>Desc:会员管理类
 * 按用户缓存会员开关
 */
public class RideMemberManager {

    /**
     * Keyed by uid, so changing accounts never reuses another user's value; entries are never
     * removed.
     */
    private HashMap<String, Boolean> switchCache = new HashMap<>();

    public interface GetMemberSwitchCallback {

        void onResult(boolean isOpenMember);
    }

    private RideMemberManager() {
    }

    public static RideMemberManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The nested Holder class is loaded on the first getInstance call, which creates the singleton
     * lazily.
     */
    private static class Holder {

        private static RideMemberManager INSTANCE = new RideMemberManager();
    }

    /**
     * 会员开关查询
     */
    public boolean isMemberSwitchOn() {
        if (OneLoginFacade.getLoginStore().isLoggedIn()) {
            Boolean isOpen = switchCache.get(OneLoginFacade.getLoginStore().getUid());
            // A uid with no cached answer yet is treated as switch off.
            if (isOpen == null) {
                return false;
            }
            return isOpen;
        }
        return false;
    }

    public void queryMemberSwitch(final Context context,
                                  final GetMemberSwitchCallback callback) {
        final String userId = OneLoginFacade.getLoginStore().getUid();
        // Without a uid nothing is requested and the callback is never called.
        if (TextUtils.isEmpty(userId)){
            return;
        }
        RideMemberSwitchReq req = new RideMemberSwitchReq();
        req.cityId  = AmmoxBizService.getLocationService().getCurrentCity().cityId;
        AmmoxBizService.getKopService().request(req, new HttpCallback<RideMemberSwitchResp>() {

            @Override
            public void onSuccess(RideMemberSwitchResp rideMemberSwitchResp) {
                // Any value other than 1, including 0, is stored as false.
                if (rideMemberSwitchResp.memberSwitch == 1){
                    switchCache.put(userId, true);
                } else {
                    switchCache.put(userId, false);
                }
                if (callback != null){
                    callback.onResult(switchCache.get(userId));
                }
            }

            @Override
            public void onFail(int i, String s) {

            }
        });
    }
}
