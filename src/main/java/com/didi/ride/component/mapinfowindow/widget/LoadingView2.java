/*
 * Cycles an image through three loading drawables on the main thread. animRunnable shows the next
 * frame, notifies the optional UpdateCallback and reposts itself after intervalTime. This repeats
 * until stop sets the stopped flag and removes pending posts.
 */
package com.didi.ride.component.mapinfowindow.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.didi.ride.R;

public class LoadingView2 extends LinearLayout {

    private Handler handler;
    private ImageView loadingImage;
    /**
     * Default gap between frames in milliseconds; setIntervalTime replaces it for later posts.
     */
    private final int frameDelay = 200;
    private final int[] frameResIds = new int[]{
            R.drawable.ride_map_loading_1,
            R.drawable.ride_map_loading_2,
            R.drawable.ride_map_loading_3
    };
    /**
     * Index of the frame on screen; starts at 0, and nextFrame advances it before drawing.
     */
    private int frameIndex;
    /**
     * Checked after each frame; once true, the runnable no longer reposts itself.
     */
    private boolean stopped;
    private UpdateCallback updateCallback;
    private long intervalTime = frameDelay;

    public LoadingView2(Context context) {
        super(context);
        init(context);
    }

    public LoadingView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public LoadingView2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Bound to the main looper, so each frame and callback runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        inflate(context, R.layout.ride_map_loading_window, this);
        loadingImage = (ImageView) findViewById(R.id.left_loading);
    }

    public void setUpdateCallback(UpdateCallback updateCallback) {
        this.updateCallback = updateCallback;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    private final Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            nextFrame();
            if (updateCallback != null) {
                updateCallback.update();
            }
            // The flag ends the loop even when stop is called during a run, for example from
            // updateCallback, where removeCallbacks has nothing queued yet to remove.
            if (!stopped) {
                handler.postDelayed(this, intervalTime);
            }
        }
    };

    public void stop() {
        stopped = true;
        handler.removeCallbacks(animRunnable);
    }

    private void nextFrame() {
        // The first call shows index 1, then 2, 0, 1 and so on; the range check also resets any
        // out-of-range value to 0.
        frameIndex++;
        if (frameIndex < 0 || frameIndex >= frameResIds.length) {
            frameIndex = 0;
        }
        loadingImage.setImageResource(frameResIds[frameIndex]);
    }

    /**
     * Called after every frame change, on the main thread.
     */
    public interface UpdateCallback {
        void update();
    }
}
