package com.quavinex.blackhorse.biz.riding;

import androidx.lifecycle.MutableLiveData;

import com.quavinex.blackhorse.biz.base.SimpleViewModel;
import com.quavinex.blackhorse.utils.MainHandler;

public class SafetyAssistantViewModel extends SimpleViewModel {
    private MutableLiveData<Integer> countdownSeconds = createLiveData();
    private MutableLiveData<Boolean> assistantEnabled = createLiveData();
    private MutableLiveData<Boolean> alarmShown = createLiveData();
    private MutableLiveData<Boolean> helmetChecked = createLiveData();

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
}
