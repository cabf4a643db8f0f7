/*
 * Holds the LiveData for a temporary unlock, together with a handler and countdown state.
 * signalTempUnlock posts true on tempUnlockSignal; the in-ride panel presenter calls it on the
 * unlock tap. When timeoutRunnable runs, it posts a fresh UnlockEvent and then ends the countdown
 * through stopCountdown.
 */
package com.didi.bike.ebike.biz.lock;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.ebike.biz.constant.LockConstants;
import com.didi.bike.ebike.biz.lock.model.UnlockEvent;
import com.didi.bike.ebike.data.lock.UnlockInfo;
import com.didi.bike.ebike.data.unlock.UnlockStatus;
import com.didi.bike.ebike.data.unlock.UnlockData;
import com.didi.bike.utils.handler.SafeHandler;

public class TempUnlockViewModel extends BaseViewModel {
    private static final String TAG = TempUnlockViewModel.class.getSimpleName();

    private BHLiveData<UnlockInfo> unlockInfo = createLiveData();
    private BHLiveData<UnlockStatus> unlockStatus = createLiveData();
    private BHLiveData<UnlockData> unlockData = createLiveData();
    private BHLiveData<UnlockEvent> unlockEvent = createLiveData();
    private BHLiveData<Boolean> tempUnlockSignal = createLiveData();
    private int unlockType = LockConstants.NORMAL;

    private SafeHandler handler = new SafeHandler();
    /**
     * Starts true; only stopCountdown sets it to false.
     */
    private boolean countdownActive = true;
    /**
     * Starts at 0.
     */
    private int countdownTicks = 0;

    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // The event is posted before the countdown stops, so observers receive the timeout
            // even though the countdown then ends.
            unlockEvent.postValue(new UnlockEvent());
            stopCountdown();
        }
    };

    /**
     * Clears the active flag, then asks the handler to remove callbacks; timeoutRunnable also
     * calls it.
     */
    public void stopCountdown() {
        countdownActive = false;
        handler.removeCallbacks(null);
    }

    public void signalTempUnlock(){
        tempUnlockSignal.postValue(true);
    }


}
