/*
 * Loads a launch image by URL and runs a once-per-second countdown. Both results reach the view
 * through LiveData. Image results and countdown ticks can arrive on background threads, so they
 * are handed over with postValue.
 */
package com.quavinex.blackhorse.biz.home;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.image.DrawableCallback;
import com.quavinex.blackhorse.baseservice.image.ImageLoader;
import com.quavinex.blackhorse.biz.base.BaseViewModel;

import java.util.Timer;
import java.util.TimerTask;

public class LaunchViewModel extends BaseViewModel {
    private MutableLiveData<Drawable> drawableLiveData = createLiveData();
    private MutableLiveData<Integer> countdownLiveData = createLiveData();
    private Timer timer;

    public void loadLaunchImage(Context context, String url) {
        ImageLoader imageLoader = ServiceManager.getInstance().getService(context, ImageLoader.class);
        imageLoader.loadUrlAsync(url, new DrawableCallback() {
            @Override public void onDrawableLoaded(Drawable drawable) {
                // postValue is used because the loader may call back off the main thread. LiveData
                // then delivers the drawable on the main thread.
                drawableLiveData.postValue(drawable);
            }
        });
    }

    public MutableLiveData<Drawable> getDrawableLiveData() {
        return drawableLiveData;
    }

    public MutableLiveData<Integer> getCountdownLiveData() {
        return countdownLiveData;
    }

    /**
     * Any earlier timer is cancelled first so two countdowns never tick at once. With countdown 3,
     * the first tick comes after one second and posts 2, then 1, then 0. The fourth tick finds
     * zero and cancels the timer held by the view model.
     */
    public void startCountdown(int countdown) {
        if (timer != null) {
            timer.cancel();
        }

        timer = new Timer();
        timer.schedule(new CountdownTask(countdown), 1000, 1000);
    }

    public void stopCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    class CountdownTask extends TimerTask {
        private int countdown;

        public CountdownTask(int time) {
            countdown = time;
        }

        @Override public void run() {
            if (countdown > 0) {
                countdown--;
                countdownLiveData.postValue(countdown);
            } else {
                if (timer != null) {
                    timer.cancel();
                }
            }
        }
    }
}
