/*
 * Draws the return points of a rental flow on the map, together with one destination marker, each
 * with an optional text label. Entering the scene or calling invaildData posts a query through
 * mHandler. The query from mParam answers with destination info and a list of return infos, which
 * are validated and cloned before the destination marker is created or updated and the return
 * markers are matched against mCurrentMarkers. select, doBestView, findMarkerByInfo and the marker
 * click listeners all read mCurrentMarkers, which addMarkers replaces after each answer. Both
 * leave and a failed query remove the destination marker and destroy every return marker.
 */
package com.didi.map.flow.scene.mainpage.rent.selectreturn;

import android.text.TextUtils;

import com.didi.common.map.MapView;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.Padding;
import com.didi.map.flow.component.ComponentManager;
import com.didi.map.flow.scene.mainpage.rent.internal.RentSelectablePageScene;
import com.didi.map.flow.scene.mainpage.rent.internal.components.CrossSceneMarker;
import com.didi.map.flow.scene.mainpage.rent.internal.components.RentCrossSceneManager;
import com.didi.map.flow.scene.mainpage.rent.selectreturn.components.LabelMarker;
import com.didi.map.flow.scene.mainpage.rent.selectreturn.constract.IRentSelectReturnClickedListener;
import com.didi.map.flow.scene.mainpage.rent.selectreturn.constract.IRentSelectReturnDataCallback;
import com.didi.map.flow.scene.mainpage.rent.selectreturn.model.RentSelectReturnDestInfo;
import com.didi.map.flow.scene.mainpage.rent.selectreturn.model.RentSelectReturnInfo;
import com.didi.map.flow.utils.BestViewUtil;
import com.didi.map.flow.utils.MapUtil;
import com.didi.map.flow.utils.ZIndexUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RentSelectReturnPageScene extends RentSelectablePageScene<RentSelectReturnSceneParam, RentSelectReturnInfo>
        implements IRentSelectReturnSceneController {

    /**
     * Return markers keyed by info id; replaced as a whole by addMarkers and emptied by
     * removeAllMarkers.
     */
    private HashMap<String, RentSelectReturnMarker> mCurrentMarkers;
    /**
     * Null until a query brings valid destination info, and null again after removeDestMarker.
     */
    private RentSelectReturnDestMarker mDestMarker;

    public RentSelectReturnPageScene(RentSelectReturnSceneParam param,
                                     MapView mapView,
                                     ComponentManager manager,
                                     RentCrossSceneManager rentManager) {
        super(param, mapView, manager, rentManager);
        mCurrentMarkers = new HashMap<>();
    }

    @Override
    public void enter() {
        super.enter();
        setMyLocationVisible(false);
        // The query runs later through mHandler, not inside enter.
        postQueryData();
    }

    @Override
    public void leave() {
        // Markers go before super.leave; passing true destroys them instead of keeping them for
        // another scene.
        removeDestMarker();
        removeAllMarkers(true);
        super.leave();

    }

    @Override
    public void onResume() {
        super.onResume();
        setMyLocationVisible(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onLocationReady() {
    }

    /**
     * Looks the marker up by info id only; returns null when info is null, the id has no entry, or
     * the entry holds no marker.
     */
    @Override
    protected Marker findMarkerByInfo(RentSelectReturnInfo info) {
        if (info != null) {
            RentSelectReturnMarker rentSelectCarMaker = mCurrentMarkers.get(info.id);
            if (rentSelectCarMaker != null && rentSelectCarMaker.marker != null) {
                return rentSelectCarMaker.marker.getMarker();
            }
        }
        return null;
    }

    /**
     * Fits the camera to the destination marker and its label, the walk route when its status is
     * 2, and only the selected return markers with their labels. Without a destination marker
     * nothing moves, even if a return marker is selected. For example, with a destination and one
     * of five points selected, the view covers the destination, its label, that marker and its
     * label if created.
     */
    @Override
    public void doBestView(Padding padding) {
        if (!isSceneValid) {
            return;
        }

        if (mDestMarker == null) {
            return;
        }

        Padding paddingMap = MapUtil.getBestPadding(mMapView.getContext(), padding);

        List<IMapElement> elments = new ArrayList<>();
        List<IMapElement> destelements = mDestMarker.getMapElements();
        if (destelements != null) {
            elments.addAll(mDestMarker.getMapElements());
        }
        // 骑行路线
        if (mWalkRoute != null && mWalkRoute.getStatus() == 2) {
            List<IMapElement> iDIDIRouteElements = mWalkRoute.getIMapElements();
            if (iDIDIRouteElements != null) {
                elments.addAll(iDIDIRouteElements);
            }
        }
        for (Map.Entry<String, RentSelectReturnMarker> maker : mCurrentMarkers.entrySet()) {
            if (maker.getValue().info.selected) {
                elments.addAll(maker.getValue().getMapElements());
            }
        }

        BestViewUtil.doBestView(mMapView.getMap(), elments, paddingMap, padding);
    }

    /**
     * Requeries; addMarkers then updates markers whose info still matches instead of rebuilding
     * them.
     */
    @Override
    public void invaildData() {
        // data status may changed, rebuild
        postQueryData();
    }

    /**
     * Ignores null or invalid info entirely. Otherwise the entry keyed by info.id gets a copy of
     * info with selected set, and every other selected entry gets a deselected copy of its own
     * info and has its info window hidden; if info.id has no entry, all others are still
     * deselected.
     */
    @Override
    public void select(RentSelectReturnInfo info) {
        if (!isSceneValid) {
            return;
        }
        if (info == null || !info.checkVaild()) {
            return;
        }

        Iterator<Map.Entry<String, RentSelectReturnMarker>> deIterator = mCurrentMarkers.entrySet().iterator();
        while (deIterator.hasNext()) {
            Map.Entry<String, RentSelectReturnMarker> deEntry = deIterator.next();
            if (deEntry.getKey().equals(info.id)) {
                // The argument replaces the stored info for this id, so its position, icons and
                // label are applied too.
                RentSelectReturnInfo newInfo = new RentSelectReturnInfo(info);
                newInfo.selected = true;
                deEntry.getValue().update(newInfo);
            } else {
                if (deEntry.getValue().info.selected) {
                    RentSelectReturnInfo newInfo = new RentSelectReturnInfo(deEntry.getValue().info);
                    newInfo.selected = false;
                    deEntry.getValue().update(newInfo);

                    hideMarkerInfoWindow(newInfo);
                }
            }
        }
    }

    // query
    private void postQueryData() {
        // Posting defers the query, so queryData checks again whether the scene is still valid.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                queryData();
            }
        });
    }

    private void queryData() {
        if (!isSceneValid) {
            return;
        }

        if (mParam == null || mParam.rentSelectReturnQuery == null) {
            return;
        }

        // Both callback paths re-check isSceneValid, since an answer can arrive after the scene
        // has left.
        mParam.rentSelectReturnQuery.doQuery(new IRentSelectReturnDataCallback() {

            @Override
            public void onSuccess(RentSelectReturnDestInfo destInfo, ArrayList<RentSelectReturnInfo> arrayList) {

                if (!isSceneValid) {
                    return;
                }

                // Invalid destination info becomes null, which addDestMarker ignores, so an
                // earlier destination marker stays as it was.
                addDestMarker(checkAndCloneDestInfo(destInfo));
                // Null and invalid return infos are dropped before matching.
                addMarkers(checkAndCloneInfos(arrayList));
            }

            @Override
            public void onFailure() {

                if (!isSceneValid) {
                    return;
                }

                removeDestMarker();
                removeAllMarkers(true);
            }
        });
    }


    /**
     * The body is empty, so the calls in enter and onResume change nothing.
     */
    private void setMyLocationVisible(boolean visible) {
        // do not monitor visible
    }

    /**
     * True when any element in the map_location_tag group is visible; false without a map or with
     * an empty or missing group.
     */
    private boolean isMyLocationVisible() {
        if (mMapView == null || mMapView.getMap() == null)
            return false;
        ArrayList<IMapElement> element = mMapView.getMap().getElementGroup("map_location_tag");
        if (element != null && !element.isEmpty()) {
            for (IMapElement iMapElement : element) {
                if (iMapElement.isVisible()) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Keeps order and copies each non-null valid entry; never returns null, so [null, invalid, a]
     * gives a list holding one copy of a.
     */
    private ArrayList<RentSelectReturnInfo> checkAndCloneInfos(ArrayList<RentSelectReturnInfo> infos) {
        ArrayList<RentSelectReturnInfo> newCarInfos = new ArrayList<>();
        if (infos != null) {
            for (RentSelectReturnInfo carInfo : infos) {
                if (carInfo != null && carInfo.checkVaild()) {
                    newCarInfos.add(new RentSelectReturnInfo(carInfo));// clone
                }
            }
        }
        return newCarInfos;
    }

    private void addMarkers(ArrayList<RentSelectReturnInfo> markerInfos) {
        // Builds the next marker map here and swaps it in at the end, leaving the old map
        // untouched while iterating over it.
        HashMap<String, RentSelectReturnMarker> newCurrentMakers = new HashMap<>();
        if (markerInfos == null) {
            markerInfos = new ArrayList<>();
        }
        // Ids of markers kept from another scene; every id reused or created below is removed from
        // this list, and whatever is left is destroyed in step 3.
        List<String> rentKeepMarkers = mRentCrossSceneManager.getKeepComponents();

        // 1、移除无需显示的marker，已经存在的marker则进行更新
        Iterator<Map.Entry<String, RentSelectReturnMarker>> it = mCurrentMarkers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, RentSelectReturnMarker> en = it.next();
            RentSelectReturnMarker rentSelectReturnMarker = en.getValue();
            // Matching uses RentSelectReturnInfo.equals; a match is updated in place and removed
            // from markerInfos, so step 2 creates markers only for infos with no current marker.
            int index = markerInfos.indexOf(rentSelectReturnMarker.info);
            if (index >= 0) { // 存在
                RentSelectReturnInfo newInfo = markerInfos.get(index);
                rentSelectReturnMarker.update(newInfo);

                newCurrentMakers.put(rentSelectReturnMarker.info.id, rentSelectReturnMarker);
                markerInfos.remove(index);

                rentKeepMarkers.remove(rentSelectReturnMarker.info.id);
            } else {
                // No match in the new answer, so the marker component and its label are destroyed.
                if (rentSelectReturnMarker.marker != null) {
                    mManager.destroyMarkerComponent(rentSelectReturnMarker.marker.getID());
                }
                if(rentSelectReturnMarker.label != null){
                    rentSelectReturnMarker.label.destroy();
                }
            }
        }
        // 2、添加新的marker
        for (final RentSelectReturnInfo markerInfo : markerInfos) {
            MarkerOptions markerOptions = new MarkerOptions().rotation(markerInfo.angle).position(markerInfo.latLng);
            markerOptions = markerOptions.icon(markerInfo.selected ? markerInfo.iconSelected : markerInfo.iconUnseleted);
            // A rotated marker is anchored at its center and an unrotated one at its bottom
            // center; angle 90 gives 0.5, 0.5 and angle 0 gives 0.5, 1.0.
            markerOptions = markerInfo.angle != 0 ? markerOptions.anchor(0.5f, 0.5f) : markerOptions.anchor(0.5f, 1.0f);
            // Selected markers are raised to ZIndexUtil.getZIndex(4) and others stay at 0, the
            // same rule update applies later.
            if (markerInfo.selected) {
                markerOptions.zIndex(ZIndexUtil.getZIndex(4));
            }else{
                markerOptions.zIndex(0);
            }
            // Marker
            CrossSceneMarker cardMarker = mManager.createMarkerComponent(mMapView, markerInfo.id, markerOptions);
            cardMarker.getMarker().setOnMarkerClickListener(new com.didi.common.map.Map.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Reads the marker by id at click time, so the listener gets the latest info
                    // as a new RentSelectReturnInfo; returns false when there is no listener or
                    // the id is gone.
                    if (mParam.rentSelectReturnClickedListener == null) {
                        return false;
                    }
                    RentSelectReturnMarker clickedMarker = mCurrentMarkers.get(markerInfo.id);
                    IRentSelectReturnClickedListener listener = mParam.rentSelectReturnClickedListener;
                    if (!(clickedMarker != null && listener != null)) {
                        return false;
                    }
                    return listener.onRentSelectReturnClicked(marker, new RentSelectReturnInfo(clickedMarker.info));
                }
            });

            // Label
            final LabelMarker label = new LabelMarker(mMapView).position(markerInfo.latLng);
            label.label(markerInfo.label).labelColor(markerInfo.labelColor).anchorIcon(markerInfo.iconAnchorSelected);
            if (markerInfo.selected && markerInfo.label != null) {
                label.create();
            }

            // If two new infos share an id, the map keeps only the later one.
            newCurrentMakers.put(markerInfo.id, new RentSelectReturnMarker(cardMarker, label, markerInfo));

            rentKeepMarkers.remove(markerInfo.id);
        }
        // 3、移除跨场景的Marker
        for (String key : rentKeepMarkers) {
            mManager.destroyMarkerComponent(key);
        }

        // Clears the old map, whose surviving markers already sit in the new one.
        mCurrentMarkers.clear();
        mCurrentMarkers = newCurrentMakers;
    }

    /**
     * Always clears the keep list first. With immediate true, each marker component and label is
     * destroyed; otherwise only the marker component is added to the keep list for a later scene.
     * Either way, info windows are hidden and the map is emptied.
     */
    private void removeAllMarkers(boolean immediate) {
        mRentCrossSceneManager.clearKeepComponents();

        Iterator<Map.Entry<String, RentSelectReturnMarker>> it = mCurrentMarkers.entrySet().iterator();
        while (it.hasNext()) {
            RentSelectReturnMarker rentSelectCarMaker = it.next().getValue();

            if (immediate) { // 立即移除
                if (rentSelectCarMaker.marker != null) {
                    mManager.destroyMarkerComponent(rentSelectCarMaker.marker.getID());
                }
                if (rentSelectCarMaker.label != null) {
                    rentSelectCarMaker.label.destroy();
                }
            } else { // 延迟移除
                mRentCrossSceneManager.addKeepComponent(rentSelectCarMaker.marker);
            }

            hideMarkerInfoWindow(rentSelectCarMaker.info);
        }
        mCurrentMarkers.clear();
    }

    /**
     * Returns null for null or invalid info, otherwise a new copy.
     */
    private RentSelectReturnDestInfo checkAndCloneDestInfo(RentSelectReturnDestInfo info) {
        if (info == null || !info.checkVaild()) {
            return null;
        }

        return new RentSelectReturnDestInfo(info);
    }

    /**
     * The first valid destination adds a plain map marker and a label, shown when label text
     * exists; later calls update that marker in place. It sits at the same z-index level as
     * selected return markers.
     */
    private void addDestMarker(RentSelectReturnDestInfo info) {

        if (info == null) {
            return;
        }

        MarkerOptions markerOptions = new MarkerOptions().position(info.latLng).icon(info.icon);
        markerOptions.zIndex(ZIndexUtil.getZIndex(4));

        if (mDestMarker == null) {
            Marker marker = mMapView.getMap().addMarker(markerOptions);
            LabelMarker label = new LabelMarker(mMapView).position(info.latLng);
            label.label(info.label).labelColor(info.labelColor).anchorIcon(info.iconAnchor);
            if (info.label != null) {
                label.create();
            }
            mDestMarker = new RentSelectReturnDestMarker(marker, label, info);
        } else {
            mDestMarker.update(info);
        }

    }

    /**
     * Removes the destination marker and, when created, its label marker straight from the map,
     * then drops the holder so the next answer builds a new one.
     */
    private void removeDestMarker() {

        if (mDestMarker != null) {

            List<IMapElement> itr = mDestMarker.getMapElements();
            for (IMapElement e : itr){
                mMapView.getMap().remove(e);
            }
            mDestMarker = null;
        }
    }

    /**
     * Pairs a return marker component with its label and the info they currently show.
     */
    private class RentSelectReturnMarker {

        CrossSceneMarker marker;
        LabelMarker label;
        RentSelectReturnInfo info;

        RentSelectReturnMarker(CrossSceneMarker marker, LabelMarker label, RentSelectReturnInfo info) {
            this.marker = marker;
            this.label = label;
            this.info = info;
        }

        void update(RentSelectReturnInfo newInfo) {
            if (!info.latLng.equals(newInfo.latLng)) {
                marker.getMarker().setPosition(newInfo.latLng);
            }
            // When RentSelectReturnInfo.equalsIcon reports a difference, icon, rotation, z-index
            // and anchor are set together by the same rules as addMarkers.
            if (!info.equalsIcon(newInfo)) {
                BitmapDescriptor iconDes = newInfo.selected? newInfo.iconSelected : newInfo.iconUnseleted;
                marker.getMarker().setIcon(mMapView.getContext(), iconDes);
                marker.getMarker().setRotation(newInfo.angle);
                marker.getMarker().setZIndex(newInfo.selected? ZIndexUtil.getZIndex(4) : 0);
                if(newInfo.angle != 0){
                    marker.getMarker().setAnchor(0.5f, 0.5f);
                }else{
                    marker.getMarker().setAnchor(0.5f, 1f);
                }
            }

            // The label is rebuilt when selection, position or text changed; for example,
            // deselecting destroys the label and does not recreate it, since selected is now
            // false.
            if (!(info.selected == newInfo.selected && info.latLng.equals(newInfo.latLng) && TextUtils.equals(info.label, newInfo.label))) {
                label.setPosition(newInfo.latLng);
                label.setLabel(newInfo.label);
                if (label.getMarker() != null) {
                    label.destroy();
                }
                if (newInfo.selected && newInfo.label != null) {
                    label.create();
                }
            }

            // Replaced last so the checks above compare against the old info.
            info = newInfo;
        }

        /**
         * The label marker is included only while it exists on the map.
         */
        List<IMapElement> getMapElements() {
            List<IMapElement> elments = new ArrayList<>();
            if (marker != null) {
                elments.add(marker.getMarker());
            }
            if (label != null && label.getMarker() != null) {
                elments.add(label.getMarker());
            }
            return elments;
        }
    }

    /**
     * Holds the destination marker, added straight to the map rather than as a component, with its
     * label and info.
     */
    private class RentSelectReturnDestMarker {

        Marker marker;
        LabelMarker label;
        RentSelectReturnDestInfo info;

        RentSelectReturnDestMarker(Marker marker, LabelMarker label, RentSelectReturnDestInfo info) {
            this.marker = marker;
            this.label = label;
            this.info = info;
        }

        void update(RentSelectReturnDestInfo newInfo) {
            if (!info.latLng.equals(newInfo.latLng)) {
                marker.setPosition(newInfo.latLng);
            }
            if (!info.equalsIcon(newInfo)) {
                marker.setIcon(mMapView.getContext(), newInfo.icon);
            }
            // Unlike return markers, the destination label does not depend on selection: it is
            // rebuilt when position or text changed and shown whenever text is present.
            if (!(info.latLng.equals(newInfo.latLng) && TextUtils.equals(info.label, newInfo.label))) {
                label.setPosition(newInfo.latLng);
                label.setLabel(newInfo.label);
                if (label.getMarker() != null) {
                    label.destroy();
                }
                if (newInfo.label != null) {
                    label.create();
                }
            }

            info = newInfo;
        }

        List<IMapElement> getMapElements() {
            List<IMapElement> elments = new ArrayList<>();
            if (marker != null) {
                elments.add(marker);
            }
            if (label != null && label.getMarker() != null) {
                elments.add(label.getMarker());
            }
            return elments;
        }
    }
}
