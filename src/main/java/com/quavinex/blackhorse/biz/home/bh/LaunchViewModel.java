/*
 * Runs a once-per-second countdown on a java.util.Timer and publishes each remaining value through
 * the LiveData that getCountdown exposes. startCountdown replaces any running timer, and
 * stopCountdown cancels it.
 */
package com.quavinex.blackhorse.biz.home.bh;

import android.graphics.drawable.Drawable;

import androidx.lifecycle.MutableLiveData;

import com.quavinex.blackhorse.biz.base.BaseViewModel;

import java.util.Timer;
import java.util.TimerTask;

public class LaunchViewModel extends BaseViewModel {

    private MutableLiveData<Drawable> iconLiveData = createLiveData();

    private MutableLiveData<Integer> countdownLiveData = createLiveData();

    public MutableLiveData<Integer> getCountdown() {
        return countdownLiveData;
    }

    private Timer timer;

    public void startCountdown(int countdown) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The first tick comes after one second. For startCountdown(3) the values 2, 1 and 0 are
        // posted at 1s, 2s and 3s, and the timer is cancelled on the fourth tick.
        timer.schedule(new CountdownTask(countdown), 1000L, 1 * 1000L);
    }

    public void stopCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    class CountdownTask extends TimerTask {

        private int remaining;

        public CountdownTask(int remaining) {
            this.remaining = remaining;
        }

        @Override
        public void run() {
            if (remaining > 0) {
                remaining--;
                // postValue is used because TimerTask runs on the timer's background thread, not
                // the main thread.
                countdownLiveData.postValue(remaining);
            } else {
                if (timer != null) {
                    timer.cancel();
                }
            }
        }
    }

}
