/*
 * Cycles a loading image through three drawables on the main thread while loading is shown.
 * showLoading posts updateRunnable after intervalTime. Each run switches the image, calls the
 * optional update callback and posts itself again, until stopLoading sets isCancel and removes the
 * pending run.
 */
package com.didi.ride.component.mapinfowindow.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.didi.ride.R;

/**
 * 加载中InfoWindow（ride_map_loading_window）
 * 按间隔循环切换加载图片
 */
public class LoadingInfoWindow extends LinearLayout {

    private ImageView mImg;

    // 刷新task
    private Handler handler;
    /**
     * Checked by the runnable before it reposts itself, so a run already executing when
     * stopLoading is called schedules no further frame.
     */
    private boolean isCancel;
    private IUpdateCallback updateCallback;

    private final int INTERVAL_TIME_DEFAULT = 200;
    private final int[] IMAGES = new int[]{
            R.drawable.ride_map_loading_1,
            R.drawable.ride_map_loading_2,
            R.drawable.ride_map_loading_3
    };
    /**
     * Index of the shown drawable. It starts at 0 and is advanced before use, so the first frame
     * shown is IMAGES[1].
     */
    private int position;

    /**
     * 刷新间隔
     */
    private long intervalTime = INTERVAL_TIME_DEFAULT;

    public LoadingInfoWindow(Context context) {
        super(context);
        // Bound to the main looper, so the runnable and the image updates run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        initView(context);
    }

    public LoadingInfoWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler(Looper.getMainLooper());
        initView(context);
    }

    public LoadingInfoWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        handler = new Handler(Looper.getMainLooper());
        initView(context);
    }

    @TargetApi(21)
    public LoadingInfoWindow(Context context, AttributeSet attrs, int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        handler = new Handler(Looper.getMainLooper());
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.ride_map_loading_window, this);
        mImg = findViewById(R.id.left_loading);
    }

    public void setUpdateCallback(IUpdateCallback callback) {
        updateCallback = callback;
    }

    /**
     * 设置更新频率
     */
    public void setIntervalTime(long time) {
        // Read at each repost, so a new value applies from the next scheduled frame.
        intervalTime = time;
    }

    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            updateLoadingImage();
            if (updateCallback != null) {
                updateCallback.update();
            }
            if (!isCancel) {
                handler.postDelayed(this, intervalTime);
            }
        }
    };

    /**
     * 显示加载中
     */
    public void showLoading() {
        isCancel = false;
        // The first frame appears only after one interval, not at once.
        handler.postDelayed(updateRunnable, intervalTime);
    }

    /**
     * 停止加载中
     */
    public void stopLoading() {
        isCancel = true;
        handler.removeCallbacks(updateRunnable);
    }

    private void updateLoadingImage() {
        position++;
        // Wraps past the last drawable, giving indexes 1, 2, 0, 1, ... for three images; a
        // negative index is also reset to 0.
        if (position < 0 || position >= IMAGES.length) {
            position = 0;
        }
        mImg.setImageResource(IMAGES[position]);
    }

    public interface IUpdateCallback {
        /**
         * 做一些更新的动作
         */
        void update();
    }
}
