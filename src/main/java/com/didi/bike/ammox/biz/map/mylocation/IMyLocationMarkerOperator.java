/*
 * Declares operations on the map's my-location marker: bubble content, marker list, visibility,
 * removal and the info-window click listener.
 */
package com.didi.bike.ammox.biz.map.mylocation;

import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.model.Marker;

import java.util.ArrayList;

public interface IMyLocationMarkerOperator {

    void showBubble(View... contentViews);

    void hideBubble();

    ArrayList<Marker> getMyLocationMarker();

    void setLocationMarkerVisible(boolean visible);

    void removeMyLocationMarker();

    /**
     * 设置我的位置Marker的点击事件
     */
    void setOnInfoWindowClickListener(Map.OnInfoWindowClickListener listener);

}
