/*
 * Draws a parking area on the map for one entrance type. enter stores the input config and asks
 * the POI API for park line data. On success the Base64 parkArea string is decoded and the bytes
 * go to map.setVioParkingRegionData. On failure, or when the response comes after leave,
 * everything is cleared instead. The isDestroy flag is shared between leave and the asynchronous
 * callback, and every marker goes under one group tag so a single call removes them all.
 */
package com.didi.map.element.draw;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MarkerOptions;
import com.didi.map.element.draw.model.MapElementDrawInputConfig;
import com.didi.map.element.draw.track.MapElementDrawTrack;
import com.didi.map.element.draw.utils.MapElementDrawUtils;
import com.didi.map.element.draw.view.WalkGuideMarkerView;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.parkline.ParkLineInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MapElementDrawScene implements IMapElementDrawInterface {
    public Map map;


    /**
     * Collects the markers added under the group tag and is cleared whenever the group is removed.
     * The success callback receives this same list object, not a copy made here.
     */
    List<IMapElement> departureSceneMapAllElements = new ArrayList<>();

    public MapElementDrawInputConfig mapElementDrawInputConfig;
    /**
     * Set by leave and reset by enter. It is checked before sending the request and again when the
     * response arrives.
     */
    private boolean isDestroy = false;
    private static final String TAG = "MapElementDrawScene";
    //元素分组
    private static final String DEPARTURE_PARK_MAP_ELEMENT_GROUP = "departure_parking_group";
    private String entranceType;

    public MapElementDrawScene(Map map, String entranceType) {
        this.map = map;
        this.entranceType = entranceType;
    }


    @Override
    public void enter(MapElementDrawInputConfig mapElementDrawInputConfig) {

        PoiBaseLog.i(TAG, " enter---entranceType==" + entranceType);
        // With no context the call returns early, leaving the earlier config and the isDestroy
        // value as they were.
        if (mapElementDrawInputConfig.mContext == null) {
            return;
        }
        isDestroy = false;
        this.mapElementDrawInputConfig = mapElementDrawInputConfig;
        //获取接口数据,并绘制
        featchParkingDisplayElements();
    }

    @Override
    public void leave() {

        PoiBaseLog.i(TAG, "  leave()---entranceType==" + entranceType);
        isDestroy = true;
        removeAllMapElements();
    }


    private void featchParkingDisplayElements() {
        if (isDestroy) {
            return;
        }


        IPoiBaseApi mDidiApi = PoiBaseApiFactory.createDidiApi(
                mapElementDrawInputConfig.mContext, false);

        mDidiApi.getParkLine(mapElementDrawInputConfig.parkLineParam, new IHttpListener<ParkLineInfo>() {
            @Override
            public void onSuccess(ParkLineInfo parkLineInfo) {

                PoiBaseLog.i(TAG, "featchParkingDisplayElements()--onSuccess--" + "isDestroy" + isDestroy);
                // A response that arrives after leave, or an empty one, clears the map instead of
                // drawing, and in that case the callback is not notified.
                if (isDestroy || parkLineInfo == null) {
                    removeAllMapElements();
                    return;
                }
                handleSucessResult(parkLineInfo);
                if (mapElementDrawInputConfig.mapElementDrawCallback != null) {
                    mapElementDrawInputConfig.mapElementDrawCallback.OnGetMapElementSuccess(departureSceneMapAllElements);
                }
            }

            @Override
            public void onFail(IOException e) {
                // Clears and reports failure whether or not leave has been called.
                PoiBaseLog.i(TAG, "featchParkingDisplayElements()--onFail--" + "e==" + ((e != null) ? e.toString() : ""));

                removeAllMapElements();
                if (mapElementDrawInputConfig.mapElementDrawCallback != null) {
                    mapElementDrawInputConfig.mapElementDrawCallback.OnGetMapElemntFail();
                }
            }
        });
    }


    /**
     * Each result replaces the previous drawing, so the clear comes first. When parkArea is empty
     * the region stays cleared. When it decodes to no bytes the region is cleared again. Otherwise
     * the bytes and their length are drawn, and the drawing is tracked with the response's
     * searchId.
     */
    private void handleSucessResult(ParkLineInfo parkLineInfo) {
        //先删除所有的地图元素
        removeAllMapElements();
        if (!TextUtils.isEmpty(parkLineInfo.parkArea)) {
            // android.util.Base64.decode throws IllegalArgumentException for malformed input, and
            // nothing here catches it.
            byte[] pbData = Base64.decode(parkLineInfo.parkArea.getBytes(), Base64.DEFAULT);
            if (CollectionUtil.isEmpty(pbData)) {
                map.setVioParkingRegionData(null, 0);
            } else {
                PoiBaseLog.i(TAG, "  handleSucessResult---pbData.length==" + pbData.length + "+parkLineInfo.parkArea==" + parkLineInfo.parkArea);
                map.setVioParkingRegionData(pbData, pbData.length);
                MapElementDrawTrack.trackDrawParkingArea(entranceType, parkLineInfo.searchId, mapElementDrawInputConfig);
            }
        }
    }


    /**
     * Returns false for a null or empty entrance type and for "main_page" in any letter case, and
     * true for every other value.
     */
    private boolean isAllowDrawWalkGuideElement() {
        if (TextUtils.isEmpty(entranceType)) {
            return false;
        }
        if (entranceType.equalsIgnoreCase("main_page")) {
            return false;
        }
        return true;
    }


    /**
     * Adds one marker per POI that is non-null and has base info. Each POI is drawn as a
     * WalkGuideMarkerView turned into a bitmap, centred on its latitude and longitude.
     */
    private void drawWalkGuideMarker(ArrayList<RpcPoi> walkGuidePoints) {
        if (CollectionUtil.isEmpty(walkGuidePoints)) {
            return;
        }

        for (RpcPoi poi : walkGuidePoints) {
            if (poi == null) {
                continue;
            }
            if (!poi.isBaseInforNotEmpty()) {
                continue;
            }
            WalkGuideMarkerView view = new WalkGuideMarkerView(mapElementDrawInputConfig.mContext);
            view.setPoiDisplayname(poi.base_info.displayname);

            Bitmap bitmap = MapElementDrawUtils.convertViewToBitmap(view);
            if (bitmap == null) {
                // A failed bitmap ends the whole loop, not just this POI, and markers already
                // added stay on the map and in the list.
                return;
            }

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(poi.base_info.lat, poi.base_info.lng));
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap)).anchor(0.5f, 0.5f);

            departureSceneMapAllElements.add(map.addMarker(DEPARTURE_PARK_MAP_ELEMENT_GROUP, markerOptions));
        }
    }

    /**
     * Called from leave, from both request callbacks, and before drawing a new result.
     */
    private void removeAllMapElements() {
        PoiBaseLog.i(TAG, " removeAllMapElements()");
        map.removeElementGroupByTag(DEPARTURE_PARK_MAP_ELEMENT_GROUP);
        map.setVioParkingRegionData(null, 0);
        departureSceneMapAllElements.clear();
    }
}
