/*
 * Base presenter for the bike map layer: it owns the BusinessContext and a MapMarkerManager
 * holding marker and polygon groups, and draws the ride track, no-parking zones and tagged
 * polygons. The bike icon starts as a drawable from getMapIconRes and is replaced once
 * loadIconFromUrl finishes a download. Subclasses hook in through getServiceId,
 * openLocationPermissionSettings, refreshRegions and the tag getters. clearMapLine runs when the
 * hosting fragment is being removed.
 */
package com.didi.ride.component.mapline;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.history.HistoryService;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.components.mapline.MapMarkerManager;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.config.toggle.BikeMapIconFeature;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.utils.DensityUtils;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapOverlayOptions;
import com.didi.common.map.model.MapPadding;
import com.didi.map.flow.callback.config.poi.MarkerItem;
import com.didi.map.flow.callback.config.poi.PoiAddressGroup;
import com.didi.map.flow.callback.config.poi.PoiGroup;
import com.didi.map.flow.callback.config.poi.PoiMarkerItem;
import com.didi.onecar.utils.ScreenUtil;
import com.didi.ride.R;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.data.park.ParkZone;
import com.didi.ride.component.mapline.base.AbsMapLinePresenter;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.ImageUtil;
import com.didi.sdk.util.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class BikeCommonMapLinePresenter extends AbsMapLinePresenter {

    private static final String logTag = "BikeCommonMapLinePresenter";
    private static final String TAG_RIDE_TRACK = "TAG_RIDE_TRACK";

    /**
     * Set in the constructor before any overridable call, so overrides invoked from the
     * constructor can use it.
     */
    protected BusinessContext businessContext;
    private MapMarkerManager mapLineManager;

    /**
     * Downloaded icon; null until a load succeeds, and getBikeIcon falls back to the drawable
     * meanwhile.
     */
    protected BitmapDescriptor bikeIcon;
    private BitmapDescriptor noParkIcon;

    public BikeCommonMapLinePresenter(Context context, BusinessContext businessContext) {
        super(context);
        this.businessContext = businessContext;
        mapLineManager = new MapMarkerManager(businessContext.getMap());
        // Called last so businessContext and mapLineManager exist when an override runs; a
        // subclass's own fields are still uninitialized at this point.
        openLocationPermissionSettings(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Service id matched against history children in getBikeIconUrl.
     */
    protected int getServiceId() {
        return 309;
    }

    protected String getBikeIconUrl() {
        // Looks only at the first history item titled bike and returns the URL of its first child
        // whose depth equals getServiceId; no items, no children or no match all give null.
        HistoryService service = AmmoxServiceManager.getInstance().loadService(HistoryService.class);
        List<HistoryService.HistoryItem> items = service.getItems();
        if (CollectionUtils.isEmpty(items)) {
            return null;
        }
        for (HistoryService.HistoryItem item : items) {
            if ("bike".equals(item.getTitle())) {
                List<HistoryService.HistoryItem> children = item.getChildren();
                if (CollectionUtils.isEmpty(children)) {
                    return null;
                }
                for (HistoryService.HistoryItem child : children) {
                    if (child.getDepth() == getServiceId()) {
                        return child.getUrl();
                    }
                }
                break;
            }
        }
        return null;
    }

    protected void loadIconFromUrl(Context context, final String iconUrl) {
        if (!TextUtils.isEmpty(iconUrl)) {
            // Glide loads asynchronously, so bikeIcon changes after this returns, and markers
            // built earlier keep the fallback icon until they are redrawn.
            Glide.with(context).asBitmap().load(iconUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // A zero-sized bitmap is logged and leaves bikeIcon as it was.
                    if (resource != null && resource.getWidth() != 0 && resource.getHeight() != 0) {
                        HistoryService service = AmmoxServiceManager.getInstance().loadService(HistoryService.class);
                        if (service.hasItem("bike")) {
                            BikeMapIconFeature feature = ApolloFeatureLoader
                                    .loadFeature(BikeMapIconFeature.class);
                            // With a bike history item, the bitmap is scaled to the feature's
                            // width and height, converted from dp; otherwise it is used at its
                            // downloaded size.
                            Bitmap bm = ImageUtil.getResizedBitmap(resource, ScreenUtil.dp2px(mContext, feature.getWidth()), ScreenUtil.dp2px(mContext, feature.getHeight()));
                            bikeIcon = BitmapDescriptorFactory.fromBitmap(bm);
                        } else {
                            bikeIcon = BitmapDescriptorFactory.fromBitmap(resource);
                        }
                    } else {
                        TechServices.getLocationService().info(logTag, "mis icon resource is invalid. iconUrl: " + iconUrl);
                    }
                }
            });
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        Fragment fragment = getFragment();
        // Map elements are cleared only when the fragment itself is being removed; otherwise they
        // stay on the map.
        if (fragment != null && fragment.isRemoving()) {
            clearMapLine();
        }
    }

    protected void clearMapLine() {
        // Removes region polygons by tag, every marker and polygon group the manager holds, and
        // the ride track line.
        removeRegionPolygon();
        mapLineManager.clear();
        mView.removeMarker(TAG_RIDE_TRACK);
    }

    /**
     * Draws the ride track of the current e-bike order, the coordinates it recorded, as one route
     * line; clearMapLine removes it again. An order with fewer than two points draws nothing.
     */
    protected void showRideTrack() {
        mView.removeMarker(TAG_RIDE_TRACK);
        BHOrder order = BHOrderManager.getInstance().getCurrentOrder();
        if (order == null || order.coordinates == null || order.coordinates.size() < 2) {
            return;
        }
        List<LatLng> latLngs = new ArrayList<>();
        for (RideLatLng point : order.coordinates) {
            latLngs.add(new LatLng(point.latitude, point.longitude));
        }
        mView.addRoutePolyline(TAG_RIDE_TRACK, latLngs, 65);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void refreshRegions() {
    }

    protected String getRegionTag() {
        return "region_tag";
    }

    protected String getParkTag() {
        return "park_tag";
    }

    protected BitmapDescriptor getBikeIcon() {
        // The downloaded icon wins; otherwise a descriptor is built from getMapIconRes on each
        // call.
        if (bikeIcon != null) {
            return bikeIcon;
        }
        return BitmapDescriptorFactory.fromResource(mContext, getMapIconRes());
    }

    protected int getMapIconRes() {
        HistoryService service = AmmoxServiceManager.getInstance().loadService(HistoryService.class);
        if (service.hasItem("bike")) {
            return R.drawable.ride_icon_bike;
        }
        return R.drawable.ride_ofo_bicycle;
    }

    protected void openLocationPermissionSettings(Context context) {

    }

    /**
     * Replaces the manager's marker group with one marker per zone, named TAG_NO_PARK plus the
     * zone id, at the zone's centre; a null or empty list gives an empty group. With
     * needRefreshNoParkArea the zone outlines are replaced as well.
     */
    protected void showNoParkZones(List<? extends ParkZone> model, boolean needRefreshNoParkArea) {

        List<PoiMarkerItem> noParkOverlays = new ArrayList<>();
        if (model != null) {
            for (ParkZone zone : model) {
                PoiMarkerItem item = new PoiMarkerItem("TAG_NO_PARK" + zone.getId(),
                        new MapPadding().icon(getNoParkBitmap())
                                .position(new LatLng(zone.getCenterLat(), zone.getCenterLng()))
                                .zIndex(93));
                noParkOverlays.add(item);
            }
        }
        PoiGroup noParkGroups = new PoiGroup("", noParkOverlays);
        mapLineManager.updateMarkerGroup(noParkGroups);

        if (needRefreshNoParkArea) {
            drawNoParkAreas(model);
        }

    }

    protected BitmapDescriptor getNoParkBitmap() {
        // Built once and reused for all no-parking markers.
        if (noParkIcon == null) {
            noParkIcon = BitmapDescriptorFactory.fromResource(mContext, R.drawable.ride_bike_noparking);
        }
        return noParkIcon;
    }

    /**
     * Replaces the GROUP_NOPARK_AREA polygon group with the outlines of zones that have at least
     * three points; other zones get no area.
     */
    private void drawNoParkAreas(List<? extends ParkZone> model) {
        List<MarkerItem> itemList = new ArrayList<>();
        if (model != null) {
            for (ParkZone zone : model) {
                if (zone.getCoordinateArray() != null && zone.getCoordinateArray().length >= 3) {
                    MapOverlayOptions cOptions = new MapOverlayOptions();
                    for (RideLatLng rLatLng : zone.getCoordinateArray()) {
                        LatLng dLatLng = new LatLng(rLatLng.latitude, rLatLng.longitude);
                        cOptions.add(dLatLng);
                    }
                    cOptions.fillColor(mContext.getResources().getColor(R.color.ride_color_nopark));
                    // Stroke depends on the business id: one id gets the dedicated no-park stroke
                    // colour, ebike reuses the fill colour, and any other id leaves the stroke
                    // unset.
                    if ("".equals(businessContext.getBusinessInfo().getBusinessId())) {
                        cOptions.strokeColor(mContext.getResources().getColor(R.color.ride_color_nopark_stroke));
                    } else if ("ebike".equals(businessContext.getBusinessInfo().getBusinessId())) {
                        cOptions.strokeColor(mContext.getResources().getColor(R.color.ride_color_nopark));
                    }

                    cOptions.strokeWidth((float) DensityUtils.dp2px(mContext, 1f));
                    cOptions.visible(true);
                    itemList.add(new MarkerItem("TAG_NOPARK_AREA" + zone.getId(),
                            cOptions));
                }
            }
        }
        PoiAddressGroup areaGroups = new PoiAddressGroup("GROUP_NOPARK_AREA", itemList);
        mapLineManager.updatePolygonGroup(areaGroups);

    }

    /**
     * Takes colour values, not resource ids, and draws nothing for fewer than three points; a
     * stroke colour not above zero falls back to the fill colour.
     */
    protected void drawPolygon(String tag, RideLatLng[] polygons, int fillColor, int strokeColor) {
        if (polygons != null && polygons.length >= 3) {
            MapOverlayOptions cOptions = new MapOverlayOptions();
            for (RideLatLng rLatLng : polygons) {
                LatLng dLatLng = new LatLng(rLatLng.latitude, rLatLng.longitude);
                cOptions.add(dLatLng);
            }
            cOptions.fillColor(fillColor);
            if (strokeColor > 0) {
                cOptions.strokeColor(strokeColor);
            } else {
                cOptions.strokeColor(fillColor);
            }
            cOptions.strokeWidth((float) DensityUtils.dp2px(mContext, 1f));
            cOptions.visible(true);
            businessContext.getMap().addPolygon(tag, cOptions);
        }
    }

    /**
     * Removes elements under the region tag, not under tag, before adding one polygon per array of
     * at least three points; coordinates must not be null, and colours are values, not resource
     * ids.
     */
    protected void redrawPolygons(String tag, final ArrayList<RideLatLng[]> coordinates, int areaColor, int strokeColor) {
        removeRegionPolygon();
        for (RideLatLng[] el : coordinates) {
            if (el != null && el.length >= 3) {
                MapOverlayOptions cOptions = new MapOverlayOptions();
                for (RideLatLng rLatLng : el) {
                    LatLng dLatLng = new LatLng(rLatLng.latitude, rLatLng.longitude);
                    cOptions.add(dLatLng);
                }
                cOptions.fillColor(areaColor);
                cOptions.strokeColor(strokeColor);
                cOptions.strokeWidth((float) DensityUtils.dp2px(mContext, 1f));
                cOptions.visible(true);
                businessContext.getMap().addPolygon(tag, cOptions);
            }
        }

    }

    protected void removeRegionPolygon() {
        // Removal is by tag on the map only; polygonMap in BHBaseMapLinePresenter still lists its
        // region entries afterwards.
        businessContext.getMap().removeElementsByTag(getRegionTag());
    }

    protected void removePolygon(String tag) {
        businessContext.getMap().removeElementsByTag(tag);
    }

    /**
     * Shared with subclasses, which add bike marker groups through it, so clearMapLine here also
     * removes those.
     */
    public MapMarkerManager getMapLineManager() {
        return mapLineManager;
    }
}
