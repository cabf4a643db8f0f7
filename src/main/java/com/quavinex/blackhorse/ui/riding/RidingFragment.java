/*
 * Runs the screen shown while a bike order is being ridden. It reads the current order, starts
 * tracking, and observes the view model's ride info, order state, search results, tips and free
 * seconds. From these it draws region and no-parking polygons, parking spots and walking routes on
 * the map. Ride-info updates may re-fit the camera, search spots and switch between in-region and
 * out-of-region UI. Search results go to onParkingSpotsChanged, which builds or updates one spot
 * overlay. The flags userDragging, navigatingToSpot and outOfOpRegion gate most camera moves, and
 * resetMapState clears the first two.
 */
package com.quavinex.blackhorse.ui.riding;

import android.arch.lifecycle.Observer;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.config.ConfigService;
import com.didi.bike.services.storage.BikeService;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.util.UiThreadHandler;
import com.quavinex.blackhorse.utils.TextHighlightUtils;
import com.quavinex.blackhorse.utils.log.Logger;
import com.quavinex.blackhorse.baseservice.impl.map.bubble.BubbleInfo;
import com.quavinex.blackhorse.baseservice.impl.map.bubble.BubbleViewFactory;
import com.quavinex.blackhorse.baseservice.impl.map.departure.DepartureLocationStore;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.didi.bike.services.map.base.BHLatLng;
import com.quavinex.blackhorse.baseservice.map.base.MapGestureListener;
import com.quavinex.blackhorse.biz.analytics.EventTracker;
import com.quavinex.blackhorse.biz.riding.RidingViewModel;
import com.quavinex.blackhorse.data.order.OrderManager;
import com.quavinex.blackhorse.data.order.State;
import com.quavinex.blackhorse.data.search.ParkingSpot;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseComponentFragment;
import com.quavinex.blackhorse.ui.base.FragmentComponent;
import com.quavinex.blackhorse.ui.feedback.ApplySpotFragment;
import com.quavinex.blackhorse.ui.riding.presenter.BottomPresenter;
import com.quavinex.blackhorse.ui.riding.presenter.OpRegionPresenter;
import com.quavinex.blackhorse.ui.riding.presenter.SpotPresenter;
import com.quavinex.blackhorse.ui.riding.dialog.AlertDialog;
import com.quavinex.blackhorse.ui.riding.dialog.AlertInfo;
import com.quavinex.blackhorse.ui.riding.dialog.SpotPicture;
import com.quavinex.blackhorse.ui.service.RiddingService;
import com.quavinex.blackhorse.ui.webview.WebUrls;
import com.quavinex.blackhorse.ui.widgets.home.MapResetView;
import com.quavinex.blackhorse.ui.widgets.message.IconMessageView;
import com.quavinex.blackhorse.ui.widgets.message.MessageBoard;
import com.quavinex.blackhorse.ui.widgets.message.MessageHolderView;
import com.quavinex.blackhorse.ui.widgets.message.MessageView;
import com.quavinex.blackhorse.ui.widgets.search.FakeSearchBar;
import com.quavinex.blackhorse.ui.widgets.search.InfoView;
import com.quavinex.blackhorse.ui.map.MapMarkerOverlay;
import com.quavinex.blackhorse.ui.search.ParkingSpotOverlay;
import com.quavinex.blackhorse.ui.help.HelpPanel;
import com.quavinex.blackhorse.ui.home.guide.GuideDialog;
import com.quavinex.blackhorse.ui.home.guide.GuideInfo;
import com.quavinex.blackhorse.biz.help.HelpItem;
import com.quavinex.blackhorse.biz.navigation.RouteManager;
import com.quavinex.blackhorse.biz.home.ConfigManager;
import com.quavinex.blackhorse.biz.format.FeeFormatter;
import com.quavinex.blackhorse.biz.utils.FormatUtil;
import com.quavinex.blackhorse.baseservice.impl.map.LatLngUtils;
import com.quavinex.blackhorse.baseservice.map.request.MapRequest;
import com.quavinex.blackhorse.baseservice.map.base.MapState;
import com.quavinex.blackhorse.baseservice.map.base.MapOptimalStatusOptions.Padding;
import com.quavinex.blackhorse.baseservice.map.departure.DepartureInfo;
import com.quavinex.blackhorse.baseservice.map.departure.DepartureListener;
import com.quavinex.blackhorse.baseservice.dialog.DialogCallback;
import com.quavinex.blackhorse.baseservice.dialog.LoadingDialog;
import com.quavinex.blackhorse.baseservice.ride.RideStateListener;
import com.quavinex.blackhorse.baseservice.control.ServiceController;
import com.quavinex.blackhorse.baseservice.image.ImageCallback;
import com.quavinex.blackhorse.baseservice.image.ImageLoader;
import com.quavinex.blackhorse.baseservice.tracker.RideTracker;
import com.quavinex.blackhorse.baseservice.bridge.ServiceBridge;
import com.quavinex.blackhorse.baseservice.map.marker.BubbleClickListener;
import com.quavinex.blackhorse.baseservice.map.marker.MarkerInfo;
import com.quavinex.blackhorse.baseservice.map.route.RouteCallback;
import com.quavinex.blackhorse.data.marker.LatLngMarkerData;
import com.quavinex.blackhorse.data.tip.TipInfo;
import com.quavinex.blackhorse.data.riding.RidingInfo;
import com.quavinex.blackhorse.data.search.SearchResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 骑行时Fragment
 */
public class RidingFragment extends BaseComponentFragment implements View.OnClickListener {
    /**
     * Passed to postDelayed in onDragStart, so the value is in milliseconds (20 * 1000 = 20000).
     * Each new drag removes and re-posts resetRunnable, so the wait restarts from the latest drag.
     */
    private static final int mapIdleDelay = 20 * 1000; // 地图状态重置延时 20s

    private static final String TAG = "RidingFragment";
    /**
     * Read once in onCreate from OrderManager. It feeds the insurance and charge-rule URLs and the
     * free-seconds retry. onClick declares a local orderId holding the order number, which hides
     * this field there.
     */
    private long orderId;
    /**
     * Taken from the map state's cityId at creation. Every region polygon and region point lookup
     * uses this value, even if the map's city changes later.
     */
    private int regionId;
    /**
     * Holds whatever getContext() returned in onCreate. Callbacks that run later, such as bubble
     * clicks, departure events and spot searches, use this reference.
     */
    private Context appContext;

    // 视图
    private IconMessageView insuranceMessage;
    /**
     * These views are looked up in initSearchBar and initViews during onViewCreated, so they are
     * null before then. buildMapPadding reads the sizes of searchBar, messageBoard and
     * returnBikeLayout.
     */
    private FakeSearchBar searchBar;
    private MapResetView resetButton;
    private ImageView customServiceButton;
    private LinearLayout returnBikeLayout;
    private MessageBoard messageBoard;
    private MessageHolderView messageHolder;
    private TextView topContentView;
    private TextView dispatchFeeView;
    private InfoView costInfoView;
    private TextView bikeNoView;
    private TextView enduranceView;

    //公共service
    private RideStateListener stateService;
    /**
     * Fetched once in onCreate and used for all map drawing and camera moves. onClick looks up its
     * own local MapService instead.
     */
    private MapService mapService;

    // Presenter
    private BottomPresenter bottomPresenter;

    // listener
    private DepartureListener departureListener;
    // adapter
    private ParkingSpotOverlay parkingSpotAdapter;
    // loading dialog
    private LoadingDialog loadingDialog;

    // viewModel
    private RidingViewModel viewModel;

    // 状态变量
    private boolean userDragging; // 是否滑动地图中
    /**
     * Makes a no-parking area draw once when it appears, not on every search result. It is cleared
     * when the area disappears or when the order enters TempLock, so the next result with an area
     * redraws it.
     */
    private boolean noParkingShown; // 禁停区是否显示中
    /**
     * Set when a spot click starts a walk-route search, or when an autoSelect result selects the
     * nearest spot. While it is true, ride-info updates don't reset the camera,
     * onParkingSpotsChanged ignores results and showBackToRegion does nothing. Only resetMapState
     * clears it.
     */
    private boolean navigatingToSpot; // 是否显示到车点的路线
    /**
     * True when inOpRegion == 0. All camera and bubble logic keyed on it follows that meaning.
     */
    private boolean outOfOpRegion; // 超出运营区(inOpRegion == 0)时为true
    /**
     * Set by a click on the back-to-region bubble. reportBackAreaBubble consumes it, so each click
     * sends at most one result event.
     */
    private boolean backAreaShown; // 是否点击了返回运营区气泡，待上报结果

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Order id, services and region id must be fetched before the view model is initialised,
        // because the init calls take orderId and stateService.
        super.onCreate(savedInstanceState);
        appContext = getContext();
        orderId = OrderManager.getInstance().getOrderId();
        viewModel = getViewModel(RidingViewModel.class);
        mapService = ServiceManager.getInstance().getService(getContext(), MapService.class);
        stateService = ServiceManager.getInstance().getService(getContext(), RideStateListener.class);
        // The region is fixed at creation from wherever the map state points at that moment.
        regionId = mapService.getMapState().cityId;
        // Initialises ride info and order state only. Listening to the state service starts in
        // onStart and stops in onStop.
        viewModel.initRidingInfo(getContext(), orderId, stateService);
        viewModel.initOrderState(getContext(), orderId, stateService);
        // Any exception from stopping the ride service is swallowed so that creation still reaches
        // prepare.
        try {
            getContext().stopService(new Intent(getContext(), RiddingService.class));
        } catch (Exception e) {
        }
        viewModel.prepare(getContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_riding;
    }

    @Override
    protected void onCreateComponents(List<FragmentComponent> componentList) {
        // OpRegionPresenter reports back through this callback. A finished ride stops both
        // tracking and the ride service, and a nearest-spot request selects that spot or shows a
        // toast.
        super.onCreateComponents(componentList);
        // 运营区presenter
        componentList.add(new OpRegionPresenter(this, new OpRegionPresenter.Callback() {
            @Override
            public void onRideFinished() {
                stopTracking();
                stopRidingService();
            }

            @Override
            public void onLocateNearestSpot() {
                showNoSpotHint();
            }

            @Override
            public void onStopRidingService() {
                stopRidingService();
            }
        }));
        // 底部presenter
        bottomPresenter = new BottomPresenter(this);
        componentList.add(bottomPresenter);
        // 车点presenter
        componentList.add(new SpotPresenter(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        // While a walking route is on screen, coming back to the fragment keeps the route and
        // camera instead of snapping back to the user's position.
        if (!navigatingToSpot) {
            this.resetMapState(true);
        }
        // Registration here pairs with unregistration in onStop, so ride info and order state flow
        // only while the fragment is started.
        viewModel.registerRidingInfo(stateService);
        viewModel.registerOrderState(stateService);
        ServiceManager.getInstance().getService(getContext(), MapService.class).resume();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
        viewModel.unregisterRidingInfo(stateService);
        viewModel.unregisterOrderState(stateService);
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        // The departure listener is created lazily and reused, so each page show re-adds the same
        // instance. onPageHide removes that instance again.
        mapService.enterPage();
        showUserLocation();
        registerDepartureListener();
    }

    @Override
    public void onPageHide() {
        super.onPageHide();
        // The overlay is dropped together with the map contents, so the next search result builds
        // and adds a new overlay instead of updating one attached before the page hid.
        parkingSpotAdapter = null;
        mapService.leavePage();
        mapService.removeDepartureListener(departureListener);
        mapService.clearAll();
        // Cancels any pending twenty-second auto reset, so it can't fire while the page is hidden.
        removeCallbacks(resetRunnable);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Order matters here: the search bar and views must be found before the insurance message
        // and observers use messageBoard, messageHolder and the text views.
        super.onViewCreated(view, savedInstanceState);
        initSearchBar();
        initViews();
        showInsuranceMessage();
        showRegionOverlay();
        observeViewModel();
        startTracking();
        registerReceivers();
        // The gesture listener is added here and removed in onDestroyView, pairing with the view
        // lifetime. The receivers, in contrast, live until onDestroy.
        mapService.addGestureListener(mapDragListener, true);
        EventTracker.event("bicy_p_riding_sw").send(getContext());
    }

    @Override
    public void onDestroyView() {
        // The listener is removed before the views go away, so drag callbacks can't reach
        // messageBoard after it is gone.
        mapService.removeGestureListener(mapDragListener);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Receivers registered in onViewCreated are released only here, in onDestroy, not when the
        // view is destroyed.
        unregisterReceivers();
    }

    @Override
    protected void onRelease() {
        super.onRelease();
    }

    private void startTracking() {
        // Starts the tracking service controller. stopTracking calls the matching stop when
        // OpRegionPresenter reports the ride finished.
        ServiceManager.getInstance().getService(getContext(), ServiceController.class).start();
    }

    private void stopTracking() {
        ServiceManager.getInstance().getService(getContext(), ServiceController.class).stop();
    }

    private void showRegionOverlay() {
        // Draws nothing when the region has no polygons. Otherwise it copies them into a new list
        // and draws them under the tag tag_region.
        if (viewModel.getRegionPolygons(getContext(), regionId) != null && viewModel.getRegionPolygons(getContext(), regionId).size() > 0) {
            ArrayList<BHLatLng[]> overLays = new ArrayList<>();
            overLays.addAll(viewModel.getRegionPolygons(getContext(), regionId));
            mapService.drawPolygons("tag_region", overLays, R.color.bh_color_267AB4F5, R.color.bh_color_41B1FF);
        }
    }
    private void showInsuranceMessage() {
        // With empty copy, no message view is made and insuranceMessage stays null.
        // onOpRegionChanged then clears the board instead of re-showing insurance.
        String copy = ConfigManager.getInstance().getConfig(appContext).insuranceCopy;
        if (!TextUtils.isEmpty(copy)) {
            insuranceMessage = new IconMessageView(appContext);
            insuranceMessage.setText(copy);
            insuranceMessage.setIcon(R.drawable.bh_icon_insurance);
            insuranceMessage.setBackgroundResource(R.drawable.bh_message_view_round_bg);
            insuranceMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the message opens the insurance page for the current orderId.
                    openWebPage(WebUrls.getInsuranceUrl(orderId));
                }
            });

            // Closing collapses the board and shows the small holder icon. Tapping the holder
            // expands the board and hides the holder again.
            insuranceMessage.setCloseListener(true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageBoard.collapse();
                    messageHolder.show();
                }
            });
            messageBoard.showMessage(insuranceMessage);

            messageHolder.setup(R.drawable.bh_icon_insurance, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageBoard.expand();
                    messageHolder.hide();
                }
            });
        }
    }

    private void observeViewModel() {
        // Each observer casts the raw LiveData value to its own type and forwards it to a named
        // handler.
        viewModel.getRidingInfo().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object ridingInfo) {
                onRidingInfoChanged((RidingInfo) ridingInfo);
            }

            public void onRidingInfoChanged(@Nullable RidingInfo ridingInfo) {
                if (ridingInfo != null) {
                    // The camera re-fits on every ride-info tick, unless the user is dragging or a
                    // walk route is shown.
                    if (!userDragging && !navigatingToSpot) {
                        resetMapState(false);
                    }
                    showUserLocation();
                    // When temp-locked, the bottom area shows the lock UI, and both the spot
                    // search and the region handling are skipped for this tick.
                    if (viewModel.isTempLock()) {
                        bottomPresenter.showTempLock();
                    } else {
                        // 计费中搜索车点
                        if (!userDragging) {
                            viewModel.searchParkingSpots(appContext);
                        }
                        onOpRegionChanged(ridingInfo.inOpRegion);
                    }
                    // Runs for every non-null update, temp-locked or not, so the top text, cost
                    // and bike number always refresh.
                    showRidingInfo(ridingInfo);
                }
            }
        });

        viewModel.getOrderState().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object state) {
                onStateChanged((State) state);
            }

            public void onStateChanged(@Nullable State state) {
                // Pay stops the ride service and routes to payment. Paid or Closed routes to the
                // finish page. TempLock resets noParkingShown, and other states change nothing
                // here.
                if (state == State.Pay) {
                    stopRidingService();
                    RouteManager.getInstance().toPay();
                } else if (state == State.Paid || state == State.Closed) {
                    RouteManager.getInstance().toFinish(null);
                } else if (state == State.TempLock) {
                    noParkingShown = false;
                }
            }
        });

        viewModel.getSearchResult().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object searchResult) {
                onSearchResultChanged((SearchResult) searchResult);
            }

            public void onSearchResultChanged(@Nullable SearchResult searchResult) {

                // The loading dialog from the back-to-region bubble is dismissed first, so a null
                // result also closes it.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                // A null result shows a toast and leaves the current overlays as they are.
                if (searchResult == null) {
                    showToast(R.string.bh_no_parking_spots);
                    return;
                }

                if (searchResult.hasNoParkingInfo) {
                    // An area appearing for the first time draws its polygon and centre marker. An
                    // area vanishing while shown clears the bubble and the area. Repeats of the
                    // same state do nothing.
                    if (searchResult.noParkingArea != null && !noParkingShown) {
                        noParkingShown = true;
                        ArrayList<BHLatLng[]> list = new ArrayList<>();
                        list.add(searchResult.noParkingArea.coordinates);
                        LatLngMarkerData data =
                                new LatLngMarkerData(searchResult.noParkingArea.lat, searchResult.noParkingArea.lng, "tag_no_parking_marker");
                        showNoParkingArea(list, data);
                    } else if (searchResult.noParkingArea == null && noParkingShown
                    ) {
                        noParkingShown = false;
                        clearRoute();
                        hideNoParkingArea();
                    }

                    // The tip is written into the current RidingInfo object and re-rendered. A
                    // non-empty tip makes showRidingInfo take its no-parking branch before the
                    // region branches.
                    if (viewModel.getRidingInfo() != null) {
                        RidingInfo info = (RidingInfo) viewModel.getRidingInfo().getValue();
                        if (info != null) {
                            info.noParkingTip = searchResult.noParkingTip;
                            showRidingInfo(info);
                        }
                    }
                }

                // Every non-null result reaches the spot handling, whether or not it carried
                // no-parking info.
                onParkingSpotsChanged(searchResult);
            }
        });

        viewModel.getTipInfo().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object tipInfo) {
                onTipChanged((TipInfo) tipInfo);
            }

            public void onTipChanged(@Nullable TipInfo tipInfo) {
                // A non-null tip adds a new message view. A null tip clears the whole board,
                // including the insurance message.
                if (tipInfo != null) {
                    MessageView v = new MessageView(getContext());
                    v.setText(tipInfo.text);
                    messageBoard.showMessage(v);
                } else {
                    messageBoard.clearMessages();
                }
            }
        });
        viewModel.getFreeSeconds().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object object) {
                onFreeSecondsChanged((Integer) object);
            }

            public void onFreeSecondsChanged(@Nullable Integer second) {
                // Builds prefix, highlighted count and suffix. For example, 30 seconds gives the
                // middle part "{30" plus the unit string plus "}", coloured differently from the
                // text around it.
                if (second != null) {
                    SpannableStringBuilder preSsb = new SpannableStringBuilder();
                    preSsb.append(TextHighlightUtils.highlightColor(getContext().getString(R.string.bh_search_fragment_riding_starting_cost_prefix), getResources().getColor(R.color.bh_color_151515)));
                    preSsb.append(TextHighlightUtils.highlightColor("{" + second + getContext().getString(R.string.bh_unit_second_en) + "}", getResources().getColor(R.color.bh_color_70C003)));
                    preSsb.append(TextHighlightUtils.highlightColor(getContext().getString(R.string.bh_search_fragment_riding_starting_cost_suffix), getResources().getColor(R.color.bh_color_151515)));
                    topContentView.setText(preSsb);
                    topContentView.setBackgroundResource(R.drawable.bh_top_content_in_op_region_background);
                } else {
                    // A null value asks again one second later, so each null that arrives triggers
                    // one more request.
                    UiThreadHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewModel.requestFreeSeconds(getContext(), orderId);
                        }
                    }, 1000L);
                }
            }
        });
    }

    private void stopRidingService() {
        // Stops the ride service and cancels the tracker entry with a fixed id.
        getContext().stopService(new Intent(getContext(),
                RiddingService.class));
        ServiceManager.getInstance().getService(getContext(), RideTracker.class).cancel(60433649);
    }

    /**
     * setOutOfOpRegion does nothing when the value is unchanged. This keeps every ride-info tick from
     * re-fitting the camera to the region; only a transition moves it. The move is also skipped
     * while the user drags, or when the region has no polygons.
     */
    private void setOutOfOpRegion(boolean outOfOpRegion) {
        // Uses the field, not the parameter, after the assignment.
        if (this.outOfOpRegion == outOfOpRegion) {
            return;
        }

        this.outOfOpRegion = outOfOpRegion;

        // Only entering the out-of-region state moves the camera. Leaving it only clears the flag,
        // and later spot refreshes re-fit the camera to nearby spots.
        if (this.outOfOpRegion) {
            if (viewModel.getRegionPolygons(getContext(), regionId) != null && viewModel.getRegionPolygons(getContext(), regionId).size() > 0 && !userDragging) {
                mapService.moveCamera(viewModel.buildCameraRequest(true, viewModel.getRegionPoints(getContext(), regionId), buildMapPadding(true)));
            }
        }
    }

    private void refreshMapOverlays() {
        // Out of region, the camera fits the region outline with the extra 5 px margin. Otherwise
        // it fits nearby spots with plain padding.
        if (outOfOpRegion) {
            mapService.moveCamera(viewModel.buildCameraRequest(true,
                    viewModel.getRegionPoints(getContext(), regionId), buildMapPadding(true)));
        } else {
            // If getNearbySpotPoints(200.0) returns null or empty, the camera fits a one-point
            // list holding only the start location.
            ArrayList<BHLatLng> spots = viewModel.getNearbySpotPoints(200.0);
            MapRequest request;
            if (spots == null || spots.isEmpty()) {
                ArrayList<BHLatLng> points = new ArrayList<>(Arrays.asList(new BHLatLng[]{viewModel.getStartLocation()}));
                request = viewModel.buildCameraRequest(true, points, buildMapPadding(false));
            } else {
                request = viewModel.buildCameraRequest(true, spots, buildMapPadding(false));
            }
            mapService.moveCamera(request);
        }
    }

    private void showNoParkingArea(ArrayList<BHLatLng[]> noParkingArea, LatLngMarkerData markData) {
        // An empty or null list removes any shown area instead of drawing one.
        if (noParkingArea != null && noParkingArea.size() > 0) {
            EventTracker.event("bicy_p_riding_noParkingArea_sw").send(getContext());
            final BikeService bikeService = ServiceManager.getInstance().getService(getContext(), BikeService.class);
            mapService.addMarkerOverlay(new MapMarkerOverlay(R.drawable.bh_map_no_parking_marker, markData) {
                @Override
                public boolean shouldShowBubble(final MarkerInfo markerInfo) {
                    // The bubble appears only when the stored flag key_show_no_parking_area is
                    // true, defaulting to false. Only the bubble click below sets it.
                    boolean showBubble = bikeService.getBoolean("key_show_no_parking_area", false);
                    if (showBubble) {
                        EventTracker.event("bicy_p_riding_noParking_bubble_sw").send(getContext());
                    }
                    return showBubble;
                }

                @Override
                public View createBubbleView(Context context, MarkerInfo<LatLngMarkerData> markerData) {
                    BubbleInfo info = new BubbleInfo(getString(R.string.bh_no_parking_area_info_text));
                    info.iconRes = R.drawable.oc_icon_question_small;
                    return BubbleViewFactory.createInfoBubble(getContext(), info);
                }

                @Override
                public int getBubbleGravity() {
                    return 80;
                }

                @Override
                public void onBubbleClick(Context context, LatLngMarkerData markerData) {
                    // A click stores the flag, tracks it and opens a guide dialog that can't be
                    // cancelled. The dialog's buttons only log and return true.
                    bikeService.putBoolean("key_show_no_parking_area", true);
                    EventTracker.event("bicy_p_riding_noParking_bubble_ck").send(getContext());
                    GuideInfo info = new GuideInfo(
                            R.drawable.bh_no_parking_area,
                            getString(R.string.bh_no_parking_area_guide_title),
                            getString(R.string.bh_no_parking_area_guide_content),
                            R.string.bh_no_parking_area_guide_page_button,
                            false
                    );
                    GuideDialog dialog = new GuideDialog(info, new DialogCallback() {
                        @Override
                        public boolean onPositive() {
                            Logger.info(TAG, "onPositive");
                            return true;
                        }

                        @Override
                        public boolean onNegative() {
                            Logger.info(TAG, "onNegative");
                            return true;
                        }

                        @Override
                        public void onCancel() {
                            Logger.info(TAG, "onCancel");
                        }
                    });
                    dialog.setCancelable(false);
                    RidingFragment.this.showDialog(dialog);
                }
            });

            // The same colour is used for fill and stroke. The tag differs from tag_region, so the
            // region outline stays drawn.
            mapService.drawPolygons("tag_no_parking_region", noParkingArea, R.color.bike_color_4DFF4949, R.color.bike_color_4DFF4949);

        } else {
            hideNoParkingArea();
        }
    }

    private void hideNoParkingArea() {
        // Removes the marker by the tag it was added with, then the polygon.
        mapService.removeMarkers("tag_no_parking_marker");
        mapService.removeNoParkingArea();
    }

    private void showBackToRegion() {

        // No bubble while a walk route is on screen. Otherwise the bubble is rebuilt on every
        // out-of-region ride-info update.
        if (this.navigatingToSpot) {
            return;
        }

        BubbleInfo info = new BubbleInfo(getString(R.string.bh_back_to_region));
        info.setClickable(true);
        mapService.showBubble(BubbleViewFactory.createInfoBubble(getContext(), info), new BubbleClickListener() {
            @Override
            public void onBubbleClick() {
                // Stores the loading dialog in a field, so the next search-result callback can
                // dismiss it.
                loadingDialog = showLoading(R.string.bh_loading_walk_navi);

                // Searches for spots across the region's points. backAreaShown makes that result
                // get reported once through reportBackAreaBubble.
                viewModel.searchSpotsInRegion(appContext, viewModel.getRegionPoints(appContext, regionId), true, true, false);
                backAreaShown = true;
            }
        });
    }

    /**
     * The bubble is hidden only while riding normally and not in the state flagged outOfOpRegion.
     */
    private void clearRoute() {
        if (!viewModel.isTempLock() && !outOfOpRegion) {
            mapService.hideBubble();
        }
    }

    private void onOpRegionChanged(int inOpRegion) {

        // Only 0 counts as outside the region. Any other value takes the in-region branch.
        if (inOpRegion == 0) {
            setOutOfOpRegion(true);
            showBackToRegion();
        } else {
            setOutOfOpRegion(false);
            clearRoute();
            // Back in the region, the board shows the insurance message again if one exists.
            // Otherwise it is cleared of out-of-region tips.
            if (insuranceMessage != null){
                messageBoard.showMessage(insuranceMessage);
            } else {
                messageBoard.clearMessages();
            }
        }
    }

    private void registerDepartureListener() {
        // Created once and reused across page shows, so remove and add calls always refer to the
        // same instance.
        if (departureListener == null) {
            departureListener = new DepartureListener() {
                @Override
                public void onStartDragging() {
                    Logger.debug(TAG, "onStartDragging");
                    // A drag hides the departure bubble and disables reset until a new address
                    // arrives through onDepartureAddressChanged.
                    mapService.hideDepartureBubble();
                    resetButton.onMapMoved();
                    resetButton.setEnabled(false);
                }

                @Override
                public void onDepartureLoading() {
                    resetButton.setEnabled(false);
                    Logger.debug(TAG, "onDepartureLoading");
                }

                @Override
                public void onDepartureAddressChanged(DepartureInfo departureInfo) {
                    resetButton.setEnabled(true);
                    Logger.info(TAG, "onDepartureAddressChanged");
                    // Only user drags search around the new centre. Camera moves made by the code
                    // leave userDragging false and do not search here.
                    if (userDragging) {
                        viewModel.searchSpotsAround(appContext, new BHLatLng(departureInfo.getLat(), departureInfo.getLng()), false);
                    }
                }

                @Override
                public void onDepartureAddressUpdated(DepartureInfo departureInfo) {
                    Logger.info(TAG, "onDepartureAddressChanged");
                    // Does the same as onDepartureAddressChanged, except that it does not
                    // re-enable the reset button.
                    if (userDragging) {
                        viewModel.searchSpotsAround(appContext, new BHLatLng(departureInfo.getLat(), departureInfo.getLng()), false);
                    }
                }

                @Override
                public void onDepartureConfirmed(DepartureInfo departureInfo) {

                }

                @Override
                public void onDepartureFailed(DepartureInfo departureInfo) {

                }
            };
        }
        mapService.addDepartureListener(departureListener);
    }

    private void showUserLocation() {
        // Without a current location, the user marker keeps its last position.
        if (viewModel.getCurrentLocation() == null) {
            return;
        }
        mapService.updateUserLocation(viewModel.getCurrentLocation());
    }


    private void reportBackAreaBubble(boolean success) {
        // Sends result 2 on success and 1 on failure, then clears the flag, so later searches
        // don't report again.
        if (backAreaShown) {
            backAreaShown = false;
            EventTracker.event("bicy_p_riding_bubble_backArea_ck").add("result", success ? 2 : 1).send(getContext());
        }
    }


    private void onParkingSpotsChanged(SearchResult spotsInfo) {
        // While a walk route is shown, new spot results are ignored entirely, leaving the selected
        // spot and route in place.
        if (navigatingToSpot) {
            return;
        }
        mapService.clearStartBubble();
        // With no spots, the failure is reported. An auto-select search only hides the departure
        // bubble. In region, the overlay is dropped and a no-spots bubble is shown. Out of region,
        // nothing more happens.
        if (spotsInfo.spotInfo == null || spotsInfo.spotInfo.parkingSpots == null || spotsInfo.spotInfo.parkingSpots.size() <= 0) {
            reportBackAreaBubble(false);
            if (spotsInfo.autoSelect) {
                mapService.hideDepartureBubble();
            } else if (!outOfOpRegion) {
                String tip = getString(R.string.bh_search_fragment_start_marker_no_spots);
                mapService.clearSpotOverlay();
                parkingSpotAdapter = null;
                mapService.showStartBubble(BubbleViewFactory.createBubble(getContext(), new BubbleInfo(tip)));
            }
        } else {
            reportBackAreaBubble(true);
            // -1 means no nearest spot to highlight. The index is computed only while riding
            // normally, with the same conditions resetMapState uses.
            int nearestIndex = -1;
            if (!userDragging && !outOfOpRegion && (spotsInfo.noParkingArea == null || spotsInfo.noParkingArea.coordinates == null) && !viewModel.isTempLock()) {
                nearestIndex = viewModel.getNearestSpotIndex();
            }

            // The overlay is built once. Later results update the nearest index and location
            // first, then swap in the new spot list.
            if (parkingSpotAdapter == null) {
                parkingSpotAdapter = new ParkingSpotOverlay(spotsInfo.spotInfo.parkingSpots, nearestIndex, viewModel.getCurrentLocation(), true) {
                    @Override
                    public boolean onMarkerClick(Object data) {
                        return onSpotClick((ParkingSpot) data);
                    }

                    @Override
                    public void onPictureClick(Context context, ParkingSpot spot) {
                        // The picture loads asynchronously, and its dialog opens only once the
                        // bitmap arrives.
                        ServiceManager.getInstance().getService(context, ImageLoader.class).load(spot.imageUrl, new ImageCallback() {
                            @Override
                            public void onLoaded(Bitmap bitmap) {
                                SpotPicture parkingPicture = new SpotPicture(bitmap, null);
                                RidingFragment.this.showDialog(parkingPicture);
                            }
                        });
                        EventTracker.event("bicy_p_riding_spotpic_ck").send(getContext());
                    }

                    @Override
                    public boolean onSpotClick(ParkingSpot spot) {
                        super.onSpotClick(spot);

                        final BHLatLng start = viewModel.getCurrentLocation();
                        // Without a usable current location, no route is searched and the click
                        // returns false.
                        if (LatLngUtils.hasEmpty(new BHLatLng[]{start})) {
                            return false;
                        }
                        final BHLatLng end = new BHLatLng(spot.lat, spot.lng);

                        final LoadingDialog dialog = RidingFragment.this.showLoading(R.string.bh_loading_walk_navi);
                        // Set before the route search returns, so ride-info ticks and spot results
                        // arriving meanwhile don't move the camera away.
                        navigatingToSpot = true;
                        mapService.searchWalkRoute(start, end, new RouteCallback() {
                            @Override
                            public void onWalkRouteFound(int requestId, List<BHLatLng> walkPath) {
                                RidingFragment.this.dismissLoading(dialog);
                                // A requestId of 0 shows a failure toast, but the route result is
                                // still set and the camera still moves.
                                if (requestId == 0) {
                                    RidingFragment.this.showToast(R.string.bh_loading_walk_navi_fail);
                                }
                                setRouteResult(requestId);
                                // The destination is always a key point, so the camera frames the
                                // spot even when the walk path is empty.
                                List<BHLatLng> keyPoints = new ArrayList<>();
                                keyPoints.add(end);
                                if (!LatLngUtils.isEmpty(walkPath)) {
                                    keyPoints.addAll(walkPath);
                                }
                                mapService.moveCamera(viewModel.buildRouteCameraRequest(start, keyPoints, buildMapPadding(false)));
                            }
                        });

                        // The departure marker stays hidden during navigation. resetMapState shows
                        // it again.
                        mapService.hideDepartureMarker();

                        EventTracker.event("bicy_p_riding_spot_ck").add("id", spot.spotId).send(getContext());
                        return false;
                    }

                    @Override
                    public int getMarkerIcon(int index) {
                        // The highlight follows the view model's current nearest index, not the
                        // index the overlay was built with.
                        if (index == viewModel.getNearestSpotIndex()) {
                            return R.drawable.bh_nearest_parking_spot;
                        } else {
                            return super.getMarkerIcon(index);
                        }
                    }

                    @Override
                    protected boolean enablePicture() {
                        return true;
                    }

                    @Override
                    protected boolean enableBubble() {
                        return true;
                    }

                    @Override
                    protected boolean enableNearestIcon() {
                        return true;
                    }

                    // Distance labels are off, while pictures, bubbles and the nearest icon are
                    // on.
                    @Override
                    protected boolean enableDistance() {
                        return false;
                    }
                };

                mapService.addSpotOverlay(parkingSpotAdapter);
            } else {
                parkingSpotAdapter.update(nearestIndex, viewModel.getCurrentLocation());
                parkingSpotAdapter.setSpots(spotsInfo.spotInfo.parkingSpots);
            }

            // Re-fits the camera unless the user is dragging, so a drag isn't overridden by
            // results it triggered.
            if (!userDragging) {
                refreshMapOverlays();
            }
            mapService.hideDepartureBubble();
            // For auto-select results, the flag is set before selecting the nearest spot, so later
            // results are ignored until a reset.
            if (spotsInfo.autoSelect) {
                navigatingToSpot = true;
                parkingSpotAdapter.selectSpot(viewModel.getNearestSpotIndex());
            }
        }
    }

    private void showNoSpotHint() {
        // Shows the toast when there is no overlay yet or when selecting the nearest index fails.
        if (parkingSpotAdapter == null || !parkingSpotAdapter.selectSpot(viewModel.getNearestSpotIndex())) {
            showToast(R.string.bh_riding_fragment_out_spot_dialog_no_spot);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is always consumed: the fragment routes home with key_return_from_riding instead of
        // popping.
        returnFromRiding();
        return true;
    }

    private void returnFromRiding() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_return_from_riding", true);
        RouteManager.getInstance().backHome(bundle);
    }

    private void initSearchBar() {
        searchBar = findView(R.id.search_bar);
        searchBar.setIcon(R.drawable.bh_fake_header_search);
        searchBar.setText(R.string.bh_search_bar_hint);
        searchBar.setOnSearchClickListener(new FakeSearchBar.SearchClickListener() {
            @Override
            public void onSearchClick() {
                // The search tap and the back tap each track an event. Back takes the same path as
                // the system back key.
                RouteManager.getInstance().open(2);
                EventTracker.event("bicy_p_riding_search_ck ").send(getContext());
            }
        });

        searchBar.setOnBackClickListener(new FakeSearchBar.BackClickListener() {
            @Override
            public void onBackClick() {
                returnFromRiding();
                EventTracker.event("bicy_p_riding_back_ck").send(getContext());
            }
        });
    }

    private void initViews() {
        resetButton = findView(R.id.reset_btn);
        customServiceButton = findView(R.id.custom_service_btn);
        returnBikeLayout = findView(R.id.return_bike_layout);
        messageBoard = findView(R.id.message_board);
        messageHolder = findView(R.id.message_board_holder);
        topContentView = findView(R.id.top_content);
        dispatchFeeView = findView(R.id.dispatch_fee_hint);
        costInfoView = findView(R.id.cost_layout);
        bikeNoView = findView(R.id.bike_no);
        enduranceView = findView(R.id.endurance_info);

        // Returning true consumes every touch on the bottom layout, so touches there stop at it
        // instead of reaching what lies behind.
        returnBikeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        customServiceButton.setOnClickListener(this);
        costInfoView.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so this must come after it. showRidingInfo
        // turns clicking back on once a cost is shown.
        costInfoView.setClickable(false);
        resetButton.setMapResetViewClickListener(new MapResetView.ResetClickListener() {
            @Override
            public void onResetClick(boolean reset) {
                // A manual reset cancels the pending auto reset, then resets with a new spot
                // search. The tracked event depends on the reset flag.
                removeCallbacks(resetRunnable);
                resetMapState(true);
                EventTracker.event(reset ? "bicy_p_riding_reset_ck" : "bicy_p_riding_locref_ck").send(getContext());
            }
        });
    }

    @Override
    public void onClick(View v) {
       // Builds four help entries: repair, violation, a spot application fragment, and customer
       // service. The service URL carries the bridge token and the current map centre.
       if (customServiceButton == v) {
            int cityId = mapService.getMapState().cityId;
            String orderId = OrderManager.getInstance().getOrderNo();
            ArrayList<HelpItem> helpItems = new ArrayList<>();
            helpItems.add(new HelpItem(R.drawable.bh_help_report_repair, R.string.bh_help_report_repair, WebUrls.getRepairUrl(cityId, orderId)));
            helpItems.add(new HelpItem(R.drawable.bh_help_report_violation, R.string.bh_help_report_violation, WebUrls.getViolationUrl(cityId, orderId)));

            helpItems.add(new HelpItem(R.drawable.bh_help_report_park_spot, R.string.bh_help_report_park_spot, new HelpItem.Action() {
                @Override
                public void onAction() {
                    startFragment(ApplySpotFragment.class);
                }
            }));

            final ServiceBridge manager = ServiceManager.getInstance().getService(getContext(), ServiceBridge.class);
            final MapService mapService = ServiceManager.getInstance().getService(getContext(), MapService.class);
            helpItems.add(new HelpItem(R.drawable.bh_help_custom_service, R.string.bh_help_custom_service, WebUrls.getCustomServiceUrl(manager.getToken(), mapService.getMapState().lat, mapService.getMapState().lng)));

            HelpPanel helpPanel = new HelpPanel(helpItems, null, true);
            showPanel(helpPanel);

        } else if (costInfoView == v) {
            // Opens the charge rules and tracks type 2 when out of region and type 1 when in
            // region. Other values are sent without a type.
            openWebPage(WebUrls.getChargeRuleUrl(orderId, "riding"));

            RidingInfo info = (RidingInfo) viewModel.getRidingInfo().getValue();
            if (info != null) {
                EventTracker.TrackEvent event = EventTracker.event("bicy_p_riding_chargerule_ck");
                event.add("orderId", orderId + "");
                if (info.inOpRegion == 0) {
                    event.add("type", 2);
                } else if (info.inOpRegion == 1) {
                    event.add("type", 1);
                }
                event.send(getContext());
            }
        }
    }

    private BroadcastReceiver alertReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String alertId = intent.getStringExtra("key_alert_id");
            int timeRemain = intent.getIntExtra("key_alert_time", 0);

            // A missing time extra defaults to 0, so an alert needs both a non-empty id and a
            // positive remaining time.
            if (!TextUtils.isEmpty(alertId) && timeRemain > 0) {
                showAlertDialog(alertId, timeRemain);
            }
        }
    };

    private void showAlertDialog(String alertId, int remainTime) {
        AlertInfo alertInfo = new AlertInfo();
        alertInfo.alertId = alertId;
        alertInfo.remainTime = remainTime;
        // Each callback only delegates to the DialogCallback defaults. The dialog cannot be
        // dismissed by cancelling.
        AlertDialog dialog = new AlertDialog(alertInfo, new DialogCallback() {
            @Override
            public boolean onPositive() {
                return super.onPositive();
            }

            @Override
            public boolean onNegative() {
                return super.onNegative();
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }
        });
        dialog.setCancelable(false);
        this.showDialog(dialog);
    }

    private BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On logout or token expiry, ride info and order state stop flowing, while the views
            // stay as they were.
            viewModel.unregisterOrderState(stateService);
            viewModel.unregisterRidingInfo(stateService);
        }
    };

    private void registerReceivers() {
        // syncReceiver handles two actions and alertReceiver one. unregisterReceivers releases
        // both.
        registerLocalReceiver(syncReceiver, "action_logout", "action_token_expire");
        registerLocalReceiver(alertReceiver, new String[]{"action_safety_abnormal_stay"});
    }

    private void unregisterReceivers() {
        unregisterLocalReceiver(syncReceiver);
        unregisterLocalReceiver(alertReceiver);
    }


    private MapGestureListener mapDragListener = new MapGestureListener() {
        @Override
        public void onMapClick() {
            // Tapping the map during navigation leaves the route view and resets with a new spot
            // search.
            if (navigatingToSpot) {
                resetMapState(true);
            }
        }

        @Override
        public void onDragStart() {
            EventTracker.event("bicy_p_riding_map_drag").add("operate_type", 1).send(getContext());
            // userDragging stays true after the drag ends. Only resetMapState, through the timer,
            // the reset button or a map click, clears it.
            userDragging = true;
            if (messageBoard != null && messageBoard.getVisibility() == View.VISIBLE){
                messageBoard.collapse();
                messageHolder.show();
            }
            // Removing before posting keeps at most one pending reset, timed from the latest drag
            // start.
            removeCallbacks(resetRunnable);
            postDelayed(resetRunnable, mapIdleDelay);
        }

        @Override
        public void onDragEnd() {
            // Drag end is only tracked. It does not clear userDragging or start a reset.
            EventTracker.event("bicy_p_riding_map_drag").add("operate_type", 2).send(getContext());
        }
    };

    private void resetMapState(boolean resetDeparture) {
        // Cleared first, so refreshMapOverlays and later ride-info and spot updates may move the
        // camera again.
        userDragging = false;

        // Only reset the spot overlay's nearest highlight and selection while riding normally: not
        // temp-locked, not in the state flagged outOfOpRegion, and no no-parking polygon in the
        // latest search result. This matches the conditions under which onParkingSpotsChanged
        // computes a nearest index.
        if (parkingSpotAdapter != null && !viewModel.isTempLock() && !outOfOpRegion &&
                (viewModel.getSearchResult().getValue() == null ||
                        ((SearchResult) viewModel.getSearchResult().getValue()).noParkingArea == null ||
                        ((SearchResult) viewModel.getSearchResult().getValue()).noParkingArea.coordinates == null)) {
            // Moves the highlight back to the current nearest spot and drops any selected spot.
            parkingSpotAdapter.update(viewModel.getNearestSpotIndex(), null);
            parkingSpotAdapter.clearSelection();
        }

        // Shown again because a spot click hides it.
        mapService.showDepartureMarker();
        // Removes the walk route only if one was shown, and clears the flag so spot results are
        // handled again.
        if (navigatingToSpot) {
            mapService.clearWalkRoute(true);
            navigatingToSpot = false;
        }
        MapState mapState = mapService.getMapState();
        // The current map centre becomes the stored departure location.
        DepartureLocationStore.getInstance().setLocation(new LatLng(mapState.lat, mapState.lng), false);
        if (resetDeparture) {
            // Searches spots around the map centre, with the last argument true unless
            // temp-locked. onStart, the reset button, map clicks and the timer pass true here,
            // while ride-info ticks pass false and skip the search.
            viewModel.searchSpotsAround(appContext, new BHLatLng(mapState.lat, mapState.lng), !viewModel.isTempLock());
        }
        refreshMapOverlays();
    }

    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            // postDelayed fires the runnable, which then hands the reset to the main thread before
            // it touches views and the map.
            runOnMainThread(new Runnable() {
                @Override
                   public void run() {
                    resetMapState(true);
                }
            });
        }
    };

    private Padding buildMapPadding(boolean all) {
        Padding padding = new Padding();
        int topHeight;
        // With messages on the board, the top padding is the board's bottom edge. Otherwise it is
        // the search bar's bottom plus 100. For example, a bar bottom of 180 gives a top of 280.
        if(messageBoard.getChildCount() > 0) {
            topHeight = messageBoard.getBottom() ;
        } else {
            topHeight = searchBar.getBottom() + 100;
        }
        padding.top = topHeight;
        // The bottom padding is the ride-info layout height. With all set, each side gains 5, so a
        // top of 280 and a bottom of 400 become 285 and 405.
        padding.bottom = returnBikeLayout.getHeight();
        if (all) {
            padding.top += 5;
            padding.left += 5;
            padding.right += 5;
            padding.bottom += 5;
        }
        return padding;
    }

    private void showRidingInfo(RidingInfo info) {
        // The branches follow a priority order: free time, then temp lock, then no-parking tip,
        // then in region, then out of region. Only the first match sets the top text.
        returnBikeLayout.setVisibility(View.VISIBLE);
        if (info.freeRemainTime > 0) {
            dispatchFeeView.setVisibility(View.GONE);
            // Remaining free time starts a countdown, and its ticks arrive through the
            // free-seconds observer, which writes the top text.
            viewModel.startFreeCountdown((int) info.freeRemainTime, 1);
        } else if (viewModel.isTempLock()) {
            dispatchFeeView.setVisibility(View.GONE);
            topContentView.setText(getTempLockTitle());
            topContentView.setBackgroundResource(R.drawable.bh_top_content_in_op_region_background);
            topContentView.setTextColor(getResources().getColor(R.color.bh_color_333333));
        } else if (!TextUtils.isEmpty(info.noParkingTip)) {
            topContentView.setText(info.noParkingTip);
            topContentView.setBackgroundResource(R.drawable.bh_top_content_over_power_off_ring_background);
            topContentView.setTextColor(getResources().getColor(R.color.bh_color_E2391B));
        } else if (info.inOpRegion == 1) {
            dispatchFeeView.setVisibility(View.GONE);
            topContentView.setText(TextUtils.isEmpty(info.ridingInfoTip) ? getString(R.string.hm_riding_fragment_return_bike_top_content_in_op_region_default) : info.ridingInfoTip);
            topContentView.setTextColor(getResources().getColor(R.color.bh_color_333333));
            topContentView.setBackgroundResource(R.drawable.bh_top_content_in_op_region_background);
        } else if (info.inOpRegion == 0) {
            dispatchFeeView.setVisibility(View.VISIBLE);
            String dispatchFeeInfo;
            // A positive parsed fee is put into the hint string. Zero or less falls back to the
            // default hint.
            int dispatchFee = FeeFormatter.parse(ConfigManager.getInstance().getConfig(getContext()).overRegionFee);
            if (dispatchFee > 0) {
                dispatchFeeInfo = getString(R.string.hm_riding_fragment_return_bike_dispatch_fee_hint,
                        dispatchFee + "");
            } else {
                dispatchFeeInfo = getString(R.string.hm_riding_fragment_return_bike_dispatch_fee_hint_default);
            }
            dispatchFeeView.setText(dispatchFeeInfo);
            topContentView.setText(TextUtils.isEmpty(info.ridingInfoTip) ? getString(R.string.hm_riding_fragment_return_bike_top_content_over_op_region_default) : info.ridingInfoTip);
            // Red styling is used when the power-off ring is enabled and inPowerOffRing is 0.
            // Otherwise the plain out-of-region style is used.
            if (ConfigManager.getInstance().isPowerOffRingEnabled(getContext()) && info.inPowerOffRing == 0) {
                topContentView.setBackgroundResource(R.drawable.bh_top_content_over_power_off_ring_background);
                topContentView.setTextColor(getResources().getColor(R.color.bh_color_E2391B));
            } else {
                topContentView.setBackgroundResource(R.drawable.bh_top_content_over_op_region_background);
                topContentView.setTextColor(getResources().getColor(R.color.bh_color_FF8A55));
            }
        }

        // Endurance is rounded up to thousands: 2500 becomes 3, 3000 becomes 3 and 0 stays 0. A
        // negative value leaves the previous text.
        if (info.endurance >= 0) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(TextHighlightUtils.highlightColor(
                    getString(R.string.hm_riding_fragment_return_bike_endurance, (info.endurance / 1000 + (info.endurance % 1000 == 0 ? 0 : 1)) + "")
                    , getResources().getColor(R.color.bh_color_999999)));
            enduranceView.setText(ssb);
        }

        // The cost view becomes clickable once a cost is displayed, so the charge-rule link can't
        // open before the first ride info arrives.
        costInfoView.setValue(FormatUtil.formatPrice((double) info.cost));
        costInfoView.setClickable(true);
        // An empty bike number hides the view instead of showing a bare "NO.".
        if (!TextUtils.isEmpty(info.bikeNo)) {
            bikeNoView.setVisibility(View.VISIBLE);
            bikeNoView.setText("NO." + info.bikeNo);
        } else {
            bikeNoView.setVisibility(View.GONE);
        }
    }

    private String getTempLockTitle() {
        // A non-empty title from dynamic config wins. Otherwise the built-in temp-lock hint is
        // used.
        ConfigService configService = ServiceManager.getInstance().getService(getContext(), ConfigService.class);
        String temp = configService.getString("hm_dynamic_text_config", "tmp_lock_bike_title");
        return TextUtils.isEmpty(temp) ? getString(R.string.bh_riding_fragment_temp_locking_hint) : temp;
    }

}
