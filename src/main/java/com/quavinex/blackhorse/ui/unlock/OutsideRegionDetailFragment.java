package com.quavinex.blackhorse.ui.unlock;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.impl.map.LatLngUtils;
import com.quavinex.blackhorse.baseservice.impl.map.bubble.BubbleInfo;
import com.quavinex.blackhorse.baseservice.impl.map.bubble.BubbleViewFactory;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.map.request.MapRequest;
import com.quavinex.blackhorse.baseservice.map.marker.MarkerInfo;
import com.didi.bike.services.map.base.BHLatLng;
import com.quavinex.blackhorse.baseservice.map.base.MapOptimalStatusOptions;
import com.quavinex.blackhorse.biz.home.ConfigManager;
import com.quavinex.blackhorse.data.marker.LatLngMarkerData;
import com.quavinex.blackhorse.data.config.OpRegionConfigResp;
import com.quavinex.blackhorse.data.search.ParkingSpot;
import com.quavinex.blackhorse.data.unlock.RegionDetailData;
import com.quavinex.blackhorse.data.unlock.UnlockSearchDest;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.map.MapMarkerOverlay;
import com.quavinex.blackhorse.ui.search.ParkingSpotOverlay;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class OutsideRegionDetailFragment extends BaseFragment {

    private RegionDetailData regionDetail;
    private MapService mapService;
    private ParkingSpotOverlay sportCard;

    @Override
    protected int getLayoutId() {
        return R.layout.bh_outside_region_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        regionDetail = (RegionDetailData) getArguments().getSerializable("key_bundle_regiondetail_data");
        mapService = ServiceManager.getInstance().getService(getContext(), MapService.class);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TitleBar) findView(R.id.title_bar)).setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onBackClick() {
                goBack();
            }

            @Override
            public void onRightClick() {
            }
        });
        updateParkingSpots(regionDetail.unlockSearchDest);
    }

    private void goBack() {
        super.popBack(2, getArguments());
    }

    @Override
    public boolean onBackPressed() {
        goBack();
        return true;
    }

    public void updateParkingSpots(final UnlockSearchDest unlockSearchDest) {
        if (unlockSearchDest == null || unlockSearchDest.parkingSpots == null || unlockSearchDest.parkingSpots.size() <= 0) {
            if (sportCard != null) {
                sportCard.remove();
            }
            mapService.removeOverlays();
            sportCard = null;
        } else {
            if (sportCard == null) {
                sportCard = new ParkingSpotOverlay(unlockSearchDest.parkingSpots, -1, regionDetail.searchLatlng, false);
                mapService.addOverlay(sportCard);
            } else {
                sportCard.updateSpots(unlockSearchDest.parkingSpots);
            }
        }

        ArrayList<BHLatLng> latLngs = new ArrayList<>();
        if (regionDetail.unlockSearchDest.parkingSpots != null && regionDetail.unlockSearchDest.parkingSpots.size() != 0) {
            for (ParkingSpot spot : regionDetail.unlockSearchDest.parkingSpots) {
                latLngs.add(new BHLatLng(spot.lat, spot.lng));
            }
        }
        mapService.clearMap();
        mapService.applyMapRequest(buildMapParams(true, latLngs, buildMapPadding()));

        if (LatLngUtils.isAnyInvalid()) {
            return;
        }

        LatLngMarkerData latLngMarkerData = new LatLngMarkerData(regionDetail.searchLatlng.latitude, regionDetail.searchLatlng.longitude, "tag_search_start");
        mapService.addMarker(new MapMarkerOverlay(R.drawable.bh_map_start, latLngMarkerData) {
            @Override
            public boolean shouldShowBubble(MarkerInfo markerInfo) {
                return !TextUtils.isEmpty(unlockSearchDest.bubbleMsg);
            }

            @Override
            public View getBubbleView(Context context, MarkerInfo<LatLngMarkerData> markerInfo) {
                if (markerInfo.selected) {
                    return BubbleViewFactory.createBubbleView(context, new BubbleInfo(OutsideRegionDetailFragment.this.getResources().getString(R.string.bh_target)));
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
        mapPadding.bottom = getView() == null ? 0 : getView().findViewById(R.id.bottom_view).getHeight();
        mapPadding.top = getContext().getResources().getDimensionPixelSize(R.dimen.bh_title_bar_height);
        return mapPadding;
    }


    @Override
    public void onLeave() {
        super.onLeave();
        mapService.cleanUp();
    }

    public MapRequest buildMapParams(boolean isBubble, ArrayList<BHLatLng> latLngs, MapOptimalStatusOptions.Padding mapPadding) {
        MapRequest option = new MapRequest();
        option.locked = false;
        option.circles.clear();
        option.points.clear();
        //拼接LatLng;
        List<BHLatLng> tempLatLngs = new ArrayList<>();
        if (!LatLngUtils.isEmpty(latLngs)) {
            tempLatLngs.addAll(latLngs);
        }
        //显示区域
        tempLatLngs.addAll(getRegionPoints());
        if (!LatLngUtils.isAnyInvalid()) {
            //当前选择用户定点
            if (isBubble) {
                option.bubbleLatLng = regionDetail.searchLatlng;
            } else {
                tempLatLngs.add(regionDetail.searchLatlng);
            }
        }
        option.points = tempLatLngs;
        option.padding = mapPadding;
        if (option.padding == null) {
            option.padding = new MapOptimalStatusOptions.Padding();
        }
        return option;
    }

    private void refreshRegions() {
        List<BHLatLng[]> regionCoordinates = getRegionCoordinates();
        if (regionCoordinates == null || regionCoordinates.size() <= 0) {
            mapService.removeRegions();
            return;
        }
        ArrayList coordinateList = new ArrayList<>();
        coordinateList.addAll(regionCoordinates);
        mapService.removeRegions();
        mapService.addPolygons("tag_region", coordinateList, R.color.bh_color_267AB4F5, R.color.bh_color_41B1FF);
    }

    public List<BHLatLng[]> getRegionCoordinates() {
        int cityId = mapService.getMapStatus().cityId;
        OpRegionConfigResp opRegionConfigResp = ConfigManager.getInstance().getRegionConfig(getContext(), cityId);
        if (opRegionConfigResp.regions == null || opRegionConfigResp.regions.size() <= 0) {
            return null;
        }
        List<BHLatLng[]> regionCoordinates = new ArrayList<>();
        for (OpRegionConfigResp.Region region : opRegionConfigResp.regions) {
            regionCoordinates.add(region.coordinates);
        }
        return regionCoordinates;
    }

    public List<BHLatLng> getRegionPoints() {
        int cityId = mapService.getMapStatus().cityId;
        List<BHLatLng> regionPoints = new ArrayList<>();
        OpRegionConfigResp opRegionConfigResp = ConfigManager.getInstance().getRegionConfig(getContext(), cityId);
        if (opRegionConfigResp == null || opRegionConfigResp.regions == null || opRegionConfigResp.regions.size() <= 0) {
            return regionPoints;
        }
        for (OpRegionConfigResp.Region region : opRegionConfigResp.regions) {
            if (region.coordinates != null) {
                for (BHLatLng p : region.coordinates) {
                    regionPoints.add(p);
                }
            }
        }
        return regionPoints;
    }


}
