package com.quavinex.blackhorse.biz.riding;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.didi.bike.ammox.biz.kop.KopCallback;
import com.quavinex.blackhorse.biz.base.SimpleViewModel;
import com.quavinex.blackhorse.biz.util.KopClient;
import com.quavinex.blackhorse.data.safety.AckSafety;
import com.quavinex.blackhorse.data.safety.AckSafetyReq;
import com.quavinex.blackhorse.data.safety.SubmitSafety;
import com.quavinex.blackhorse.data.safety.SubmitSafetyReq;
import com.quavinex.blackhorse.utils.MainHandler;

public class SafetyAssistantViewModel extends SimpleViewModel {
    private MutableLiveData<Integer> countdownSeconds = createLiveData();
    private MutableLiveData<Boolean> assistantEnabled = createLiveData();
    private MutableLiveData<Boolean> alarmShown = createLiveData();
    private MutableLiveData<Boolean> helmetChecked = createLiveData();
    private MutableLiveData<Boolean> needAssistResult = createLiveData();
    private MutableLiveData<Boolean> cancelRescueResult = createLiveData();
    private MutableLiveData<Boolean> sendNoticeResult = createLiveData();

    private MainHandler handler = new MainHandler();
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Unboxing throws if the countdown has never been set, so a value must be set before
            // this runs.
            int seconds = countdownSeconds.getValue();
            if (seconds > 0) {
                // Reschedules itself every second until the count reaches 0; 3 counts down 2, 1, 0
                // and then stops.
                countdownSeconds.postValue(--seconds);
                handler.postDelayed(countdownRunnable, 1000);
            }
        }
    };

    public LiveData<Integer> getCountDown() {
        return countdownSeconds;
    }

    public LiveData<Boolean> getNeedAssistResult() {
        return needAssistResult;
    }

    public LiveData<Boolean> getCancelRescueResult() {
        return cancelRescueResult;
    }

    public LiveData<Boolean> getSendNoticeResult() {
        return sendNoticeResult;
    }

    /**
     * Sets the start value and counts down once a second to 0.
     */
    public void startCountDown(int seconds) {
        handler.removeCallbacks(countdownRunnable);
        countdownSeconds.postValue(seconds);
        handler.postDelayed(countdownRunnable, 1000);
    }

    public void stopCountDown() {
        handler.removeCallbacks(countdownRunnable);
    }

    /**
     * Answers the safety alert through ackSafety. assist=false (need help) reports to
     * getNeedAssistResult, assist=true (safe, cancel the rescue) to getCancelRescueResult. The tag
     * values are inferred (no file gives them): the flag is sent as 1/0. The request has no order
     * field, and the caller has no alert id, so alertId stays unset.
     */
    public void requestAssist(String orderId, String userId, String bikeId, double lat, double lng, final boolean assist) {
        AckSafetyReq req = new AckSafetyReq();
        req.vehicleId = bikeId;
        req.passengerId = userId;
        req.tag = assist ? 1 : 0;
        req.vlat = lat;
        req.vlng = lng;
        final MutableLiveData<Boolean> result = assist ? cancelRescueResult : needAssistResult;
        KopClient.getInstance().send(req, new KopCallback<AckSafety>() {
            @Override
            public void onSuccess(AckSafety ackSafety) {
                result.postValue(true);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                result.postValue(false);
            }
        });
    }

    /**
     * Sends the notice through submitSafety; the outcome goes to getSendNoticeResult. Like
     * requestAssist, it has no order field and no alert id.
     */
    public void sendNotice(String orderId, String userId, String bikeId, double lat, double lng) {
        SubmitSafetyReq req = new SubmitSafetyReq();
        req.vehicleId = bikeId;
        req.passengerId = userId;
        req.vlat = lat;
        req.vlng = lng;
        KopClient.getInstance().send(req, new KopCallback<SubmitSafety>() {
            @Override
            public void onSuccess(SubmitSafety submitSafety) {
                sendNoticeResult.postValue(true);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                sendNoticeResult.postValue(false);
            }
        });
    }
}
