/*
 * View model for the booking rule area that exposes four LiveData values and fills one of them
 * from a ready-book query. The request carries the current city id from the location service and
 * the given vehicle id, sent through the Kop request service.
 */
package com.didi.ride.biz.viewmodel;

import android.content.Context;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.ride.biz.data.book.ReadyBookQueryReq;
import com.didi.ride.biz.data.book.ReadyBookResult;

public class RideBookRuleViewModel extends BaseViewModel {
    private BHLiveData<Boolean> ruleVisible = newLiveData();
    private BHLiveData<Boolean> ruleEnabled = newLiveData();
    private BHLiveData<String> ruleText = newLiveData();
    private BHLiveData<ReadyBookResult.PopupWindowStyle> popupWindowStyle = newLiveData();

    public BHLiveData<Boolean> getRuleVisible() {
        return ruleVisible;
    }

    public BHLiveData<Boolean> getRuleEnabled() {
        return ruleEnabled;
    }

    public BHLiveData<String> getRuleText() {
        return ruleText;
    }

    public BHLiveData<ReadyBookResult.PopupWindowStyle> getPopupWindowStyle() {
        return popupWindowStyle;
    }

    /**
     * context is not read. The city id comes from the location service's current city info.
     */
    public void queryReadyBook(Context context, String vehicleId) {
        ReadyBookQueryReq req = new ReadyBookQueryReq();
        req.cityId = BizServices.getLocation().getCityInfo().cityId;
        req.vehicleId = vehicleId;

        BizServices.getKop().request(req, new KopCallback<ReadyBookResult>() {
            @Override
            public void onSuccess(ReadyBookResult result) {
                // A null style leaves the previous value in place. Failures are ignored as well,
                // so observers see no change on error.
                if (result.popupWindowStyleV2 != null) {
                    popupWindowStyle.postValue(result.popupWindowStyleV2);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

}
