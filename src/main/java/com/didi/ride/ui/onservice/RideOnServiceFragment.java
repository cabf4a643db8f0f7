/*
 * Builds the riding page from a title bar, an XPanel holding info cards, a bottom bar, map line
 * and info-window layers, and several components that have no view. Every component's presenter is
 * registered with one RideOnServicePresenter group. Setup order matters: initTitleBar finds the
 * containers that later steps fill, and addXPanelComponent creates the panel and the header
 * container that the card, widget and notice components attach to. Map padding is recomputed from
 * the title bar and panel heights, debounced on show through a main-thread handler and also run
 * after a map widget reset. Page enter and exit animate the title text and bottom layout, and exit
 * drops the view references.
 */
package com.didi.ride.ui.onservice;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.ui.anim.onecar.ViewAnimator;
import com.didi.bike.ui.anim.onecar.item.PageEnterAnimator;
import com.didi.bike.ui.anim.onecar.item.PageExitAnimator;
import com.didi.bike.ui.widget.RideOnServiceTitleBar;
import com.didi.bike.utils.DensityUtils;
import com.didi.onecar.utils.ScreenUtil;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.R;
import com.didi.ride.base.LifecycleNormalFragment;
import com.didi.ride.base.LifecyclePresenterGroup;
import com.didi.ride.base.map.MapViewport;
import com.didi.ride.biz.config.RentalApiConfig;
import com.didi.ride.component.cardinfo.RideCardInfoComponent;
import com.didi.ride.component.deviceinfo.VehicleInfoComponentFactory;
import com.didi.ride.component.endserviceentrance.AbsEndServiceEntranceComponent;
import com.didi.ride.component.endserviceentrance.EndServiceEntranceComponent;
import com.didi.ride.component.helmet.RideHelmetPresenterFactory;
import com.didi.ride.component.locationwaitcomponent.LocWaitComponent;
import com.didi.ride.component.mapinfowindow.RideInfoWindowFactory;
import com.didi.ride.component.mapline.RideMapLineComponent;
import com.didi.ride.component.mapline.base.AbsMapLineComponent;
import com.didi.ride.component.mapwidget.MapWidgetFactory;
import com.didi.ride.component.mapwidget.presenter.AbsMapWidgetPresenter;
import com.didi.ride.component.mapwidget.view.MapWidgetView;
import com.didi.ride.component.noticeedu.NoticeEduComponent;
import com.didi.ride.component.onservicepolling.RideOnServicePollingComponent;
import com.didi.ride.component.parkingspotinfo.ParkingSpotInfoComponent;
import com.didi.ride.component.repair.RideRepairComponent;
import com.didi.ride.component.returnbike.RideReturnBikeComponent;
import com.didi.ride.component.ridinginfo.RidingInfoComponent;
import com.didi.ride.component.roadspike.RoadSpikeComponent;
import com.didi.ride.component.styleview.ridingedu.RideRidingEduCreator;
import com.didi.ride.component.unlockboard.RideUnlockBoardComponent;
import com.didi.ride.component.xpanel.XPanelComponent;
import com.didi.ride.util.PTrackerKt;
import com.didi.ride.util.RideUtil;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

/**
 * Registered under both a name and an alias for service lookup; implementing the view interface
 * lets the presenter be handed this instance.
 */
@ServiceInfo(name = "en_ride_on_service", alias = "ride_on_service")
public class RideOnServiceFragment extends LifecycleNormalFragment implements RideOnServiceView {

    protected RideOnServiceTitleBar titleBar;
    protected RelativeLayout bottomLayout;
    protected FrameLayout bottomContainer;

    /**
     * 维修
     */
    protected RideRepairComponent repairComponent;

    protected AbsEndServiceEntranceComponent endServiceEntranceComponent;

    protected ParkingSpotInfoComponent parkingSpotInfoComponent;

    private FrameLayout contentContainer;
    private FrameLayout xPanelTopContainer;
    private FrameLayout halfScreenContainer;

    private RideUnlockBoardComponent unlockBoardComponent;

    private XPanelComponent xPanelComponent;

    /**
     * Cleared by clearViews; refreshMapPadding treats a null widget as zero height.
     */
    private MapWidgetFactory mapWidgetComponent;

    private AbsMapLineComponent mapLineComponent;

    private LocWaitComponent locationWaitComponent;

    /**
     * Main-looper handler, so the delayed map padding refresh runs on the UI thread;
     * onViewDestroyed clears all its callbacks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs the padding refresh after the delay posted in onFragmentShow.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (hasViews()) return;
            refreshMapPadding();
        }
    };

    @Override
    protected LifecyclePresenterGroup createPresenterGroup() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ride_fragment_on_service;
    }

    /**
     * Stores the new presenter in the inherited presenterGroup field as well as returning it, so
     * the casts in the click handlers and component setup find it.
     */
    protected RideOnServicePresenter createPresenter() {
        presenterGroup = new RideOnServicePresenter(getContext(), getArguments());
        return (RideOnServicePresenter) presenterGroup;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Starts a performance section that logLoadDuration closes, so the measured span runs from
        // attach to the end of loading.
        PTrackerKt.beginSection(PTrackerKt.Performance.INSERVICE);
    }

    @Override
    protected void logLoadDuration() {
        super.logLoadDuration();
        PTrackerKt.endSection(PTrackerKt.Performance.INSERVICE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onViewInflated(ViewGroup rootView) {
        // The rental API flag is set from the feature loader before any component is built.
        RentalApiConfig.useRentalApi = ApolloFeatureLoader.loadFeature(RentalApiConfig.class).isEnabled();

        ((RideOnServicePresenter) presenterGroup).setIView(this);

        // initTitleBar must run first because it assigns contentContainer, halfScreenContainer and
        // bottomContainer, which the following calls pass as parents.
        initTitleBar();
        addMapLineComponent();
        addMapInfoWindowComponent();
        addUnlockBoardComponent(halfScreenContainer);
        initComponents(contentContainer);

        // The polling, road spike and helmet components have no view and only join the presenter
        // group.
        addOnServicePollingComponent();
        addRoadSpikeComponent();
        addHelmetComponent();
    }

    protected void initComponents(final FrameLayout contentContainer) {
        // The XPanel must be added first: it creates xPanelTopContainer, used by the next two
        // calls, and its view receives the card, device, riding and repair views.
        addXPanelComponent(contentContainer);
        addMapWidgetComponent(xPanelTopContainer);
        addNoticeEduComponent(xPanelTopContainer);
        addCardInfoComponent(contentContainer);

        addRidingInfoComponent(contentContainer);
        addDeviceInfoComponent(contentContainer);
        addRepairComponent(contentContainer);
        addEndServiceEntranceComponent(bottomContainer);
        // The return-bike and riding-edu views go straight into the root view rather than into the
        // panel or the bottom bar.
        addReturnBikeComponent(rootView);
        addRidingEduComponent(rootView);
        addParkingSpotInfoComponent(bottomContainer);
        addLocationWaitComponent(bottomContainer);
    }


    /**
     * Card info is initialized against the content container but shown inside the XPanel view; the
     * device, riding info and repair components follow the same pattern.
     */
    private void addCardInfoComponent(final FrameLayout container) {
        RideCardInfoComponent cardInfoComponent = new RideCardInfoComponent();
        initComponent(cardInfoComponent, null, container, 1010);
        xPanelComponent.getView().addComponent(cardInfoComponent.getView());
        addPresenter(presenterGroup, cardInfoComponent.getPresenter());
    }

    private void addDeviceInfoComponent(final FrameLayout container) {
        /**
         * 车辆信息
         */
        VehicleInfoComponentFactory vehicleInfoComponent = new VehicleInfoComponentFactory();
        initComponent(vehicleInfoComponent, null, container, 1010);
        xPanelComponent.getView().addComponent(vehicleInfoComponent.getView());
        addPresenter(presenterGroup, vehicleInfoComponent.getPresenter());
    }

    /**
     * Initialized with the fragment arguments and no parent, then its view is placed in the
     * half-screen container.
     */
    private void addUnlockBoardComponent(ViewGroup container) {
        unlockBoardComponent = new RideUnlockBoardComponent();
        initComponent(unlockBoardComponent, null, null, 1010, getArguments());
        addComponentView(container, unlockBoardComponent.getView());
        addPresenter(presenterGroup, unlockBoardComponent.getPresenter());
    }

    protected void initTitleBar() {
        // Captures the fragment for the back and search listeners, which forward to onBackClick
        // and onSearchClick.
        RideOnServiceFragment onServiceFragment = this;
        titleBar = (RideOnServiceTitleBar) rootView.findViewById(R.id.title_bar);
        titleBar.setListeners(v -> onServiceFragment.onBackClick(v), v -> onServiceFragment.onSearchClick(v));

        View title = titleBar.findViewById(R.id.common_title_bar_middle_tv);

        // Moves the title bar to the end of the root's drawing order at this point.
        titleBar.bringToFront();
        // The middle text is brought forward within the bar; a post delayed by 60 ms then makes it
        // focusable and sends a hover-enter event so a screen reader moves to it.
        title.bringToFront();

        // 支持读屏软件逻辑
        title.postDelayed(() -> RideOnServiceFragment.requestAccessibilityFocus(title), 60);
        addView(rootView, title);

        contentContainer = (FrameLayout) rootView.findViewById(R.id.content_container);
        halfScreenContainer = rootView.findViewById(R.id.half_screen_container);
        // Inflating with rootView as the parent attaches the bottom layout to the root;
        // bottomContainer is then looked up inside the returned view.
        bottomLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.bike_onservice_bottom_layout, rootView);
        bottomContainer = bottomLayout.findViewById(R.id.bike_onservice_bottom_bar);
    }

    private void onBackClick(View v) {
        if (null != presenterGroup) {
            ((RideOnServicePresenter) presenterGroup).handleBackPress(IPresenter.BackType.TopLeft);
        }
    }

    private void onSearchClick(View v) {
        if (null != presenterGroup) {
            ((RideOnServicePresenter) presenterGroup).openSearch();
        }
    }

    private static void requestAccessibilityFocus(View view) {
        view.setFocusable(true);
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
    }

    /**
     * 添加头盔组件
     */
    private void addHelmetComponent() {
        RideHelmetPresenterFactory helmetComponent = new RideHelmetPresenterFactory();
        initComponent(helmetComponent, null, null, 1010);
        addPresenter(presenterGroup, helmetComponent.getPresenter());
    }

    /**
     * 添加XPanel组件
     */
    private void addXPanelComponent(ViewGroup container) {
        xPanelComponent = new XPanelComponent();
        initComponent(xPanelComponent, null, container, 1010);
        addComponentView(container, xPanelComponent.getView());
        addPresenter(presenterGroup, xPanelComponent.getPresenter());

        // Inflated only for the content container's layout parameters, not attached, because the
        // XPanel view takes it as its header.
        xPanelTopContainer = (FrameLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.ride_xpanel_top_container,
                container, false);

        xPanelComponent.getView().setHeaderView(xPanelTopContainer);
    }

    /**
     * 地图浮层
     */
    private void addMapWidgetComponent(FrameLayout container) {
        mapWidgetComponent = new MapWidgetFactory();
        initComponent(mapWidgetComponent, null, container, 1010);
        addComponentView(container, mapWidgetComponent.getView());

        ((MapWidgetView) mapWidgetComponent.getView()).getView().setId(R.id.ride_wait_rsp_map_widget_view);

        ((MapWidgetView) mapWidgetComponent.getView()).setResetDoneListener(new MapWidgetView.OnResetDoneListener() {
            @Override
            public void onResetDone() {
                // After the widget finishes a reset, the padding is recomputed so it matches the
                // current title bar and panel heights.
                refreshMapPadding();
            }
        });

        addPresenter(presenterGroup, mapWidgetComponent.getPresenter());
    }

    /**
     * 通知和教育Tip
     */
    private void addNoticeEduComponent(final FrameLayout container) {
        NoticeEduComponent noticeEduComponent = new NoticeEduComponent();
        initComponent(noticeEduComponent, null, container, 1010);

        View view = getComponentView(noticeEduComponent);
        FrameLayout.LayoutParams layoutParams = null;
        // Margins of 10 dp left and 15 dp bottom, with bottom gravity, are set only when the
        // component view is a ViewGroup, and the cast expects its existing params to be
        // FrameLayout params. Otherwise null params are passed on.
        if (view instanceof ViewGroup) {
            layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.leftMargin = DensityUtils.dp2px(getContext(), 10.0F);
            layoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 15.0F);
            layoutParams.gravity = Gravity.BOTTOM;
        }
        addComponentView(container, noticeEduComponent.getView(), layoutParams);
        addPresenter(presenterGroup, noticeEduComponent.getPresenter());
    }

    /**
     * 地图划线
     */
    private void addMapLineComponent() {
        mapLineComponent = new RideMapLineComponent();
        // The map line and info window components get a string tag and no container, and only
        // their presenters join the group.
        initComponent(mapLineComponent, "map_line", null, 1010);
        addPresenter(presenterGroup, mapLineComponent.getPresenter());
    }

    /**
     * 地图气泡
     */
    private void addMapInfoWindowComponent() {
        RideInfoWindowFactory rideInfoWindowCreator = new RideInfoWindowFactory();
        initComponent(rideInfoWindowCreator, "info_window", null, 1010);
        addPresenter(presenterGroup, rideInfoWindowCreator.getPresenter());
    }

    /**
     * 骑行中服务信息
     */
    private void addRidingInfoComponent(final ViewGroup container) {
        RidingInfoComponent component = new RidingInfoComponent();
        initComponent(component, null, container, 1010);

        xPanelComponent.getView().addComponent(component.getView());
        addPresenter(presenterGroup, component.getPresenter());
    }


    /**
     * 维修卡片
     */
    private void addRepairComponent(ViewGroup container) {
        repairComponent = new RideRepairComponent();
        initComponent(repairComponent, null, container, 1010);
        xPanelComponent.getView().addComponent(repairComponent.getView());
        addPresenter(presenterGroup, repairComponent.getPresenter());
    }

    /**
     * 底部结束行程入口
     */
    private void addEndServiceEntranceComponent(ViewGroup container) {
        endServiceEntranceComponent = new EndServiceEntranceComponent();
        initComponent(endServiceEntranceComponent, null, container, 1010);
        // The end-service entry spans the bottom bar's full width with wrapped height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addComponentView(container, endServiceEntranceComponent.getView(), layoutParams);
        addPresenter(presenterGroup, endServiceEntranceComponent.getPresenter());
    }

    /**
     * 骑行教育
     */
    private void addRidingEduComponent(final ViewGroup rootView) {
        RideRidingEduCreator ridingEduComponent = new RideRidingEduCreator();
        initComponent(ridingEduComponent, null, rootView, 1010);
        addComponentView(rootView, ridingEduComponent.getView());
        addPresenter(presenterGroup, ridingEduComponent.getPresenter());
    }

    /**
     * 还车组件
     */
    private void addReturnBikeComponent(final ViewGroup rootView) {
        RideReturnBikeComponent returnBikeComponent = new RideReturnBikeComponent();
        initComponent(returnBikeComponent, null, rootView, 1010);
        addComponentView(rootView, returnBikeComponent.getView());
        addPresenter(presenterGroup, returnBikeComponent.getPresenter());
    }

    /**
     * 创建停车点信息组件
     */
    private void addParkingSpotInfoComponent(ViewGroup container) {
        parkingSpotInfoComponent = new ParkingSpotInfoComponent();
        initComponent(parkingSpotInfoComponent, null, container, 1010);
        addComponentView(container, parkingSpotInfoComponent.getView());
        addPresenter(presenterGroup, parkingSpotInfoComponent.getPresenter());
    }

    /**
     * 创建定位等待组件
     */
    private void addLocationWaitComponent(ViewGroup container) {
        locationWaitComponent = new LocWaitComponent();
        initComponent(locationWaitComponent, null, container, 1010);
        addComponentView(container, locationWaitComponent.getView());
        addPresenter(presenterGroup, locationWaitComponent.getPresenter());
    }

    /**
     * 行程中轮询服务
     */
    private void addOnServicePollingComponent() {
        RideOnServicePollingComponent onServicePollingComponent = new RideOnServicePollingComponent();
        initComponent(onServicePollingComponent, null, null, 1010);
        addPresenter(presenterGroup, onServicePollingComponent.getPresenter());
    }

    /**
     * 增加道钉组件
     */
    private void addRoadSpikeComponent() {
        RoadSpikeComponent roadSpikeComponent = new RoadSpikeComponent();
        initComponent(roadSpikeComponent, null, null, 1010);
        addPresenter(presenterGroup, roadSpikeComponent.getPresenter());
    }

    @Override
    protected void onFragmentShow() {
        if (hasViews()) return;

        // Removing any pending refresh before posting a new one means rapid shows produce a single
        // padding refresh, 100 ms after the last show.
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 100);
    }

    /**
     * 刷新地图参数
     */
    protected void refreshMapPadding() {
        // Returns early when the map line component or its presenter is missing, as after
        // clearViews, or when the fragment is not added.
        if (null == mapLineComponent || null == mapLineComponent.getPresenter() || !isAdded()) {
            return;
        }

        // A null title bar or XPanel presenter counts as height 0.
        int topHeight = null != titleBar ? titleBar.getHeight() : 0;
        int bottomPanelHeight = null != xPanelComponent && xPanelComponent.getPresenter() != null ?
                xPanelComponent.getPresenter().getPanelHeight() : 0;

        // 去除mapWidget高度
        if (bottomPanelHeight > 0) {
            // Only a positive panel height is reduced: a 600 px panel with a 120 px map widget
            // gives a bottom padding of 480, while a 0 panel stays 0.
            bottomPanelHeight -= null != mapWidgetComponent ? ((MapWidgetView) mapWidgetComponent.getView()).getViewHeight() : 0;
        }

        MapViewport.MapPadding mapPadding = new MapViewport.MapPadding();
        mapPadding.top = topHeight;
        mapPadding.bottom = bottomPanelHeight;

        // The computed padding is handed to the map widget presenter as its reset target.
        if (null != mapWidgetComponent && mapWidgetComponent.getView() != null) {
            ((AbsMapWidgetPresenter) mapWidgetComponent.getPresenter()).setResetTarget(mapPadding);
        }

        // Gesture padding on the map line view uses fixed values, two of them 10 dp converted
        // against the activity; the map's UI settings are then disabled.
        mapLineComponent.getView().getGestureSettings().setPadding(
                85,
                0,
                0,
                ScreenUtil.dp2px(getActivity(), 10.0F),
                ScreenUtil.dp2px(getActivity(), 10.0F));
        getMapHolder().getMap().getUiSettings().setEnabled(false);
    }


    @Override
    protected void onViewDestroyed() {
        super.onViewDestroyed();
        // Passing null removes every pending callback, so a queued padding refresh cannot run
        // after the views are destroyed; nulling presenterGroup makes later back and search clicks
        // do nothing.
        handler.removeCallbacksAndMessages(null);
        presenterGroup = null;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Returning null means no fragment transition animation.
        if (!RideUtil.shouldAnimate()) {
            return null;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    protected Animator onCreateEnterAnimator() {
        // Both enter and exit animate only the title text and bottomLayout, over the configured
        // fragment switch duration.
        int duration = getResources().getInteger(R.integer.fragment_switch_duration_mills);
        View title = titleBar.findViewById(R.id.common_title_bar_middle_tv);

        ViewAnimator animCreator = new PageEnterAnimator();
        animCreator.attachTargets(title, bottomLayout);
        animCreator.setDuration(duration);

        return animCreator;
    }

    @Override
    protected Animator onCreateExitAnimator() {
        // With no views there is nothing to animate, so no exit animator is built.
        if (!hasViews()) {
            return null;
        }

        int duration = getResources().getInteger(R.integer.fragment_switch_duration_mills);
        View title = titleBar.findViewById(R.id.common_title_bar_middle_tv);

        ViewAnimator animCreator = new PageExitAnimator();
        animCreator.attachTargets(title, bottomLayout);
        animCreator.setDuration(duration);

        // Views are cleared only after the title and bottom layout are attached as targets,
        // because clearViews nulls titleBar and bottomLayout.
        clearViews();

        return animCreator;
    }

    /**
     * Drops the root, title bar, bottom and map component references; after this refreshMapPadding
     * returns early because mapLineComponent is null.
     */
    protected void clearViews() {
        if (!hasViews()) return;

        rootView = null;
        titleBar = null;
        bottomLayout = null;
        bottomContainer = null;
        mapWidgetComponent = null;
        mapLineComponent = null;
    }
}
