/*
 * Wraps one marker view pinned at the map centre. addMarker is the only way to build an instance:
 * it creates the view and hands it to the map as its top view. The instance methods pass jump,
 * loading and normal-state requests on to that view. removeMarker clears the map's top view
 * through the param alone, so it needs no instance.
 */
package com.didi.sdk.map.mapbusiness.departure.hpdeparturemarker;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.mapbusiness.departure.extra.DepartureParam;
import com.quavinex.blackhorse.baseservice.impl.map.departure.DepartureMarkerView;
import com.quavinex.blackhorse.baseservice.impl.map.departure.DepartureMarkerWrapperView;

public class HpDepartureMarker {

    private static final String TAG = HpDepartureMarker.class.getSimpleName();

    private DepartureMarkerWrapperView mDepartureMarkerWrapperView = null;
    /**
     * Static, so every instance shares this flag.
     */
    public static boolean hasShowedGuide = false;

    public DepartureMarkerWrapperView getMarker() {
        return mDepartureMarkerWrapperView;
    }

    /**
     * 跳动一次
     */
    public void startJumpAnimation(DepartureMarkerView.AnimationFinishListener listener) {
        if (mDepartureMarkerWrapperView != null) {
            mDepartureMarkerWrapperView.startJump(listener);
        }
    }

    private boolean doingLoadingAnim = false;

    /**
     * 开启loading动画
     */
    public void startLoadingAnimation() {
        if (mDepartureMarkerWrapperView != null) {
            mDepartureMarkerWrapperView.startLoading();
        }
    }

    /**
     * 恢复到正常状态
     */
    public void setNormal() {
        if (mDepartureMarkerWrapperView != null) {
            mDepartureMarkerWrapperView.setNormal();
        }
    }

    private DepartureParam businessContext;

    private HpDepartureMarker() {

    }

    /**
     * 添加中心点Marker
     */
    public static HpDepartureMarker addMarker(DepartureParam context, LatLng centerPoint) {
        // The param's map is not checked, so it must be set; a missing param or context returns
        // null.
        if (context == null || context.context == null) {
            return null;
        }

        HpDepartureMarker centerMarkerManager = new HpDepartureMarker();
        centerMarkerManager.businessContext = context;
        centerMarkerManager.mDepartureMarkerWrapperView = new DepartureMarkerWrapperView(context.getContext());
        // The fractions 0.5 and 1.0 are passed as the view's anchor on the map centre.
        context.getMap().setTopViewToCenter(centerMarkerManager.mDepartureMarkerWrapperView, 0.5f, 1.0f);
        return centerMarkerManager;
    }

    public static void removeMarker(DepartureParam businessContext) {
        if (businessContext != null) {
            businessContext.getMap().removeTopView();
        }
    }

    /**
     * The argument is ignored; the result is the view's laid-out height, which is 0 before layout.
     */
    public int getMakerHeight(DepartureParam businessContext) {
        if (mDepartureMarkerWrapperView != null) {
            return mDepartureMarkerWrapperView.getHeight();
        }
        return 0;
    }

}
