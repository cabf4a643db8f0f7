/*
 * Public, mutable parameter bag for a best-view refresh. includes starts as an empty LinkedList
 * and can be replaced. tags is final, so callers add to that same list.
 */
package com.didi.bike.services.map.bestview;

import com.didi.bike.services.map.base.BHLatLng;
import com.didi.bike.services.map.base.MapOptimalStatusOptions;

import java.util.LinkedList;
import java.util.List;

/**
 * 需要更新最佳视野时传入的参数Model
 */

public class BestViewModel {
    /**
     * 是否在首页
     */
    public boolean isHomePage;
    public boolean toLocation=false;
    /**
     * 是否计算过中心点和比例尺
     */
    public boolean isCalculateCenterZoom;
    /**
     * Fields from here on have no initializer: false, 0 or null until set.
     */
    public boolean showResetBtn;
    public BHLatLng zoomCenter;
    public float zoomLevel;
    public MapOptimalStatusOptions.Padding padding;
    public BHLatLng startAdrHMLatLng;
    public BHLatLng endAdrHMLatLng;
    /**
     * 地图需要包含的点
     */
    public List<BHLatLng> includes = new LinkedList<>();
    /**
     * 需要调用最佳视野的类型
     */
    public final List<String> tags = new LinkedList<>();
}
