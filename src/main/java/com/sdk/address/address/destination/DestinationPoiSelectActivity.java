/*
 * Lets the user pick a destination by dragging a pin on a map, starting from the start POI in the
 * PoiSelectParam passed in the intent. onCreate sets up the views and starts loading the map
 * asynchronously. onMapReady then builds a DestinationPinSelector, registers this activity as its
 * callback and moves the pin to the start POI. The selector drives the screen through onDragStart,
 * onAddressChanged and onReverseGeocodeFailed, which share confirmedPoi and turn the confirm
 * button and bubble text on and off. Confirm returns confirmedPoi to the caller with result code
 * 11135, and reset moves the pin to the device location, or to the start POI when there is no fix.
 */
package com.sdk.address.address.destination;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.OnMapReadyCallback;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.ScreenOffset;
import com.didi.map.destinationselector.DestinationPinSelector;
import com.didi.map.destinationselector.PinSelectorConfig;
import com.didi.map.destinationselector.a.OneLineBubbleAnimator;
import com.didi.map.destinationselector.model.DestinationPinInfo;
import com.didi.map.destinationselector.model.StringPair;
import com.didi.map.destinationselector.util.LatLngUtils;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.sdk.address.R;
import com.sdk.address.MyLocation;
import com.sdk.address.fastframe.BaseActivity;
import com.sdk.address.util.MapUtils;
import com.sdk.poibase.PoiBaseConfig;
import com.sdk.poibase.PoiLogger;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

/**
 * 地图选点。
 */
public class DestinationPoiSelectActivity extends BaseActivity
        implements OnMapReadyCallback, DestinationPinSelector.SelectorCallback {
    private final String logTag = "DestinationPoiActivity";

    private MapView mapView;
    /**
     * Device location helper: started in onResume, stopped in onPause, given the map in
     * onMapReady, and read by the reset button for the user's current fix.
     */
    private MyLocation userLocator;

    /**
     * Only read in initDestinationSelector; when it is null, that method uses a ScreenOffset(0, 0,
     * 0, 200) instead.
     */
    private ScreenOffset mapPadding;
    private DestinationPinSelector destinationSelector;
    private PoiSelectParam selectParam = null;
    private Map map;
    /**
     * Chooses the bubble text after an address resolves: the first result shows the begin text and
     * sets this flag, and every later result shows the end text. Nothing resets it, so it holds
     * for the life of the activity.
     */
    private boolean beginTextShown = false;

    /**
     * Map-choose type read from the intent extra in onCreate and forwarded to the selector config
     * in initDestinationSelector.
     */
    private String chooseType = "";

    private Button confirmButton = null;
    private TextView displayNameView = null;
    private TextView addressView = null;
    private ImageButton resetButton = null;

    /**
     * Start POI taken from the param; the views and map are only set up when its base info is
     * valid.
     */
    private RpcPoi initialPoi;
    /**
     * POI handed back on confirm. onAddressChanged sets it from a valid result, and
     * onReverseGeocodeFailed sets it to a placeholder at the pin's coordinates.
     */
    private RpcPoi confirmedPoi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poi_one_activity_destination_select);
        setTitle(getString(R.string.poi_one_destination_activity_title));
        userLocator = new MyLocation(this);
        Intent intent = getIntent();
        if (intent != null) {
            selectParam = (PoiSelectParam) intent.getSerializableExtra("ExtraAddressParam");
        }
        // Without a PoiSelectParam the activity returns before any view or map is set up, so
        // mapView stays null and the lifecycle methods skip it.
        if (selectParam == null) {
            return;
        }
        //获取从地址页进来点击地图选点的类型
        chooseType = intent.getStringExtra("map_choose_type_param");
        initialPoi = selectParam.startPoiAddressPair.rpcPoi;
        // If the start POI has no valid base info, the layout is shown but no listeners, map or
        // selector are created, so mapView stays null here too.
        if (initialPoi != null && initialPoi.isBaseInfoValid()) {
            PoiLogger.log(logTag, "onCreate-initialAddressPoi==" + initialPoi);
            initViews();
            initMap(savedInstanceState);
        }
    }

    @Override
    public void loadContentView(Bundle savedInstanceState) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mapView != null) mapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) mapView.onResume();
        // Location updates run only while the activity is in the foreground; onPause stops them
        // again.
        userLocator.start();
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit, confirm included, plays no enter animation and the bottom-out exit
        // animation.
        overridePendingTransition(0, R.anim.poi_one_address_bottom_out);
    }

    private void initViews() {
        mapView = (MapView) findViewById(R.id.destination_map_view);
        confirmButton = (Button) findViewById(R.id.destination_confirm_button);
        // Confirm starts disabled. Only onAddressChanged with a valid POI or
        // onReverseGeocodeFailed enable it, and both set confirmedPoi first.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("poi_confirm_map_select_address", confirmedPoi);
                // The caller receives result code 11135 with the POI under the extra key
                // poi_confirm_map_select_address.
                DestinationPoiSelectActivity.this.setResult(11135, intent);
                finish();
            }
        });
        displayNameView = (TextView) findViewById(R.id.destination_display_name);
        addressView = (TextView) findViewById(R.id.destination_address_all_name);
        resetButton = (ImageButton) findViewById(R.id.map_reset_button);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset does nothing until the map view has a map.
                if (null == mapView || null == mapView.getMap()) {
                    return;
                }
                DIDILocation didiLocation = userLocator.getUserLocation();
                // Same pin offset that initDestinationSelector falls back to when mapPadding is
                // null.
                ScreenOffset screenOffset = new ScreenOffset(0, 0, 0, 200);

                // Confirm stays disabled until the selector reports an address for the new pin
                // position.
                confirmButton.setBackgroundColor(getResources().getColor(R.color.destination_button_disable_color));
                confirmButton.setEnabled(false);
                destinationSelector.refreshBubble();
                PoiLogger.log(logTag, "userLocation=" + (didiLocation == null ? "userLocation == null" : didiLocation.toString()));
                if (didiLocation != null) {
                    LatLng curLatlng = new LatLng(didiLocation.getLatitude(),
                            didiLocation.getLongitude());
                    // The fix reports its own coordinate type, which MapUtils converts into the
                    // form changeDeparture takes. The start-POI branch passes the POI's stored
                    // coordinate_type as it is.
                    String curCoordinateType = MapUtils.convertCoordinateType(didiLocation.getCoordinateType());
                    destinationSelector.changeDeparture(
                            curLatlng,
                            curCoordinateType,
                            screenOffset, true, true, true, MapUtils.getDefaultZoom());
                } else {
                    RpcPoiBaseInfo di = selectParam.startPoiAddressPair.rpcPoi.base_info;
                    LatLng latLng = new LatLng(di.lat, di.lng);
                    // Like the initial placement in initDestinationSelector, the sixth flag is
                    // false for business types that PoiBaseConfig reports as sug level; the
                    // device-location branch always passes true.
                    boolean isSugLevel = PoiBaseConfig.getInstance().isSugLevel(selectParam.businessType);
                    destinationSelector.changeDeparture(
                            latLng,
                            di.coordinate_type,
                            screenOffset, true, true, !isSugLevel, MapUtils.getDefaultZoom());
                }
            }
        });
    }

    private void initMap(Bundle savedInstanceState) {
        mapView.init(MapVendor.DIDI);
        mapView.onCreate(savedInstanceState);
        // Loading is asynchronous, so map and destinationSelector stay null until onMapReady calls
        // back.
        mapView.getMapAsync(this);
    }

    /**
     * Only called from onMapReady, because the config builder needs the ready map and its vendor.
     */
    private void initDestinationSelector() {
        // 最重要的是添加导航栏和底部Bar的偏移
        ScreenOffset padding = new ScreenOffset();
        padding.top = LatLngUtils.dp2px(this, 72.0F);
        padding.bottom = LatLngUtils.dp2px(this, 220.0F);
        padding.left = 50;
        padding.right = 50;

        PinSelectorConfig.Builder builder = new PinSelectorConfig.Builder(this, map, map.getMapVendor(),
                selectParam.productid,
                selectParam.accKey,
                selectParam.businessType,
                "");
        // Start and end POIs are added to the config only when their address pairs are present and
        // valid, so a missing end POI simply leaves it unset.
        if (selectParam.startPoiAddressPair != null && selectParam.startPoiAddressPair.isValid()) {
            builder.setStartPoi(selectParam.startPoiAddressPair.rpcPoi.base_info);
        }
        if (selectParam.endPoiAddressPair != null && selectParam.endPoiAddressPair.isValid()) {
            builder.setEndPoi(selectParam.endPoiAddressPair.rpcPoi.base_info);
        }
        builder.setMapChooseType(chooseType);

        destinationSelector = new DestinationPinSelector(builder.build());
        destinationSelector.setAdsorbEnabled(true);
        // From here on, drag, loading, address and failure events from the selector arrive at this
        // activity's callback methods.
        destinationSelector.addListener(this);
        RpcPoiBaseInfo di = selectParam.startPoiAddressPair.rpcPoi.base_info;
        LatLng latLngStart = new LatLng(di.lat, di.lng);
        ScreenOffset offset = mapPadding == null ? new ScreenOffset(0, 0, 0, 200) : mapPadding;
        boolean isSugLevel = PoiBaseConfig.getInstance().isSugLevel(selectParam.businessType);
        // The pin starts on the start POI at the default zoom. The sixth flag is turned off for
        // sug-level business types, as in the reset button's fallback.
        destinationSelector.changeDeparture(
                latLngStart,
                di.coordinate_type,
                offset, true, true, !isSugLevel, MapUtils.getDefaultZoom());
        destinationSelector.refreshBubble();
        // Before any address resolves, the bubble prompts with the begin text. If the selector has
        // no one-line bubble, no text is shown.
        OneLineBubbleAnimator animator = destinationSelector.findBubble(OneLineBubbleAnimator.class);
        if (animator != null) {
            animator.setText(getString(R.string.poi_one_address_select_destination_begin_text));
            animator.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) mapView.onPause();
        userLocator.stop();
    }

    @Override
    public void onMapReady(Map map) {
        this.map = map;
        map.getUiSettings().setCompassEnabled(false);
        // The map is stored before initDestinationSelector runs, because that method reads the
        // field for the config and its vendor.
        userLocator.setmMap(this.map);
        initDestinationSelector();
    }

    @Override
    public void onDragStart() {
        // While the pin moves, confirm is disabled, so the previous confirmedPoi can't be returned
        // until the next address or failure callback.
        confirmButton.setBackgroundColor(getResources().getColor(R.color.destination_button_disable_color));
        confirmButton.setEnabled(false);
        destinationSelector.refreshBubble();
        OneLineBubbleAnimator animator = destinationSelector.findBubble(OneLineBubbleAnimator.class);
        if (animator != null) {
            animator.setText(getString(R.string.poi_one_address_select_destination_dragging_text));
            animator.show();
        }
    }

    @Override
    public void onLoading(String departure, LatLng latLng, String coordinateType) {
        destinationSelector.refreshBubble();
    }

    @Override
    public void onAddressChanged(StringPair addressText, DestinationPinInfo destinationPinInfo) {
        // A null pin info, a null POI or a POI with invalid base info changes nothing beyond the
        // refresh, so confirm stays disabled after a drag.
        destinationSelector.refreshBubble();
        if (destinationPinInfo != null) {
            RpcPoi rpcPoi = destinationPinInfo.getPoi();
            PoiLogger.log(logTag, "onDestinationAddressChanged-rpcPoi==" + (rpcPoi == null ? "rpcPoi==null" : rpcPoi));
            if (null != rpcPoi && rpcPoi.isBaseInfoValid()) {
                confirmedPoi = rpcPoi;
                displayNameView.setText(rpcPoi.base_info.displayname);
                updateAddressViews(rpcPoi);
                confirmButton.setBackgroundColor(getResources().getColor(R.color.poi_one_destination_button_bg));
                confirmButton.setEnabled(true);
                destinationSelector.refreshBubble();
                OneLineBubbleAnimator animator = destinationSelector.findBubble(OneLineBubbleAnimator.class);
                if (animator != null) {
                    // Example: the first valid result shows the begin text and sets the flag, and
                    // the second and later results show the end text.
                    if (!beginTextShown) {
                        animator.setText(getString(R.string.poi_one_address_select_destination_begin_text));
                        beginTextShown = true;
                    } else {
                        animator.setText(getString(R.string.poi_one_address_select_destination_end_text));
                    }
                    animator.show();
                }
            }
        }
    }

    /**
     * Uses the card-bottom content and colour from the POI's extend info when present. Text and
     * colour fall back separately, text to addressAll and colour to the default second-line
     * colour. So a card with content but no colour shows that content in the default colour.
     */
    private void updateAddressViews(RpcPoi rpcPoi) {
        ContentAndColor accurateInfo = null;
        if (rpcPoi.extend_info != null && rpcPoi.extend_info.endBottomCardInfo != null) {
            accurateInfo = rpcPoi.extend_info.endBottomCardInfo.cardBottom;
        }
        if (accurateInfo != null && !TextUtils.isEmpty(accurateInfo.content)) {
            addressView.setText(accurateInfo.content);
        } else {
            addressView.setText(rpcPoi.base_info.addressAll);
        }

        if (accurateInfo != null && !TextUtils.isEmpty(accurateInfo.contentColor)) {
            addressView.setTextColor(Color.parseColor(accurateInfo.contentColor));
        } else {
            addressView.setTextColor(getResources().getColor(R.color.poi_one_address_bottom_second_line_color));
        }

    }

    @Override
    public void onCityChanged(DestinationPinInfo destinationPinInfo) {
    }

    /**
     * Lets the user still confirm the dragged spot by building a placeholder POI at the failed
     * coordinates. Its names come from the default location string, with city id -1 and the
     * default city name.
     */
    @Override
    public void onReverseGeocodeFailed(LatLng latLng) {
        PoiLogger.log(logTag, "onFetchAddressFailed-latLng==" + (latLng == null ? "latLng" : latLng));
        String defaultDisplayName = getResources().getString(R.string.poi_one_address_select_destination_location_address);

        RpcPoiBaseInfo info = new RpcPoiBaseInfo();
        info.displayname = defaultDisplayName;
        info.address = defaultDisplayName;
        info.addressAll = defaultDisplayName;
        info.city_id = -1;
        info.city_name = getResources().getString(R.string.poi_one_address_select_city_default_name);
        info.poi_id = "rgeo_default";
        info.srctag = "end_drag_map_default";
        info.lat = latLng.latitude;
        info.lng = latLng.longitude;
        // The callback gives only a LatLng, so the coordinate type is taken from the map view's
        // vendor.
        info.coordinate_type = MapUtils.getCoordinateType(mapView.getMapVendor());
        RpcPoi rpcPoi = new RpcPoi();
        rpcPoi.base_info = info;
        confirmedPoi = rpcPoi;
        displayNameView.setText(getResources().getString(R.string.poi_one_address_select_destination_location_address));
        // The placeholder has no real address, so the second line is cleared instead of showing
        // the repeated default name.
        addressView.setText("");
        confirmButton.setBackgroundColor(getResources().getColor(R.color.poi_one_destination_button_bg));
        confirmButton.setEnabled(true);
        destinationSelector.refreshBubble();
        OneLineBubbleAnimator animator = destinationSelector.findBubble(OneLineBubbleAnimator.class);
        if (animator != null) {
            if (!beginTextShown) {
                animator.setText(getString(R.string.poi_one_address_select_destination_begin_text));
                beginTextShown = true;
            } else {
                animator.setText(getString(R.string.poi_one_address_select_destination_end_text));
            }
            animator.show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mapView != null) mapView.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) mapView.onDestroy();
        userLocator.destroy();
        // The selector exists only if onMapReady ran, so it is stopped and unhooked only in that
        // case.
        if (destinationSelector != null) {
            destinationSelector.stopPin();
            destinationSelector.removeListener(this);
        }
    }
}
