/*
 * Owns the departure marker view shown at the map centre. addMarker creates the wrapper view and
 * installs it as the map's top view. The instance methods then switch it between loading, jump and
 * normal states, and each does nothing without a view. removeMarker removes the map's top view
 * through the param and needs no instance.
 */
package com.quavinex.blackhorse.baseservice.impl.map.departure;

import com.didi.common.map.model.LatLng;
import com.quavinex.blackhorse.utils.log.LogHelper;

/**
 * 发起地Marker
 */
public class HpDepartureMarker {
    private static final String TAG = HpDepartureMarker.class.getSimpleName();

    private DepartureMarkerWrapperView mDepartureMarkerWrapperView = null;

    private boolean doingLoadingAnim = false;

    /**
     * Instances come only from addMarker, which sets the view right after construction.
     */
    private HpDepartureMarker() {
    }

    public DepartureMarkerWrapperView getMarker() {
        return mDepartureMarkerWrapperView;
    }

    public void startJumpAnimation(DepartureMarkerView.AnimationFinishListener listener) {
        if (mDepartureMarkerWrapperView != null) {
            mDepartureMarkerWrapperView.startJump(listener);
        }
    }

    public void startLoadingAnimation() {
        if (mDepartureMarkerWrapperView != null) {
            mDepartureMarkerWrapperView.startLoading();
        }
    }

    public void setNormal() {
        if (mDepartureMarkerWrapperView != null) {
            mDepartureMarkerWrapperView.setNormal();
        }
    }

    /**
     * Returns null when the param or its context is missing, so callers must check for it. Each
     * call creates a new view and passes the values 0.5 and 1 to setTopViewToCenter.
     */
    public static HpDepartureMarker addMarker(DepartureParam businessContext, LatLng locationLatLng) {
        LogHelper.i(TAG, "addDepartureMarker()");
        if (businessContext == null || businessContext.context == null) {
            return null;
        }

        HpDepartureMarker marker = new HpDepartureMarker();

        marker.mDepartureMarkerWrapperView = new DepartureMarkerWrapperView(businessContext.getContext());
        businessContext.getMap().setTopViewToCenter(marker.mDepartureMarkerWrapperView, 0.5f, 1f);
        LogHelper.i(TAG, "addDepartureMarker()  执行");

        return marker;
    }

    public static void removeMarker(DepartureParam businessContext) {
        LogHelper.i(TAG, "removeMarker()");
        if (businessContext != null) {
            businessContext.getMap().removeTopView();
        }
    }

    /**
     * Returns the wrapper's laid-out height, which Android reports as 0 before layout, or 0 when
     * there is no view.
     */
    public int getMakerHeight(DepartureParam businessContext) {
        if (mDepartureMarkerWrapperView != null) {
            return mDepartureMarkerWrapperView.getHeight();
        } else {
            return 0;
        }
    }
}
