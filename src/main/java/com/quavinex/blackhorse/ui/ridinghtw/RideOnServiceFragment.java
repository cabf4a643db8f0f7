/*
 * Builds the riding-in-progress page from components: a title bar, a polling component, the map
 * route line, a bottom panel of education, riding-info, operation and insurance-tip views, a
 * reset-map button and a road-spike component, with each component's presenter added to one
 * RideOnServicePresenter group. initTitleBar must run first, because it inflates the bottom layout
 * and sets the fields and view id that later steps rely on. When the presenter sees the order
 * reach pre-finish, it calls updateTitle and setupServiceViews, which drop the bottom components
 * and put education and waiting info in their place. On resume, a delayed task passes the
 * title-bar and bottom-panel sizes to the reset-map presenter as map padding.
 */
package com.quavinex.blackhorse.ui.ridinghtw;

import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.bike.component.insurancetips.RideInsuranceTipsComponent;
import com.didi.bike.component.onservicepolling.RideOnServicePollingComponent;
import com.didi.bike.component.operation.AbsOperationComponent;
import com.didi.bike.component.operation.RideOperationPanelComponent;
import com.didi.bike.component.resetmapview.AbsResetMapComponent;
import com.didi.bike.component.resetmapview.RideResetMapComponent;
import com.didi.bike.component.ridinginfo.RideRidingInfoComponent;
import com.didi.bike.component.simpleeducation.RideSimpleEducationComponent;
import com.didi.bike.component.waitinginfo.RideWaitingInfoComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;
import com.didi.onecar.utils.UIUtils;
import com.didi.ride.component.mapline.RideMapLineComponent;
import com.didi.ride.component.roadspike.RoadSpikeComponent;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.baseservice.map.model.ViewportConfig;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.OneBikeComponentFragment;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;
import com.didi.bike.utils.PixUtil;

@ServiceProvider(
        value = Fragment.class,
        alias = "ride_old_on_service")
@Deprecated
public class RideOnServiceFragment extends OneBikeComponentFragment implements BaseOnServiceView {
    private TitleBar titleBar;

    /**
     * Both come from the bottom layout inflated in initTitleBar: bottomBar stacks the main bottom
     * components, while bottomBarContainer also holds the insurance tips and supplies the map's
     * bottom padding.
     */
    private ViewGroup bottomBarContainer;
    private ViewGroup bottomBar;

    /**
     * Kept so attachComponentViews can later remove the instances that were added; each add method
     * overwrites its field with a new instance.
     */
    private RideSimpleEducationComponent simpleEducationComponent;
    private RideRidingInfoComponent ridingInfoComponent;

    private AbsOperationComponent operationComponent;

    private RideInsuranceTipsComponent insuranceTipsComponent;
    private RideWaitingInfoComponent waitingInfoComponent;

    protected AbsResetMapComponent resetMapComponent;

    /**
     * Set in onPageResume; the delayed padding task does nothing while it is false.
     */
    private boolean resumed = false;

    @Override
    protected int getLayoutId() {
        return R.layout.ride_old_fragment_on_service;
    }

    @Override
    public void updateTitle(String title) {
        // Null or empty titles are ignored, as is a call made before initTitleBar has found the
        // title bar.
        if (titleBar != null && !TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
    }

    /**
     * Called by the presenter when the order reaches pre-finish: the old bottom components are
     * removed first, then education and waiting info are added to the emptied bottomBar.
     */
    @Override
    public void setupServiceViews() {
        attachComponentViews();
        addEducationAndWaitingInfo();
    }

    @Override
    protected LifecyclePresenterGroup createPresenter() {
        presenterGroup = new RideOnServicePresenter(getContext(), getArguments());
        return presenterGroup;
    }

    @Override
    protected void initComponents(ViewGroup container) {
        // initTitleBar must come first: it sets bottomBar and bottomBarContainer and gives the
        // container the id that the reset-map view is laid out above.
        initTitleBar();
        addPollingComponent();

        addMapLineComponent(container);
        addBottomComponents();
        addResetMapComponent(container);

        addRoadSpikeComponent();
    }

    private void addMapLineComponent(ViewGroup container) {
        RideMapLineComponent lineComponent = new RideMapLineComponent();
        initComponentWithArgs(lineComponent, "map_line", container, 1010, getArguments());
        if (lineComponent.getPresenter() != null) {
            addChildPresenter(presenterGroup, lineComponent.getPresenter());
        }
    }


    /**
     * Builds params by hand so the fragment's arguments, the activity and the fragment itself
     * reach the reset-map component, then pins its view to the right edge, 12dp above the bottom
     * container and 18dp in from the edge; its presenter later receives the map padding.
     */
    protected void addResetMapComponent(ViewGroup container) {
        ComponentParams params = ComponentParams.from(getBusinessContext(), getBusinessId(), 1010);
        params.extras.putAll(getArguments());

        params.add(getActivity()).add(this);

        resetMapComponent = new RideResetMapComponent();
        resetMapComponent.init(params, container);

        RelativeLayout.LayoutParams mapRlParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mapRlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mapRlParams.addRule(RelativeLayout.ABOVE, R.id.bike_waitrsp_rl_bottom_container);

        mapRlParams.bottomMargin = PixUtil.dpToPx(getContext(), 12.0F);
        mapRlParams.rightMargin = PixUtil.dpToPx(getContext(), 18.0F);

        resetMapComponent.getView().getView().setId(R.id.ofo_on_service_operation_view_id);

        addComponentViewWithParams(container, resetMapComponent.getView(), mapRlParams);

        addChildPresenter(presenterGroup, resetMapComponent.getPresenter());
    }

    
    /**
     * Children are added to bottomBar in call order, so education, riding info and the operation
     * panel appear in that sequence; insurance tips go into the outer container instead.
     */
    private void addBottomComponents() {
        addSimpleEducation(bottomBar);
        addRidingInfo(bottomBar);

        addOperationPanel(bottomBar);
        addInsuranceTips(bottomBarContainer);
    }

    /**
     * Passes each bottom component, together with the container it was added to, into
     * removeComponent; the waiting info component is not in this list.
     */
    private void attachComponentViews() {
        removeComponent(simpleEducationComponent, bottomBar);
        removeComponent(ridingInfoComponent, bottomBar);
        removeComponent(operationComponent, bottomBar);
        removeComponent(insuranceTipsComponent, bottomBarContainer);
    }

    private void addEducationAndWaitingInfo() {
        addSimpleEducation(bottomBar);
        addWaitingInfo(bottomBar);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        resumed = true;
        // getHeight returns 0 until views are laid out, so the padding is read 100 ms later rather
        // than at resume.
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateMapPadding();
            }
        }, 100L);
    }

    private void updateMapPadding() {
        // The task may run after the fragment has left its host, so it stops when the fragment is
        // detached, has no host or has no root view.
        if (isDetached() || getHost() == null || rootView == null) {
            return;
        }
        if (!resumed) {
            return;
        }
        int sideBarPadding;
        int[] mapViewPosition = new int[2];
        rootView.getLocationOnScreen(mapViewPosition);

        int titleHeight = titleBar == null ? 0 : titleBar.getHeight();
        // Example: a root view at screen y 75, a status bar of 75 and a title bar of 132 give a
        // top padding of 75 - 75 + 132 = 132.
        sideBarPadding = mapViewPosition[1] - UIUtils.getStatusBarHeight(getContext()) + titleHeight;

        int bottomBarPadding = bottomBarContainer.getHeight();
        ViewportConfig.Padding mapSidePadding = new ViewportConfig.Padding();
        mapSidePadding.top = sideBarPadding;
        mapSidePadding.bottom = bottomBarPadding;

        if (resetMapComponent != null && resetMapComponent.getPresenter() != null) {
            resetMapComponent.getPresenter().setPadding(mapSidePadding);
        }
    }

    private void initTitleBar() {
        titleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
        // The left button is sent through the presenter group as a TopLeft back press; the right
        // button does nothing.
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                if (presenterGroup != null) {
                    presenterGroup.dispatchBackPressed(IPresenter.BackType.TopLeft);
                }
            }

            @Override
            public void onRightClick() {
            }
        });
        // inflate with a root attaches the bottom layout to rootView and returns rootView, so the
        // lookups below search the whole page.
        View bottomLayoutView = LayoutInflater.from(getContext()).inflate(R.layout.ride_onservice_bottom_layout, rootView);
        bottomBarContainer = (ViewGroup) bottomLayoutView.findViewById(R.id.bike_onservice_bottom_bar_container);
        bottomBar = (ViewGroup) bottomLayoutView.findViewById(R.id.bike_onservice_bottom_bar);
        // Giving the container the id bike_waitrsp_rl_bottom_container is what lets the reset-map
        // view's ABOVE rule find it.
        bottomBarContainer.setId(R.id.bike_waitrsp_rl_bottom_container);
    }

    private void addPollingComponent() {
        // Created with no container and adds no view; only its presenter joins the group.
        RideOnServicePollingComponent component = new RideOnServicePollingComponent();
        initComponent(component, null, null, 1010);
        addChildPresenter(presenterGroup, component.getPresenter());
    }

    private void addSimpleEducation(ViewGroup container) {
        simpleEducationComponent = new RideSimpleEducationComponent();
        initComponent(simpleEducationComponent, null, container, 1010);
        addComponentView(container, simpleEducationComponent.getView());
        addChildPresenter(presenterGroup, simpleEducationComponent.getPresenter());
    }

    private void addRidingInfo(ViewGroup container) {
        ridingInfoComponent = new RideRidingInfoComponent();
        initComponent(ridingInfoComponent, null, container, 1010);
        addComponentView(container, ridingInfoComponent.getView());
        addChildPresenter(presenterGroup, ridingInfoComponent.getPresenter());
    }

    private void addOperationPanel(ViewGroup container) {
        operationComponent = new RideOperationPanelComponent();
        initComponent(operationComponent, "operation", container, 1010);
        // Added directly rather than through addComponentView so it can get an id, 1px horizontal
        // padding with its bottom padding kept, and full width; if the component has no view, only
        // the presenter is registered.
        IView operationView = operationComponent.getView();
        View view = null;
        if (operationView != null) {
            view = operationView.getView();
        }
        if (view != null) {
            view.setId(R.id.ofo_on_service_operation_view_id);
            view.setPadding(1, 0, 1, view.getPaddingBottom());
            container.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        addChildPresenter(presenterGroup, operationComponent.getPresenter());
    }

    private void addInsuranceTips(ViewGroup containerViewGroup) {
        insuranceTipsComponent = new RideInsuranceTipsComponent();
        initComponent(insuranceTipsComponent, null, containerViewGroup,
                1010);
        IView insuranceTipsView = insuranceTipsComponent.getView();
        // The tips view must be a ViewGroup that already carries LinearLayout.LayoutParams; a top
        // margin of -5dp pulls it 5dp up over the view above.
        ViewGroup view = null;
        if (insuranceTipsView != null) {
            view = (ViewGroup) insuranceTipsView.getView();
        }
        if (view != null) {
            view.setBackgroundResource(R.drawable.bh_find_bike_view_background);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.topMargin = PixUtil.dpToPx(getContext(), -5.0F);
            containerViewGroup.addView(view, params);
        }
        addChildPresenter(presenterGroup, insuranceTipsComponent.getPresenter());
    }

    private void addWaitingInfo(ViewGroup container) {
        // Only reached through setupServiceViews, after the riding components have been removed.
        waitingInfoComponent = new RideWaitingInfoComponent();
        initComponent(waitingInfoComponent, null, container, 1010);
        addComponentView(container, waitingInfoComponent.getView());
        addChildPresenter(presenterGroup, waitingInfoComponent.getPresenter());
    }

    private void addRoadSpikeComponent() {
        RoadSpikeComponent roadSpikeComponent = new RoadSpikeComponent();
        initComponent(roadSpikeComponent, null, null, 1010);
        addChildPresenter(presenterGroup, roadSpikeComponent.getPresenter());
    }
}
