/*
 * Contract that the info-window presenters call to show, update, hide and listen to map bubbles,
 * located either by a string tag or by a Marker.
 */
package com.didi.ride.component.mapinfowindow.base;

import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.model.Marker;
import com.didi.onecar.base.IView;
import com.didi.ride.component.mapinfowindow.model.CircleCountWrapper;
import com.didi.ride.component.mapinfowindow.model.ContentProvider;

/**
 * 气泡管理大的钩子文件
 * 有四分类
 * 1.羽量级的都用showCommonInfoWindow（会实例化新的并销毁其他的气泡）
 * 2.带倒计时的用showCircleCountDownInfoWindow（会实例化新的并销毁其他气泡）
 * 3.marker气泡点击监听用addMarkerInfoWindowClickListener
 * 4.气泡更新和显示关闭用后三个接口
 */
public interface IInfoWindow extends IView {
    boolean showCommonInfoWindow(Marker marker, ContentProvider infoWindowModel);

    boolean showCommonInfoWindow(ContentProvider infoWindowModel);
    /**
     * 显示带有倒计时的气泡
     * @param wrapper
     */
    void showCircleCountDownInfoWindow(final CircleCountWrapper wrapper);

    /**
     * updateInfoWindow and both hideInfoWindow overloads act on a bubble that was already shown,
     * found by its tag or by its marker.
     */
    void updateInfoWindow(String tag);

    void hideInfoWindow(String tag);

    void hideInfoWindow(Marker marker);
    /**
     * 地图上marker点击
     * @param onInfoWindowClickListener
     * @param tag
     */
    void addMarkerInfoWindowClickListener(String tag, Map.OnInfoWindowClickListener onInfoWindowClickListener);

    /**
     * 显示气泡
     * @param marker
     * @param view
     * @param contentDescription
     * @return
     */
    boolean showInfoWindow(final Marker marker, final View view, String contentDescription);
}
