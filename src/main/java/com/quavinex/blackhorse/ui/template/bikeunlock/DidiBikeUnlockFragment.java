/*
 * Builds the bike unlock page from separately created components, each given a container and tied
 * to the shared presenterGroup through its presenter. initViews runs in a fixed order: title bar,
 * map line and info window, the bottom container with its unlock, operation and company panels, a
 * float container above it holding the tips and reset-map button, then a full-size simple display,
 * the unlock board and the weather layer. DidiBikeUnlockPresenter drives the page through
 * showTitle and showRoadSpike. It also sends events to the state machine in RideUnlockViewModel,
 * which swaps the bottom bar between the unlock and operation panels and a parking-spot card. Once
 * the page is shown, map padding is computed from view positions and handed to the reset-map
 * presenter.
 */
package com.quavinex.blackhorse.ui.template.bikeunlock;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.bike.base.ViewModelGenerator;
import com.didi.bike.base.statemachine.IState;
import com.didi.bike.components.simpledisplay.SimpleDisplayComponent;
import com.didi.bike.components.tips.TipsComponent;
import com.didi.bike.components.weather.WeatherComponent;
import com.didi.bike.utils.BikeResourceUtil;
import com.didi.bike.utils.ComponentUtil;
import com.didi.bike.utils.PixUtil;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;
import com.didi.onecar.base.PresenterGroup;
import com.didi.onecar.utils.OmegaUtils;
import com.didi.onecar.utils.UIUtils;
import com.didi.ride.base.map.MapViewport;
import com.didi.ride.biz.viewmodel.RideUnlockFragmentViewModel;
import com.didi.ride.biz.viewmodel.RideUnlockViewModel;
import com.didi.ride.component.companyinfo.RideCompanyComponent;
import com.didi.ride.component.endservice.RideEnEndServiceCheckComponent;
import com.didi.ride.component.endserviceentrance.RideEndServiceEntranceComponent;
import com.didi.ride.component.mapinfowindow.RideInfoWindowComponent;
import com.didi.ride.component.mapline.RideMapLineComponent;
import com.didi.ride.component.mapreset.RideResetMapComponent;
import com.didi.ride.component.mapreset.base.AbsResetMapPresenter;
import com.didi.ride.component.mapreset.base.ResetMapView;
import com.didi.ride.component.operation.RideOperationPanelComponent;
import com.didi.ride.component.parkingspotinfo.RideParkingSpotInfoComponent;
import com.didi.ride.component.roadspike.RoadSpikeComponent;
import com.didi.ride.component.unlockboard.RideUnlockBoardContainerComponent;
import com.didi.ride.component.unlockpanel.RideUnlockPanelComponent;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.OneBikeComponentFragment;

/**
 * The annotation exposes this class as a Fragment provider under the alias ride_unlock.
 */
@ServiceProvider(value = Fragment.class, alias = "ride_unlock")
public class DidiBikeUnlockFragment extends OneBikeComponentFragment implements BaseDidiBikeUnlockView {
    /**
     * 底部容器
     */
    private ViewGroup bottomContainer;
    /**
     * 底部栏
     */
    private ViewGroup bottomBar;

    /**
     * title bar
     */
    private CommonTitleBar titleBar;

    /**
     * 浮层容器
     */
    private RelativeLayout floatContainer;
    /**
     * 天气组件
     */
    private WeatherComponent weatherComponent;
    /**
     * 开锁面板
     */
    private RideUnlockPanelComponent unlockPanelComponent;
    /**
     * 底部操作面板
     */
    private RideOperationPanelComponent operationPanelComponent;
    /**
     * 地图弹窗组件
     */
    private RideInfoWindowComponent infoWindowComponent;
    /**
     * 路障
     */
    private RoadSpikeComponent roadSpikeComponent;
    /**
     * 结束服务入口
     */
    private RideEndServiceEntranceComponent endServiceEntranceComponent;
    /**
     * 用于切换底部栏上面展示内容的状态机
     */
    private RideUnlockViewModel unlockViewModel;
    /**
     * 地图划线元素
     */
    private RideMapLineComponent mapLineComponent;
    /**
     * 还车点Info
     */
    private RideParkingSpotInfoComponent parkingSpotInfoComponent;
    /**
     * 定位按钮
     */
    private RideResetMapComponent resetMapComponent;
    /**页面是否可见*/
    private boolean pageVisible = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores "wait" as the global g_PageId value before any component of the page is built.
        OmegaUtils.putGlobal("g_PageId", "wait");
        // The subscription lives from onCreate to onDestroy, so title events can arrive while
        // titleBar is still null before initViews; the listener checks for that.
        BaseEventPublisher.getPublisher().subscribe("htw_unlocking_title_change", titleChangeListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same key and the same listener instance as onCreate, so titleChangeListener
        // must not be reassigned between the two calls.
        BaseEventPublisher.getPublisher().unsubscribe("htw_unlocking_title_change", titleChangeListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bike_unlock_fragment;
    }

    @Override
    protected void initViews(ViewGroup container) {
        // Runs first because the unlock board is laid out BELOW R.id.bike_title_bar and
        // adjustMapPadding reads this bar's height.
        initTitleBar(container);

        // 浮层
        floatContainer = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.bike_layout_rl_float_container, null);

        // 地图划线等元素
        initMapLine(container);
        // The info window gets a null container, so no view is placed here; only its presenter, if
        // any, joins the group.
        initInfoWindow();
        // 底部容器
        initBottomContainer(rootView);
        // 底部工具栏
        initBottomComponents(bottomBar);
        // 将浮层添加到根View
        addFloatContainer(rootView);
        // 在浮层添加地图组件
        initMapComponents(floatContainer);
        // Added to rootView at full width and height after the float container, so it comes later
        // in child order than everything added before it.
        initSimpleDisplay(rootView);
        initUnlockBoard(rootView);
        // Weather is passed index 0 and MATCH_PARENT size in initWeather, placing it first among
        // the container's children.
        initWeather(container);
        ViewModelGenerator.getViewModel(this, RideUnlockFragmentViewModel.class)
                .getUnlockFragmentData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isVisible) {
                // Data may emit many times; the null check on endServiceEntranceComponent builds
                // the entrance and the check once, on the first true value, while null or false
                // values do nothing.
                if(endServiceEntranceComponent == null && isVisible != null && isVisible){
                    // The entrance goes into bottomBar and the check into rootView, so both must
                    // already exist when this observer fires.
                    initEndServiceEntrance(bottomBar);
                    initEndServiceCheck(rootView);
                }
            }
        });
        // The presenter looks up the same view model type with getFragment() and sends PageEvent
        // values to its state machine; the states registered below react to them.
        unlockViewModel = ViewModelGenerator.getViewModel(this, RideUnlockViewModel.class);
        // Starting the machine makes NormalState current without calling its onEnter, so the
        // panels built by initBottomComponents stay the only ones until a return from
        // ParkingSpotState builds them again.
        initStateMachine();
    }

    @Override
    protected LifecyclePresenterGroup createPresenter() {
        // Receives the page arguments, which the presenter keeps to read key_biz_type for
        // back-press tracking.
        return new DidiBikeUnlockPresenter(getBusinessContext(), getArguments());
    }

    /**
     * 初始化TitleBar
     *
     * @param root 根View
     */
    private void initTitleBar(ViewGroup root) {
        this.titleBar = (CommonTitleBar) root.findViewById(R.id.bike_title_bar);
        // Default title, shown until showTitle or a htw_unlocking_title_change event replaces it.
        this.titleBar.setTitle(getString(R.string.ride_unlock_bike));
        this.titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap before the presenter group exists is ignored; otherwise it is dispatched
                // as BackType.TopLeft.
                if (presenterGroup != null) {
                    presenterGroup.dispatchBackPressed(IPresenter.BackType.TopLeft);
                }
            }
        });
    }

    /**
     * 初始化天气
     *
     * @param root 根View
     */
    private void initWeather(ViewGroup root) {
        weatherComponent = new WeatherComponent();
        initComponent(weatherComponent, "weather", root, 1005, getArguments());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        insertComponentView(root, weatherComponent.getView(), 0, lp);
        addPresenter(presenterGroup, weatherComponent.getPresenter());
    }

    /**
     * 将Float Container添加到根View中
     *
     * @param root 根View
     */
    protected void addFloatContainer(ViewGroup root) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Fills the area from the parent's top down to the top of the bottom container, found by
        // the id set in initBottomContainer.
        lp.addRule(RelativeLayout.ABOVE, R.id.bike_waitrsp_rl_bottom_container);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        root.addView(floatContainer, lp);
    }

    /**
     * 初始化底部工具栏容器
     *
     * @param root 根View
     */
    private void initBottomContainer(ViewGroup root) {
        // Inflated without attaching, so the RelativeLayout params built below are the ones
        // applied when it is added.
        bottomContainer = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(R.layout.bike_layout_waitrsp_bottom, rootView, false);
        // Inner group that holds the unlock, operation, company, end service and parking-spot
        // views.
        bottomBar = (ViewGroup) bottomContainer.findViewById(R.id.bike_waitrsp_bottom_bar);

        RelativeLayout.LayoutParams lpContainer = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpContainer.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(bottomContainer, lpContainer);
        // Other children refer to this id in ABOVE rules, namely the float container and the
        // unlock board.
        bottomContainer.setId(R.id.bike_waitrsp_rl_bottom_container);
    }

    /**
     * 初始化地图划线
     *
     * @param root ViewGroup
     */
    private void initMapLine(ViewGroup root) {
        mapLineComponent = new RideMapLineComponent();
        initComponent(mapLineComponent, "map_line", root, 1005, getArguments());
        if (mapLineComponent.getPresenter() != null) {
            addPresenter(presenterGroup, mapLineComponent.getPresenter());
        }
    }

    /**
     * 初始化还车点信息卡
     *
     * @param rootContainer 根View
     */
    private void initParkingSpotInfo(ViewGroup rootContainer) {
        parkingSpotInfoComponent = new RideParkingSpotInfoComponent();
        // Runs on each entry to ParkingSpotState, so every entry creates a new card and overwrites
        // the field that onExit then removes.
        initComponent(parkingSpotInfoComponent, null, rootContainer, 1005, getArguments());
        addComponentView(rootContainer, parkingSpotInfoComponent.getView());
        addPresenter(presenterGroup, parkingSpotInfoComponent.getPresenter());
    }

    @Override
    public void showTitle(String title) {
        // Null or empty titles are ignored here, whereas titleChangeListener only drops null, so
        // an empty event string would blank the title.
        if (titleBar != null && !TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
    }

    @Override
    public void showRoadSpike() {
        // Only the first call builds the component; later calls, such as a repeated FREE_CHARGE
        // status, return at once.
        if (roadSpikeComponent != null) {
            return;
        }

        roadSpikeComponent = new RoadSpikeComponent();
        // A null container means no view is attached here; only the presenter joins the group.
        initComponent(roadSpikeComponent, null, null, 1005, getArguments());
        addPresenter(presenterGroup, roadSpikeComponent.getPresenter());
    }

    @Override
    protected void onPageShown() {
        super.onPageShown();
        pageVisible = true;
        // adjustMapPadding runs 100 ms later on the UI thread and returns early if the fragment
        // was detached or lost its host in between.
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adjustMapPadding();
            }
        }, 100);
    }

    /**
     * 设置地图适配操作
     */
    private void adjustMapPadding() {
        if (isDetached() || getHost() == null) {
            return;
        }

        if(rootView == null){
            return;
        }

        if(!pageVisible){
            return;
        }

        int[] location = new int[2];
        rootView.getLocationOnScreen(location);
        int titleHeight = 0;
        if (titleBar != null) {
            titleHeight = titleBar.getHeight();
        }
        // Top padding is the root's screen y minus the status bar plus the title height, e.g. root
        // at 75 px, status bar 25 px, title 48 px gives 75 - 25 + 48 = 98.
        int xOffset = location[1] - UIUtils.getStatusBarHeight(getContext()) + titleHeight;
        // The bottom padding equals the bottom container's current height, so the map area
        // excludes the bottom panels.
        int padding = bottomContainer.getHeight();

        MapViewport.MapPadding paddingOptions = new MapViewport.MapPadding();
        paddingOptions.top = xOffset;
        paddingOptions.bottom = padding;

        // Null until initResetMap creates it; the cast assumes the reset map presenter
        // extends AbsResetMapPresenter.
        if (resetMapComponent != null && resetMapComponent.getPresenter() != null) {
            ((AbsResetMapPresenter) resetMapComponent.getPresenter()).setPadding(paddingOptions);
        }
    }

    private void initInfoWindow() {
        infoWindowComponent = new RideInfoWindowComponent();
        initComponent(infoWindowComponent, "info_window", null, 1005, getArguments());
        if (infoWindowComponent.getPresenter() != null) {
            addPresenter(presenterGroup, infoWindowComponent.getPresenter());
        }
    }


    private void initOperationPanel(ViewGroup parentView) {
        operationPanelComponent = new RideOperationPanelComponent();
        initComponent(operationPanelComponent, "operation", parentView, 1005, getArguments());
        // The component's view is ride's OperationView, which is no IOperationPanelView; only its
        // Android view is needed here.
        IView operationPanelView = operationPanelComponent.getView();
        View panelView = null;
        if(operationPanelView != null) {
            panelView = operationPanelView.getView();
        }
        if (panelView != null) {
            // A fixed id: re-entering NormalState creates a new panel with this same id after
            // onExit removed the old one.
            panelView.setId(R.id.ride_on_service_operation_view_id);
            // One pixel of horizontal padding on each side, top padding zero, bottom padding kept
            // as it was.
            int pad = 1;
            panelView.setPadding(pad, 0, pad, panelView.getPaddingBottom());
            ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Appended with addView, so when NormalState rebuilds it, it lands after whatever
            // bottomBar holds by then, including the company card.
            parentView.addView(panelView, lp);
        }
        addPresenter(presenterGroup, operationPanelComponent.getPresenter());
    }

    @Override
    protected void addComponentViewWithParams(ViewGroup container, IView view, ViewGroup.LayoutParams lp) {
        // Every call through this override inserts at index 0, so the unlock panel and the tips
        // and reset-map views go in front of their container's existing children.
        insertComponentView(container, view, 0, lp);
    }

    @Override
    protected void addPresenter(PresenterGroup group, IPresenter presenter) {
        // Components without a presenter are skipped instead of being added to the group.
        if (presenter != null) {
            group.addChild(presenter);
        }
    }

    @Override
    protected void onPageHidden() {
        super.onPageHidden();
        // References still needed after the page is shown again are kept.
        mapLineComponent = null;
        infoWindowComponent = null;
    }

    /**
     * 初始化简单展示组件{@link SimpleDisplayComponent}
     *
     * @param root 根View
     */
    private void initSimpleDisplay(ViewGroup root) {
        SimpleDisplayComponent<?> simpleDisplayComponent = new SimpleDisplayComponent<>();
        initComponent(simpleDisplayComponent, null, root, 1005, getArguments());
        // The view is added only when the component produced one, and the presenter only when the
        // group exists.
        if (ComponentUtil.getComponentView(simpleDisplayComponent) != null) {
            RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            root.addView(ComponentUtil.getComponentView(simpleDisplayComponent), ll);
        }
        if (presenterGroup != null) {
            presenterGroup.addChild(simpleDisplayComponent.getPresenter());
        }
    }

    /**
     * 初始化开锁面板容器{@link RideUnlockBoardContainerComponent}
     *
     * @param root 根View
     */
    private void initUnlockBoard(ViewGroup root) {
        RideUnlockBoardContainerComponent unlockBoardContainerComponent = new RideUnlockBoardContainerComponent();
        // Built with no container, then inserted with -1 and rules placing it below the title bar
        // and above the bottom container.
        initComponent(unlockBoardContainerComponent, null, null, 1005, getArguments());

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ABOVE, R.id.bike_waitrsp_rl_bottom_container);
        lp.addRule(RelativeLayout.BELOW, R.id.bike_title_bar);
        insertComponentView(root, unlockBoardContainerComponent.getView(), -1, lp);
        addPresenter(presenterGroup, unlockBoardContainerComponent.getPresenter());
    }

    /**
     * 初始化底部工具栏
     */
    protected void initBottomComponents(ViewGroup parentView) {
        // The unlock panel goes in at index 0, the operation panel is appended and the company
        // card is inserted with -1.
        initUnlockPanel(parentView);
        initOperationPanel(parentView);
        initCompanyInfo(parentView);
    }

    /**
     * 添加结束服务入口组件{@link RideEndServiceEntranceComponent}到底部工具栏
     */
    private void initEndServiceEntrance(ViewGroup parentView) {
        // Built like the other components: scene value 1005, activity and fragment added, and the
        // page arguments copied into extras; only the end service check uses 1010.
        ComponentParams params = ComponentParams.from(getBusinessContext(), getSid(), 1005);
        params.add(getActivity()).add(this);
        params.extras.putAll(getArguments());

        endServiceEntranceComponent = new RideEndServiceEntranceComponent();
        endServiceEntranceComponent.init(params, parentView);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        insertComponentView(parentView, endServiceEntranceComponent.getView(), -1, p);
        addPresenter(presenterGroup, endServiceEntranceComponent.getPresenter());
    }

    private void initEndServiceCheck(ViewGroup parentView) {
        RideEnEndServiceCheckComponent endServiceCheckComponent = new RideEnEndServiceCheckComponent();
        initComponent(endServiceCheckComponent,
                null,
                parentView,
                1010,
                getArguments());
        // Called with rootView from initViews, so the check's view is added to the page root, not
        // to the bottom bar.
        addComponentView(parentView, endServiceCheckComponent.getView());
        addPresenter(presenterGroup, endServiceCheckComponent.getPresenter());
    }

    /**
     * 添加默认车-公司Card{@link RideCompanyComponent}到底部工具栏
     */
    private void initCompanyInfo(ViewGroup parentView) {
        ComponentParams params = ComponentParams.from(getBusinessContext(), getSid(), 1005);
        params.add(getActivity()).add(this);
        params.extras.putAll(getArguments());

        RideCompanyComponent companyComponent = new RideCompanyComponent();
        companyComponent.init(params, parentView);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        insertComponentView(parentView, companyComponent.getView(), -1, p);
        addPresenter(presenterGroup, companyComponent.getPresenter());
    }

    /**
     * 添加开锁组件{@link RideUnlockPanelComponent}到底部工具栏
     */
    private void initUnlockPanel(ViewGroup parentView) {
        ComponentParams params = ComponentParams.from(getBusinessContext(), getSid(), 1005);
        params.add(getActivity()).add(this);
        params.extras.putAll(getArguments());

        unlockPanelComponent = new RideUnlockPanelComponent();
        unlockPanelComponent.init(params, parentView);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addComponentViewWithParams(parentView, unlockPanelComponent.getView(), p);
        addPresenter(presenterGroup, unlockPanelComponent.getPresenter());
    }

    /**
     * 初始化地图组件
     * 注：地图组件在浮层容器Float Container里
     * @param parentView Float Container
     */
    private void initMapComponents(ViewGroup parentView) {
        // 温馨提示
        initTips(parentView);

        // 定位按钮
        initResetMap(parentView);
    }

    /**
     * 温馨提示{@link TipsComponent}
     *
     * @param parentView Float Container
     */
    private void initTips(ViewGroup parentView) {
        ComponentParams params = ComponentParams.from(getBusinessContext(), getSid(), 1005);
        params.add(getActivity()).add(this);
        params.extras.putAll(getArguments());
        TipsComponent tipsComponent = new TipsComponent();
        tipsComponent.init(params, parentView);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // 13 dp converted to pixels for the left margin; the right margin copies it so the tips
        // view is inset equally.
        p.leftMargin = PixUtil.dip2px(parentView.getContext(), 13);
        p.rightMargin = p.leftMargin;
        addComponentViewWithParams(parentView, tipsComponent.getView(), p);
        addPresenter(presenterGroup, tipsComponent.getPresenter());
    }

    /**
     * 定位按钮组件{@link RideResetMapComponent}
     *
     * @param parentView Float Container
     */
    private void initResetMap(ViewGroup parentView) {
        // Same parameters as the other builders, except the arguments are copied before the
        // activity and fragment are added.
        ComponentParams params = ComponentParams.from(getBusinessContext(), getSid(), 1005);
        params.extras.putAll(getArguments());
        params.add(getActivity()).add(this);
        resetMapComponent = new RideResetMapComponent();
        resetMapComponent.init(params, parentView);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Pinned right and stacked above the view with id R.id.tipsView inside the float
        // container, with margins from the ride_code_dp dimensions.
        p.addRule(RelativeLayout.ABOVE, R.id.tipsView);
        p.bottomMargin = BikeResourceUtil.getDimensionPixelSize(getContext(), R.dimen.ride_code_dp_9);
        p.leftMargin = BikeResourceUtil.getDimensionPixelSize(getContext(), R.dimen.ride_code_dp_4);
        p.rightMargin = BikeResourceUtil.getDimensionPixelSize(getContext(), R.dimen.ride_code_dp_4);

        ((ResetMapView) resetMapComponent.getView()).getView().setId(R.id.ride_wait_rsp_reset_view);
        // Keeps this presenter reachable through resetMapComponent, which adjustMapPadding uses to
        // pass the map padding.
        addComponentViewWithParams(parentView, resetMapComponent.getView(), p);
        addPresenter(presenterGroup, resetMapComponent.getPresenter());
    }

    /**
     * 监听Title的变化
     */
    private BaseEventPublisher.OnEventListener<String> titleChangeListener = new BaseEventPublisher.OnEventListener<String>() {
        @Override
        public void onEvent(String key, String title) {
            // Null titles are dropped; any other string, empty included, is set.
            if(title == null){
                return;
            }

            // The title bar is null until initViews, while events can come in from onCreate
            // onward.
            if (titleBar != null) {
                titleBar.setTitle(title);
            }
        }
    };

    private void initStateMachine() {
        NormalState nsNormal = new NormalState();
        ParkingSpotState nsParkingSpot = new ParkingSpotState();
        // Only two transitions exist: Normal to ParkingSpot on PARKING_SPOT, and ParkingSpot to
        // Normal on NORMAL.
        nsNormal.addTransition(nsParkingSpot, PageEvent.PARKING_SPOT);
        nsParkingSpot.addTransition(nsNormal, PageEvent.NORMAL);
        unlockViewModel.getStateMachine().addState(nsNormal);
        unlockViewModel.getStateMachine().addState(nsParkingSpot);
        // Both states must be added to the machine before one is made initial and the machine is
        // started.
        unlockViewModel.getStateMachine().setInitialState(nsNormal);
        unlockViewModel.getStateMachine().start();
    }

    class NormalState extends IState<PageEvent> {
        @Override
        public void onEnter(IState previousState, PageEvent event, Object carrier) {
            super.onEnter(previousState, event, carrier);
            // Rebuilds both panels and overwrites their fields, so the next onExit removes these
            // newest instances.
            initUnlockPanel(bottomBar);
            initOperationPanel(bottomBar);
        }

        @Override
        public void onExit(IState previousState, PageEvent event, Object carrier) {
            super.onExit(previousState, event, carrier);
            // Only the unlock and operation panels are removed; the company card and end service
            // views stay in bottomBar.
            removeComponent(unlockPanelComponent, bottomBar);
            removeComponent(operationPanelComponent, bottomBar);
        }
    }

    class ParkingSpotState extends IState<PageEvent> {
        @Override
        public void onEnter(IState previousState, PageEvent event, Object carrier) {
            super.onEnter(previousState, event, carrier);
            // Shows the parking-spot card in the bottom bar while the unlock and operation panels
            // are gone.
            initParkingSpotInfo(bottomBar);
        }

        @Override
        public void onExit(IState previousState, PageEvent event, Object carrier) {
            super.onExit(previousState, event, carrier);
            removeComponent(parkingSpotInfoComponent, bottomBar);
        }
    }

    /**
     * Package-private so the presenter in this package can send these values to the state machine.
     */
    enum PageEvent {
        NORMAL, PARKING_SPOT
    }
}
