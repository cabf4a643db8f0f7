/*
 * Builds the riding page out of components: a title bar, a map route line, an info window, a
 * reset-map button, a bottom panel, and view-less polling and road-spike components. Each
 * component's presenter is added to the group returned by createPresenterGroup. initViews sets
 * them up in a fixed order. Later, updateOnServiceState tears down the bottom panel and rebuilds
 * it in one of two layouts whenever the presenter reports a parking-spot selection. Layout changes
 * are debounced through a main-thread handler into updateMapPadding, which hands the title and
 * bottom heights to the map. When the page finishes, the exit animator is built first and then the
 * view fields are cleared, so code reached afterwards can meet null views.
 */
package com.quavinex.blackhorse.ui.template.bikeonservice;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.bike.ui.anim.onecar.ViewAnimator;
import com.didi.bike.ui.anim.onecar.item.PageEnterAnimator;
import com.didi.bike.ui.anim.onecar.item.PageExitAnimator;
import com.didi.bike.utils.BikeResourceUtil;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;
import com.didi.onecar.utils.UIUtils;
import com.didi.ride.base.map.MapViewport;
import com.didi.ride.component.bikeinfo.RideBikeInfoComponent;
import com.didi.ride.component.educationinfo.RideEducationInfoComponent;
import com.didi.ride.component.endservice.RideEnEndServiceCheckComponent;
import com.didi.ride.component.endserviceentrance.AbsEndServiceEntranceComponent;
import com.didi.ride.component.endserviceentrance.RideEndServiceEntranceComponent;
import com.didi.ride.component.mapinfowindow.RideInfoWindowComponent;
import com.didi.ride.component.mapinfowindow.base.AbsInfoWindowComponent;
import com.didi.ride.component.mapline.RideMapLineComponent;
import com.didi.ride.component.mapline.base.AbsMapLineComponent;
import com.didi.ride.component.mapline.base.MapLineView;
import com.didi.ride.component.mapreset.RideResetMapComponent;
import com.didi.ride.component.mapreset.base.AbsResetMapComponent;
import com.didi.ride.component.mapreset.base.AbsResetMapPresenter;
import com.didi.ride.component.mapreset.base.ResetMapView;
import com.didi.ride.component.onservicepolling.RideOnServicePollingComponent;
import com.didi.ride.component.operation.AbsOperationComponent;
import com.didi.ride.component.operation.RideOperationPanelComponent;
import com.didi.ride.component.parkingspotinfo.RideParkingSpotInfoComponent;
import com.didi.ride.component.roadspike.RoadSpikeComponent;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.OneBikeComponentFragment;

@ServiceProvider(value = Fragment.class, alias = "ride_on_service")
public class DidiBikeOnServiceFragment extends OneBikeComponentFragment implements BaseDidiBikeOnServiceView {
    /**
     * titleBar, bottomLayout and bottomBar are all assigned in initTitleBar and set back to null
     * by releaseViews once the page is finishing.
     */
    protected CommonTitleBar titleBar;
    protected RelativeLayout bottomLayout;
    /**
     * The LinearLayout inside bottomLayout that holds the bottom components; updateOnServiceState
     * removes views from it and adds views to it.
     */
    protected LinearLayout bottomBar;

    /**
     * Component references are kept so updateOnServiceState can remove them before rebuilding the
     * bottom panel; parkingSpotInfoComponent stays null until the parking-spot layout is first
     * chosen.
     */
    protected RideEducationInfoComponent educationInfoComponent;
    protected RideBikeInfoComponent bikeInfoComponent;
    protected AbsOperationComponent operationComponent;
    protected AbsEndServiceEntranceComponent endServiceEntranceComponent;
    protected RideEnEndServiceCheckComponent endServiceCheckComponent;
    protected RideParkingSpotInfoComponent parkingSpotInfoComponent;
    /**
     * Kept for updateMapPadding; once releaseViews nulls resetMapComponent and mapLineComponent,
     * updateMapPadding returns early or skips the reset-map step.
     */
    private AbsResetMapComponent resetMapComponent;
    private AbsMapLineComponent mapLineComponent;
    private AbsInfoWindowComponent infoWindowComponent;

    /**
     * Main-thread handler used only to debounce checkStateTask; onDestroyViewImpl clears its
     * queue.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ride_fragment_on_service;
    }

    @Override
    protected LifecyclePresenterGroup createPresenterGroup() {
        // Built with the fragment's context and arguments; each component's presenter is later
        // added to this group.
        return new DidiBikeOnServicePresenter(getContext(), getArguments());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initViews(ViewGroup rootView) {
        // initTitleBar must run first: besides the title bar, it inflates bottomLayout and assigns
        // bottomBar, which addBottomComponents then fills.
        initTitleBar(rootView);
        initMapLine();
        addInfoWindow(rootView);
        addResetMapComponent(rootView);
        addBottomComponents(bottomBar);

        //状态轮询
        initServicePolling();
        initRoadSpike();
    }

    private void addResetMapComponent(ViewGroup content) {
        // Unlike the other components, this one is built from ComponentParams directly, with the
        // fragment's arguments, the activity and this fragment added to it, and it is positioned
        // by explicit RelativeLayout rules.
        ComponentParams componentParams = ComponentParams.from(getBusinessContext(), getSid(), 1005);
        componentParams.extras.putAll(getArguments());
        componentParams.add(getActivity()).add(this);
        resetMapComponent = new RideResetMapComponent();
        resetMapComponent.init(componentParams, content);
        // Placed at the right edge just above the view with id
        // bike_onservice_bottom_bar_container, with dimension-resource margins below it and on
        // both sides.
        RelativeLayout.LayoutParams resetMapParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        resetMapParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        resetMapParams.addRule(RelativeLayout.ABOVE, R.id.bike_onservice_bottom_bar_container);
        resetMapParams.bottomMargin = BikeResourceUtil.getDimensionPixelSize(getContext(), R.dimen.ride_code_dp_9);
        resetMapParams.leftMargin = BikeResourceUtil.getDimensionPixelSize(getContext(), R.dimen.ride_code_dp_4);
        resetMapParams.rightMargin = BikeResourceUtil.getDimensionPixelSize(getContext(), R.dimen.ride_code_dp_4);

        // The cast assumes the component's view is a ResetMapView; its inner Android view is given
        // a fixed id before being added to content.
        ResetMapView resetMapView = (ResetMapView) resetMapComponent.getView();
        resetMapView.getView().setId(R.id.ride_wait_rsp_reset_view);
        addComponentView(content, resetMapComponent.getView(), resetMapParams);
        addPresenter(presenterGroup, resetMapComponent.getPresenter());
    }

    protected void addBottomComponents(LinearLayout bottomBar) {
        // Each helper appends to bottomBar, so this call order is the order of the children in it.
        addEducationInfo(bottomBar);
        addBikeInfo(bottomBar);
        addOperationPanel(bottomBar);
        addEndServiceEntrance(bottomBar);
    }

    protected void initTitleBar(ViewGroup rootView) {
        titleBar = (CommonTitleBar) rootView.findViewById(R.id.title_bar);
        titleBar.setTitleBarLineVisible(View.GONE);
        titleBar.setTitle(R.string.ride_on_service_fragment_title);
        final View middleTitle = titleBar.findViewById(R.id.common_title_bar_middle_tv);
        titleBar.bringToFront();
        middleTitle.bringToFront();
        // After a 60 ms delay the middle title is made focusable and sends a hover-enter
        // accessibility event; this post runs on the view's own queue, so onDestroyViewImpl's
        // handler cleanup does not cancel it.
        middleTitle.postDelayed(new Runnable() {
            @Override
            public void run() {
                middleTitle.setFocusable(true);
                middleTitle.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        }, 60);

        bindAccessibilityView(rootView, middleTitle);
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back click checks for null because the presenter field is cleared in
                // onDestroyViewImpl().
                if (presenterGroup != null) {
                    presenterGroup.dispatchBackPressed(IPresenter.BackType.TopLeft);
                }
            }
        });

        // The bottom layout is inflated without a parent and then added to the root, aligned to
        // its bottom at full width, so its size comes from these params rather than from the XML
        // root's layout attributes.
        bottomLayout = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.bike_onservice_bottom_layout, null);
        bottomBar = (LinearLayout) bottomLayout.findViewById(R.id.bike_onservice_bottom_bar);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootView.addView(bottomLayout, params);
    }

    private void initMapLine() {
        // The map line is given a name and no container, so no view is added here, but
        // updateMapPadding later uses its view's gesture settings.
        mapLineComponent = new RideMapLineComponent();
        initComponent(mapLineComponent, "map_line", null, 1010);
        addPresenter(presenterGroup, mapLineComponent.getPresenter());
    }

    private void addEducationInfo(ViewGroup bottomBarContainer) {
        educationInfoComponent = new RideEducationInfoComponent();
        initComponent(educationInfoComponent, null, bottomBarContainer, 1010);
        addComponentView(bottomBarContainer, educationInfoComponent.getView());

        addPresenter(presenterGroup, educationInfoComponent.getPresenter());
    }

    private void addBikeInfo(ViewGroup bottomBBarContainer) {
        bikeInfoComponent = new RideBikeInfoComponent();
        initComponent(bikeInfoComponent, null, bottomBBarContainer, 1010);
        addComponentView(bottomBBarContainer, bikeInfoComponent.getView());

        addPresenter(presenterGroup, bikeInfoComponent.getPresenter());
    }


    /**
     * Unlike the other bottom components, the view is added by hand and only when the component
     * produced one; the presenter is added either way.
     */
    private void addOperationPanel(LinearLayout content) {
        operationComponent = new RideOperationPanelComponent();
        initComponent(operationComponent, "operation", content, 1010);
        IView view = operationComponent.getView();
        View   realView = view != null ? view.getView() : null;
        if (realView != null) {
            realView.setId(R.id.ride_on_service_operation_view_id);
            // Left and right padding become 1 px, top becomes 0, and the existing bottom padding
            // is kept.
            realView.setPadding(1, 0, 1, realView.getPaddingBottom());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            content.addView(realView, params);
        }
        addPresenter(presenterGroup, operationComponent.getPresenter());
    }

    private void addEndServiceEntrance(ViewGroup content) {
        endServiceEntranceComponent = new RideEndServiceEntranceComponent();
        initComponent(endServiceEntranceComponent, null, content, 1010);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addComponentView(content, endServiceEntranceComponent.getView(), params);
        addPresenter(presenterGroup, endServiceEntranceComponent.getPresenter());
        // The end-service check goes into the fragment's root view rather than the bottom bar, and
        // only when the entrance produced a view.
        if (endServiceEntranceComponent.getView() != null) {
            addEndServiceCheck(rootView);
        }
    }

    private void addEndServiceCheck(ViewGroup rootContainer) {
        endServiceCheckComponent = new RideEnEndServiceCheckComponent();
        initComponent(endServiceCheckComponent, null, rootContainer, 1010);
        addComponentView(rootContainer, endServiceCheckComponent.getView());
        addPresenter(presenterGroup, endServiceCheckComponent.getPresenter());
    }

    /**
     * Only called from updateOnServiceState(true); initViews never adds this component.
     */
    private void addParkingSpotInfo(ViewGroup bottomBar) {
        parkingSpotInfoComponent = new RideParkingSpotInfoComponent();
        initComponent(parkingSpotInfoComponent, null, bottomBar, 1010);
        addComponentView(bottomBar, parkingSpotInfoComponent.getView());
        addPresenter(presenterGroup, parkingSpotInfoComponent.getPresenter());
    }

    private void initServicePolling() {
        // The polling and road-spike components get neither a name nor a container and add no
        // view; only their presenters join the presenter group.
        RideOnServicePollingComponent servicePollingComponent = new RideOnServicePollingComponent();
        initComponent(servicePollingComponent, null, null, 1010);
        addPresenter(presenterGroup, servicePollingComponent.getPresenter());
    }

    private void initRoadSpike() {
        RoadSpikeComponent rideRoadSpikeComponent = new RoadSpikeComponent();
        initComponent(rideRoadSpikeComponent, null, null, 1010);
        addPresenter(presenterGroup, rideRoadSpikeComponent.getPresenter());
    }

    @Override
    protected void onLayoutChanged() {
        // Each layout change cancels any pending check and reposts it 100 ms later, so a burst of
        // changes yields one padding update 100 ms after the last change.
        if (isPageFinishing()) {
            return;
        }
        handler.removeCallbacks(checkStateTask);
        handler.postDelayed(checkStateTask, 100);
    }


    private void addInfoWindow(ViewGroup rootContainer) {
        infoWindowComponent = new RideInfoWindowComponent();
        initComponent(infoWindowComponent, "info_window", rootContainer, 1010);

        addPresenter(presenterGroup, infoWindowComponent.getPresenter());
    }

    private Runnable checkStateTask = new Runnable() {
        @Override
        public void run() {
            // Checked again because the page may have started finishing during the 100 ms delay.
            if (isPageFinishing()) {
                return;
            }
            updateMapPadding();
        }
    };

    protected void updateMapPadding() {
        // Returns early when the map line or its presenter is gone, or when the fragment is not
        // added to an activity.
        if (mapLineComponent == null || mapLineComponent.getPresenter() == null || !isAdded()) {
            return;
        }
        // Example: a 120 px title bar and a 400 px bottom bar give padding.top 120 and
        // padding.bottom 400.
        int titleHeight = titleBar != null ? titleBar.getHeight() : 0;
        // bottomBar is not null-checked; releaseViews clears it, so this relies on isPageFinishing() having been
        // checked first.
        int bottomHeight = bottomBar.getHeight();
        MapViewport.MapPadding padding = new MapViewport.MapPadding();
        padding.top = titleHeight;
        padding.bottom = bottomHeight;

        // The reset-map presenter gets the padding only when its component has a view; the
        // presenter is cast to AbsResetMapPresenter.
        if (resetMapComponent != null && resetMapComponent.getView() != null) {
            AbsResetMapPresenter resetMapPresenter = (AbsResetMapPresenter) resetMapComponent.getPresenter();
            resetMapPresenter.setPadding(padding);
        }
        // Gesture padding uses fixed values plus 10 dp converted to pixels for the last two
        // arguments, and the map's UI settings are then turned off.
        MapLineView mapLineView = mapLineComponent.getView();
        mapLineView.getGestureSettings().setPadding(
                85,
                0, 0,
                UIUtils.dip2px(getActivity(), 10f),
                UIUtils.dip2px(getActivity(), 10f));
        getBusinessContext().getMap().getUiSettings().setEnabled(false);
    }

    @Override
    protected void onDestroyViewImpl() {
        super.onDestroyViewImpl();
        // Drops any pending checkStateTask so it cannot run after the view is destroyed.
        handler.removeCallbacksAndMessages(null);
        presenterGroup = null;
    }

    @Override
    protected Animator onCreateEnterAnimator() {
        // The title text and the bottom layout are animated together over the shared
        // fragment-switch duration.
        int duration = getResources().getInteger(R.integer.fragment_switch_duration_mills);
        View mMiddleTitleView = titleBar.findViewById(R.id.common_title_bar_middle_tv);
        ViewAnimator animator = new PageEnterAnimator();
        animator.attachTargets(mMiddleTitleView, bottomLayout);
        animator.setDuration(duration);
        return animator;
    }

    @Override
    protected Animator onCreateExitAnimator() {
        // Only builds the exit animation when the page is finishing; otherwise no animation is used.
        if (!this.isPageFinishing()) {
            return null;
        }
        int duration = getResources().getInteger(R.integer.fragment_switch_duration_mills);
        View mMiddleTitleView = this.titleBar.findViewById(R.id.common_title_bar_middle_tv);
        ViewAnimator animator = new PageExitAnimator();
        animator.attachTargets(mMiddleTitleView, this.bottomLayout);
        animator.setDuration((long) duration);
        // releaseViews runs only after the targets are attached, because afterwards titleBar and
        // bottomLayout are null.
        releaseViews();
        return animator;
    }

    private void releaseViews() {
        // Repeats the finishing check, so a call while the page is still showing leaves every
        // field in place.
        if (!isPageFinishing()) {
            return;
        }
        rootView = null;
        titleBar = null;
        bottomLayout = null;
        bottomBar = null;
        resetMapComponent = null;
        mapLineComponent = null;
    }

    // ---- display  ----
    @Override
    public void setTitle(String title) {
        // Null or empty titles are ignored, as is any title arriving after releaseViews has
        // cleared titleBar.
        if (titleBar != null && !TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
    }

    @Override
    public void updateOnServiceState(boolean onService) {
        // Every component is removed before anything is added back, each from the container it was
        // added to; the end-service check comes out of rootView.
        removeComponent(educationInfoComponent, bottomBar);
        removeComponent(bikeInfoComponent, bottomBar);
        removeComponent(operationComponent, bottomBar);
        removeComponent(endServiceEntranceComponent, bottomBar);
        removeComponent(endServiceCheckComponent, rootView);
        removeComponent(parkingSpotInfoComponent, bottomBar);

        // true shows parking-spot info in the bottom bar plus the end-service check; false
        // rebuilds the four default bottom components, and addEndServiceEntrance adds the
        // end-service check again when the entrance has a view.
        if (onService) {
            addParkingSpotInfo(bottomBar);
            addEndServiceCheck(rootView);
        } else {
            addBottomComponents(bottomBar);
        }
    }
}
