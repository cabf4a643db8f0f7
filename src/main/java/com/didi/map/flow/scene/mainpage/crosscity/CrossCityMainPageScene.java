/*
 * Extends the car main-page scene with region polygons: entering asks the configured getter for
 * polygon parameters and draws them, leaving removes them, and setPolygonLatLngList redraws from a
 * list the caller supplies. Each draw first clears the previous shapes, so at most one set of
 * polygons is on the map. The parameter list of the last non-empty draw is kept, so doBestView2
 * can fit the camera to the pin plus every polygon vertex.
 */
package com.didi.map.flow.scene.mainpage.crosscity;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.common.map.model.Polygon;
import com.didi.common.map.model.PolygonOptions;
import com.didi.map.flow.component.ComponentManager;
import com.didi.map.flow.model.LatlngCotype;
import com.didi.map.flow.scene.mainpage.car.CarMainPageScene;
import com.didi.map.flow.utils.BestViewUtil;
import com.didi.map.flow.utils.MapUtil;
import com.didi.map.flow.utils.ZIndexUtil;
import com.sdk.poibase.model.poi.StationFencePoi;

import java.util.ArrayList;
import java.util.List;

public class CrossCityMainPageScene extends CarMainPageScene implements ICrossCityPageController {

    /**
     * May be null; then entering draws nothing and polygons appear only through
     * setPolygonLatLngList.
     */
    private final IPolygonLatLngListGetter mPolygonLatLngListGetter;

    public CrossCityMainPageScene(CrossCityMainPageSceneParam param, MapView mapView, ComponentManager manager) {
        super(param, mapView, manager);
        mPolygonLatLngListGetter = param.polygonLatLngListGetter;
    }

    @Override
    public void enter() {
        super.enter();
        if (mPolygonLatLngListGetter != null) {
            List<PolygonParam> paramList = mPolygonLatLngListGetter.getLatLngList();
            // Runs after the parent has entered; a null or empty list from the getter only clears.
            drawRegionPolygon(paramList);
        }
    }

    @Override
    public void leave() {
        super.leave();
        // Removing the shapes here means no polygon outlives the scene on the map.
        clearRegionPolygon();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Fits the camera around the pin. With polygon points, it passes them with the default zoom,
     * the main-page default padding and the given padding. With none, it uses only the pin and the
     * default padding, so the padding argument is not passed. Nothing happens when the scene is
     * invalid or the pin has no location.
     */
    public void doBestView2(Padding padding){
        if (isSceneValid) {
            //点的集合
            LatlngCotype Latlng = mPin.getPinLatlngAndCotype(false);
            if (Latlng != null) {
                List<LatLng> latLngs = new ArrayList<>();
                // This list holds the set last drawn; clearRegionPolygon empties it with the shapes.
                if (mPolygonParmList != null){
                    for (PolygonParam polygonParam : mPolygonParmList) {
                        // Polygons with null or empty point lists are skipped, so addAll never
                        // receives null.
                        if (polygonParam.points != null && polygonParam.points.size() > 0) {
                            latLngs.addAll(polygonParam.points);
                        }
                    }
                }
                // For example, two polygons of 4 and 5 points give 9 points to fit; zero points
                // falls back to the pin alone.
                if (latLngs.size() > 0) {
                    BestViewUtil.doBestView(mMapView.getMap(), Latlng.latLng, getDefaultZoomLevel(), latLngs, MapUtil.getMainPageDefaultPadding(mMapView.getContext()), padding);
                } else {
                    BestViewUtil.doBestView(mMapView.getMap(), Latlng.latLng, MapUtil.getMainPageDefaultPadding(mMapView.getContext()));
                }
            }
        }
    }

    @Override
    public void setStationFencePoi(StationFencePoi stationFencePoi, Padding padding) {

    }

    /**
     * Set by a non-empty draw and cleared with the polygons, so an empty or null draw leaves none.
     */
    private List<PolygonParam> mPolygonParmList;
    /**
     * Shapes added by the last draw, in the order of their parameters; never reassigned, only
     * emptied by clearRegionPolygon.
     */
    private List<Polygon> mPolygonList = new ArrayList<>();

    @Override
    public void setPolygonLatLngList(List<PolygonParam> params) {
        drawRegionPolygon(params);
    }

    /**
     * Can run with nothing drawn; it then only resets the list and the stored parameters.
     */
    private void clearRegionPolygon() {
        if (mPolygonList != null && mPolygonList.size() > 0) {
            for (Polygon polygon : mPolygonList) {
                mMapView.getMap().remove(polygon);
            }
        }
        mPolygonList.clear();
        mPolygonParmList = null;
    }

    private void drawRegionPolygon(List<PolygonParam> params) {
        // Clearing first makes a redraw replace the shapes rather than stack them, and makes a
        // null or empty list act as a plain clear.
        clearRegionPolygon();

        if (params == null || params.size() == 0) {
            return;
        }
        // Keeps the caller's list itself, so later changes the caller makes to it show up in
        // doBestView2.
        mPolygonParmList = params;

        for (PolygonParam param: params) {
            PolygonOptions op = new PolygonOptions().addAll(param.points)
                    .fillColor(param.fillColor)
                    .strokeColor(param.strokeColor)
                    .strokeWidth(param.strokeWidth);
            op.zIndex(ZIndexUtil.getZIndex(10));

            Polygon polygon = mMapView.getMap().addPolygon(op);
            mPolygonList.add(polygon);
        }


        int left = 50;
        int right = 50;
        int top = 50;
        int bottom = 50;
        Padding pad = new Padding(left, bottom, right, top);
        if (mParam.pad != null && mParam.pad.getPadding() != null) {
            Padding padding = mParam.pad.getPadding();
            pad.left += padding.left;
            pad.right += padding.right;
            pad.bottom += padding.bottom;
            pad.top += padding.top;
        }
    }
}
