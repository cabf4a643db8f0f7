/*
 * Holds live data for a temporary unlock screen (state, message, order result and unlock marker)
 * and a MainHandler. timeoutTask publishes a new UnlockMarker and then calls stop, which clears
 * the active flag.
 */
package com.quavinex.blackhorse.biz.unlock;

import androidx.lifecycle.MutableLiveData;

import com.quavinex.blackhorse.biz.base.BaseViewModel;
import com.quavinex.blackhorse.biz.unlock.model.UnlockMarker;
import com.quavinex.blackhorse.data.result.ApiResult;
import com.quavinex.blackhorse.utils.MainHandler;

public class TempUnlockViewModel extends BaseViewModel {
    private static final String TAG = "TempUnlockViewModel";
    private MutableLiveData<Object> stateLiveData = createLiveData();
    private MutableLiveData<Object> messageLiveData = createLiveData();
    private MutableLiveData<ApiResult> orderLiveData = createLiveData();
    private MutableLiveData<UnlockMarker> modelLiveData = createLiveData();

    private int retryCount = -1;
    private MainHandler handler = new MainHandler();
    private boolean active = true;
    private int elapsedTicks = 0;
    /**
     * When it runs, observers of modelLiveData receive a freshly built UnlockMarker before the
     * model is stopped.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            modelLiveData.postValue(new UnlockMarker());
            stop();
        }
    };


    public void stop() {
        active = false;
        handler.removeCallbacks(null);
    }
}
