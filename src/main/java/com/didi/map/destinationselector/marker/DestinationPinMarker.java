/*
 * Wraps one pin view that sits fixed at the map's center as a map top view. The static addMarker
 * factory is the only way to get an instance, because the constructor is private. Every instance
 * method forwards a state change (jump, loading, normal, moving) to that view and does nothing
 * while the view is absent. removeMarker clears the map's top view through the config that is
 * passed in.
 */
package com.didi.map.destinationselector.marker;

import com.didi.common.map.model.LatLng;
import com.didi.map.destinationselector.DestinationPinSelectorConfig;
import com.didi.map.destinationselector.util.DestinationPoiSelectUtil;
import com.didi.map.destinationselector.widget.DestinationPinMarkerView;
import com.didi.map.destinationselector.widget.DestinationPinMarkerWrapperView;
import com.sdk.poibase.PoiBaseLog;

public class DestinationPinMarker {

    private static final String TAG = DestinationPinMarker.class.getSimpleName();
    /**
     * Assigned only inside addMarker. Every forwarding method null-checks it, so calls on an
     * instance without a view are silent no-ops.
     */
    private DestinationPinMarkerWrapperView mPinMarkerWrapperView = null;

    private DestinationPinMarker() {

    }

    public DestinationPinMarkerWrapperView getMarker() {
        return mPinMarkerWrapperView;
    }

    /**
     * 开始跳跃动画
     */
    public void startJumpAnimation(DestinationPinMarkerView.AnimationFinishListener listener) {
        if (mPinMarkerWrapperView != null) {
            mPinMarkerWrapperView.startJump(listener);
        }
    }

    public void startLoadingAnimation() {
        if (mPinMarkerWrapperView != null) {
            mPinMarkerWrapperView.startLoading();
        }
    }

    public void setNormal() {
        if (mPinMarkerWrapperView != null) {
            mPinMarkerWrapperView.setNormal();
        }
    }

    public void setMoving() {
        if (mPinMarkerWrapperView != null) {
            mPinMarkerWrapperView.setMoving();
        }
    }

    /**
     * Returns null when the config or its context is null. Otherwise it creates the view, places
     * it as the map's top view at the center with fractions 0.5 and 1.0 and a 6 dp offset
     * converted to pixels, and then runs the add animation.
     */
    public static DestinationPinMarker addMarker(DestinationPinSelectorConfig config,
            LatLng latLng) {
        if (config == null || config.context == null) {
            return null;
        }

        PoiBaseLog.i("Destinationpinmarker", "addMarker()");
        DestinationPinMarker marker = new DestinationPinMarker();
        marker.mPinMarkerWrapperView = new DestinationPinMarkerWrapperView(config.context);
        config.map.setTopViewToCenter(marker.mPinMarkerWrapperView, 0.5f, 1.0f,
                DestinationPoiSelectUtil.dip2px(config.context, 6.0f));
        marker.mPinMarkerWrapperView.animationAddMarker();
        return marker;
    }

    /**
     * Removes whatever top view the map currently holds, without comparing it to this marker's
     * view. A null config does nothing.
     */
    public void removeMarker(DestinationPinSelectorConfig config) {
        if (config != null) {
            PoiBaseLog.i("Destinationpinmarker", "removeMarker()");
            config.map.removeTopView();
        }
    }

    /**
     * Returns 0 when no view exists, otherwise the wrapper view's current height.
     */
    public int getMakerHeight(DestinationPinSelectorConfig config) {
        return mPinMarkerWrapperView != null ? mPinMarkerWrapperView.getHeight() : 0;
    }

}
