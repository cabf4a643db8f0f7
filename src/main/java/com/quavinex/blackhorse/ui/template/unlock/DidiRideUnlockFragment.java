/*
 * Unlock page fragment, registered as a Fragment service under the alias "ride_unlock", that
 * builds a map screen out of components and keeps the map padding matched to its chrome. initViews
 * sets up the title bar, then the map line, info window, bottom unlock panel, a float container
 * holding tips and the map widget, a simple display layer and a weather layer, adding each
 * component's presenter to the group from createPresenterGroup. The presenter changes the title
 * through setTitle. On resume a delayed task reads the laid-out heights of the title bar and panel
 * and passes them to the map widget presenter as top and bottom padding.
 */
package com.quavinex.blackhorse.ui.template.unlock;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.bike.components.simpledisplay.SimpleDisplayComponent;
import com.didi.bike.components.tips.ITipsView;
import com.didi.bike.components.tips.TipsComponent;
import com.didi.bike.components.weather.WeatherComponent;
import com.didi.bike.utils.BikeResourceUtil;
import com.didi.bike.utils.ComponentUtil;
import com.didi.bike.utils.PixUtil;
import com.didi.onecar.base.BusinessRegistry;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;
import com.didi.onecar.base.PresenterGroup;
import com.didi.onecar.utils.OmegaUtils;
import com.didi.onecar.utils.UIUtils;
import com.didi.ride.base.map.MapViewport;
import com.didi.ride.component.mapinfowindow.RideInfoWindowComponent;
import com.didi.ride.component.mapinfowindow.base.AbsInfoWindowComponent;
import com.didi.ride.component.mapline.RideMapLineComponent;
import com.didi.ride.component.mapline.base.AbsMapLineComponent;
import com.didi.ride.component.mapwidget.RideMapWidgetComponent;
import com.didi.ride.component.mapwidget.view.IMapWidgetView;
import com.didi.ride.component.unlockpanel.RideUnlockPanelComponent;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.OneBikeComponentFragment;

@ServiceProvider(value = Fragment.class, alias = "ride_unlock")
public class DidiRideUnlockFragment extends OneBikeComponentFragment implements BaseDidiUnlockView {

    /**
     * Cleared in onDestroyViewImpl, after which setTitle does nothing and the padding calculation
     * counts the title height as 0.
     */
    private CommonTitleBar titleBar;
    private AbsMapLineComponent mapLineComponent;
    protected RideMapWidgetComponent mapWidgetComponent;
    private RideUnlockPanelComponent unlockPanelComponent;
    private AbsInfoWindowComponent infoWindowComponent;
    private Bundle componentBundle;
    private RelativeLayout floatContainer;
    /**
     * Set true by onPageResume just before the padding task is posted; updateMapPadding returns
     * early while it is false.
     */
    private boolean resumed = false;
    private WeatherComponent weatherComponent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OmegaUtils.putGlobal("g_PageId", "wait");
        componentBundle = new Bundle();
        componentBundle.putInt("BUNDLE_KEY_BID", BusinessRegistry.sid2Bid(getBusinessContext().getBusinessInfo().getBusinessId()));
    }

    // The base class calls initViews with the inflated layout itself.
    protected void a(ViewGroup rootView) {
        initViews(rootView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bike_unlock_fragment;
    }

    @Override
    protected LifecyclePresenterGroup createPresenterGroup() {
        // The group gets this fragment's business context and arguments; it drives setTitle, and
        // every component presenter below is added to it as a child.
        return new DidiRideUnlockPresenter(getBusinessContext(), getArguments());
    }

    protected void initViews(ViewGroup viewGroup) {
        titleBar = (CommonTitleBar) viewGroup.findViewById(R.id.ofo_title_bar);
        // Initial title from getTitleRes; DidiRideUnlockPresenter replaces it when the unlock
        // status becomes FREE_CHARGE or UNLOCK_FAIL.
        titleBar.setTitle(BikeResourceUtil.getString(getContext(), getTitleRes()));
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The top-left arrow goes through the presenter group as BackType.TopLeft, so
                // DidiRideUnlockPresenter.onBackPressed reports the unlock status before
                // navigating; nothing happens if the group does not exist yet.
                if (presenterGroup != null) {
                    presenterGroup.dispatchBackPressed(IPresenter.BackType.TopLeft);
                }
            }
        });
        // Inflated before the components so initFloatContainer and initFloatComponents share this
        // instance; rootView is passed as parent only for layout params, not attached here.
        floatContainer = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.ride_layout_rl_float_container, rootView, false);
        // 地图线
        initMapLineComponent(viewGroup);
        // The info window is initialised with a null container, so it adds no view here and only
        // its presenter joins the group.
        initInfoWindowComponent();
        // The float container added next is positioned ABOVE the id this call gives the panel, so
        // both go into rootView as siblings.
        initUnlockPanelComponent(rootView);
        initFloatContainer(rootView);
        // Tips and map widget are built inside the float container, so they sit over the map
        // directly above the bottom panel.
        initFloatComponents(floatContainer);

        initSimpleDisplayComponent(rootView);
        // 天气组件
        initWeatherComponent(viewGroup);
    }

    private void initWeatherComponent(ViewGroup viewGroup) {
        weatherComponent = new WeatherComponent();
        initComponent(weatherComponent, "weather", viewGroup, 1005, getArguments());

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Inserted at index 0 with full-size params, so although it is created last it becomes the
        // first child of viewGroup and is drawn beneath everything else there.
        insertComponentView(viewGroup, weatherComponent.getView(), 0, lp);
        addPresenter(presenterGroup, weatherComponent.getPresenter());
    }

    @Override
    protected void insertComponentView(ViewGroup container, IView child, int index, ViewGroup.LayoutParams params) {
        // A null component, or one without a view, is skipped instead of adding a null child.
        View view = child != null ? child.getView() : null;
        if (view != null) {
            container.addView(view, index, params);
        }
    }

    @Override
    protected void addComponentView(ViewGroup container, IView child) {
        View view = child != null ? child.getView() : null;
        if (view != null) {
            // Index -1 appends the view, so it is drawn on top of the existing children.
            container.addView(view, -1);
        }
    }

    // 添加地图浮层
    protected void initFloatContainer(ViewGroup container) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Full width, wrapping its content, laid out directly above the unlock panel whose id is
        // set in initUnlockPanelComponent.
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.ride_unlock_bottom_panel);
        // 添加浮层
        container.addView(floatContainer, layoutParams);
    }

    private void initMapLineComponent(ViewGroup container) {
        mapLineComponent = new RideMapLineComponent();
        initComponent(mapLineComponent, "map_line", container, 1005, getArguments());
        if (mapLineComponent.getPresenter() != null) {
            addPresenter(presenterGroup, mapLineComponent.getPresenter());
        }
    }

    @Override
    public void setTitle(String title) {
        // Empty titles are ignored so the current title is kept; after onDestroyViewImpl() clears
        // titleBar, calls do nothing.
        if (titleBar == null || TextUtils.isEmpty(title)) {
            return;
        }
        titleBar.setTitle(title);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        resumed = true;
        // The task is delayed by 100 ms; the getHeight() values it reads stay 0 until the views
        // have been laid out.
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateMapPadding();
            }
        }, 100L);
    }

    private void updateMapPadding() {
        // The delayed task can run after the fragment has left its host, and then returns without
        // touching views.
        if (isDetached() || getHost() == null) {
            return;
        }

        if (!resumed) {
            return;
        }

        int[] location = new int[2];
        rootView.getLocationOnScreen(location);

        // 计算地图上下边距
        int titleHeight = titleBar != null ? titleBar.getHeight() : 0;
        // Top padding is the root view's screen offset minus UIUtils.getStatusBarHeight plus the title
        // height; e.g. offset 60, status 60, title 120 gives 120.
        int topPadding = location[1] - UIUtils.getStatusBarHeight(getContext()) + titleHeight;

        // Bottom padding is the panel's height, or 0 once onDestroyViewImpl has cleared the
        // component.
        int bottomPadding = (unlockPanelComponent != null && unlockPanelComponent.getView() != null) ? unlockPanelComponent.getView().getView().getHeight() : 0;

        MapViewport.MapPadding padding = new MapViewport.MapPadding();
        padding.top = topPadding;
        padding.bottom = bottomPadding;
        // Only top and bottom are set; the padding becomes the map widget presenter's reset target
        // and is dropped if the widget is gone.
        if (mapWidgetComponent != null && mapWidgetComponent.getPresenter() != null) {
            mapWidgetComponent.getPresenter().setResetTarget(padding);
        }
    }

    private void initInfoWindowComponent() {
        infoWindowComponent = new RideInfoWindowComponent();
        initComponent(infoWindowComponent, "info_window", null, 1005, getArguments());
        if (infoWindowComponent.getPresenter() != null) {
            addPresenter(presenterGroup, infoWindowComponent.getPresenter());
        }
    }

    @Override
    protected void addComponentView(ViewGroup container, IView child, ViewGroup.LayoutParams params) {
        // Three-argument adds also insert at index 0, so a later view ends up beneath an earlier
        // one in the same container; in the float container the map widget goes beneath the tips
        // view.
        insertComponentView(container, child, 0, params);
    }

    @Override
    protected void addPresenter(PresenterGroup presenterGroup, IPresenter presenter) {
        if (presenter != null) {
            presenterGroup.addChild(presenter);
        }
    }

    @Override
    protected void onDestroyViewImpl() {
        super.onDestroyViewImpl();
        // Nulled so later setTitle calls and a still-pending padding task find no views to use.
        titleBar = null;
        mapLineComponent = null;
        mapWidgetComponent = null;
        unlockPanelComponent = null;
        infoWindowComponent = null;
    }

    private void initSimpleDisplayComponent(ViewGroup container) {
        final SimpleDisplayComponent component = new SimpleDisplayComponent();
        initComponent(component, null, container, 1005, getArguments());
        // The view is fetched through ComponentUtil and appended without an index, so it lies on
        // top of the rootView children added earlier.
        if (ComponentUtil.getComponentView(component) != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(ComponentUtil.getComponentView(component), params);
        }
        if (presenterGroup != null) {
            presenterGroup.addChild(component.getPresenter());
        }
    }

    // 初始化底部面板
    protected void initUnlockPanelComponent(ViewGroup container) {
        // Params carry the business context, the sid, the same 1005 value every component here
        // gets, the activity and this fragment, plus the fragment arguments; the tips and map
        // widget setups build the same set.
        ComponentParams params = ComponentParams.from(getBusinessContext(), getSid(), 1005);
        params.add(this.getActivity()).add(this);
        params.extras.putAll(getArguments());
        unlockPanelComponent = new RideUnlockPanelComponent();
        unlockPanelComponent.init(params, container);
        // Starts from the panel view's own layout params so its size is kept, then pins it to the
        // bottom of the parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(unlockPanelComponent.getView().getView().getLayoutParams());
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // This id anchors the float container's ABOVE rule.
        unlockPanelComponent.getView().getView().setId(R.id.ride_unlock_bottom_panel);
        addComponentView(container, unlockPanelComponent.getView(), layoutParams);
        addPresenter(presenterGroup, unlockPanelComponent.getPresenter());
    }

    // 初始化浮层
    protected void initFloatComponents(ViewGroup floatLayout) {
        // 底部提示
        initTipsComponent(floatLayout);
        // 地图组件
        initMapWidgetComponent(floatLayout);
    }

    // 初始化底部提示
    private void initTipsComponent(ViewGroup container) {
        ComponentParams params = ComponentParams.from(getBusinessContext(), getSid(), 1005);
        params.add(this.getActivity()).add(this);
        params.extras.putAll(getArguments());
        TipsComponent tipsComponent = new TipsComponent();
        tipsComponent.init(params, container);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(((ITipsView) tipsComponent.getView())
                .getView().getLayoutParams());
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The tips view is inset 10 dp on both sides and pinned to the bottom of the float
        // container.
        lp.leftMargin = PixUtil.dp2px(container.getContext(), 10f);
        lp.rightMargin = lp.leftMargin;
        addComponentView(container, tipsComponent.getView(), lp);
        addPresenter(presenterGroup, tipsComponent.getPresenter());
    }

    // 初始化地图组件
    protected void initMapWidgetComponent(ViewGroup container) {
        ComponentParams params = ComponentParams.from(getBusinessContext(), getSid(), 1005);
        params.extras.putAll(getArguments());
        params.add(this.getActivity()).add(this);
        mapWidgetComponent = new RideMapWidgetComponent();
        mapWidgetComponent.init(params, container);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Pinned to the right and above the view with id tipsView_container, then given its own id
        // before being added.
        lp.addRule(RelativeLayout.ABOVE, R.id.tipsView_container);
        ((IMapWidgetView) mapWidgetComponent.getView()).getView().setId(R.id.ride_wait_rsp_map_widget_view);
        addComponentView(container, mapWidgetComponent.getView(), lp);
        addPresenter(presenterGroup, mapWidgetComponent.getPresenter());
    }

    protected int getTitleRes() {
        // Subclasses can override this to change the title initViews shows first.
        return R.string.ride_unlock_bike;
    }
}
