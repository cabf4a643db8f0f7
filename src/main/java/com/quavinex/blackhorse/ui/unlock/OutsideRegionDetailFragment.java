/*
 * Map page for a searched point: it shows parking spot markers from the search result, a start
 * marker at the searched point and the current city's region outlines, and fits the camera to
 * them. onCreate reads the RegionDetailData from the arguments and gets the map service.
 * onViewCreated wires the title bar and calls updateParkingSpots, which syncs the spot adapter,
 * fits the camera through buildMapParams and buildMapPadding, adds the start marker and redraws
 * the regions. Region data comes from OpRegionManager for the city of the camera position. Back
 * returns to the parent, and hiding the page clears the map.
 */
package com.quavinex.blackhorse.ui.unlock;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.impl.map.LatLngUtils;
import com.didi.bike.ebike.data.marker.MarkerData;
import com.didi.ride.base.map.RideLatLng;
import com.quavinex.blackhorse.baseservice.impl.map.infowindow.InfoWindowViewFactory;
import com.quavinex.blackhorse.baseservice.impl.map.infowindow.OneMessageModel;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.map.base.MapOptimalStatusOptions;
import com.quavinex.blackhorse.baseservice.map.bestview.BestViewModel;
import com.quavinex.blackhorse.baseservice.map.markers.DataWrapper;
import com.quavinex.blackhorse.biz.home.bh.OpRegionManager;
import com.quavinex.blackhorse.data.config.bh.RegionConfig;
import com.quavinex.blackhorse.data.search.ParkingSpot;
import com.quavinex.blackhorse.data.unlock.RegionDetailData;
import com.quavinex.blackhorse.data.unlock.UnlockSearchDest;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.map.SingleMarkerAdapter;
import com.quavinex.blackhorse.ui.search.ParkingSpotMarkerAdapter;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class OutsideRegionDetailFragment extends BaseFragment {

    /**
     * Argument payload holding the search point and its search result; read once in onCreate and
     * used by every map update.
     */
    private RegionDetailData regionDetail;
    private MapService mapService;
    /**
     * Marker adapter for the parking spots. It is null whenever no spots are shown, created on the
     * first non-empty update and reused afterwards.
     */
    private ParkingSpotMarkerAdapter sportCard;

    @Override
    protected int getLayoutId() {
        return R.layout.bh_outside_region_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here; the payload is read once and kept for the
        // fragment's life.
        regionDetail = (RegionDetailData) getArguments().getSerializable("key_bundle_regiondetail_data");
        mapService = ServiceManager.getInstance().getService(getContext(), MapService.class);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TitleBar) findView(R.id.title_bar)).setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                goBack();
            }

            @Override
            public void onRightClick() {
            }
        });
        // The first map update uses the dest carried in the arguments.
        updateParkingSpots(regionDetail.unlockSearchDest);
    }

    /**
     * Returns to the parent with code 2 and the same arguments this page received; both the title
     * bar's left button and back press use it.
     */
    private void goBack() {
        forwardToParent(2, getArguments());
    }

    @Override
    public boolean onBackPressed() {
        // Back is always consumed here, so the default back handling never runs for this page.
        goBack();
        return true;
    }

    /**
     * Syncs spot markers, fits the camera, then adds the search-point marker and region outlines.
     * A null dest, a null list or an empty list drops the adapter; otherwise the adapter is built
     * once and later only given new data.
     */
    public void updateParkingSpots(final UnlockSearchDest unlockSearchDest) {
        if (unlockSearchDest == null || unlockSearchDest.parkingSpots == null || unlockSearchDest.parkingSpots.size() <= 0) {
            if (sportCard != null) {
                sportCard.setData(null);
            }
            mapService.clearMap();
            sportCard = null;
        } else {
            if (sportCard == null) {
                // Markers are added to the map only when the adapter is created; later updates
                // change the adapter's data in place.
                sportCard = new ParkingSpotMarkerAdapter(unlockSearchDest.parkingSpots, -1,
                        new RideLatLng(regionDetail.searchLatlng.latitude, regionDetail.searchLatlng.longitude), false);
                mapService.addMarkers(sportCard);
            } else {
                sportCard.setData(unlockSearchDest.parkingSpots);
            }
        }

        // Fit points come from regionDetail's own dest, not from the argument, so a later call
        // with another dest still fits the spots loaded at creation.
        ArrayList<RideLatLng> latLngs = new ArrayList<>();
        if (regionDetail.unlockSearchDest.parkingSpots != null && regionDetail.unlockSearchDest.parkingSpots.size() != 0) {
            for (ParkingSpot spot : regionDetail.unlockSearchDest.parkingSpots) {
                latLngs.add(new RideLatLng(spot.lat, spot.lng));
            }
        }
        mapService.clearMap();
        // With isBubble true the search point becomes the zoom centre; the padding keeps the fit
        // clear of the title bar at the top and the bottom card below.
        mapService.showBestView(buildMapParams(true, latLngs, buildMapPadding()));

        // When LatLngUtils.isAnyInvalid() is true the method stops here, so neither the start
        // marker nor the regions are drawn.
        if (LatLngUtils.isAnyInvalid()) {
            return;
        }

        MarkerData latLngMarkerData = new MarkerData(regionDetail.searchLatlng.latitude, regionDetail.searchLatlng.longitude, "tag_search_start");
        // The start marker carries tag tag_search_start. Its info window opens by default only
        // when the dest has a non-empty bubbleMsg, and it shows the target label only while the
        // marker is selected.
        mapService.addMarkers(new SingleMarkerAdapter(R.drawable.bh_map_start, latLngMarkerData) {
            @Override
            public boolean showInfoWindowDefault(DataWrapper markerInfo) {
                return !TextUtils.isEmpty(unlockSearchDest.bubbleMsg);
            }

            @Override
            public View createInfoWindow(Context context, DataWrapper<MarkerData> markerInfo) {
                if (markerInfo.selected) {
                    return InfoWindowViewFactory.getOneLineInfoWindowView(context, new OneMessageModel(OutsideRegionDetailFragment.this.getResources().getString(R.string.bh_target)));
                } else {
                    return null;
                }
            }
        });
        refreshRegions();

    }

    /**
     * 构建Map的Padding，为了防止终点被底板卡片遮挡
     */
    private MapOptimalStatusOptions.Padding buildMapPadding() {
        MapOptimalStatusOptions.Padding mapPadding = new MapOptimalStatusOptions.Padding();
        // Bottom padding is the card's current height, which is 0 before the view exists or is
        // laid out; top padding is the fixed title bar height.
        mapPadding.bottom = getView() == null ? 0 : getView().findViewById(R.id.bottom_view).getHeight();
        mapPadding.top = getContext().getResources().getDimensionPixelSize(R.dimen.bh_title_bar_height);
        return mapPadding;
    }


    @Override
    public void onHide() {
        // Leaving the page clears everything this fragment put on the map.
        super.onHide();
        mapService.clearMap();
    }

    /**
     * The best view of the spots and the regions; with isBubble the search point is the view's
     * centre (where its marker and bubble stand), else one more point to fit.
     */
    public BestViewModel buildMapParams(boolean isBubble, ArrayList<RideLatLng> latLngs, MapOptimalStatusOptions.Padding mapPadding) {
        // For example, 3 spots and one region of 4 vertices give 7 includes with the search point
        // as centre when isBubble is true, or 8 includes when it is false. The search point is
        // used only when LatLngUtils.isAnyInvalid() is false.
        BestViewModel option = new BestViewModel();
        option.includes.clear();
        //拼接LatLng;
        List<RideLatLng> tempLatLngs = new ArrayList<>();
        if (!LatLngUtils.isEmpty(latLngs)) {
            tempLatLngs.addAll(latLngs);
        }
        //显示区域
        tempLatLngs.addAll(getRegionPoints());
        if (!LatLngUtils.isAnyInvalid()) {
            //当前选择用户定点
            RideLatLng searchLatLng = new RideLatLng(regionDetail.searchLatlng.latitude, regionDetail.searchLatlng.longitude);
            if (isBubble) {
                option.zoomCenter = searchLatLng;
            } else {
                tempLatLngs.add(searchLatLng);
            }
        }
        option.includes = tempLatLngs;
        option.padding = mapPadding;
        // A null padding becomes an empty Padding, so callers always get a non-null one.
        if (option.padding == null) {
            option.padding = new MapOptimalStatusOptions.Padding();
        }
        return option;
    }

    /**
     * Redraws the city's region outlines under tag tag_region; with no regions it only clears
     * them, so stale outlines don't remain.
     */
    private void refreshRegions() {
        List<RideLatLng[]> regionCoordinates = getRegionCoordinates();
        if (regionCoordinates == null || regionCoordinates.size() <= 0) {
            mapService.clearRegions();
            return;
        }
        // Raw list copy of the vertex arrays, the form drawRoute takes here.
        ArrayList coordinateList = new ArrayList<>();
        coordinateList.addAll(regionCoordinates);
        mapService.clearRegions();
        mapService.drawRoute("tag_region", coordinateList, R.color.bh_color_267AB4F5, R.color.bh_color_41B1FF);
    }

    /**
     * Returns one vertex array per region of the camera's current city, or null when that city's
     * config has no regions.
     */
    public List<RideLatLng[]> getRegionCoordinates() {
        int cityId = mapService.getCameraPosition().cityId;
        RegionConfig opRegionConfigResp = OpRegionManager.getInstance().getRegionConfig(getContext(), cityId);
        if (opRegionConfigResp.regions == null || opRegionConfigResp.regions.size() <= 0) {
            return null;
        }
        List<RideLatLng[]> regionCoordinates = new ArrayList<>();
        for (RegionConfig.Region region : opRegionConfigResp.regions) {
            regionCoordinates.add(region.coordinates);
        }
        return regionCoordinates;
    }

    /**
     * Flattens all region vertices into one list for fitting the camera. The result is never null:
     * it is empty when the config or its regions are missing, and regions with null coordinates
     * are skipped.
     */
    public List<RideLatLng> getRegionPoints() {
        int cityId = mapService.getCameraPosition().cityId;
        List<RideLatLng> regionPoints = new ArrayList<>();
        RegionConfig opRegionConfigResp = OpRegionManager.getInstance().getRegionConfig(getContext(), cityId);
        if (opRegionConfigResp == null || opRegionConfigResp.regions == null || opRegionConfigResp.regions.size() <= 0) {
            return regionPoints;
        }
        for (RegionConfig.Region region : opRegionConfigResp.regions) {
            if (region.coordinates != null) {
                for (RideLatLng p : region.coordinates) {
                    regionPoints.add(p);
                }
            }
        }
        return regionPoints;
    }


}
