/*
 * Shows the booking page. It has a title bar and three map components: the route line, a reset-map
 * button and an info window. A rule component is attached without a view, and the bottom container
 * holds education info, an e-bike intro and the booking button. The fragment is the presenter's
 * BookingCallback view. When the page becomes visible and the map is not full, a check is posted
 * 100 ms later. That check sets the map padding from the heights of the title bar and the bottom
 * container. It passes this padding to the reset-map presenter and to the map line's gesture
 * settings, then turns off the map's own gestures.
 */
package com.quavinex.blackhorse.ui.template.reserve;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.bike.utils.DensityUtils;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.utils.ScreenUtil;
import com.didi.ride.base.map.MapViewport.MapPadding;
import com.didi.ride.component.bookrule.RideBookRuleComponent;
import com.didi.ride.component.ebikeinfo.EBikeInfoComponent;
import com.didi.ride.component.educationinfo.EducationInfoComponent;
import com.didi.ride.component.mapinfowindow.RideInfoWindowFactory;
import com.didi.ride.component.mapline.RideMapLineComponent;
import com.didi.ride.component.mapreset.RideResetMapFactory;
import com.didi.ride.component.mapreset.base.AbsResetMapPresenter;
import com.didi.ride.component.onebutton.OneButtonFactory;
import com.didi.ride.ui.widget.RideCommonTitleBar;
import com.didi.sdk.util.HandlerUtils;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.OneBikeComponentFragment;

/**
 * 预约用车Page
 */
@ServiceInfo(name = "ride_book")
public class DidiRideBookFragment extends OneBikeComponentFragment implements BookingCallback {

    private RideCommonTitleBar titleBar;
    /**
     * Its measured height becomes the bottom map padding in resetMapPadding.
     */
    private ViewGroup bottomContainer;//底部容器
    /**
     * Kept so resetMapPadding can reach the map line's presenter and view.
     */
    private RideMapLineComponent rideMapLineComponent;//地图划线
    private RideResetMapFactory resetMapComponent;//重置按钮

    /**
     * 地图未占满时重置padding值
     */
    private Runnable checkMapRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked again when the task runs, because the map can become full during the 100 ms
            // delay.
            if (!isMapFull()) {
                resetMapPadding();
            }
        }
    };

    @Override
    protected LifecyclePresenterGroup createPresenterGroup() {
        return createBookPresenter();
    }

    /**
     * Kept apart from createPresenterGroup and protected, so a subclass can return its own
     * DidiBookPresenter subclass.
     */
    protected DidiBookPresenter createBookPresenter() {
        return new DidiBookPresenter(getContext(), getArguments());
    }

    @Override
    protected void initViews(ViewGroup root) {
        // Makes this fragment the presenter's BookingCallback, the target of the refreshTitleBar
        // calls from the rule-visibility observer.
        presenterGroup.setView(this);
        // bottomContainer must be set before addBottomComponents, which fills it, and before
        // resetMapPadding reads its height.
        bottomContainer = root.findViewById(R.id.bottom_container);
        initTitleBar();
        addMapLine();
        // The reset button is added to rootView with RelativeLayout params, so the layout's root
        // must be a RelativeLayout for its rules to apply.
        addResetMap(rootView);
        addMapInfoWindow(rootView);
        addBookRuleComponent();
        // Fills the bottom container with education info, the e-bike intro and the booking button,
        // in that call order.
        addBottomComponents();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ride_fragment_book;
    }


    @Override
    protected void onPageVisible() {
        // Removing the pending task first leaves at most one check queued. For example, if the
        // page becomes visible at 0 ms and again at 50 ms, a single check runs at 150 ms.
        if (!isMapFull()) {
            HandlerUtils.removeCallbacks(checkMapRunnable);
            HandlerUtils.postDelayed(checkMapRunnable, 100L);
        }
    }

    @Override
    public void refreshTitleBar() {
        if (titleBar == null) {
        }
    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        titleBar = rootView.findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.ride_book_vehicle);
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is ignored if the presenter group is gone.
                if (presenterGroup != null) {
                    presenterGroup.dispatchBack(IPresenter.BackType.TopLeft);
                }
            }
        });
    }

    /**
     * 添加组件
     */
    private void addBottomComponents() {
        //教育引导
        addEducationInfo(bottomContainer);
        //小电驴简介
        addEbikeInfo(bottomContainer);
        //预约按钮
        addOneButton(bottomContainer);
    }

    /**
     * 预约用车规则
     */
    private void addBookRuleComponent() {
        RideBookRuleComponent bookRuleComponent = new RideBookRuleComponent();
        // No container and no view: on this page only the rule component's presenter is attached.
        // The rule page, by contrast, shows its view.
        initComponent(bookRuleComponent, null, null, 2014);
        addChildPresenter(presenterGroup, bookRuleComponent.getPresenter());
    }

    /**
     * 教育引导
     */
    private void addEducationInfo(ViewGroup container) {
        EducationInfoComponent educationInfoComponent = new EducationInfoComponent();
        // Every component on this page gets the same 2014 value.
        initComponent(educationInfoComponent, null, container, 2014);
        addComponentView(container, educationInfoComponent.getView());
        addChildPresenter(presenterGroup, educationInfoComponent.getPresenter());
    }

    /**
     * 小电驴介绍
     */
    private void addEbikeInfo(ViewGroup container) {
        EBikeInfoComponent ebikeInfoComponent = new EBikeInfoComponent();
        initComponent(ebikeInfoComponent, null, container, 2014);
        addComponentView(container, ebikeInfoComponent.getView());
        addChildPresenter(presenterGroup, ebikeInfoComponent.getPresenter());
    }

    /**
     * 预约用车按钮
     */
    private void addOneButton(ViewGroup container) {
        OneButtonFactory oneButtonComponent = new OneButtonFactory();
        initComponent(oneButtonComponent, null, container, 2014);
        addComponentView(container, oneButtonComponent.getView());
        addChildPresenter(presenterGroup, oneButtonComponent.getPresenter());
    }

    /**
     * 添加划线组件component
     */
    private void addMapLine() {
        rideMapLineComponent = new RideMapLineComponent();
        // Attached without a container; its view is used later in resetMapPadding for the gesture
        // settings.
        initComponent(rideMapLineComponent, null, null, 2014);
        addChildPresenter(presenterGroup, rideMapLineComponent.getPresenter());
    }

    /**
     * 添加重置资源位component
     */
    private void addResetMap(ViewGroup container) {
        resetMapComponent = new RideResetMapFactory();
        initComponent(resetMapComponent, null, container, 2014);
        // The component may have no view wrapper or no inner view; in either case nothing is
        // added.
        View resetMapView = resetMapComponent.getView() != null ? resetMapComponent.getView().getView() : null;
        if (resetMapView != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = DensityUtils.dpToPx(getContext(), 4.0F);
            layoutParams.bottomMargin = DensityUtils.dpToPx(getContext(), 9.0F);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.bottom_container);
            // The view gets its fixed id before it is added to the container.
            resetMapView.setId(R.id.ride_book_reset_view);
            container.addView(resetMapView, layoutParams);
        }
        // The presenter is attached even when no reset view was created.
        addChildPresenter(presenterGroup, resetMapComponent.getPresenter());
    }

    /**
     * 添加地图上的tip提示语组件
     */
    private void addMapInfoWindow(ViewGroup container) {
        RideInfoWindowFactory infoWindowComponent = new RideInfoWindowFactory();
        initComponent(infoWindowComponent, null, container, 2014);
        // The container goes to initComponent, but no view is added here; only the presenter is
        // attached.
        addChildPresenter(presenterGroup, infoWindowComponent.getPresenter());
    }

    /**
     * 地图padding重置
     */
    private void resetMapPadding() {
        // The delayed task can run after the fragment is detached or before the map line exists,
        // and it then does nothing.
        if (rideMapLineComponent == null || rideMapLineComponent.getPresenter() == null || !isAdded()) {
            return;
        }
        // Heights are read when the task runs and are 0 before layout. For example, a 120 px title
        // bar and a 480 px bottom container give padding top 120 and bottom 480.
        int titleBarHeight = titleBar != null ? titleBar.getHeight() : 0;
        int containerHeight = bottomContainer != null ? bottomContainer.getHeight() : 0;
        final MapPadding mapPadding = new MapPadding();
        mapPadding.top = titleBarHeight;
        mapPadding.bottom = containerHeight;

        // The same padding object goes to the reset-map presenter, which is cast to
        // AbsResetMapPresenter.
        if (resetMapComponent != null && resetMapComponent.getPresenter() != null) {
            ((AbsResetMapPresenter) resetMapComponent.getPresenter()).setPadding(mapPadding);
        }

        // 85 = Gravity.BOTTOM | Gravity.RIGHT
        rideMapLineComponent.getView().getGestureSettings().setPadding(85,
                0, 0, ScreenUtil.dpToPx(getActivity(), 10.0F), ScreenUtil.dpToPx(getActivity(), 10.0F));
        // The map's own gestures are turned off after the gesture padding is set, as the riding
        // pages do.
        getBusinessContext().getMap().getUiSettings().setEnabled(false);
    }
}
