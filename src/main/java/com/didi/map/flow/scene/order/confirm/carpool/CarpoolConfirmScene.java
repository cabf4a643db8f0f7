/*
 * Map scene for confirming a carpool order. The constructor picks a marker display mode from the
 * param. enter clears the existing components, lets that mode draw, then starts a car sliding
 * component at the start point. isSceneValid is set at the end of enter and cleared in leave, and
 * most info-window and best-view calls are dropped while it is false. onPause and onResume hide
 * and re-show the sliding cars.
 */
package com.didi.map.flow.scene.order.confirm.carpool;

import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.map.flow.component.ComponentManager;
import com.didi.map.flow.component.sliding.CarSliding;
import com.didi.map.flow.component.sliding.CarSlidingParam;
import com.didi.map.flow.scene.IScene;
import com.didi.map.flow.utils.MapUtil;

public class CarpoolConfirmScene implements IScene, ICarpoolConfirmControler {

    private MapView mMapView;
    private final ComponentManager mManager;
    private AbstractCarpoolMarkerDisplayMode mDisplayMode;
    private CarpoolConfirmSceneParam mParam;
    private boolean isSceneValid;

    private CarSliding mCarSliding;

    public CarpoolConfirmScene(CarpoolConfirmSceneParam param, MapView mMapView, ComponentManager mManager) {
        mParam = param;
        this.mMapView = mMapView;
        this.mManager = mManager;

        // MODE_START_END, and any value not listed in this switch, falls to the start/end mode.
        switch (mParam.displayMode) {
            case CarpoolConfirmSceneParam.MODE_ONLY_START:
                mDisplayMode = new CarpoolMarkerStartMode(mMapView, mParam);
                break;
            case CarpoolConfirmSceneParam.MODE_START_WITH_ANIM:
                // 仅在有起点信息时使用动画模式
                if (mParam.startInfo != null) {
                    mDisplayMode = new CarpoolMarkerStartWithAnimMode(mMapView, mParam);
                } else {
                    // Without startInfo, an animation request falls back to the start/end mode
                    // rather than the start-only mode.
                    mDisplayMode = new CarpoolMarkerStartEndMode(mMapView, mParam);
                }
                break;
            default:
                mDisplayMode = new CarpoolMarkerStartEndMode(mMapView, mParam);
                break;
        }
    }

    @Override
    public String getID() {
        return "CARPOOL_ORDER_CONFIRM_SCENE";
    }

    @Override
    public void enter() {
        // clear all component
        mManager.filterComponentsWhenSceneChanged(null, null);
        // The mode draws only after the clear, so its markers are not swept away by it.
        mDisplayMode.enter(mManager);

        // Intervals below 5000, including an unset 0, are replaced by the default 10000: for
        // example, 3000 becomes 10000, while 6000 is kept.
        int slidingInterval = 10000;
        if (mParam.slidingInterval >= 5000) {
            slidingInterval = mParam.slidingInterval;
        }
        CarSlidingParam carSlidingParam = new CarSlidingParam(mMapView.getMap(), mParam.bitmap
                , mParam.bizId, mParam.capacities, slidingInterval);
        mCarSliding = mManager.createCarSlidingComponent(carSlidingParam);
        mCarSliding.show();
        // The cars are rendered around the start point, so startEndMarkerModel.start must be
        // non-null here.
        LatLng latLng = new LatLng(mParam.startEndMarkerModel.start.lat, mParam.startEndMarkerModel.start.lng);
        mCarSliding.render(latLng);

        // The flag is set last, so info-window calls that arrive during setup are rejected.
        isSceneValid = true;
    }


    /**
     * This replaces the param, lets the mode redraw, then builds a new car sliding component from
     * the new param, applying the same interval rule as enter. It does not check isSceneValid.
     */
    public void update(CarpoolConfirmSceneParam param) {
        mParam = param;
        mDisplayMode.update(mManager, param);

        int slidingInterval = 10000;
        if (mParam.slidingInterval >= 5000) {
            slidingInterval = mParam.slidingInterval;
        }
        CarSlidingParam carSlidingParam = new CarSlidingParam(mMapView.getMap(), mParam.bitmap
                , mParam.bizId, mParam.capacities, slidingInterval);
        mCarSliding = mManager.createCarSlidingComponent(carSlidingParam);
        mCarSliding.show();
        LatLng latLng = new LatLng(mParam.startEndMarkerModel.start.lat, mParam.startEndMarkerModel.start.lng);
        mCarSliding.render(latLng);
    }

    @Override
    public void leave() {
        // Validity is cleared first, so calls made during teardown are ignored.
        isSceneValid = false;
        mDisplayMode.leave();
        if(mCarSliding != null) mCarSliding.destroy();
    }

    @Override
    public void onResume() {
        if(mCarSliding != null) {
            mCarSliding.show();
            // 重新显示接送车 点
            LatLng latLng = new LatLng(mParam.startEndMarkerModel.start.lat, mParam.startEndMarkerModel.start.lng);
            mCarSliding.render(latLng);
        }
    }

    @Override
    public void onPause() {
        if(mCarSliding != null) {
            mCarSliding.hide();
        }
    }

    @Override
    public boolean showStartMarkerInfoWindow(View infoWindow) {
        if (!isSceneValid) {
            return false;
        }
        return mDisplayMode.showStartMarkerInfoWindow(infoWindow);
    }

    @Override
    public boolean showStartMarkerInfoWindow(View infoWindow, Map.OnInfoWindowClickListener listener) {
        if (!isSceneValid) {
            return false;
        }
        return mDisplayMode.showStartMarkerInfoWindow(infoWindow, listener);
    }

    @Override
    public void removeStartMarkerInfoWindow() {
        if (!isSceneValid) {
            return;
        }
        mDisplayMode.hideStartMarkerInfoWindow();
    }

    @Override
    public boolean showEndMarkerInfoWindow(View view) {
        if (!isSceneValid) {
            return false;
        }
        return mDisplayMode.showEndMarkerInfoWindow(view);
    }

    @Override
    public boolean showEndMarkerInfoWindow(View view, Map.OnMarkerClickListener listener) {
        if (!isSceneValid) {
            return false;
        }
        return mDisplayMode.showEndMarkerInfoWindow(view, listener);
    }

    @Override
    public void removeEndMarkerInfoWindow() {
        if (!isSceneValid) {
            return;
        }
        mDisplayMode.hideEndMarkerInfoWindow();
    }

    /**
     * This method is empty: the interval is fixed when the sliding component is built in enter or
     * update.
     */
    @Override
    public void updateCarSlidingInterval(int interval) {
    }

    @Override
    public void resetToBestView(Padding padding) {
        // In the expanded state the sliding cars are hidden before the mode reframes the map.
        if (isExpendState() && mCarSliding != null) {
            mCarSliding.hide();
        }
        mDisplayMode.resetToBestView(padding);
    }

    @Override
    public boolean isExpendState() {
        return mDisplayMode.isExpendState();
    }

    @Override
    public void showCarRoute(boolean toEnd) {
    }

    @Override
    public void setRouteId(long id) {

    }

    @Override
    public void doBestView(Padding mapPadding, Padding recommondPadding) {
        if (!isSceneValid) {
            return;
        }
        mDisplayMode.doBestView(false, mapPadding, recommondPadding);
    }

    @Override
    public void doBestView(Padding padding) {
        // Unlike the two-argument form, this one runs without checking isSceneValid. The
        // recommended padding is derived from the map padding by MapUtil.getBestPadding.
        mDisplayMode.doBestView(false, padding, MapUtil.getBestPadding(mMapView.getContext(), padding));
    }

    @Override
    public void removeRoute() {

    }
}
