/*
 * Shows nearby vehicles on a map by polling for capacity data and handing the results to a sliding
 * render. create builds the render and clamps the poll interval, show and hide set the status, and
 * render(latlng) starts a main-thread loop that requests data at once and then every
 * mPullIntervalMs. Each response is rendered only if the component is not destroyed, the business
 * id still matches and the returned point equals the requested one; otherwise the render is hidden
 * and destroyed.
 */
package com.didi.map.flow.component.sliding;

import android.os.Handler;
import android.os.Looper;

import com.didi.common.map.model.LatLng;
import com.didi.map.flow.component.IComponent;
import com.didi.map.flow.scene.global.IBizIdGetter;
import com.didi.map.flow.scene.mainpage.car.ICapacitiesGetter;
import com.didi.map.flow.scene.mainpage.car.ICarBitmapDescriptor;
import com.didichuxing.carsliding.api.CarSlidingRender;
import com.didichuxing.carsliding.api.CarSlidingRenderFactory;
import com.didichuxing.carsliding.model.RenderParams;

public class CarSliding implements IComponent<CarSlidingParam> {

    private CarSlidingRender mCarSlidingRender;
    /** 车辆滑动动画时长 */
    public static final int ANIM_DURATION_MILLIS = 500;
    /** 默认拉取时间间隔 10s */
    private static final int DEFAULT_INTERVAL = 10 * 1000;
    /** 最小拉取时间间隔 2s */
    private static final int DEFAULT_MIN_INTERVAL = 2 * 1000;
    private IBizIdGetter mBizIdGetter;
    private ICapacitiesGetter mCapacitiesGetter;
    private ICarBitmapDescriptor mBitmapDiscriptor;
    /**
     * Main-looper handler that runs the poll loop; removing its callbacks stops the loop.
     */
    private Handler mHandler;
    private int mPullIntervalMs = DEFAULT_INTERVAL;
    private LatLng mLatLng;
    // 组件状态: 0 未创建/已销毁, 1 隐藏, 2 显示
    private int mStatus = 0;

    @Override
    public String getID() {
        return "SLIDING_ID";
    }

    @Override
    public int getStatus() {
        return mStatus;
    }

    /**
     * Does not change the status, which stays 0 until show, so render calls made before show are
     * ignored. Intervals under 2000 ms are raised to it: a request for 500 ms polls every 2000 ms.
     */
    @Override
    public boolean create(CarSlidingParam slide) {

        mCarSlidingRender = CarSlidingRenderFactory.createRender(slide.map);
        mCarSlidingRender.initIcon(slide.bitmap.getBitmapDescriptor(),
                slide.bitmap.getDefaultBitmapDescriptor());

        mBizIdGetter = slide.bizId;
        mCapacitiesGetter = slide.capacities;
        mBitmapDiscriptor = slide.bitmap;
        mHandler = new Handler(Looper.getMainLooper());
        mPullIntervalMs = slide.pullIntervalMs;
        if (mPullIntervalMs < DEFAULT_MIN_INTERVAL) {
            mPullIntervalMs = DEFAULT_MIN_INTERVAL;
        }
        return true;
    }

    @Override
    public void show() {
        mStatus = 2;
        mCarSlidingRender.show(true);
    }

    /**
     * Hiding cancels pending polls; since render only rejects status 0, a render call while hidden
     * starts polling again.
     */
    @Override
    public void hide() {
        mStatus = 1;
        mCarSlidingRender.hide(true);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The new interval takes effect at the next reschedule, because each run reads mPullIntervalMs
     * when posting its successor.
     */
    @Override
    public void update(CarSlidingParam slide) {
        mBizIdGetter = slide.bizId;
        mCapacitiesGetter = slide.capacities;
        mBitmapDiscriptor = slide.bitmap;
        mCarSlidingRender.initIcon(slide.bitmap.getBitmapDescriptor(),
                slide.bitmap.getDefaultBitmapDescriptor());
        mPullIntervalMs = slide.pullIntervalMs;

        if (mPullIntervalMs < DEFAULT_MIN_INTERVAL) {
            mPullIntervalMs = DEFAULT_MIN_INTERVAL;
        }
    }

    @Override
    public void destroy() {
        mStatus = 0;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        clean();
    }

    public void removeCapicityRequest() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Each call cancels the current loop and posts a new one for the latest point, so only one
     * loop runs at a time.
     */
    public void render(LatLng latlng) {

        if (mStatus == 0) {
            return;
        }

        if (latlng == null) {
            return;
        }

        mLatLng = latlng;

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            Runnable runnable = createCapacitiesReqRunnable(latlng);
            mHandler.post(runnable);
        }
    }

    /**
     * 创建一个循环主线程轮询任务
     */
    private Runnable createCapacitiesReqRunnable(final LatLng latLng) {
        return new Runnable() {
            @Override
            public void run() {
                reqCapacities(latLng);

                // Status is checked after the request so a destroy during the run stops the loop
                // from rescheduling.
                if (mStatus == 0) {
                    return;
                }

                Runnable runnable = createCapacitiesReqRunnable(latLng);
                mHandler.postDelayed(runnable, mPullIntervalMs);
            }
        };
    }

    private void reqCapacities(final LatLng latLng) {

        // Zero latitude or longitude counts as no location and is not requested.
        if (mStatus == 0 || latLng == null || latLng.latitude == 0d
                || latLng.longitude == 0d) {
            return;
        }

        mCapacitiesGetter.requestCapacities(latLng, new IRequestCapacityCallback() {

            @Override
            public void onSuccess(int bizType, LatLng latlng, RenderParams renderParams) {

                if (mStatus == 0) {
                    clean();
                    return;
                }

                if (bizType != mBizIdGetter.getBizId()) {
                    clean();
                    return;
                }

                if (latlng == null || latlng.latitude == 0d || latlng.longitude == 0d) {
                    clean();
                    return;
                }

                // Exact double comparison ties the response to this request; a response for any
                // other point is treated as stale and clears the render.
                if (Double.compare(latLng.latitude, latlng.latitude) == 0
                        && Double.compare(latLng.longitude, latlng.longitude) == 0) {

                    mCarSlidingRender.initIcon(mBitmapDiscriptor.getBitmapDescriptor(),
                            mBitmapDiscriptor.getDefaultBitmapDescriptor());

                    mCarSlidingRender.render(renderParams);
                } else {
                    clean();
                }
            }

            // Failure only hides the render and keeps it, unlike the stale cases above, which also
            // destroy it.
            @Override
            public void onFailure() {
                mCarSlidingRender.hide(true);
            }
        });
    }

    private void clean() {
        mCarSlidingRender.hide(true);
        mCarSlidingRender.destroy();
    }
}
