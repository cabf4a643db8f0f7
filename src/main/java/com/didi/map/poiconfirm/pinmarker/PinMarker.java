/*
 * Owns one pin view shown on the map. addMarker is the only way to create an instance; it attaches
 * a new wrapper view through config.map.setTopViewToCenter, and the animation and style methods
 * forward to that view. Each forwarding method does nothing when the view is null.
 */
package com.didi.map.poiconfirm.pinmarker;

import com.didi.common.map.model.LatLng;
import com.didi.map.poiconfirm.PoiConfirmSelectorConfig;
import com.didi.map.poiconfirm.util.PoiConfirmCommonUtil;
import com.didi.map.poiconfirm.widget.PoiConfirmMarkerView;
import com.didi.map.poiconfirm.widget.PoiConfirmMarkerWrapperView;
import com.sdk.poibase.PoiBaseLog;

public class PinMarker {

    private static final String TAG = PinMarker.class.getSimpleName();

    private PoiConfirmMarkerWrapperView mPoiConfirmMarkerWrapperView = null;

    /**
     * Private so instances come only from addMarker, which sets the view right after construction.
     */
    private PinMarker() {
    }

    /**
     * @return 获取marker.
     */
    public PoiConfirmMarkerWrapperView getMarker(){
        return mPoiConfirmMarkerWrapperView;
    }

    /**
     * 跳动动画
     */
    public void startJumpAnimation(PoiConfirmMarkerView.AnimationFinishListener animationFinishListener){
        if(mPoiConfirmMarkerWrapperView != null){
            mPoiConfirmMarkerWrapperView.startJump(animationFinishListener);
        }
    }

    /**
     * 加载中动画
     */
    public void startLoadingAnimation(){
        if(mPoiConfirmMarkerWrapperView != null){
            mPoiConfirmMarkerWrapperView.startLoading();
        }
    }

    /**
     * 正常上车点样式
     */
    public void setNormal(){
        if(mPoiConfirmMarkerWrapperView != null){
            mPoiConfirmMarkerWrapperView.setNormal();
        }
    }


    /**
     * 移动过程中的样式
     */
    public void setMoving(){
        if(mPoiConfirmMarkerWrapperView != null){
            mPoiConfirmMarkerWrapperView.setMoving();
        }
    }

    /**
     * 添加Marker
     */
    public static PinMarker addMarker(PoiConfirmSelectorConfig config, LatLng center) {

        // Returns null rather than a marker when config or its context is missing, so callers must
        // check the result.
        if(config == null || config.context == null){
            return null;
        }

        PoiBaseLog.i("pinmarker", "addMarker()");

        PinMarker pinMarker = new PinMarker();

        pinMarker.mPoiConfirmMarkerWrapperView = new PoiConfirmMarkerWrapperView(config.context);

        // The view is handed to the map before its add animation starts; the last argument is 6.0
        // passed through dip2px with this context.
        config.map.setTopViewToCenter(pinMarker.mPoiConfirmMarkerWrapperView, 0.5f, 1f, PoiConfirmCommonUtil.dip2px(config.context, 6.0f));

        pinMarker.mPoiConfirmMarkerWrapperView.animationAddMarker();

        return  pinMarker;
    }

    /**
     * Asks the map to remove its top view and leaves this instance's field set, so getMarker and
     * the forwarding methods still use the old view afterwards.
     */
    public void removeMarker(PoiConfirmSelectorConfig config) {

        if(config == null){
            return;
        }

        PoiBaseLog.i("pinmarker", "removeMarker()");

        config.map.removeTopView();
    }

    public int getMakerHeight(PoiConfirmSelectorConfig config) {

        // Stays 0 when no view exists; otherwise it is the view's current getHeight value.
        int height = 0;

        if(mPoiConfirmMarkerWrapperView != null) {

            height = mPoiConfirmMarkerWrapperView.getHeight();
        }

        return height;
    }
}
