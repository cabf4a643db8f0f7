/*
 * Builds the ride booking page: it binds itself to its presenter group, inflates a float container
 * that sits just above the layout's bottom container, and attaches map line, map info window,
 * cancel-book, book-rule, info-flow, map-reset widget, education, e-bike info, bike info and
 * one-button components. Each component is initialized and its presenter joins the fragment's
 * presenter group, so lifecycle and back presses reach them through that group. Layout changes are
 * debounced into a padding update. That update reads the title bar and bottom container heights,
 * hands them to the reset widget and sets gesture padding on the map line view. The presenter
 * switches the title text through updateTitle.
 */
package com.quavinex.blackhorse.ui.template.reserve;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.bike.utils.DensityUtils;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IView;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.utils.ScreenUtil;
import com.didi.ride.base.map.MapViewport.MapPadding;
import com.didi.ride.component.bikeinfo.BikeInfoComponent;
import com.didi.ride.component.bookrule.RideBookRuleComponent;
import com.didi.ride.component.cancelbook.RideCancelBookComponent;
import com.didi.ride.component.ebikeinfo.EBikeInfoComponent;
import com.didi.ride.component.educationinfo.EducationInfoComponent;
import com.didi.ride.component.infoflow.InfoFlowComponent;
import com.didi.ride.component.mapinfowindow.RideInfoWindowFactory;
import com.didi.ride.component.mapline.RideMapLineComponent;
import com.didi.ride.component.mapline.base.MapLineView;
import com.didi.ride.component.mapwidget.MapWidgetFactory;
import com.didi.ride.component.mapwidget.presenter.AbsMapWidgetPresenter;
import com.didi.ride.component.onebutton.OneButtonFactory;
import com.didi.ride.ui.widget.RideCommonTitleBar;
import com.didi.sdk.util.HandlerUtils;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.OneBikeComponentFragment;

@ServiceInfo(alias = "ride_booking")
public class DidiRideBookingFragment extends OneBikeComponentFragment implements BookingView {
    // top float title bar
    private RideCommonTitleBar titleBar;
    /**
     * Comes from the page layout; its measured height becomes the bottom map padding.
     */
    private ViewGroup bottomContainer;
    /**
     * Inflated without a parent and placed above the bottom container; holds the info flow and the
     * map-reset widget.
     */
    private ViewGroup floatContainer;
    /**
     * Kept so updateMapPadding can pass the reset target to this widget's presenter.
     */
    private MapWidgetFactory mapWidget;

    /**
     * Null until initViews runs; updateMapPadding returns early while it or its presenter is
     * missing.
     */
    private RideMapLineComponent mapLineComponent;


    // deferred map padding update, skipped once the view is gone
    private Runnable deferredCheck = new Runnable() {
        @Override
        public void run() {
            if (!isViewDestroyed()) {
                updateMapPadding();
            }
        }
    };

    @Override
    protected LifecyclePresenterGroup createPresenterGroup() {
        return createPresenter();
    }

    /**
     * Protected factory, so a subclass can return a different presenter; it receives the
     * fragment's arguments.
     */
    protected DidiBookingPresenter createPresenter() {
        return new DidiBookingPresenter(getContext(), getArguments());
    }

    @Override
    protected void initViews(ViewGroup rootContainer) {
        // Binds this fragment as the group's view before any child component is added.
        presenterGroup.setView(this);
        // Inflated with a null parent, so its layout params come only from addFloatContainer.
        floatContainer = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(R.layout.ride_layout_rl_float_container, null);
        bottomContainer = (ViewGroup) rootContainer.findViewById(R.id.bottom_container);
        initTitleBar();
        addFloatContainer(rootView);
        addMapLine();
        addMapInfoWindow(rootView);
        // Views added later draw above earlier siblings in the root, so the full-size cancel-book
        // view sits over the float container.
        addCancelBook(rootView);
        addBookRuleComponent();
        // The info flow is added before the reset widget, whose params anchor it above
        // R.id.vg_info_flow.
        addOverlayViews(floatContainer);
        addBottomComponents();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ride_fragment_booking;
    }

    @Override
    protected void onLayoutChanged() {
        // Removing the pending runnable before reposting turns a burst of layout passes into one
        // padding update. For example, changes at 0, 30 and 60 ms run it once, at about 160 ms.
        if (!isViewDestroyed()) {
            HandlerUtils.removeCallbacks(deferredCheck);
            HandlerUtils.postDelayed(deferredCheck, 100L);
        }

    }

    @Override
    public void updateTitle(boolean isFree) {
        // The title bar is only looked up in initViews, so a call that arrives earlier is ignored.
        if (titleBar == null) {
            return;
        }
        // true shows the ride_cancel_book text; false restores ride_booking, the title set in
        // initTitleBar.
        if (isFree) {
            titleBar.setTitle(R.string.ride_cancel_book);
        } else {
            titleBar.setTitle(R.string.ride_booking);
        }
    }

    private void initTitleBar() {
        titleBar = (RideCommonTitleBar) rootView.findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.ride_booking);
        // The top-left back arrow is sent to the presenter group as a TopLeft back press, and is
        // ignored when there is no group.
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenterGroup != null) {
                    presenterGroup.dispatchBackPressed(IPresenter.BackType.TopLeft);
                }
            }
        });
    }

    private void addFloatContainer(ViewGroup rootView) {
        // Full width with wrapped height and an 8dp bottom margin, anchored above bottom_container
        // so the floating views end just above the bottom cards.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        final int margin = DensityUtils.dp2px(getContext(), 8f);
        params.bottomMargin = margin;
        params.addRule(RelativeLayout.ABOVE, R.id.bottom_container);
        rootView.addView(floatContainer, params);

    }

    private void addOverlayViews(ViewGroup groups) {
        addInfoFlow(groups);
        addResetView(groups);
    }

    private void addBottomComponents() {
        //教育页
        addEducationInfo(bottomContainer);
        //电单车信息
        addEbikeInfo(bottomContainer);
        addBikeInfo(bottomContainer);
        // 叫车按钮
        addOneButton(bottomContainer);
    }

    /**
     * Only the presenter joins the group; no view is placed for this component.
     */
    private void addBookRuleComponent() {
        RideBookRuleComponent ruleComponent = new RideBookRuleComponent();
        initComponent(ruleComponent, null, null, 2015);
        addChildPresenter(presenterGroup, ruleComponent.getPresenter());
    }


    /**
     * Same pattern as the other bottom components: init with the container, add the component's
     * view, then add its presenter to the group.
     */
    private void addEducationInfo(ViewGroup containerRightTop) {
        EducationInfoComponent educationInfoComponent = new EducationInfoComponent();
        initComponent(educationInfoComponent, null, containerRightTop, 2015);
        addComponentView(containerRightTop, educationInfoComponent.getView());
        addChildPresenter(presenterGroup, educationInfoComponent.getPresenter());
    }


    private void addEbikeInfo(ViewGroup messageContainer) {
        EBikeInfoComponent ebikeInfoComponent = new EBikeInfoComponent();
        initComponent(ebikeInfoComponent, null, messageContainer, 2015);
        addComponentView(messageContainer, ebikeInfoComponent.getView());
        addChildPresenter(presenterGroup, ebikeInfoComponent.getPresenter());
    }

    private void addBikeInfo(ViewGroup messageContainer) {
        BikeInfoComponent mConfirmComponent = new BikeInfoComponent();
        initComponent(mConfirmComponent, null, messageContainer, 2015);
        addComponentView(messageContainer, mConfirmComponent.getView());
        addChildPresenter(presenterGroup, mConfirmComponent.getPresenter());
    }

    private void addOneButton(ViewGroup messageContainer) {
        OneButtonFactory factory = new OneButtonFactory();
        initComponent(factory, null, messageContainer, 2015);
        addComponentView(messageContainer, factory.getView());
        addChildPresenter(presenterGroup, factory.getPresenter());
    }

    private void addCancelBook(ViewGroup realContainer) {
        RideCancelBookComponent cancelBookComponent = new RideCancelBookComponent();
        // The view is fetched defensively. If the component has none, only its presenter is added.
        initComponent(cancelBookComponent, null, realContainer, 2015);
        ComponentView componentView = cancelBookComponent.getView();
        View view = null;
        if (componentView != null) {
            view = componentView.getView();
        }
        if (view != null) {
            // Fills the root below the title bar.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.BELOW, R.id.title_bar);
            realContainer.addView(view, params);
        }
        addChildPresenter(presenterGroup, cancelBookComponent.getPresenter());
    }

    /**
     * Kept in a field because updateMapPadding needs its view; only its presenter is added here.
     */
    private void addMapLine() {
        mapLineComponent = new RideMapLineComponent();
        initComponent(mapLineComponent, null, null, 2015);
        addChildPresenter(presenterGroup, mapLineComponent.getPresenter());
    }

    private void addResetView(ViewGroup messageContainer) {
        mapWidget = new MapWidgetFactory();
        // Also kept in a field, so later padding updates can reach its presenter.
        initComponent(mapWidget, null, messageContainer, 2015);
        IView componentView = mapWidget.getView();
        View view = null;
        if (componentView != null) {
            view = componentView.getView();
        }
        if (view != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = DensityUtils.dp2px(getContext(), 4f);
            params.bottomMargin = DensityUtils.dp2px(getContext(), 9f);
            params.addRule(RelativeLayout.ABOVE, R.id.vg_info_flow);
            // A fixed id lets this widget be found or referenced by id later; it sits 4dp from the
            // right and 9dp above the info flow.
            view.setId(R.id.ride_booking_reset_view);
            messageContainer.addView(view, params);
        }
        addChildPresenter(presenterGroup, mapWidget.getPresenter());
    }

    private void addInfoFlow(ViewGroup messageContainer) {
        InfoFlowComponent flowComponent = new InfoFlowComponent();
        initComponent(flowComponent, null, messageContainer, 2015);
        RelativeLayout.LayoutParams flowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Aligned to the float container's bottom with 10dp side margins; the right margin copies
        // the left.
        flowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        flowParams.leftMargin = DensityUtils.dp2px(getContext(), 10f);
        flowParams.rightMargin = flowParams.leftMargin;
        addComponentViewWithParams(messageContainer, flowComponent.getView(), flowParams);
        addChildPresenter(presenterGroup, flowComponent.getPresenter());
    }


    /**
     * Initialized with the root, but only its presenter is added here.
     */
    private void addMapInfoWindow(ViewGroup real) {
        RideInfoWindowFactory mapInfoWindowComponent = new RideInfoWindowFactory();
        initComponent(mapInfoWindowComponent, null, real, 2015);
        addChildPresenter(presenterGroup, mapInfoWindowComponent.getPresenter());
    }

    private void updateMapPadding() {
        //update map padding
        int topHeight = 0;
        int bottomHeight = 0;
        // Nothing to pad until the map line component and its presenter exist.
        if (mapLineComponent == null || mapLineComponent.getPresenter() == null) {
            return;
        }
        // getActivity(), used below for dp conversion, only returns an activity while the fragment
        // is added.
        if (!isAdded()) {
            return;
        }

        // Heights stay 0 when a view is missing or not yet measured.
        if (titleBar != null) {
            topHeight = titleBar.getHeight();
        }

        if (bottomContainer != null) {
            bottomHeight = bottomContainer.getHeight();
        }

        // For example, a 144px title bar and a 600px bottom container give top 144 and bottom 600.
        // These become the reset widget's target padding.
        MapPadding mapPadding = new MapPadding();
        mapPadding.top = topHeight;
        mapPadding.bottom = bottomHeight;
        // The cast requires the widget's presenter to be an AbsMapWidgetPresenter.
        if (mapWidget != null && mapWidget.getPresenter() != null) {
            ((AbsMapWidgetPresenter) mapWidget.getPresenter()).setResetTarget(mapPadding);
        }

        MapLineView lineView = mapLineComponent.getView();
        // The last two values are 10dp converted to pixels for the current screen density.
        lineView.getGestureSettings().setPadding(85, 0, 0,
                ScreenUtil.dp2px(getActivity(), 10f), ScreenUtil.dp2px(getActivity(), 10f));
        // Disables the map's UI settings on every padding update.
        getBusinessContext().getMap().getUiSettings().setEnabled(false);
    }

}
