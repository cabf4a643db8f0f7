/*
 * A pay-intercept page whose presenter chooses what to show. Only on the native-intercept path
 * does it call initComponents, which adds the dispatch-fee card to the bottom container and the
 * map-line and reset-map components to the root view. After each resume, a delayed task measures
 * the title bar and bottom container. It then passes the map padding to the reset-map presenter so
 * map content stays visible between them. The padding step relies on initViews having stored
 * titleBar and bottomContainer.
 */
package com.quavinex.blackhorse.ui.payintercept;

import androidx.fragment.app.Fragment;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.bike.component.dispatchfee.RideDispatchFeeComponent;
import com.didi.bike.component.resetmapview.AbsResetMapComponent;
import com.didi.bike.component.resetmapview.RideResetMapComponent;
import com.didi.bike.component.resetmapview.presenter.AbsResetMapPresenter;
import com.didi.bike.component.resetmapview.view.IResetMapView;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.utils.UIUtils;
import com.didi.ride.component.mapline.RideMapLineComponent;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.baseservice.map.model.ViewportConfig;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.OneBikeComponentFragment;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;
import com.didi.bike.utils.PixUtil;

@ServiceProvider(value = Fragment.class, alias = "ride_ht_pay_intercept")
public class RidePayInterceptFragment extends OneBikeComponentFragment implements BasePayInterceptView {

    /**
     * Null until initComponents runs, and on the web and payment paths it stays null, which the
     * padding update checks for.
     */
    protected AbsResetMapComponent resetMapComponent;
    /**
     * Set true on the first resume and never reset here; updateMapPadding does nothing until it is
     * true.
     */
    private boolean resumed = false;
    private TitleBar titleBar;
    private ViewGroup bottomContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.ride_fragment_pay_intercept;
    }

    @Override
    protected LifecyclePresenterGroup createPresenter() {
        return new RidePayInterceptPresenter(getContext(), getArguments());
    }

    /**
     * Keeps the title bar and bottom container in fields because the component setup and the
     * padding calculation both read them later.
     */
    @Override
    protected void initViews(ViewGroup container) {
        titleBar = (TitleBar) container.findViewById(R.id.title_bar);

        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                if (presenter != null) {
                    presenter.handleBackPressed(IPresenter.BackType.TopLeft);
                }
            }

            @Override
            public void onRightClick() {

            }
        });

        bottomContainer = container.findViewById(R.id.bottom_container);
    }

    /**
     * Called by the presenter only when a native intercept is needed and not yet passed.
     */
    @Override
    public void initComponents() {
        addDispatchFeeComponent(bottomContainer);
        addMapLineComponent(rootView);
        addResetMapComponent(rootView);
    }

    private void addDispatchFeeComponent(ViewGroup container) {
        RideDispatchFeeComponent dispatchFeeComponent = new RideDispatchFeeComponent();

        addComponent(dispatchFeeComponent, null, container, 2000);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // The fee card fills the width less 10dp on each side and sits 5dp above the container's
        // bottom.
        layoutParams.leftMargin = PixUtil.dpToPx(getContext(), 10);
        layoutParams.rightMargin = PixUtil.dpToPx(getContext(), 10);
        layoutParams.bottomMargin = PixUtil.dpToPx(getContext(), 5);
        addView(container, dispatchFeeComponent.getView(), layoutParams);
        addPresenter(presenter, dispatchFeeComponent.getPresenter());
    }

    private void addMapLineComponent(ViewGroup container) {
        RideMapLineComponent mapLineComponent = new RideMapLineComponent();
        addComponent(mapLineComponent, null, container, 2000);
        // The map-line presenter is added only when the component actually supplies one.
        if (mapLineComponent.getPresenter() != null) {
            addPresenter(presenter, mapLineComponent.getPresenter());
        }
    }

    protected void addResetMapComponent(ViewGroup container) {
        resetMapComponent = new RideResetMapComponent();
        addComponent(resetMapComponent, null, container, 2000);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Places the reset button at the right edge, directly above the bottom container; this
        // rule needs the bottom container in the same RelativeLayout parent.
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.bottom_container);
        layoutParams.bottomMargin = PixUtil.dpToPx(getContext(), 12);
        layoutParams.rightMargin = PixUtil.dpToPx(getContext(), 18);

        ((IResetMapView) resetMapComponent.getView()).getView().setId(R.id.ofo_on_service_operation_view_id);

        addView(container, resetMapComponent.getView(), layoutParams);
        addPresenter(presenter, resetMapComponent.getPresenter());
    }

    /**
     * The 100ms delay gives the views time to lay out so getHeight returns measured sizes instead
     * of 0.
     */
    @Override
    protected void onPageResume() {
        super.onPageResume();
        resumed = true;
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateMapPadding();
            }
        }, 100);
    }

    // Keeps the map content between the title bar and the bottom container.
    private void updateMapPadding() {
        // The delayed task can run after the fragment has left its host or before the root view
        // exists, so it checks these first.
        if (isDetached() || getHost() == null || rootView == null) {
            return;
        }
        if (!resumed) {
            return;
        }
        int[] locations = new int[2];
        rootView.getLocationOnScreen(locations);
        int titleBarHeight = 0;
        if (titleBar != null) {
            titleBarHeight = titleBar.getHeight();
        }
        // The map top is the root's on-screen y minus the status bar, plus the title bar; for
        // example, a root at y 80, a 60px status bar and a 120px title bar give 80 - 60 + 120 =
        // 140.
        int top = locations[1] - UIUtils.getStatusBarHeight(getContext()) + titleBarHeight;
        int bottom = bottomContainer.getHeight();
        ViewportConfig.Padding padding = new ViewportConfig.Padding();
        padding.top = top;
        padding.bottom = bottom;
        // On the web and payment routes no reset-map component exists, so the padding is built but
        // not applied.
        if (resetMapComponent != null && resetMapComponent.getPresenter() != null) {
            ((AbsResetMapPresenter) resetMapComponent.getPresenter()).setPadding(padding);
        }
    }
}
