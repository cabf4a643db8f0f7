/*
 * Builds the on-service ride screen from many components. Each is initialized, its view placed in
 * a container, and its presenter added as a child of the on-service presenter group. initTitleBar
 * runs first because it finds the content, half-screen and bottom containers that later steps
 * fill. The X panel is created before the map widget, tips, education, riding info and repair
 * components, whose views go inside it. Layout changes schedule a map padding refresh 100 ms later
 * on the main thread, taking the title bar height for the top and the panel height minus the map
 * widget height for the bottom. When the page is finishing, the exit animation drops the view
 * references.
 */
package com.quavinex.blackhorse.ui.template.onservice;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.bike.components.tips.TipsComponent;
import com.didi.bike.ui.anim.onecar.ViewAnimator;
import com.didi.bike.ui.anim.onecar.item.PageEnterAnimator;
import com.didi.bike.ui.anim.onecar.item.PageExitAnimator;
import com.didi.bike.utils.PixUtil;
import com.didi.onecar.base.BusinessRegistry;
import com.didi.onecar.base.IComponent;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.utils.UIUtils;
import com.didi.ride.base.map.MapViewport;
import com.didi.ride.component.endservice.RideEnEndServiceCheckComponent;
import com.didi.ride.component.endserviceentrance.AbsEndServiceEntranceComponent;
import com.didi.ride.component.endserviceentrance.RideEndServiceEntranceComponent;
import com.didi.ride.component.intercept.RideTempLockInterceptComp;
import com.didi.ride.component.locationwaitcomponent.RideLocWaitComponent;
import com.didi.ride.component.mapline.RideMapLineComponent;
import com.didi.ride.component.mapline.base.AbsMapLineComponent;
import com.didi.ride.component.mapwidget.RideMapWidgetComponent;
import com.didi.ride.component.mapwidget.view.IMapWidgetView;
import com.didi.ride.component.neweducationinfo.RideNewEducationInfoComponent;
import com.didi.ride.component.onservicepolling.RideOnServicePollingComponent;
import com.didi.ride.component.parkingspotinfo.RideParkingSpotInfoComponent;
import com.didi.ride.component.repair.RideRepairComponent;
import com.didi.ride.component.ridinginfo.RideRidingInfoComponent;
import com.didi.ride.component.roadspike.RoadSpikeComponent;
import com.didi.ride.component.unlockboard.RideUnlockBoardContainerComponent;
import com.didi.ride.component.xpanel.RideXPanelComponent;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.OneBikeComponentFragment;

import java.util.Map;

@ServiceProvider(value = Fragment.class, alias = "ride_on_service")
public class DidiRideOnServiceFragment extends OneBikeComponentFragment implements BaseDidiOnServiceView {
    private FrameLayout contentContainer;
    /**
     * Holds the unlock board; found in initTitleBar.
     */
    private FrameLayout halfScreenContainer;
    /**
     * Animated by the enter and exit animators together with the title text.
     */
    protected RelativeLayout bottomLayout;
    protected CommonTitleBar titleBar;
    /**
     * Receives the end-service entrance, parking spot info and location-wait views.
     */
    protected FrameLayout bottomBar;

    protected RideRepairComponent repairComponent;
    private RideUnlockBoardContainerComponent unlockBoardComponent;
    private RideXPanelComponent xPanelComponent;
    private RideMapWidgetComponent mapWidgetComponent;
    /**
     * Created without a container; refreshMapPadding needs both its presenter and its view.
     */
    private AbsMapLineComponent mapLineComponent;
    private TipsComponent tipsComponent;
    protected RideNewEducationInfoComponent educationInfoComponent;
    protected RideRidingInfoComponent ridingInfoComponent;
    private RideLocWaitComponent locWaitComponent;
    protected AbsEndServiceEntranceComponent endServiceEntranceComponent;
    protected RideParkingSpotInfoComponent parkingSpotInfoComponent;
    protected RideEnEndServiceCheckComponent endServiceCheckComponent;

    /**
     * Runs the delayed padding refresh; onDestroyViewImpl clears it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            // A refresh that fires after the page has started finishing does nothing.
            if (isPageFinishing()) {
                return;
            }
            refreshMapPadding();
        }
    };

    private Bundle bidArgs;
    private Map<String, IComponent> components;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        bidArgs = new Bundle();
        // The business id of this page's business context, converted by sid2Bid, stored under
        // BUNDLE_KEY_BID.
        bidArgs.putInt("BUNDLE_KEY_BID", BusinessRegistry.sid2Bid(getBusinessContext().getBusinessInfo().getBusinessId()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ride_fragment_on_service;
    }

    @Override
    protected LifecyclePresenterGroup createPresenterGroup() {
        // presenterGroup is not declared in this class; it is set here, given this fragment as its
        // view in initViews and nulled in onDestroyViewImpl, which is why the back handlers check
        // it for null.
        presenterGroup = new DidiRideOnServicePresenter(getContext(), getArguments());
        return presenterGroup;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initViews(ViewGroup contentView) {
        presenterGroup.setView(this);
        // Must stay first: it assigns contentContainer, halfScreenContainer and bottomBar, which
        // the following steps would otherwise receive as null.
        initTitleBar();
        // The map line has no container view; it only contributes a presenter and the gesture
        // settings used in refreshMapPadding.
        initMapLine();
        initUnlockBoard((ViewGroup) halfScreenContainer);
        initComponents(contentContainer);
        initPolling();
        initRoadSpike();
    }

    protected void initComponents(FrameLayout container) {
        // The X panel must exist first because the map widget, tips, education, riding info and
        // repair steps add their views into it; the last three steps use bottomBar rather than the
        // container passed in.
        initXPanel(container);
        initMapWidget(container);
        initTips(container);
        initEducationInfo(container);
        initRidingInfo(container);
        initRepair(container);
        initEndServiceEntrance(bottomBar);
        initParkingSpotInfo(bottomBar);
        initLocWait(bottomBar);
    }

    private void initUnlockBoard(ViewGroup container) {
        unlockBoardComponent = new RideUnlockBoardContainerComponent();
        // Initialized without a container; the next line places its view into the half-screen
        // container.
        initComponentWithArgs(unlockBoardComponent, null, null, 1010, getArguments());
        addComponentView(container, unlockBoardComponent.getView());
        attachPresenter(presenterGroup, unlockBoardComponent.getPresenter());
        // With no board view there is nothing to resize, so the posted stretch is skipped.
        final View boardView = unlockBoardComponent.getView() == null
                ? null : unlockBoardComponent.getView().getView();
        if (boardView == null) {
            return;
        }
        // Stretch the board down to the top of the education info view
        boardView.post(new Runnable() {
            @Override
            public void run() {
                // The posted runnable runs on a later main-thread pass, after initComponents has
                // created the education info component; it still gives up if the page is finishing
                // or a view is gone.
                if (isPageFinishing() || rootView == null || educationInfoComponent.getView() == null
                        || educationInfoComponent.getView().getView() == null) {
                    return;
                }
                ViewGroup.LayoutParams params = boardView.getLayoutParams();
                if (params == null) {
                    return;
                }
                int[] educationLoc = new int[2];
                int[] containerLoc = new int[2];
                educationInfoComponent.getView().getView().getLocationOnScreen(educationLoc);
                rootView.getLocationOnScreen(containerLoc);
                // Difference of the two screen y positions: root at 80 px and education view at
                // 900 px give a board height of 820 px, ending where the education view starts.
                params.height = educationLoc[1] - containerLoc[1];
                boardView.setLayoutParams(params);
            }
        });
    }

    protected void initTitleBar() {
        titleBar = rootView.findViewById(R.id.title_bar);
        titleBar.setTitleBarLineVisible(View.GONE);
        titleBar.setTitle(R.string.ride_on_service_fragment_title);
        final View middleTv = titleBar.findViewById(R.id.common_title_bar_middle_tv);
        titleBar.bringToFront();
        middleTv.bringToFront();

        // After 60 ms the title text becomes focusable and a hover-enter accessibility event is
        // sent for it.
        middleTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                middleTv.setFocusable(true);
                middleTv.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        }, 60);
        bindAccessibilityView(rootView, middleTv);

        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenterGroup != null) {
                    // Same route as onBackPressed: a TopLeft back dispatched to the presenter
                    // group.
                    presenterGroup.dispatchBack(IPresenter.BackType.TopLeft);
                }
            }
        });

        contentContainer = rootView.findViewById(R.id.content_container);
        halfScreenContainer = rootView.findViewById(R.id.half_screen_container);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // inflate with a non-null root attaches the layout to rootView and returns rootView
        // itself, so bottomLayout is the root view cast to RelativeLayout and bottomBar is found
        // by searching it.
        bottomLayout = (RelativeLayout) inflater.inflate(R.layout.bike_onservice_bottom_layout, rootView);
        bottomBar = bottomLayout.findViewById(R.id.bike_onservice_bottom_bar);
    }

    private void initXPanel(ViewGroup container) {
        xPanelComponent = new RideXPanelComponent();
        // Initialized with the container, but the view is added there explicitly by the next line.
        initComponent(xPanelComponent, null, container, 1010);
        addComponentView(container, xPanelComponent.getView());
        attachPresenter(presenterGroup, xPanelComponent.getPresenter());
    }

    private void initMapWidget(FrameLayout container) {
        mapWidgetComponent = new RideMapWidgetComponent();
        initComponent(mapWidgetComponent, null, container, 1010);
        // The widget view goes into the X panel, not into the container passed in.
        xPanelComponent.getView().addComponentView(mapWidgetComponent.getView());
        ((IMapWidgetView) mapWidgetComponent.getView()).getView().setId(R.id.ride_wait_rsp_map_widget_view);
        ((IMapWidgetView) mapWidgetComponent.getView()).setMapResetClickListener(new IMapWidgetView.IMapResetClickListener() {
            @Override
            public void onMapClick() {
                // Resetting the map widget recomputes the padding at once, not through
                // onLayoutChanged.
                refreshMapPadding();
            }
        });
        attachPresenter(presenterGroup, mapWidgetComponent.getPresenter());
    }

    private void initTips(ViewGroup container) {
        tipsComponent = new TipsComponent();
        initComponent(tipsComponent, null, container, 1010);
        xPanelComponent.getView().addComponentView(tipsComponent.getView());
        attachPresenter(presenterGroup, tipsComponent.getPresenter());
    }

    private void initMapLine() {
        mapLineComponent = new RideMapLineComponent();
        // Registered under the tag map_line with no container.
        initComponent(mapLineComponent, "map_line", null, 1010);
        attachPresenter(presenterGroup, mapLineComponent.getPresenter());
    }

    private void initEducationInfo(ViewGroup container) {
        educationInfoComponent = new RideNewEducationInfoComponent();
        initComponent(educationInfoComponent, null, container, 1010);
        if (educationInfoComponent.getView() != null && educationInfoComponent.getView().getView() != null) {
            View view = educationInfoComponent.getView().getView();
            if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                // Shifts the view 25 dp upward, for example -75 px at density 3; this is skipped
                // when its layout params carry no margins.
                marginLayoutParams.topMargin = -PixUtil.dpToPx(getContext(), 25.0f);
                view.setLayoutParams(marginLayoutParams);
            }
        }
        xPanelComponent.getView().addComponentView(educationInfoComponent.getView());
        attachPresenter(presenterGroup, educationInfoComponent.getPresenter());
    }

    private void initRidingInfo(ViewGroup container) {
        ridingInfoComponent = new RideRidingInfoComponent();
        initComponent(ridingInfoComponent, null, container, 1010);
        xPanelComponent.getView().addComponentView(ridingInfoComponent.getView());
        attachPresenter(presenterGroup, ridingInfoComponent.getPresenter());
    }

    private void initRepair(ViewGroup container) {
        repairComponent = new RideRepairComponent();
        initComponent(repairComponent, null, container, 1010);
        xPanelComponent.getView().addComponentView(repairComponent.getView());
        attachPresenter(presenterGroup, repairComponent.getPresenter());
    }

    private void initEndServiceEntrance(ViewGroup container) {
        endServiceEntranceComponent = new RideEndServiceEntranceComponent();
        initComponent(endServiceEntranceComponent, null, container, 1010);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Added at full width and wrapped height.
        addComponentViewWithParams(container, endServiceEntranceComponent.getView(), params);
        attachPresenter(presenterGroup, endServiceEntranceComponent.getPresenter());

        // The temp-lock intercept and end-service check are only built when the entrance has a
        // view, and both go into rootView rather than bottomBar.
        if (endServiceEntranceComponent.getView() != null) {
            initTempLockIntercept(rootView);
            initEndServiceCheck(rootView);
        }
    }

    private void initTempLockIntercept(ViewGroup container) {
        RideTempLockInterceptComp component = new RideTempLockInterceptComp();
        initComponent(component, null, container, 1010);
        addComponentView(container, component.getView());
        attachPresenter(presenterGroup, component.getPresenter());
    }

    private void initEndServiceCheck(ViewGroup container) {
        endServiceCheckComponent = new RideEnEndServiceCheckComponent();
        initComponent(endServiceCheckComponent, null, container, 1010);
        addComponentView(container, endServiceCheckComponent.getView());
        attachPresenter(presenterGroup, endServiceCheckComponent.getPresenter());
    }

    private void initParkingSpotInfo(ViewGroup container) {
        parkingSpotInfoComponent = new RideParkingSpotInfoComponent();
        initComponent(parkingSpotInfoComponent, null, container, 1010);
        addComponentView(container, parkingSpotInfoComponent.getView());
        attachPresenter(presenterGroup, parkingSpotInfoComponent.getPresenter());
    }

    private void initLocWait(ViewGroup container) {
        locWaitComponent = new RideLocWaitComponent();
        initComponent(locWaitComponent, null, container, 1010);
        addComponentView(container, locWaitComponent.getView());
        attachPresenter(presenterGroup, locWaitComponent.getPresenter());
    }

    private void initPolling() {
        RideOnServicePollingComponent pollingComponent = new RideOnServicePollingComponent();
        // Polling and road spike have no container; only their presenters join the group.
        initComponent(pollingComponent, null, null, 1010);
        attachPresenter(presenterGroup, pollingComponent.getPresenter());
    }

    private void initRoadSpike() {
        RoadSpikeComponent rideRoadSpikeComponent = new RoadSpikeComponent();
        initComponent(rideRoadSpikeComponent, null, null, 1010);
        attachPresenter(presenterGroup, rideRoadSpikeComponent.getPresenter());
    }

    @Override
    protected void onLayoutChanged() {
        if (isPageFinishing()) {
            return;
        }
        // Removing before reposting debounces: a burst of layout changes yields one refresh, 100
        // ms after the last change.
        handler.removeCallbacks(updateRunnable);
        handler.postDelayed(updateRunnable, 100);
    }

    protected void refreshMapPadding() {
        // Returns early before the map line exists, after clearViews has nulled it, or once the
        // fragment is detached.
        if (mapLineComponent == null || mapLineComponent.getPresenter() == null || !isAdded()) {
            return;
        }
        int topPadding = 0;
        int bottomPadding = 0;
        if (titleBar != null) {
            topPadding = titleBar.getHeight();
        }
        if (xPanelComponent != null) {
            // Bottom padding starts as the panel height, or 0 when the panel has no presenter.
            bottomPadding = xPanelComponent.getPresenter() != null ? xPanelComponent.getPresenter().getPanelHeight() : 0;
        }

        // The widget height is only subtracted from a positive panel height: a 600 px panel with a
        // 120 px widget gives 480 px, while 0 stays 0.
        if (bottomPadding > 0) {
            int mapWidgetHeight = 0;
            if (mapWidgetComponent != null) {
                mapWidgetHeight = ((IMapWidgetView) mapWidgetComponent.getView()).getHeight();
            }
            bottomPadding -= mapWidgetHeight;
        }

        MapViewport.MapPadding padding = new MapViewport.MapPadding();
        padding.top = topPadding;
        padding.bottom = bottomPadding;
        if (mapWidgetComponent != null && mapWidgetComponent.getView() != null) {
            // The computed padding becomes the map widget's reset target; it is not applied to the
            // map here.
            mapWidgetComponent.getPresenter().setResetTarget(padding);
        }

        // Gesture padding uses fixed values, independent of the padding computed above.
        mapLineComponent.getView().getGestureSettings().setPadding(85,
                0,
                0,
                UIUtils.dip2px(getActivity(), 10),
                UIUtils.dip2px(getActivity(), 10));

        // Every refresh turns the map's UI settings off.
        getBusinessContext().getMap().getUiSettings().setEnabled(false);
    }

    @Override
    protected void onDestroyViewImpl() {
        super.onDestroyViewImpl();
        // Drops any pending padding refresh so updateRunnable cannot run after the view is gone.
        handler.removeCallbacksAndMessages(null);
        presenterGroup = null;
    }

    @Override
    protected Animator onCreateEnterAnimator() {
        // With no context there is no enter animation.
        if (getContext() == null) {
            return null;
        }
        int duration = getResources().getInteger(R.integer.fragment_switch_duration_mills);
        View middleView = titleBar.findViewById(R.id.common_title_bar_middle_tv);
        ViewAnimator animator = new PageEnterAnimator();
        // The title's middle text and the bottom layout are the animated targets; the duration
        // comes from resources.
        animator.attachTargets(middleView, bottomLayout);
        animator.setDuration(duration);
        return animator;
    }

    @Override
    protected Animator onCreateExitAnimator() {
        // Only a finishing page gets an exit animation; otherwise null is returned.
        if (!isPageFinishing()) {
            return null;
        }

        int duration = getResources().getInteger(R.integer.fragment_switch_duration_mills);
        View middleView = titleBar.findViewById(R.id.common_title_bar_middle_tv);
        ViewAnimator animator = new PageExitAnimator();
        animator.attachTargets(middleView, bottomLayout);
        animator.setDuration(duration);
        // The animator already holds its targets, so nulling the fields here does not stop the
        // animation.
        clearViews();
        return animator;
    }

    private void clearViews() {
        if (!isPageFinishing()) {
            return;
        }
        // Afterwards refreshMapPadding returns early because mapLineComponent is null, and
        // setTitle is ignored because titleBar is null.
        rootView = null;
        titleBar = null;
        bottomLayout = null;
        bottomBar = null;
        mapWidgetComponent = null;
        mapLineComponent = null;
    }

    @Override
    public void setTitle(String title) {
        // Null or empty titles keep the current title.
        if (titleBar == null || TextUtils.isEmpty(title)) {
            return;
        }
        titleBar.setTitle(title);
    }

    @Override
    protected boolean onBackPressed() {
        // Forwards back to the presenters, as the title bar back button does, and reports it as
        // handled.
        if (presenterGroup != null) {
            presenterGroup.dispatchBack(IPresenter.BackType.TopLeft);
        }
        return true;
    }

    @Override
    public void setBottomVisible(boolean hasRepaired) {
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        LifecycleRegistry registry = (LifecycleRegistry) getLifecycle();
        // Mirrors the page resume into this fragment's LifecycleRegistry, so lifecycle observers
        // see ON_RESUME.
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onStopImpl() {
        super.onStopImpl();
        LifecycleRegistry registry = (LifecycleRegistry) getLifecycle();
        // Mirrors the stop into the same registry as ON_STOP.
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }
}
