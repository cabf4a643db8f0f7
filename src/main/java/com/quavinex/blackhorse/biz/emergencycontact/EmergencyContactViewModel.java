/*
 * Exposes two LiveData streams for emergency contact settings: one holding the loaded share state
 * and one holding the result of saving it. Loading and saving both go through ShareTravelService
 * and post results from its callbacks; every failure is reported as a tracking event with its code
 * and message, and error number 101 also sends the token-expire local broadcast.
 */
package com.quavinex.blackhorse.biz.emergencycontact;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.emergencycontact.AutoShareTravelState;
import com.quavinex.blackhorse.baseservice.emergencycontact.ContactListCallback;
import com.quavinex.blackhorse.baseservice.emergencycontact.ShareTravelService;
import com.quavinex.blackhorse.baseservice.emergencycontact.SetContactCallback;
import com.quavinex.blackhorse.biz.track.EventTracker;
import com.quavinex.blackhorse.biz.base.BaseViewModel;
import com.quavinex.blackhorse.biz.intent.IntentFactory;
import com.quavinex.blackhorse.data.result.ApiResult;

public class EmergencyContactViewModel extends BaseViewModel {

    private MutableLiveData<AutoShareTravelState> shareStateLive = createLiveData();

    private BHLiveData<ApiResult> setResultLive = createLiveData();

    public LiveData<AutoShareTravelState> getShareState() {
        return shareStateLive;
    }

    public BHLiveData<ApiResult> getSetResult() {
        return setResultLive;
    }

    /**
     * A failed load posts null, so observers of getShareState must read null as a failed load
     * rather than as empty settings.
     */
    public void loadContacts(final Context context) {
        ServiceManager.getInstance()
                .getService(context, ShareTravelService.class)
                .getShareState(new ContactListCallback() {
                    @Override
                    public void onSuccess(AutoShareTravelState shareState) {
                        // postValue hands the value over to the main thread, so the callback may
                        // run on any thread.
                        shareStateLive.postValue(shareState);
                    }

                    @Override
                    public void onFail(int errno, String errMsg) {
                        // Error number 101 alone triggers the token-expire broadcast; the failure
                        // is still tracked and null still posted afterwards.
                        if (errno == 101) {
                            LocalBroadcastManager.getInstance(context).sendBroadcast(IntentFactory.tokenExpireIntent);
                        }
                        EventTracker.create("bicy_p_dev_get_safe_contacter_list_fail")
                                .put("code", errno)
                                .put("msg", errMsg)
                                .report(context);
                        shareStateLive.postValue(null);
                    }
                });
    }

    /**
     * 保存一键分享行程设置
     */
    public void saveShareState(final Context context, AutoShareTravelState state) {
        ServiceManager.getInstance()
                .getService(context, ShareTravelService.class)
                .setShareState(state, new SetContactCallback() {
                    @Override
                    public void onSuccess() {
                        // Success carries no data; observers only learn that the save went
                        // through.
                        setResultLive.postValue(ApiResult.SUCCESS);
                    }

                    @Override
                    public void onFail(int errno, String errMsg) {
                        if (errno == 101) {
                            LocalBroadcastManager.getInstance(context).sendBroadcast(IntentFactory.tokenExpireIntent);
                        }
                        EventTracker.create("bicy_p_dev_set_safe_contacter_fail")
                                .put("code", errno)
                                .put("msg", errMsg)
                                .report(context);
                        // Only error number 2 keeps the callback's code and message in the posted
                        // ApiResult; every other failure collapses to ApiResult.FAILURE, so
                        // observers can show specific text only for that case.
                        if (errno == 2) {
                            setResultLive.postValue(ApiResult.create(errno, errMsg));
                        } else {
                            setResultLive.postValue(ApiResult.FAILURE);
                        }
                    }
                });
    }
}
