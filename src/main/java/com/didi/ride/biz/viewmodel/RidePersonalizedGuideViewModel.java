/*
 * Backs the personalized-recommendation guide: it fetches the user's switch settings, updates one
 * switch, and records whether the guide has finished. querySwitchInfo and updateSwitch each post a
 * Result2 holding either the server data or the error number and message, each to its own
 * LiveData, and updateSwitch also reports a tracking event when the server confirms. guideDoneData
 * is a local flag: markGuideDone posts true and isGuideDone reads it back.
 */
package com.didi.ride.biz.viewmodel;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.cert.RideQuerySwitchInfoReq;
import com.didi.ride.biz.data.cert.RideUpdateSwitchInfoReq;
import com.didi.ride.biz.data.result.Result2;
import com.didi.ride.util.RideLog;
import com.google.gson.JsonArray;

public class RidePersonalizedGuideViewModel extends BaseViewModel {

    private final BHLiveData<Result2<JsonArray>> guideSwitchData;
    private final BHLiveData<Result2<Boolean>> updateSwitchData;
    /**
     * Null until markGuideDone posts true.
     */
    private final BHLiveData<Boolean> guideDoneData;

    public RidePersonalizedGuideViewModel() {
        this.guideSwitchData = newLiveData();
        this.updateSwitchData = newLiveData();
        this.guideDoneData = newLiveData();
    }

    public BHLiveData<Result2<JsonArray>> getGuideSwitchData() {
        return this.guideSwitchData;
    }

    public BHLiveData<Result2<Boolean>> getUpdateSwitchData() {
        return this.updateSwitchData;
    }

    public BHLiveData<Boolean> getGuideDoneData() {
        return this.guideDoneData;
    }

    public void markGuideDone() {
        RideLog.log("RidePersonalizedGuideViewModel", "post personalized guide done");
        this.guideDoneData.postValue(true);
    }

    /**
     * markGuideDone uses postValue, so a call made right after it can still read the old value
     * until the main thread applies the post, and null counts as not done.
     */
    public boolean isGuideDone() {
        Boolean value = this.guideDoneData.getValue();
        return value != null && value;
    }

    public void querySwitchInfo() {
        RideQuerySwitchInfoReq req = new RideQuerySwitchInfoReq();
        BizServices.getKop().request(req, new KopCallback<JsonArray>() {
            @Override
            public void onSuccess(JsonArray switches) {
                guideSwitchData.postValue(Result2.success(switches));
            }

            @Override
            public void onFailure(int errno, String error) {
                guideSwitchData.postValue(Result2.failure(errno, error));
            }
        });
    }

    public void updateSwitch(final int switchId) {
        RideUpdateSwitchInfoReq req = new RideUpdateSwitchInfoReq();
        req.switchId = switchId;
        // Switch id 157575 is sent with source "dogcartPassenger"; every other id is sent with
        // "memberTwoWheeler".
        req.source = switchId == 157575 ? "dogcartPassenger" : "memberTwoWheeler";
        BizServices.getKop().request(req, new KopCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean ret) {
                // The click event is reported only when the server returns true; the result is
                // posted either way.
                if (ret) {
                    RideTrace.createEvent("qj_homepage_individualpop_ck")
                        .addParam("switch_id", switchId)
                        .report();
                }
                updateSwitchData.postValue(Result2.success(ret));
            }

            @Override
            public void onFailure(int errno, String error) {
                updateSwitchData.postValue(Result2.failure(errno, error));
            }
        });
    }
}
