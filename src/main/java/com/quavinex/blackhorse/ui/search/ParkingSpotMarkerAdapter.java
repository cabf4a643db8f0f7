/*
 * Supplies parking-spot markers, their bubbles and their polygons to the map. Spots come in
 * through the constructor, and the map then asks per wrapper for icons, z-index, createInfoWindow
 * and drawRegion. mMinDistanceIndex picks the spot whose bubble opens by default, and a marker
 * click clears it. mStartLatLng is the origin for straight-line distances and the in-area check,
 * and a nonzero mWalkNaviDistance replaces that distance in the text. setWalkNaviDistance calls
 * notifyObservers to trigger a refresh, and the protected isNeed* hooks let subclasses switch
 * polygon drawing and walk-time text.
 */
package com.quavinex.blackhorse.ui.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.didi.bike.services.ServiceManager;
import com.didi.common.map.util.CollectionUtil;
import com.didi.ride.base.map.RideLatLng;
import com.quavinex.blackhorse.baseservice.imageloader.BitmapFinishListener;
import com.quavinex.blackhorse.baseservice.imageloader.ImageLoaderService;
import com.quavinex.blackhorse.baseservice.impl.map.MapUtil;
import com.quavinex.blackhorse.baseservice.impl.map.infowindow.ImageTextInfoWindow;
import com.quavinex.blackhorse.baseservice.impl.map.infowindow.InfoWindowData;
import com.quavinex.blackhorse.baseservice.impl.map.infowindow.InfoWindowFactory;
import com.quavinex.blackhorse.baseservice.impl.map.infowindow.InfoWindowOptions;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.map.markers.DataWrapper;
import com.quavinex.blackhorse.baseservice.map.markers.MarkerAdapter;
import com.quavinex.blackhorse.biz.analysis.AnalysisUtil;
import com.quavinex.blackhorse.data.search.ParkingSpot;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.utils.log.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class ParkingSpotMarkerAdapter extends MarkerAdapter<ParkingSpot> {

    /**
     * Origin for the fallback straight-line distance and for the point-in-polygon test;
     * setMinDistanceIndexAndStartLatLng replaces it only with a non-null value.
     */
    private RideLatLng mStartLatLng;
    /**
     * Position in getData() of the spot whose bubble opens by default; -1 means none.
     */
    private int mMinDistanceIndex = -1;
    private boolean isRidding;  //是否在骑行页

    /**
     * Read as metres by createInfoWindow, which formats it with metre and kilometre units; 0 means
     * unset, so the straight-line distance is used.
     */
    private int mWalkNaviDistance;

    public ParkingSpotMarkerAdapter(List<ParkingSpot> list, int defaultDistanceIndex, RideLatLng startLatLng, boolean isRidding) {
        mMinDistanceIndex = defaultDistanceIndex;
        mStartLatLng = startLatLng;
        this.isRidding = isRidding;
        setData(list);
    }

    @Override
    public RideLatLng getLatLng(ParkingSpot data) {
        return new RideLatLng(data.lat, data.lng);
    }

    @Override
    public String getTag(ParkingSpot data) {
        return "tag_nearby_parking" + data.spotId;
    }

    @Override
    public View createInfoWindow(final Context context, final DataWrapper<ParkingSpot> wrapper) {
        // Selected spot: builds the prefix plus distance text, then either refreshes the existing
        // window or creates a new one.
        if (wrapper.selected) {
            final ImageLoaderService imageLoaderService = ServiceManager.getInstance().getService(context, ImageLoaderService.class);
            final StringBuilder meterString = new StringBuilder();
            meterString.append(context.getString(R.string.bh_home_fragment_find_bike_distance));
            float distance = mWalkNaviDistance;
            if (distance == 0f) {
                distance = (float) MapUtil.distance(mStartLatLng, new RideLatLng(wrapper.data.lat, wrapper.data.lng));
            }
            // From 1000 metres the value is shown in kilometres through transferToOneDicmal, e.g.
            // 1530 becomes 1.53 before formatting; below that it is cast to int, so 850.7 shows as
            // 850.
            if (distance >= 1000) {
                meterString.append(MapUtil.transferToOneDicmal(distance / 1000f));
                meterString.append(context.getString(R.string.bh_unit_kilometer));
            } else {
                meterString.append((int) distance);
                meterString.append(context.getString(R.string.bh_unit_meter));
            }
            LogHelper.d("morning", "url is =" + wrapper.data.imageUrl + "&text is =" + meterString);
            // Once a window exists only its text is refreshed, and only an ImageTextInfoWindow
            // supports that. A one-line window is rebuilt with the current text.
            if (wrapper.infoWindowView instanceof ImageTextInfoWindow) {
                ImageTextInfoWindow imageTextInfoWindow = (ImageTextInfoWindow) wrapper.infoWindowView;
                imageTextInfoWindow.setInfoText(meterString.toString());
            } else {
                if (!TextUtils.isEmpty(wrapper.data.imageUrl)) {
                    // The window is built in the load callback and reaches the map through
                    // notifyObservers; the return below yields whatever infoWindowView holds at
                    // the time.
                    imageLoaderService.load(wrapper.data.imageUrl, new BitmapFinishListener() {
                        @Override
                        public void onBitmapFinish(Bitmap bitmap) {
                            // meterString is captured final, so the callback uses the text built
                            // during this call.
                            InfoWindowData imageTextModel = new InfoWindowData(meterString.toString(), bitmap);
                            wrapper.infoWindowView = InfoWindowFactory.createImageTextInfoWindow(context, imageTextModel);
                            notifyObservers();
                        }
                    });
                } else {
                    InfoWindowOptions model = new InfoWindowOptions();
                    if(isNeedShowWalkTime()){
                        model.leftIconRes = R.drawable.bh_walk_left_icon;
                        // Walk time is shown as at least one minute: below 1 the default "1"
                        // stays, otherwise the value is rounded to zero decimals.
                        String time = "1";
                        if (MapUtil.computeWalkTime(distance)>=1){
                            time = MapUtil.roundDouble(MapUtil.computeWalkTime(distance),0);
                        }
                        if (distance >= 1000) {
                            model.setMessage(time + context.getString(R.string.bh_unit_minutes) + " · "+ MapUtil.transferToOneDicmal(distance / 1000f) + context.getString(R.string.bh_unit_kilometer));
                        } else {
                            model.setMessage(time + context.getString(R.string.bh_unit_minutes) + " · "+ (int)distance +context.getString(R.string.bh_unit_meter));
                        }
                    }else{
                        // Taken when a subclass turns off walk time, giving the plain prefix and
                        // distance text.
                        model.setMessage(meterString);
                    }
                    wrapper.infoWindowView = InfoWindowFactory.createOneLineInfoWindow(context, model);
                }
            }
            return wrapper.infoWindowView;
        } else {
            // Unselected spot: a bubble appears only if the wrapper is default-shown, the subclass
            // enables isNeedComputePoly, and the start point lies inside the spot's polygon; while
            // riding, an analytics event is also sent. All other cases return null.
            if (wrapper.defaultShowInfoWindow) {
                InfoWindowOptions model = new InfoWindowOptions();
                if (isNeedComputePoly() && MapUtil.isPointInPoly(mStartLatLng, wrapper.data.coordinates)) {
                    model.setMessage(context.getString(R.string.bh_riding_fragment_in_parking_spot_area));
                    if (isRidding){
                        AnalysisUtil.Builder("bicy_p_riding_inspot_sw").send(context);
                    }
                    return InfoWindowFactory.createOneLineInfoWindow(context, model);
                }
            }
        }
        return null;
    }

    @Override
    public boolean onMarkerClick(ParkingSpot data) {
        // Clearing the index means no spot's bubble opens by default after any click.
        mMinDistanceIndex = -1;
        return false;
    }

    @Override
    public boolean showInfoWindowDefault(DataWrapper data) {
        //最近的那个点默认展开bubble,其他的收起
        boolean isShowInfoWindow = false;
        // The -1 guard keeps an index of -1 from ever matching; otherwise the bubble opens only
        // for the wrapper at the stored position.
        if (mMinDistanceIndex != -1 && getData().indexOf(data) == mMinDistanceIndex) {
            isShowInfoWindow = true;
        }
        LogHelper.d("MarkerSetView", "isShowInfoWindow is=== " + isShowInfoWindow);
        return isShowInfoWindow;
    }

    @Override
    public int getLocalIcon() {
        return R.drawable.ride_icon_parking;
    }

    @Override
    public String getRemoteIcon() {
        return "";
    }

    @Override
    public int getLocalIcon(int state) {
        // state is treated as an index into the data list; an empty list or an out-of-range value
        // falls back to the plain parking icon.
        List<DataWrapper<ParkingSpot>> data = getData();
        if (CollectionUtil.isEmpty(data) || state < 0 || state >= data.size()) {
            return getLocalIcon();
        }
        DataWrapper<ParkingSpot> wrapper = getData().get(state);
        if (wrapper != null && wrapper.data != null) {
            // isNearest is passed as false, so this lookup yields only icon types 1 or 5 here.
            return getParkingIcon(wrapper.data, false, false);
        }
        return getLocalIcon();
    }

    @Override
    public String getRemoteIcon(int state) {
        return "";
    }

    @Override
    public int getLocalClickIcon() {
        return R.drawable.ride_icon_parking_x;
    }

    @Override
    public String getRemoteClickIcon() {
        return "";
    }

    @Override
    public int getLocalClickIcon(int state) {

        List<DataWrapper<ParkingSpot>> data = getData();
        if (CollectionUtil.isEmpty(data) || state < 0 || state >= data.size()) {
            return getLocalClickIcon();
        }
        DataWrapper<ParkingSpot> wrapper = getData().get(state);
        if (wrapper != null && wrapper.data != null) {
            // Selected lookup with isNearest false yields only types 2 or 6.
            return getParkingIcon(wrapper.data, false, true);
        }
        return getLocalClickIcon();
    }

    @Override
    public int getZIndex() {
        return 70;
    }

    @Override
    public int getZIndex(int state) {
        return 70;
    }

    @Override
    public void drawRegion(Context context, DataWrapper<ParkingSpot> wrapper) {
        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        // All-polygon mode draws every spot. Otherwise a spot is drawn only if selected, or if it
        // is default-shown and isNeedDrawPoly is on; the remaining spots pass a null list under
        // their tag.
        if (isNeedDrawAllPoly()) {
            ArrayList<RideLatLng[]> rideLatLngList = new ArrayList<>();
            rideLatLngList.add(wrapper.data.coordinates);
            mapService.drawRoute(getTag(wrapper.data), rideLatLngList, R.color.bh_color_334A4C5B, 0);
        } else {
            if (wrapper.selected || (wrapper.defaultShowInfoWindow && isNeedDrawPoly())) {//选中当前的才绘制
                ArrayList<RideLatLng[]> rideLatLngList = new ArrayList<>();
                rideLatLngList.add(wrapper.data.coordinates);
                mapService.drawRoute(getTag(wrapper.data), rideLatLngList, R.color.bh_color_334A4C5B, 0);
            } else {
                mapService.drawRoute(getTag(wrapper.data), null, R.color.bh_color_334A4C5B, 0);
            }
        }
    }

    /**
     * Subclass hooks: polygon checks and drawing default to off, and walk-time text defaults to
     * on.
     */
    protected boolean isNeedComputePoly() {
        return false;
    }

    protected boolean isNeedDrawPoly() {
        return false;
    }

    protected boolean isNeedDrawAllPoly() {  //停车点marker是否一直绘制多边形
        return false;
    }

    protected boolean isNeedShowWalkTime() {
        return true;
    }

    /**
     * notifyObservers makes the new distance show up in the bubble text on the next refresh.
     */
    protected void setWalkNaviDistance(int distance) {
        mWalkNaviDistance = distance;
        notifyObservers();
    }

    /**
     * The index is always replaced, including with -1, while a null startLatLng keeps the previous
     * origin.
     */
    public void setMinDistanceIndexAndStartLatLng(int index, RideLatLng startLatLng) {
        mMinDistanceIndex = index;
        if (startLatLng != null) {
            mStartLatLng = startLatLng;
        }
    }

    public boolean showNearestSpot(int nearestIndex) {
        // An empty list, -1, or an index at or beyond the list size returns false without a click;
        // otherwise the spot is handled through onMarkerClickInner.
        if (getData().size() > 0 && nearestIndex != -1 && nearestIndex < getData().size()) {
            DataWrapper wrapper = getData().get(nearestIndex);
            onMarkerClickInner(wrapper);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Codes run 1–8: start at 1, add 4 for a BLE tag, 2 for nearest and 1 for selected. For
     * example, a BLE spot that is not nearest but is selected gives 1+4+1 = 6, which is
     * ride_icon_ble_parking_x.
     */
    protected int getParkingIcon(ParkingSpot parkInfo, boolean isNearest, boolean isSelect) {
        int iconType;
        if (parkInfo.hasBleTag()) {
            if (isNearest) {
                if (isSelect) {
                    iconType = 8;
                } else {
                    iconType = 7;
                }
            } else {
                if (isSelect) {
                    iconType = 6;
                } else {
                    iconType = 5;
                }
            }
        } else {
            if (isNearest) {
                if (isSelect) {
                    iconType = 4;
                } else {
                    iconType = 3;
                }
            } else {
                if (isSelect) {
                    iconType = 2;
                } else {
                    iconType = 1;
                }
            }
        }
        return getParkingIcon(iconType);
    }

    private int getParkingIcon(int iconType) {
        int resId = 0;
        // Codes outside 1–8 leave resId at 0.
        switch (iconType) {
            case 1:
                resId = R.drawable.ride_icon_parking;
                break;
            case 2:
                resId = R.drawable.ride_icon_parking_x;
                break;
            case 3:
                resId = R.drawable.ride_icon_parking_nearest;
                break;
            case 4:
                resId = R.drawable.ride_icon_parking_nearest_x;
                break;
            case 5:
                resId = R.drawable.ride_icon_ble_parking;
                break;
            case 6:
                resId = R.drawable.ride_icon_ble_parking_x;
                break;
            case 7:
                resId = R.drawable.ride_icon_ble_parking_nearest;
                break;
            case 8:
                resId = R.drawable.ride_icon_ble_parking_nearest_x;
                break;
        }
        return resId;
    }
}
