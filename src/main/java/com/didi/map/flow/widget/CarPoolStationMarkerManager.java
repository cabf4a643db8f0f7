/*
 * Puts carpool station markers on a MapView and, when animation is requested, a breathing circle
 * at each station that is hidden again after 12 seconds. Markers live in mPoolStationMarkersList,
 * which getMapElements and getDefaultElement read and which each click callback receives as the
 * same list object. The circles live in mSensingCircles. clear removes both.
 * showPoolStationMarkers appends to any existing markers, so call clear first to replace a set.
 */
package com.didi.map.flow.widget;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.map.flow.R;
import com.didi.map.flow.model.FlierPoolStationModel;
import com.didi.sdk.util.UiThreadHandler;
import com.sdk.poibase.L;

import java.util.ArrayList;
import java.util.List;

public class CarPoolStationMarkerManager {

    /**
     * Prefix of each marker tag; the full tag is this prefix, "_", and the station's poiId.
     */
    public static final String TAG_CAR_POOL_STATION_MARKER = "tag_car_pool_station_marker";

    private Context mContext;
    private MapView mMapView;
    private List<Marker> mPoolStationMarkersList = new ArrayList<>();
    private List<CarSensingBreathCircles> mSensingCircles = new ArrayList<>();

    public CarPoolStationMarkerManager(Context context, MapView mapView) {
        this.mContext = context;
        this.mMapView = mapView;
    }

    public void clear() {
        removePoolStationMarkers();
        removeSensingCircles();
    }

    /**
     * stationModelList must be non-null. Null entries get no marker, but with isAnim the circle
     * step reads each entry's coordinates and throws on a null entry.
     */
    public void showPoolStationMarkers(List<FlierPoolStationModel> stationModelList, boolean isAnim, final CarpoolStationMarkerClickListener clickListener) {

        if (isAnim) {
            showSensingCircles(stationModelList, R.color.mfv_sensing_circle);
        }

        for (int i = 0; i < stationModelList.size(); i++) {
            final FlierPoolStationModel stationModel = stationModelList.get(i);
            showOnePoolStationMarker(stationModel, clickListener);
        }
    }

    public List<IMapElement> getMapElements() {
        List<IMapElement> list = new ArrayList<>();
        if (mPoolStationMarkersList != null && !mPoolStationMarkersList.isEmpty()) {
            list.addAll(mPoolStationMarkersList);
        }
        return list;
    }

    /**
     * Returns the first marker whose position equals latLng, or null; a null latLng throws
     * NullPointerException.
     */
    public IMapElement getDefaultElement(LatLng latLng) {
        for (Marker marker : mPoolStationMarkersList) {
            if (latLng.equals(marker.getPosition())) {
                return marker;
            }
        }
        return null;
    }

    private Marker showOnePoolStationMarker(final FlierPoolStationModel poolStationModel, final CarpoolStationMarkerClickListener clickListener) {
        if (poolStationModel == null) {
            return null;
        }

        BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(mContext, R.drawable.mfv_car_pool_station_marker);
        MarkerOptions options = new MarkerOptions()
                .position(new LatLng(poolStationModel.lat, poolStationModel.lng))
                .icon(bd)
                .anchor(0.5f, 0.5f) // 设定中心点坐标.
                .draggable(false)
                .zIndex(84);

        final String tag = generatePoolStationTag(poolStationModel);
        // The tag comes from poiId alone, so two stations with the same poiId share a tag.
        Marker m = mMapView.getMap().addMarker(tag, options);
        mPoolStationMarkersList.add(m);

        // Each click is consumed by returning true. The listener always gets false as its last
        // argument, and it must be non-null by the time a marker is clicked.
        m.setOnMarkerClickListener(new Map.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                clickListener.onClick(marker, tag, poolStationModel, mPoolStationMarkersList, false);
                return true;
            }
        });
        L.d("CarPoolStationMarkerManager", "showOnePoolStationMarker %s", tag);

        return m;
    }

    private static String generatePoolStationTag(FlierPoolStationModel poolStationModel) {
        return TAG_CAR_POOL_STATION_MARKER + "_" + poolStationModel.poiId;
    }

    private void removePoolStationMarkers() {
        if (mPoolStationMarkersList == null || mPoolStationMarkersList.isEmpty()) {
            return;
        }

        // Each marker is taken off the map before the list is emptied, so getMapElements returns
        // nothing afterwards.
        for (Marker m : mPoolStationMarkersList) {
            mMapView.getMap().remove(m);
        }

        mPoolStationMarkersList.clear();
    }

    /**
     * 播放水波纹效果
     */
    private void showSensingCircles(List<FlierPoolStationModel> stationModelList, int circleColorId) {
        // Circles run for 12000 ms, which is 12 seconds.
        showSensingCircles(stationModelList, 12000, circleColorId);
    }

    private void showSensingCircles(List<FlierPoolStationModel> stationModelList, long time, int circleColorId) {
        // Hides circles from any earlier call first, so only this batch animates; each circle is
        // given its position in the list as its index.
        removeSensingCircles();
        for (int i = 0; i < stationModelList.size(); i++) {
            showSingleSensingCircle(stationModelList.get(i), circleColorId, i);
        }

        // time毫秒后自动移除
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                removeSensingCircles();
            }
        }, time);
    }

    /**
     * Hides every circle, then empties the list so later calls start fresh.
     */
    private void removeSensingCircles() {
        if (mSensingCircles.size() <= 0) {
            return;
        }
        for (CarSensingBreathCircles circle : mSensingCircles) {
            circle.hide();
        }
        mSensingCircles.clear();
    }

    private void showSingleSensingCircle(FlierPoolStationModel sofaStop, int circleColorId, int index) {
        CarSensingBreathCircles circles = new CarSensingBreathCircles(mContext, mMapView, index);
        circles.updateCircleColor(circleColorId);
        circles.show(new LatLng(sofaStop.lat, sofaStop.lng));
        mSensingCircles.add(circles);
    }

    /**
     * Receives the clicked marker, its tag, its station model and the manager's live marker list.
     */
    public interface CarpoolStationMarkerClickListener {
        void onClick(Marker marker, String tag, FlierPoolStationModel model, List<Marker> poolStationList, boolean isFromXmlyPackage);
    }
}
