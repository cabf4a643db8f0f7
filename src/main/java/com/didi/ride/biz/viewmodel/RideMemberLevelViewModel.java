/*
 * Requests the rider's member grade for the current order and posts the server's reply to
 * memberLevelData, which observers read as plain LiveData. The request carries a biz type, the
 * current city and the order id from RideOrderManager, and a failed request posts nothing.
 */
package com.didi.ride.biz.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.data.member.MemberGradeInfo;
import com.didi.ride.biz.data.member.MemberPaySuccessReq;
import com.didi.ride.biz.order.RideOrderManager;

public class RideMemberLevelViewModel extends BaseViewModel {

    private BHLiveData<MemberGradeInfo> memberLevelData;

    public RideMemberLevelViewModel() {
        this.memberLevelData = newLiveData();
    }

    public LiveData<MemberGradeInfo> getMemberLevelData() {
        return this.memberLevelData;
    }

    public void queryMemberLevel(Context context) {
        MemberPaySuccessReq req = new MemberPaySuccessReq();
        // bizType is 1 only when the router's biz type equals "bike"; any other value, null
        // included, sends 2.
        req.bizType = TextUtils.equals("bike", RideRouter.getInstance().getBizType()) ? 1 : 2;
        req.cityId = BizServices.getLocation().getCity().cityId;
        req.orderId = RideOrderManager.getInstance().getOrderId();
        BizServices.getKop().request(req, new KopCallback<MemberGradeInfo>() {
            @Override
            public void onSuccess(final MemberGradeInfo memberGradeInfo) {
                // postValue lets the callback run on any thread, and the grade is posted as
                // received, null included.
                memberLevelData.postValue(memberGradeInfo);
            }

            @Override
            public void onFailure(int i, String s) {
                // do nothing
            }
        });
    }
}
