/*
 * Draws and keeps up to date a start marker, an end marker and their way points on a map view,
 * each as an icon marker plus an address-name label. create and update store the given model, then
 * rebuild the way-point markers and add or adjust the start and end markers, writing the applied
 * start and end back into that stored model. The end icon can be swapped for a bitmap that joins a
 * caller's view with the icon, and later restored. getStartEndMarkerBounds measures the two icon
 * markers on screen to return pixel paddings around them.
 */
package com.didi.map.flow.component.address;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.Projection;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.util.CollectionUtil;
import com.didi.common.tools.MapApolloTools;
import com.didi.map.flow.R;
import com.didi.map.flow.component.IComponent;
import com.didi.map.flow.model.StartEndMarkerModel;
import com.didi.map.flow.utils.MapUtil;
import com.didi.map.flow.utils.ZIndexUtil;
import com.didi.map.flow.widget.AddressNameMarkerWrapper;
import com.sdk.poibase.WayPointDataPair;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.ArrayList;
import java.util.List;

public class StartEndMarker implements IComponent<StartEndMarkerModel> {

    /**
     * Label shown beside the start icon; null until updateStartMarker adds one or after
     * removeAllMarker clears it.
     */
    private AddressNameMarkerWrapper mStartAddressMarker;
    private AddressNameMarkerWrapper mEndAddressMarker;

    private Marker mStartIconMarker;
    private Marker mEndIconMarker;
    private MapView mMapview;
    /**
     * Stored model whose start, end and icon ids the update methods compare against and then
     * overwrite; the constructor sets an empty one so it is not null before create.
     */
    private StartEndMarkerModel mStartEndMarkerModel;
    /**
     * True while the end icon shows the composite info-window bitmap; hideEndMarkerInfoWindow acts
     * only when this is set.
     */
    private boolean mEndMarkerInfoWindowIsShow = false;

    //途经点marker
    private ArrayList<Marker> wayPointMarkerList;
    /**
     * Kept index-aligned with wayPointMarkerList: entry i in both belongs to the same way point.
     */
    private ArrayList<AddressNameMarkerWrapper> wayPointAddressNameMarkerList;

    public StartEndMarker(MapView mapview) {
        wayPointMarkerList = new ArrayList<>();
        wayPointAddressNameMarkerList = new ArrayList<>();
        mStartEndMarkerModel = new StartEndMarkerModel();
        mMapview = mapview;
    }

    /**
     * Returns the start icon marker followed by the label's elements, skipping whichever is null,
     * so the list is empty when nothing has been drawn.
     */
    public List<IMapElement> getStartMapElements() {
        List<IMapElement> list = new ArrayList<>();
        if (mStartIconMarker != null) {
            list.add(mStartIconMarker);
        }
        if (mStartAddressMarker != null) {
            list.addAll(mStartAddressMarker.getMapElements());
        }

        return list;
    }

    public List<IMapElement> getEndMapElements() {
        List<IMapElement> list = new ArrayList<>();
        if (mEndIconMarker != null) {
            list.add(mEndIconMarker);
        }
        if (mEndAddressMarker != null) {
            list.addAll(mEndAddressMarker.getMapElements());
        }

        return list;
    }

    public ArrayList<Marker> getWayPointMarkerList(){
        return wayPointMarkerList;
    }

    @Override
    public String getID() {
        return "START_END_MARKER_ID";
    }

    @Override
    public int getStatus() {
        return 2;
    }

    @Override
    public boolean create(StartEndMarkerModel startEndMarkerModel) {

        // Nothing is drawn without a map view or a model, and false tells the caller the component
        // was not created.
        if(mMapview == null || startEndMarkerModel == null){
            return false;
        }

        // Clears every marker first so create always rebuilds. Removed references are set to null,
        // so the update methods add fresh markers.
        removeAllMarker();
        // The model must be stored before the update calls, because updateWayPointListMarker reads
        // its way-point list and the start and end updates write back into it.
        mStartEndMarkerModel = startEndMarkerModel;
        updateWayPointListMarker();
        updateStartMarker(startEndMarkerModel.start, startEndMarkerModel.startIconResourceId);
        updateEndMarker(startEndMarkerModel.end, startEndMarkerModel.endIconResourceId);
        // The new end icon is the plain resource icon, so the composite info-window state is
        // reset.
        mEndMarkerInfoWindowIsShow = false;

        return true;
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void update(StartEndMarkerModel startEndMarkerModel) {

        if(mMapview == null || startEndMarkerModel == null){
            return;
        }

        // Unlike create, markers are kept, so the start and end updates adjust existing markers in
        // place where their checks allow; way points are always rebuilt.
        mStartEndMarkerModel = startEndMarkerModel;
        updateWayPointListMarker();
        updateStartMarker(startEndMarkerModel.start, startEndMarkerModel.startIconResourceId);
        updateEndMarker(startEndMarkerModel.end, startEndMarkerModel.endIconResourceId);
    }

    @Override
    public void destroy() {
        removeAllMarker();
    }

    /**
     * 创建开始点的Marker和地址Marker
     */
    public void updateStartMarker(RpcPoiBaseInfo start, int startIconResourceId) {
        // A missing start, empty display name or zero icon id leaves any current start markers
        // untouched.
        if (start == null || TextUtils.isEmpty(start.displayname)
          || startIconResourceId == 0) {
            return;
        }

        LatLng latlng = new LatLng(start.lat, start.lng);

        // With no icon marker yet, a new one is added at z-index level 5; otherwise the existing
        // one is moved and re-iconed only when the stored model's icon id differs or the LatLng is
        // not equal to the stored start.
        if (mStartIconMarker == null || mStartEndMarkerModel == null) {

            if (mStartIconMarker != null) {
                mMapview.getMap().remove(mStartIconMarker);
            }

            mStartIconMarker = mMapview.getMap().addMarker(createAddressIconMarker(mMapview.getContext(), latlng, startIconResourceId, ZIndexUtil.getZIndex(5)));
        } else if (mStartEndMarkerModel.startIconResourceId != startIconResourceId || !latlng.equals(mStartEndMarkerModel.start)) {

            mStartIconMarker.setPosition(latlng);
            mStartIconMarker.setIcon(mMapview.getContext(), BitmapDescriptorFactory.fromResource(mMapview.getContext(), startIconResourceId));
        }

        // The address label cannot be moved, so when it needs to change it is removed from the map
        // and a new wrapper is built at the new position.
        if (mStartAddressMarker == null || mStartEndMarkerModel == null) {
            if (mStartAddressMarker != null) {
                mStartAddressMarker.removeFromMap(mMapview.getMap());
            }

            if (!TextUtils.isEmpty(start.displayname)) {
                mStartAddressMarker = new AddressNameMarkerWrapper(mMapview.getContext(), latlng, start.displayname);
                mStartAddressMarker.addToMap(mMapview.getMap());
            }
        }

        else if (!TextUtils.equals(start.displayname, mStartEndMarkerModel.start.displayname) || !latlng.equals(mStartEndMarkerModel.start)) {
            mStartAddressMarker.removeFromMap(mMapview.getMap());

            if (!TextUtils.isEmpty(start.displayname)) {
                mStartAddressMarker = new AddressNameMarkerWrapper(mMapview.getContext(), latlng, start.displayname);
                mStartAddressMarker.addToMap(mMapview.getMap());
            }
        }

        // Records what was just applied so later calls compare against these values.
        mStartEndMarkerModel.start = start;
        mStartEndMarkerModel.startIconResourceId = startIconResourceId;

    }

    /**
     * 显示开始点的icon
     */
    public void showStartIconMarker() {
        if (mStartIconMarker != null) {
            mStartIconMarker.setVisible(true);
        }

    }

    /**
     * 显示开始点Marker的InfoWindow
     */
    public void showStartIconMarkerInfoWindow() {
        if (mStartIconMarker != null) {
            mStartIconMarker.showInfoWindow();
        }

    }

    /**
     * 隐藏开始点的icon
     */
    public void hideStartIconMarker() {
        if (mStartIconMarker != null) {
            mStartIconMarker.setVisible(false);
        }
    }

    /**
     * 创建终点Marker和终点的地址Marker
     */
    public boolean updateEndMarker(RpcPoiBaseInfo end, int endIconResourceId) {

        // Same rules as updateStartMarker, but reports false when the input is rejected and true
        // once the end markers are applied.
        if (end == null || TextUtils.isEmpty(end.displayname) || endIconResourceId == 0) {
            return false;
        }

        LatLng latlng = new LatLng(end.lat, end.lng);

        if (mEndIconMarker == null || mStartEndMarkerModel == null) {

            if (mEndIconMarker != null) {
                mMapview.getMap().remove(mEndIconMarker);
            }

            mEndIconMarker = mMapview.getMap().addMarker(createAddressIconMarker(mMapview.getContext(), latlng, endIconResourceId, ZIndexUtil.getZIndex(5)));
        } else if (mStartEndMarkerModel.endIconResourceId != endIconResourceId || !latlng.equals(mStartEndMarkerModel.end)) {
            mEndIconMarker.setPosition(latlng);
            mEndIconMarker.setIcon(mMapview.getContext(), BitmapDescriptorFactory.fromResource(mMapview.getContext(), endIconResourceId));
        }

        // As for the start, a changed end label is replaced by a new wrapper instead of being
        // edited.
        if (mEndAddressMarker == null || mStartEndMarkerModel == null) {

            if (mEndAddressMarker != null) {
                mEndAddressMarker.removeFromMap(mMapview.getMap());
            }

            if (!TextUtils.isEmpty(end.displayname)) {
                mEndAddressMarker = new AddressNameMarkerWrapper(mMapview.getContext(), latlng, end.displayname);
                mEndAddressMarker.addToMap(mMapview.getMap());
            }
        } else if (!TextUtils.equals(end.displayname, mStartEndMarkerModel.end.displayname) || !latlng.equals(mStartEndMarkerModel.end)) {

            mEndAddressMarker.removeFromMap(mMapview.getMap());

            if (!TextUtils.isEmpty(end.displayname)) {
                mEndAddressMarker = new AddressNameMarkerWrapper(mMapview.getContext(), latlng, end.displayname);
                mEndAddressMarker.addToMap(mMapview.getMap());
            }
        }

        mStartEndMarkerModel.end = end;
        mStartEndMarkerModel.endIconResourceId = endIconResourceId;

        return true;
    }

    /**
     * 显示开始点Marker的infoWindow
     */
    public boolean showStartMarkerInfoWindow(final View view, Map.OnInfoWindowClickListener onInfoWindowClickListener) {
        if (mStartIconMarker == null || view == null || mMapview == null || mMapview.getMap() == null) {
            return false;
        }

        // On the Google vendor, when MapApolloTools.isHaWaiiShowGoogleTileOpen returns false and
        // the marker has an id, the view is shown through a built InfoWindow; the click listener
        // is not attached on this path.
        if(mMapview.getMap().getMapVendor() == MapVendor.GOOGLE && !MapApolloTools.isHaWaiiShowGoogleTileOpen(mMapview.getContext())
          && mStartIconMarker.getId()!=null){
            Marker.InfoWindow infoWindow=mStartIconMarker.buildInfoWindow(mMapview.getMap(),mMapview.getContext().getApplicationContext());
            infoWindow.showInfoWindow(view);
        }else {
            // The adapter hands the map the caller's view as the whole info window and no separate
            // contents view.
            Map.InfoWindowAdapter adapter = new Map.InfoWindowAdapter() {

                @Override
                public View getInfoContents(Marker marker, Map.InfoWindowAdapter.Position position) {
                    return null;
                }

                @Override
                public View[] getInfoWindow(Marker marker, Map.InfoWindowAdapter.Position position) {
                    return new View[]{view};
                }
            };
            mStartIconMarker.setInfoWindowAdapter(adapter);
            if (onInfoWindowClickListener != null) {
                mStartIconMarker.setOnInfoWindowClickListener(onInfoWindowClickListener);
            }
            // The window is shown only on a visible marker; on a hidden one the adapter and
            // listener stay set for a later showInfoWindow.
            if(mStartIconMarker.isVisible()){
                mStartIconMarker.showInfoWindow();
            }
        }

        return  true;
    }

    /**
     * 隐藏开始点Marker的infoWindow
     */
    public void hideStartMarkerInfoWindow() {
        if (mStartIconMarker != null) {
            // The listener is cleared before hiding so clicks on a later window do not reach the
            // old listener.
            mStartIconMarker.setOnInfoWindowClickListener(null);
            mStartIconMarker.hideInfoWindow();
        }
    }

    /**
     * 显示终点Marker的infoWindow
     */
    public boolean showEndMarkerInfoWindow(final View view) {
        if (mMapview == null || mEndIconMarker == null || view == null) {
            return false;
        }
        // The marker has no separate window here: the view and the end icon are merged into one
        // bitmap that replaces the icon, so the marker shows both at once.
        Bitmap bm = convert2Bitmap(mMapview.getContext(), view, mStartEndMarkerModel.endIconResourceId);
        mEndIconMarker.setIcon(mMapview.getContext(), BitmapDescriptorFactory.fromBitmap(bm));
        mEndMarkerInfoWindowIsShow = true;

        return true;
    }

    /**
     * 显示终点Marker的infoWindow
     */
    public boolean showEndMarkerInfoWindow(final View view, Map.OnMarkerClickListener listener) {
        if (mMapview == null || mEndIconMarker == null || view == null) {
            return false;
        }

        // Same bitmap swap as the single-argument overload; a null listener keeps whatever click
        // listener the marker already has.
        Bitmap bm = convert2Bitmap(mMapview.getContext(), view, mStartEndMarkerModel.endIconResourceId);
        mEndIconMarker.setIcon(mMapview.getContext(), BitmapDescriptorFactory.fromBitmap(bm));

        if (listener != null) {
            mEndIconMarker.setOnMarkerClickListener(listener);
        }

        mEndMarkerInfoWindowIsShow = true;

        return true;
    }

    /**
     * Removes every way-point icon and label from the map and empties both lists, so the lists
     * never hold markers that are no longer drawn.
     */
    private void removeWayPointMarker(){
        Marker itemMarker;
        for(int i =0 ;i<wayPointMarkerList.size();i++){
            itemMarker = wayPointMarkerList.get(i);
            if(itemMarker!=null){
                mMapview.getMap().remove(itemMarker);
            }
        }
        wayPointMarkerList.clear();

        AddressNameMarkerWrapper itemAddressMarker;
        for(int i =0 ;i<wayPointAddressNameMarkerList.size();i++){
            itemAddressMarker=wayPointAddressNameMarkerList.get(i);
            if(itemAddressMarker!=null){
                itemAddressMarker.removeFromMap(mMapview.getMap());
            }
        }
        wayPointAddressNameMarkerList.clear();


    }

    // 更新途经点marker
    private void updateWayPointListMarker(){
        // Reads the list from the stored model, so the caller must set mStartEndMarkerModel first,
        // as create and update do.
        ArrayList<WayPointDataPair> wayPointDataPairList = mStartEndMarkerModel.wayPointDataPairList;
        removeWayPointMarker();
        // An empty or null list leaves no way points on the map, since the old ones were already
        // removed.
        if(CollectionUtil.isEmpty(wayPointDataPairList)){
            return;
        }
        int wayPosition=0;
        for(int i =0 ;i<wayPointDataPairList.size();i++){
            WayPointDataPair wayPointData = wayPointDataPairList.get(i);
            // break, not continue: the first entry without a POI or base info ends the loop, so
            // that entry and every entry after it get no marker. Because of this wayPosition
            // always equals i.
            if(wayPointData.rpcPoi == null || !wayPointData.rpcPoi.isBaseInforNotEmpty()){
                break;
            }
            LatLng wayPointLatLng = new LatLng(wayPointData.rpcPoi.base_info.lat,wayPointData.rpcPoi.base_info.lng);
            // Way points use z-index level 12, against level 5 for the start and end icons, and
            // each gets an icon chosen by its position.
            Marker itemMarker =mMapview.getMap().addMarker(createAddressIconMarker(mMapview.getContext(), wayPointLatLng, getWayPointDrableIcon(wayPosition), ZIndexUtil.getZIndex(12)));
            // Old way point markers were removed before the loop, so each call rebuilds the list.
            wayPointMarkerList.add(wayPosition,itemMarker);
            // The label uses the same coordinate as the icon, from the POI's base info.
            AddressNameMarkerWrapper itemAddressNameMarker = new AddressNameMarkerWrapper(mMapview.getContext(), wayPointLatLng, wayPointData.rpcPoi.base_info.displayname);
            itemAddressNameMarker.addToMap(mMapview.getMap());
            wayPointAddressNameMarkerList.add(wayPosition,itemAddressNameMarker);
            wayPosition++;
        }

    }

    /**
     * Position 0 gives the first way-point icon and 1 the second; any other position falls back to
     * the first, so a third way point at position 2 reuses the first icon.
     */
    private int getWayPointDrableIcon(int wayPosition){
        int result = R.drawable.map_way_point_first;
        switch (wayPosition){
            case 0 :result = R.drawable.map_way_point_first;break;
            case 1 :result = R.drawable.map_way_point_second;break;
        }
        return result;
    }

    /**
     * 隐藏终点Marker的infoWindow
     */
    public void hideEndMarkerInfoWindow() {
        if (mMapview != null && mEndIconMarker != null && mEndMarkerInfoWindowIsShow) {
            // Restores the plain end icon by resetting all marker options from the stored end
            // position and icon id, which undoes the composite bitmap set by
            // showEndMarkerInfoWindow.
            LatLng latlng = new LatLng(mStartEndMarkerModel.end.lat, mStartEndMarkerModel.end.lng);

            MarkerOptions options = createAddressIconMarker(mMapview.getContext(), latlng, mStartEndMarkerModel.endIconResourceId, ZIndexUtil.getZIndex(5));
            mEndIconMarker.setOptions(options);
            // Drops any listener attached by the two-argument showEndMarkerInfoWindow.
            mEndIconMarker.setOnMarkerClickListener(null);
            mEndMarkerInfoWindowIsShow = false;
        }
    }

    /**
     * Does nothing without a map view; otherwise removes the start and end icons and labels, then
     * all way points.
     */
    private void removeAllMarker(){
        if(mMapview == null){
            return;
        }

        if(mStartIconMarker != null){
            mMapview.getMap().remove(mStartIconMarker);
            mStartIconMarker = null;
        }

        if(mEndIconMarker != null){
            mMapview.getMap().remove(mEndIconMarker);
            mEndIconMarker = null;
        }

        if(mStartAddressMarker != null){
            mStartAddressMarker.removeFromMap(mMapview.getMap());
            mStartAddressMarker = null;
        }

        if(mEndAddressMarker != null){
            mEndAddressMarker.removeFromMap(mMapview.getMap());
            mEndAddressMarker = null;
        }

        removeWayPointMarker();
    }

    /**
     * Anchor (0.5, 1.0) puts the bottom centre of the icon on the coordinate, so the icon appears
     * to stand on the point; markers are not draggable.
     */
    private MarkerOptions createAddressIconMarker(Context context, LatLng latlng, int drawId, int zindex) {
        MarkerOptions options = new MarkerOptions();
        options.position(latlng).anchor(0.5f, 1.0f).icon(BitmapDescriptorFactory.fromResource(context, drawId)).draggable(false).zIndex(zindex);
        return options;
    }

    /**
     * Snapshots the caller's view into the layout's info-window image, puts the icon bitmap into
     * its marker image, then snapshots the whole inflated layout into a single bitmap.
     */
    private static Bitmap convert2Bitmap(Context context, View infowindow, int icon) {
        View view = LayoutInflater.from(context).inflate(R.layout.mfv_marker_info_window, null);
        ImageView info_win = view.findViewById(R.id.mfv_info_window);
        info_win.setImageBitmap(MapUtil.getViewBitmap(infowindow));
        ImageView mk = view.findViewById(R.id.mfv_marker);
        mk.setImageBitmap(BitmapDescriptorFactory.fromResource(context, icon).getBitmap());
        return MapUtil.getViewBitmap(view);
    }

    /**
     * Only the start icon gets the listener, and the call has no effect before that marker exists.
     */
    public void setMarkerClickListener(Map.OnMarkerClickListener onMarkerClickListener) {

        if (mStartIconMarker != null) {
            mStartIconMarker.setOnMarkerClickListener(onMarkerClickListener);
        }
    }

    /**
     * 开始点是否在终点左边
     */
    private boolean isStartMarkerLeft() {
        // Either marker missing gives false, so callers fall into their else branch, which uses
        // the end marker.
        if (mStartIconMarker == null || mEndIconMarker == null) {
            return false;
        }

        // Compares screen positions from the current projection, so the answer can change after
        // the camera moves; equal x counts as not left.
        Projection projection = mMapview.getMap().getProjection();
        PointF startPointF = projection.toScreenLocation(mStartIconMarker.getPosition());
        PointF endPointF = projection.toScreenLocation(mEndIconMarker.getPosition());

        return startPointF.x < endPointF.x;
    }

    /**
     * 开始点是否在终点上边
     */
    private boolean isStartMarkerTop() {
        // As isStartMarkerLeft but on screen y, where smaller y is higher; equal y counts as not
        // on top.
        if (mStartIconMarker == null || mEndIconMarker == null) {
            return false;
        }

        Projection projection = mMapview.getMap().getProjection();
        PointF startPointF = projection.toScreenLocation(mStartIconMarker.getPosition());
        PointF endPointF = projection.toScreenLocation(mEndIconMarker.getPosition());

        return startPointF.y < endPointF.y;
    }

    /**
     * Height the marker occupies above its anchor: the icon height plus, when an info window
     * exists, that window's height. For an icon 40 high with a window 60 high the result is 100.
     */
    private int getMarkerConHeight(Marker marker) {
        int bottom = 0;
        Marker.MarkerSize size;
        size = marker.getMarkerSize();
        bottom += size.height;

        Marker.InfoWindow infoWindow = marker.getInfoWindow();
        if (infoWindow != null) {
            Marker infoWindowMarker = infoWindow.getInfoWindowMarker();
            size = infoWindowMarker.getMarkerSize();
            bottom += size.height;
        }
        return bottom;
    }

    /**
     * With an info window, the window's width replaces the icon width instead of adding to it;
     * half of it is returned because the icon is centred on the point. Icon 40 and window 200 give
     * 100.
     */
    private int getLeftMarkerCon(Marker marker) {
        int width = 0;
        Marker.MarkerSize size;
        size = marker.getMarkerSize();
        width = size.width;
        Marker.InfoWindow infoWindow = marker.getInfoWindow();
        if (infoWindow != null) {
            Marker infoWindowMarker = infoWindow.getInfoWindowMarker();
            size = infoWindowMarker.getMarkerSize();
            width = size.width;
        }

        return width / 2;
    }


    /**
     * The address wrapper is dereferenced, so it must exist. With a window, the result is the
     * larger of half the window width and the label text width: window 200 and text 150 give
     * max(100, 150) = 150. Without one, the text width alone is used and the icon's half-width is
     * discarded.
     */
    private int getRightMarkerCon(Marker marker, AddressNameMarkerWrapper addressNameMarkerWrapper) {

        int width = 0;
        Marker.MarkerSize size;
        size = marker.getMarkerSize();
        width = size.width / 2;
        Marker.InfoWindow infoWindow = marker.getInfoWindow();
        if (infoWindow != null) {
            Marker infoWindowMarker = infoWindow.getInfoWindowMarker();
            size = infoWindowMarker.getMarkerSize();
            width = size.width / 2;
            width = Math.max(width, addressNameMarkerWrapper.getTextWidth());
        } else {
            width = addressNameMarkerWrapper.getTextWidth();
        }

        return width;
    }

    /**
     * The map view and both icon markers are expected to exist; the helpers dereference whichever
     * marker a comparison picks.
     */
    public StartEndMarker.Bounds getStartEndMarkerBounds() {
        StartEndMarker.Bounds bounds = new StartEndMarker.Bounds();

        // Each side starts from 10 dp converted by MapUtil.dip2px; if that gives 30 px, every side
        // starts at 30.
        bounds.left = MapUtil.dip2px(mMapview.getContext(), 10.0f);
        bounds.right = bounds.left;
        bounds.top = bounds.left;
        bounds.bottom = bounds.left;

        int width;
        int height;

        width = 0;
        // Left padding grows by the leftmost marker's half width, so with 30 px base and a half
        // width of 100 the left side becomes 130.
        if (isStartMarkerLeft()) {
            width = getLeftMarkerCon(mStartIconMarker);
            bounds.left += width;
        } else {
            width = getLeftMarkerCon(mEndIconMarker);
            bounds.left += width;
        }

        width = 0;
        // Right padding grows by the extent of the marker on the right side, labels included,
        // since labels sit beside their markers.
        if (isStartMarkerLeft()) {
            width = getRightMarkerCon(mEndIconMarker, mEndAddressMarker);
            bounds.right += width;
        } else {
            width = getRightMarkerCon(mStartIconMarker, mStartAddressMarker);
            bounds.right += width;
        }

        height = 0;
        // Top is replaced rather than added to, so it loses the 10 dp base and equals the upper
        // marker's full height; bottom keeps only the base value.
        if (isStartMarkerTop()) {
            height = getMarkerConHeight(mStartIconMarker);
            bounds.top = height;
        } else {
            height = getMarkerConHeight(mEndIconMarker);
            bounds.top = height;
        }

        return bounds;
    }

    /**
     * Pixel paddings filled by getStartEndMarkerBounds; as an inner class, each instance is tied
     * to a StartEndMarker.
     */
    public class Bounds {
        public int left;
        public int right;
        public int top;
        public int bottom;
    }

}
