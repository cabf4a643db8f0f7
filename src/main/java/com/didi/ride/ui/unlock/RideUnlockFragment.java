/*
 * Builds the waiting-for-unlock screen and lets components react to unlock progress. When the
 * layout is inflated, setupViews adds the title bar, map line, info window, bottom unlock panel,
 * an overlay container holding tips and map widgets, a simple display and a weather component, and
 * joins each component's presenter to the RideUnlockPresenter group. The presenter replaces the
 * title through setTitle2. An event-bus subscription swaps the unlocking notice image and toggles
 * map widget buttons on each UnlockChangedEvent. After resume, a delayed task derives map padding
 * from the title bar and panel heights; bus registration spans onCreate to onDestroy.
 */
package com.didi.ride.ui.unlock;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.didi.bike.components.simpledisplay.SimpleDisplayComponent;
import com.didi.bike.components.tips.TipView;
import com.didi.bike.components.tips.TipsComponent;
import com.didi.bike.components.weather.WeatherComponent;
import com.didi.bike.utils.DensityUtils;
import com.didi.bike.utils.SpannableTextUtils;
import com.didi.onecar.utils.OmegaTracker;
import com.didi.onecar.utils.ScreenUtil;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IView;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.PresenterGroup;
import com.didi.ride.R;
import com.didi.ride.base.LifecycleNormalFragment;
import com.didi.ride.base.LifecyclePresenterGroup;
import com.didi.ride.base.map.MapViewport;
import com.didi.ride.biz.config.CustomerServiceConfig;
import com.didi.ride.component.mapinfowindow.RideInfoWindowFactory;
import com.didi.ride.component.mapinfowindow.base.AbsInfoWindowComponent;
import com.didi.ride.component.mapline.RideMapLineComponent;
import com.didi.ride.component.mapline.base.AbsMapLineComponent;
import com.didi.ride.component.mapwidget.MapWidgetFactory;
import com.didi.ride.component.mapwidget.presenter.AbsMapWidgetPresenter;
import com.didi.ride.component.mapwidget.view.MapWidgetView;
import com.didi.ride.component.unlockpanel.UnlockPanelComponent2;
import com.didi.ride.component.unlockpanel.UnlockPanelView;
import com.didi.ride.ui.widget.RideCommonTitleBar;
import com.didi.ride.util.BusUtil;
import com.didi.ride.util.PTrackerKt;
import com.didi.sdk.util.HandlerUtils;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.squareup.otto.Subscribe;

/**
 * 等待解锁页
 */
@ServiceInfo(name = "ride_unlock", alias = "en_ride_unlock")
public class RideUnlockFragment extends LifecycleNormalFragment implements RideUnlockView {
    /** 标题内容 */
    private RideCommonTitleBar titleBar;
    //组件
    protected MapWidgetFactory mapWidget;
    private AbsMapLineComponent mapLine;
    private UnlockPanelComponent2 unlockPanel;
    private AbsInfoWindowComponent infoWindow;
    private WeatherComponent weatherComponent;
    /**
     * Set to true in onFragmentResume; updateMapPadding returns early until then.
     */
    private boolean ready = false;
    /** 蒙层 */
    private RelativeLayout floatContainer;

    @Override
    protected LifecyclePresenterGroup createPresenterGroup() {
        // The back listener and addSimpleDisplay cast presenterGroup to RideUnlockPresenter, so an
        // override of createUnlockPresenter must keep returning that type.
        return createUnlockPresenter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Opens the UNLOCKING performance section, which logLoadDuration closes, so the measured
        // span runs from attach to the base class's load-duration log.
        PTrackerKt.beginSection(PTrackerKt.Performance.UNLOCKING);
    }

    @Override
    protected void logLoadDuration() {
        super.logLoadDuration();
        PTrackerKt.endSection(PTrackerKt.Performance.UNLOCKING);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OmegaTracker.trackEvent("g_PageId", "wait");
        // Registration lets onUnlockChangedEvent receive bus events; it is paired with the
        // unregister in onDestroy.
        BusUtil.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtil.unregister(this);
    }

    @Override
    protected void onViewInflated(ViewGroup rootView) {
        setupViews(rootView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bike_unlock_fragment;
    }

    protected void setupViews(ViewGroup rootView) {

        //titleBar
        titleBar = rootView.findViewById(R.id.title_bar);
        titleBar.setTitle(getTitleResId());
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top-left back arrow is routed through the presenter group with
                // BackType.TopLeft; it does nothing if no group exists.
                if (presenterGroup != null) {
                    ((RideUnlockPresenter) presenterGroup).dispatchBackPressed(IPresenter.BackType.TopLeft);
                }
            }
        });

        // Inflated against this.rootView without attaching, so it gets layout params for that
        // parent; addFloatContainer adds it later and addOverlayWidgets fills it.
        floatContainer = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.ride_layout_rl_float_container, this.rootView, false);

        //地图连线
        addMapLine(rootView);

        //自定义info window
        addInfoWindow();

        // Must run before addFloatContainer, which anchors the container above the id set here and
        // reads unlockPanel without a null check.
        addUnlockPanel(this.rootView);
        //添加蒙层
        addFloatContainer(this.rootView);

        //组件
        addOverlayWidgets(floatContainer);
        //添加简单展示组件
        addSimpleDisplay(this.rootView);

        // Added last but at index 0, so this full-screen view sits behind every other child of the
        // root.
        addWeatherComponent(rootView);
    }

    private void addWeatherComponent(ViewGroup rootView) {

        weatherComponent = new WeatherComponent();
        initComponent(weatherComponent, "weather", rootView, 1005, getArguments());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Index 0 puts the weather view at the back of the drawing order.
        addComponentView(rootView, weatherComponent.getView(), 0, layoutParams);
        addPresenter(presenterGroup, weatherComponent.getPresenter());
    }

    @Override
    protected void addComponentView(ViewGroup rootView, IView componentView, int index, ViewGroup.LayoutParams layoutParams) {
        // A null component view, or one whose underlying view is null, is skipped without error.
        View componentRootView = componentView != null ? componentView.getView() : null;
        if (componentRootView != null) {
            rootView.addView(componentRootView, index, layoutParams);
        }
    }

    @Override
    protected void addComponentView(ViewGroup rootView, IView componentView) {
        View componentRootView = componentView != null ? componentView.getView() : null;
        if (componentRootView != null) {
            // Index -1 appends the view as the last child, using addView's default layout params.
            rootView.addView(componentRootView, -1);
        }
    }

    protected void addFloatContainer(ViewGroup rootView) {
        // The container is full width, sized to its content and sits directly above the bottom
        // panel.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.ride_unlock_bottom_panel);
        // The negative margin pulls the container about 4.5dp down so it overlaps the top edge of
        // the panel.
        layoutParams.bottomMargin = -DensityUtils.dipToPx(getContext(), 4.5F);
        // Adding the container after the panel puts it in front, so the panel view is brought back
        // to the front to draw over the overlapping strip.
        rootView.addView(floatContainer, layoutParams);
        //解锁面板动画View在蒙层上面
        if (((UnlockPanelView) unlockPanel.getView()).getView() != null) {
            ((UnlockPanelView) unlockPanel.getView()).getView().bringToFront();
        }
    }

    /**
     * 地图连线
     */
    private void addMapLine(ViewGroup rootView) {
        mapLine = new RideMapLineComponent();
        initComponent(mapLine, "map_line", rootView, 1005, getArguments());

        // addPresenter would also ignore a null presenter; the check here skips the call.
        if (mapLine.getPresenter() != null) {
            addPresenter(presenterGroup, mapLine.getPresenter());
        }
    }

    @Override
    public void setTitle2(String title) {
        // A null or empty title keeps the current one, and nothing happens once clearViews has set
        // titleBar to null.
        if (titleBar != null && !TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
    }

    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
        ready = true;
        // Runs 100 ms after resume; getHeight returns 0 for views not yet laid out, and the
        // heights below feed the padding.
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateMapPadding();
            }
        }, 100L);
    }

    private void updateMapPadding() {
        // The delayed task can fire after the fragment has left its host, so it exits then.
        if (isDetached() || getHost() == null) {
            return;
        }
        if (!ready) {
            return;
        }
        int[] location = new int[2];
        rootView.getLocationOnScreen(location);
        int titleBarHeight = 0;
        if (titleBar != null) {
            titleBarHeight = titleBar.getHeight();
        }
        // Top padding is the root's screen y minus the status bar, plus the title bar; e.g. root
        // at 72px, status bar 72px, title bar 120px gives 120.
        int top = location[1] - ScreenUtil.getStatusBarHeight(getContext()) + titleBarHeight;
        int bottom = 0;
        if (unlockPanel != null && unlockPanel.getView() != null) {
            // Bottom padding is the panel's height, or 0 when there is no panel.
            bottom = ((UnlockPanelView) unlockPanel.getView()).getView().getHeight();
        }

        MapViewport.MapPadding mapPadding = new MapViewport.MapPadding();
        mapPadding.top = top;
        mapPadding.bottom = bottom;
        // No padding is applied when the map widget is missing, for example after clearViews.
        if (mapWidget != null && mapWidget.getPresenter() != null) {
            //重新设置地图padding
            ((AbsMapWidgetPresenter) mapWidget.getPresenter()).setResetTarget(mapPadding);
        }
    }

    /**
     * 自定义info window
     */
    private void addInfoWindow() {
        infoWindow = new RideInfoWindowFactory();
        // A null root means no view is attached to the layout for this component; only its
        // presenter joins the group.
        initComponent(infoWindow, "info_window", null,
                1005, getArguments());

        if (infoWindow.getPresenter() != null) {
            addPresenter(presenterGroup, infoWindow.getPresenter());
        }
    }

    @Override
    protected void addComponentView(ViewGroup rootView, IView componentView, ViewGroup.LayoutParams layoutParams) {
        // Layout params without an index insert at position 0, behind earlier children of the same
        // parent.
        addComponentView(rootView, componentView, 0, layoutParams);
    }

    @Override
    protected void addPresenter(PresenterGroup presenterGroup, IPresenter presenter) {
        if (presenter != null) {
            // Null presenters are dropped instead of being added to the group.
            presenterGroup.addChild(presenter);
        }
    }

    @Override
    protected void clearViews() {
        // Clearing these references makes the null checks in setTitle2, updateMapPadding and
        // onUnlockChangedEvent skip work once the views are gone.
        super.clearViews();
        titleBar = null;
        mapLine = null;
        mapWidget = null;
        unlockPanel = null;
        infoWindow = null;
    }

    /**
     * 简单展示组件
     */
    private void addSimpleDisplay(ViewGroup rootView) {
        SimpleDisplayComponent simpleDisplayComponent = new SimpleDisplayComponent<>();
        initComponent(simpleDisplayComponent, null, rootView, 1005, getArguments());
        // The component's view is added at full size only when it exists; its presenter is still
        // added below.
        if (SpannableTextUtils.getViewFromComponent(simpleDisplayComponent) != null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rootView.addView(SpannableTextUtils.getViewFromComponent(simpleDisplayComponent), lp);
        }
        if (presenterGroup != null) {
            ((RideUnlockPresenter) presenterGroup).addChild(simpleDisplayComponent.getPresenter());
        }
    }

    /**
     * 创建Presenter层
     *
     * @return UnlockPresenter
     */
    protected RideUnlockPresenter createUnlockPresenter() {
        // The presenter receives the fragment's arguments and reads key_biz_type from them when
        // reporting back-press events.
        return new RideUnlockPresenter(getBusinessContext(), getArguments());
    }

    /**
     * 底部面板
     */
    protected void addUnlockPanel(ViewGroup rootView) {
        // Each component gets its own host carrying the fragment's arguments, activity and
        // fragment.
        ComponentHost componentHost = ComponentHost.create(getBusinessContext(), getNavigation(), 1005);
        componentHost.setActivity(getActivity()).setFragment(this);
        componentHost.args.putAll(getArguments());
        unlockPanel = new UnlockPanelComponent2();
        unlockPanel.init(componentHost, rootView);

        // The panel's own layout params are copied into RelativeLayout params and pinned to the
        // bottom; the id set next lets the overlay container anchor above it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(((UnlockPanelView) unlockPanel.getView()).getView().getLayoutParams());
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ((UnlockPanelView) unlockPanel.getView()).getView().setId(R.id.ride_unlock_bottom_panel);
        // The three-argument overload adds the panel at index 0 of the root.
        addComponentView(rootView, unlockPanel.getView(), layoutParams);
        addPresenter(presenterGroup, unlockPanel.getPresenter());
    }


    protected void addOverlayWidgets(ViewGroup rootView) {
        // Tips are added before the map widget, and the widget is positioned relative to the
        // tipsView_container id.
        addTipsView(rootView);
        addMapWidget(rootView);
    }

    /**
     * 订单异常等提示
     */
    private void addTipsView(ViewGroup rootView) {
        ComponentHost componentHost = ComponentHost.create(getBusinessContext(), getNavigation(), 1005);
        componentHost.setActivity(getActivity()).setFragment(this);
        componentHost.args.putAll(getArguments());
        TipsComponent tipsComponent = new TipsComponent();
        tipsComponent.init(componentHost, rootView);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(((TipView) tipsComponent.getView()).getView().getLayoutParams());
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The tips view is inset 10dp on each side and pinned to the bottom of the overlay
        // container.
        layoutParams.leftMargin = DensityUtils.dipToPx(rootView.getContext(), 10.0F);
        layoutParams.rightMargin = layoutParams.leftMargin;
        addComponentView(rootView, tipsComponent.getView(), layoutParams);
        addPresenter(presenterGroup, tipsComponent.getPresenter());
    }

    /**
     * 地图上的zoom等widget
     */
    protected void addMapWidget(ViewGroup rootView) {
        ComponentHost componentHost = ComponentHost.create(getBusinessContext(), getNavigation(), 1005);
        componentHost.args.putAll(getArguments());
        componentHost.setActivity(getActivity()).setFragment(this);
        mapWidget = new MapWidgetFactory();
        mapWidget.init(componentHost, rootView);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The map widget hugs the right edge above the tips container; its id is set before it is
        // added.
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.tipsView_container);
        ((MapWidgetView) mapWidget.getView()).getView().setId(R.id.ride_wait_rsp_map_widget_view);
        addComponentView(rootView, mapWidget.getView(), layoutParams);
        addPresenter(presenterGroup, mapWidget.getPresenter());
    }

    @Subscribe
    public void onUnlockChangedEvent(UnlockChangedEvent event) {
        // Events can arrive after the views are cleared; nothing is touched then.
        if (rootView == null) {
            return;
        }
        ImageView unlockingNoticeImg = rootView.findViewById(R.id.ride_unlocking_notice_img);
        // While unlocking, the icon matches the vehicle type; any other state clears the image and
        // hides the view.
        if (event.isUnlocking()) {
            if (event.ebike) {
                unlockingNoticeImg.setImageResource(R.drawable.ride_unlocking_ebike_notice_icon);
            } else {
                unlockingNoticeImg.setImageResource(R.drawable.ride_unlocking_bike_notice_icon);
            }
        } else {
            unlockingNoticeImg.setImageResource(0);
            unlockingNoticeImg.setVisibility(View.GONE);
        }

        //按钮展示和隐藏
        if (mapWidget != null) {
            // Only the first button flag can be true, when customer service is enabled and the
            // event is a failure; the other two are always false here.
            boolean customerEnable = CustomerServiceConfig.isCustomerServiceEnabled();
            ((MapWidgetView) mapWidget.getView()).setButtonsVisible(customerEnable && event.isFail(), false, false);
        }
    }


    /** 标题内容获取可重写 */
    protected int getTitleResId() {
        // Default title shown at setup; subclasses can override it.
        return R.string.ride_unlock_bike;
    }
}
