/*
 * Shows the POI-confirm screen over a MapView owned by the host activity. Once the view is
 * inflated, it starts a PoiConfirmPinPresenter at the param's target address and listens for its
 * pin events. Resolved addresses fill the bottom card, store selectedPoi and show a drop-off
 * bubble, while drags disable the card button. Confirm returns selectedPoi with result code 11140
 * and tells the listener before finishing. Tapping the city or address text opens the address or
 * way-point picker and finishes the activity.
 */
package com.sdk.address.address.poiconfirm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.ScreenOffset;
import com.didi.map.poiconfirm.PoiConfirmManager;
import com.didi.map.poiconfirm.bubble.PoiConfirmIconTextBubble;
import com.didi.map.poiconfirm.model.PoiSourceInfo;
import com.didi.map.poiconfirm.model.PoiSelection;
import com.didi.map.poiconfirm.util.DensityUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.address.DidiAddressApiFactory;
import com.sdk.address.R;
import com.sdk.address.address.AddressException;
import com.sdk.address.address.AddressTrack;
import com.sdk.address.address.poiconfirm.view.PoiConfirmBottomCardLayout;
import com.sdk.address.util.MapUtils;
import com.sdk.address.widget.PoiConfirmHeaderView;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.startpoint.StartBubbleInfo;

public class PoiConfirmFragment extends Fragment implements PoiConfirmManager.PoiConfirmListener {

    private MapView mapView;
    private PoiConfirmBottomCardLayout bottomCard;
    private PoiConfirmHeaderView headerView;
    private PoiConfirmPinPresenter poiSelector;
    private RpcPoi selectedPoi;
    private AddressParam param;
    private String chooseType;
    private OnConfirmedChangeListener listener;
    /**
     * Padding passed to startPoiConfirm. updateMapAndCard replaces it with DensityUtil's value
     * before calling setDepartureLocation.
     */
    ScreenOffset mapPadding = new ScreenOffset(50, 200, 50, 600);
    /**
     * Set to 1 in updateMapAndCard before the presenter is created, and passed to both the
     * presenter and DensityUtil.getMapPadding.
     */
    public int mapMode = 0;

    public PoiConfirmFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View headView = inflater.inflate(
                R.layout.poi_one_address_confirm_fragment_layout,
                container,
                false);
        bindViews(headView);
        // Runs after bindViews because it writes to headerView and bottomCard.
        updateMapAndCard();
        return headView;
    }

    /**
     * The host's map view, the address param and the choose type reach the fragment only through
     * these setters. If they are skipped, mapView and param stay null and updateMapAndCard
     * finishes the activity.
     */
    public static PoiConfirmFragment newInstance(MapView mapView, AddressParam param, String chooseType) {
        PoiConfirmFragment fragment = new PoiConfirmFragment();
        fragment.setMapView(mapView);
        fragment.setParam(param);
        fragment.setChooseType(chooseType);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        AddressTrack.trackPageVisibility(param, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        AddressTrack.trackPageVisibility(param, false);
    }


    private void bindViews(View headView) {
        bottomCard = (PoiConfirmBottomCardLayout) headView.findViewById(R.id.poi_confirm_bottom_card_layout);
        headerView = (PoiConfirmHeaderView) headView.findViewById(R.id.poi_confirm_header_view);
        bottomCard.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pin's track info is read from the presenter at click time, so the confirm
                // event records the current pin.
                AddressTrack.trackConfirmClick(param, selectedPoi, poiSelector.getCurrentPin().getTrackInfo());
                // 给地址页返回确认的地址
                Intent intent = new Intent();
                intent.putExtra("poi_confirm_map_select_address", selectedPoi);
                // The caller receives result code 11140 with the POI under the key
                // poi_confirm_map_select_address.
                getActivity().setResult(11140, intent);
                // Called before finish so the host can choose its exit animation; the host sets
                // this listener in its initViews.
                listener.onConfirmedChanged(true);
                getActivity().finish();
            }
        });

        headerView.cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // enterPoiConfirmPageType picks the picker: the address page opens
                    // selectAddress and the way-point page opens selectWayPoints, both with
                    // request code 11190. Any other value opens nothing. A thrown AddressException
                    // is caught, so the activity finishes in every case.
                    if (param.enterPoiConfirmPageType.equalsIgnoreCase("enter_poi_confirm_by_address_page")) {
                        DidiAddressApiFactory.createDidiAddress(getContext()).selectAddress(PoiConfirmFragment.this, param, 11190, true);
                    } else if (param.enterPoiConfirmPageType.equalsIgnoreCase("enter_poi_confirm_by_way_point_page")) {
                        DidiAddressApiFactory.createDidiAddress(getContext()).selectWayPoints(PoiConfirmFragment.this, param, 11190, true);
                    }
                } catch (AddressException e) {
                }
                getActivity().finish();
            }
        });

        headerView.addressTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The text currently in the header is sent as the query, and the picker is
                    // opened with request code 11180.
                    param.query = headerView.addressTextView.getText().toString();
                    if (param.enterPoiConfirmPageType.equalsIgnoreCase("enter_poi_confirm_by_address_page")) {
                        DidiAddressApiFactory.createDidiAddress(getContext()).selectAddress(PoiConfirmFragment.this, param, 11180, true);
                    } else if (param.enterPoiConfirmPageType.equalsIgnoreCase("enter_poi_confirm_by_way_point_page")) {
                        DidiAddressApiFactory.createDidiAddress(getContext()).selectWayPoints(PoiConfirmFragment.this, param, 11180, true);
                    }
                } catch (AddressException e) {
                }
                getActivity().finish();
            }
        });

    }


    private void updateMapAndCard() {
        // Without the host's map view or the param there is nothing to place a pin on, so the host
        // activity is closed.
        if (mapView == null || param == null) {
            getActivity().finish();
            return;
        }
        mapMode = 1;
        poiSelector = new PoiConfirmPinPresenter(getActivity(), mapView.getMap(), mapMode);
        poiSelector.startPoiConfirm(param, mapPadding, this.chooseType);
        poiSelector.setCallback(this);
        // The header and the drop-off point both come from the param's target address.
        headerView.setAddressTextName(getTargetAddress().displayname);
        headerView.setCityDisplayName(getTargetAddress().city_name);
        LatLng dropOffLatLng = new LatLng(getTargetAddress().lat, getTargetAddress().lng);
        LatLng dLatLng = null;
        DIDILocation location = DIDILocationManager.getInstance(getContext()).getLastKnownLocation();
        // The departure point is the last known fix only when it is effective; otherwise null is
        // passed.
        if (location != null && location.isEffective()) {
            dLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        }
        // The card stays in its disabled "getting drop address" state until the presenter reports
        // an address.
        bottomCard.setBottomCardDisableState(getContext().getResources().getString(R.string.poi_one_address_getting_drop_address));//正在获取终点地址...
        bottomCard.setmParam(param);
        poiSelector.setDepartureCity(getSourceType());
        // Padding is recomputed for the current map and mode just before the pin is placed.
        mapPadding = DensityUtil.getMapPadding(getContext(), mapView.getMap(), mapMode);
        poiSelector.setDepartureLocation(dLatLng,
                dropOffLatLng,
                true,
                MapUtils.getDefaultZoom(),
                true,
                true,
                getTargetAddress().coordinate_type,
                mapPadding);
    }


    /**
     * Case-insensitively maps rec_map_choose_t to rec_poi and sug_map_choose_t to sug_poi. A null,
     * empty or other value gives an empty string.
     */
    private String getSourceType() {
        String type = "";
        if (!TextUtils.isEmpty(chooseType)) {
            if (chooseType.equalsIgnoreCase("rec_map_choose_t")) {
                type = "rec_poi";
            }
            if (chooseType.equalsIgnoreCase("sug_map_choose_t")) {
                type = "sug_poi";
            }
        }
        return type;
    }

    @Override
    public void onLoading(String departure, LatLng targetLatLng, String coordinateType) {

    }

    @Override
    public void onStartAddressChanged(PoiSourceInfo poiPin, PoiSelection poiSelection) {
        // The presenter's loading display is dismissed before the card is filled.
        poiSelector.dismiss();
        bottomCard.setBottomCardAddress(poiSelection);
        // selectedPoi is the value that confirm returns, so each new result replaces it.
        selectedPoi = poiSelection.getPoi();
        showDropOffBubble(poiSelection.getPoi());
    }

    @Override
    public void onCityChanged(PoiSelection poiInfo) {
    }

    @Override
    public void onDragStart() {
        bottomCard.setBottomCardButtonState(false);
    }

    @Override
    public void onReverseFailed(LatLng latLng) {
        RpcPoiBaseInfo info = new RpcPoiBaseInfo();
        info.poi_id = "rgeo_default";
        info.srctag = "android_default";
        info.coordinate_type = "gcj02";
        info.lat = latLng.latitude;
        info.lng = latLng.longitude;
        info.is_recommend_absorb = 0;
        // The pin's loading state is dismissed and the failure is tracked with the coordinates.
        poiSelector.dismiss();
        AddressTrack.trackReverseGeoFailed(param, latLng);
        // The card text is only changed while the fragment still has a context to load the error
        // string from.
        if (getContext() != null) {
            bottomCard.setBottomCardDisableState(getContext().getResources().getString(R.string.poi_one_address_map_select_error_net));
        }
    }

    /**
     * Returns without showing anything unless the POI carries dropOffBubbleInfo and the presenter
     * has an icon-text bubble. The top and bottom lines are set only when their content is
     * non-empty, and the bubble is shown even if neither line was set.
     */
    private void showDropOffBubble(RpcPoi poi) {
        if (poi == null || null == poiSelector) {
            return;
        }
        if (poi.extend_info == null) {
            return;
        }
        StartBubbleInfo bubbleInfo = poi.extend_info.dropOffBubbleInfo;
        if (bubbleInfo == null) {
            return;
        }
        PoiConfirmIconTextBubble dropOffBubbleAnimator = (PoiConfirmIconTextBubble) poiSelector.findBubble(PoiConfirmIconTextBubble.class);
        if (dropOffBubbleAnimator == null) {
            return;
        }
        ContentAndColor top = bubbleInfo.bubbleTop;
        ContentAndColor bottom = bubbleInfo.bubbleBottom;
        if (top != null && !TextUtils.isEmpty(top.content)) {
            dropOffBubbleAnimator.setTopContent(top.content).setTopContentColor(top.contentColor);
        }
        if (bottom != null && !TextUtils.isEmpty(bottom.content)) {
            dropOffBubbleAnimator.setBottomContent(bottom.content).setBottomContentColor(bottom.contentColor);
        }
        dropOffBubbleAnimator.show();
    }

    public void setMapView(MapView mapView) {
        this.mapView = mapView;
    }

    public void setParam(AddressParam param) {
        this.param = param;
    }

    public void setChooseType(String chooseType) {
        this.chooseType = chooseType;
    }

    private RpcPoiBaseInfo getTargetAddress() {
        return this.param.targetAddress;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The callback is cleared before release so presenter events no longer reach this
        // fragment, and the reference is dropped.
        if (poiSelector != null) {
            poiSelector.setCallback(null);
            poiSelector.release();
            poiSelector = null;
        }
    }


    public void setListener(OnConfirmedChangeListener listener) {
        this.listener = listener;
    }

    //回调，用于控制退出时的动画
    public interface OnConfirmedChangeListener {
        void onConfirmedChanged(boolean isOk);
    }
}
