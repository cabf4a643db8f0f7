/*
 * Electric-bike main page scene that adds zoom-dependent coloring for one polygon group to the
 * base marker and polygon handling. When a group flagged changeColorByZoom is shown, its name is
 * recorded and a zoom listener is registered. Crossing ZOOM_1KM then rewrites every polygon fill
 * in that group to 0, which is transparent, or back to the cached color. Removing that group, or
 * calling removeAll, clears the recorded name and unregisters the listener.
 */
package com.didi.map.flow.scene.mainpage.bike;

import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.model.Polygon;
import com.didi.map.flow.component.ComponentManager;
import com.didi.map.flow.scene.mainpage.bike.base.BaseBikeMainPageScene;
import com.didi.map.flow.scene.mainpage.bike.base.model.BikePolygonGroup;
import com.didi.map.flow.scene.mainpage.bike.base.model.PolygonElement;

public class EBikeMainPageScene extends BaseBikeMainPageScene<EBikeSceneParam> implements EBikeSceneController {

    /**
     * Zoom at or above this value makes the tracked group transparent, and zoom below it restores
     * the fill.
     */
    private static final double ZOOM_1KM = 14.7;//1km 缩放等级 14.7
    protected String changeColorByZoomGroup;   //需要改变颜色的group
    /**
     * Starts false, so tracked polygons are first drawn opaque; it changes only when the zoom
     * crosses ZOOM_1KM.
     */
    private boolean lastRegionIsTransparency;  //上一次的缩放级别是否透明
    /**
     * Only one value is kept: each element overwrites it, so the last element's fill is the one
     * changeRegionColor later restores to every element.
     */
    private int cacheColor;        //缓存的图层填充颜色

    public EBikeMainPageScene(EBikeSceneParam param, MapView mapView, ComponentManager componentManager) {
        super(param, mapView, componentManager);
    }

    @Override
    public String getID() {
        return "EBIKE_MAINPAGE_SCENE_ID";
    }

    @Override
    public void showPolygonGroup(BikePolygonGroup polygonGroup) {
        // A null or empty element list removes the group instead, and that also drops the zoom
        // listener when it is the tracked group.
        if (polygonGroup.mapElements == null || polygonGroup.mapElements.size() == 0) {
            removePolygonGroup(polygonGroup.groupName);
            return;
        }
        // Only one group name is tracked; a later flagged group replaces it, and the listener is
        // added on each such show.
        if (polygonGroup.changeColorByZoom) {
            changeColorByZoomGroup = polygonGroup.groupName;
            //添加缩放级别监听处理
            addRegionZoomListener();
        }
        // The base calls wrapBikePolygonGroupOptions before drawing, so the fills chosen there are
        // what reach the map.
        super.showPolygonGroup(polygonGroup);
    }

    @Override
    protected void wrapBikePolygonGroupOptions(BikePolygonGroup polygonGroup) {
        // showPolygonGroup already returns before this on empty lists; the check guards other
        // callers.
        if (polygonGroup.mapElements == null || polygonGroup.mapElements.size() == 0) {
            return;
        }
        // Runs before the base class draws, so tracked polygons are added with the fill matching
        // the last zoom state. The real fill is kept in cacheColor.
        if (polygonGroup.changeColorByZoom) {
            // For example, with lastRegionIsTransparency true, an element with fill 0x80FF0000
            // stores that value in cacheColor and is drawn with fill 0.
            for (PolygonElement polygonElement : polygonGroup.mapElements) {
                cacheColor = polygonElement.polygonInfo.getFillColor();
                polygonElement.polygonInfo.fillColor(lastRegionIsTransparency ? 0 : cacheColor);
            }
        }
    }

    @Override
    public void removePolygonGroup(String groupName) {
        super.removePolygonGroup(groupName);
        // TextUtils.equals treats two nulls as equal, so removing a null name while no group is
        // tracked still unregisters the listener.
        if (TextUtils.equals(groupName, changeColorByZoomGroup)) {
            changeColorByZoomGroup = null;
            //移除缩放级别监听处理
            removeRegionZoomListener();
        }
    }

    @Override
    public void removeAll() {
        super.removeAll();
        // The name is cleared whether or not a flagged group existed; lastRegionIsTransparency
        // keeps its value for the next show.
        changeColorByZoomGroup = null;
        //移除缩放级别监听处理
        removeRegionZoomListener();
    }

    /**
     * Repaints only when the zoom crosses the threshold. For example, going from 14.0 to 15.0 sets
     * the flag and repaints, while going from 15.0 to 16.0 changes nothing.
     */
    Map.OnZoomChangeListener zoomChangeListener = new Map.OnZoomChangeListener() {
        @Override
        public void onZoomChange(double zoom) {
            if (changeColorByZoomGroup == null) {
                return;
            }
            if (zoom >= ZOOM_1KM && !lastRegionIsTransparency) {
                lastRegionIsTransparency = true;
                changeRegionColor();
            } else if (zoom < ZOOM_1KM && lastRegionIsTransparency) {
                lastRegionIsTransparency = false;
                changeRegionColor();
            }
        }
    };

    private void changeRegionColor() {
        // Elements come from the cached group and shapes from polygonCache, both filled by the
        // base showPolygonGroup.
        BikePolygonGroup polygonGroup = polygonGroupCache.get(changeColorByZoomGroup);
        if (polygonGroup == null) {
            return;
        }
        for (PolygonElement polygonElement : polygonGroup.mapElements) {
            Polygon polygon = polygonCache.get(polygonElement.tag);
            // The options are updated even when no shape exists for the tag, so a later
            // showPolygon uses the current fill.
            polygonElement.polygonInfo.fillColor(lastRegionIsTransparency ? 0 : cacheColor);
            if (polygon != null) {
                polygon.setOptions(polygonElement.polygonInfo);
            }
        }
    }

    /**
     * A single shared listener instance is used, so the removal below refers to the same object
     * that was added.
     */
    protected void addRegionZoomListener() {
        mMapView.getMap().addOnZoomChangeListener(zoomChangeListener);
    }

    protected void removeRegionZoomListener() {
        mMapView.getMap().removeOnZoomChangeListener(zoomChangeListener);
    }
}
