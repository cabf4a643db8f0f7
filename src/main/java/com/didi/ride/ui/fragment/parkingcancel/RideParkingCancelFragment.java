/*
 * Shows the parking-cancel screen: a title bar, a bottom card whose text the presenter fills
 * through setContent, and two map components that add no view of their own. onViewInflated looks
 * up the card views, wires the title bar and registers the map-line and reset-map presenters into
 * the RideParkingCancelPresenter group. Each time the fragment is shown, a delayed runnable
 * measures the title bar and card and hands their heights to the reset-map presenter as map
 * padding.
 */
package com.didi.ride.ui.fragment.parkingcancel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.bike.utils.DensityUtils;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.R;
import com.didi.ride.base.LifecycleNormalFragment;
import com.didi.ride.base.LifecyclePresenterGroup;
import com.didi.ride.base.map.MapViewport;
import com.didi.ride.component.mapline.RideMapLineComponent;
import com.didi.ride.component.mapreset.RideResetMapFactory;
import com.didi.ride.component.mapreset.base.AbsResetMapPresenter;
import com.didi.ride.ui.widget.RideCommonTitleBar;
import com.didi.sdk.util.HandlerUtils;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo(name = "ride_parking_cancel")
public class RideParkingCancelFragment extends LifecycleNormalFragment implements ParkingCancelView {

    private RideCommonTitleBar titleBar;
    private ViewGroup containerView;
    private TextView contentView;
    /**
     * Kept from initResetMapComponent so updateMapPadding can reach its presenter; it is null
     * before then, which updateMapPadding checks.
     */
    private RideResetMapFactory resetMapComponent;

    @Override
    protected LifecyclePresenterGroup createPresenterGroup() {
        return createPresenter();
    }

    /**
     * Held in one field so onShow can remove a pending post before posting again; a fresh lambda
     * each time could not be cancelled.
     */
    private final Runnable resetMapRunnable = () -> {
        tryResetMap();
    };

    private void tryResetMap() {
        // The runnable runs 100 ms after onShow, when the fragment may already be released; the
        // check skips the padding update in that case.
        if (!isFragmentReleased()) {
            updateMapPadding();
        }
    }

    protected RideParkingCancelPresenter createPresenter() {
        return new RideParkingCancelPresenter(getContext(), getArguments());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ride_fragment_parking_cancel;
    }

    @Override
    protected void onViewInflated(ViewGroup container) {
        containerView = container.findViewById(R.id.vg_card);
        contentView = container.findViewById(R.id.tv_content);
        initTitleBar();
        initMapLineComponent();
        initResetMapComponent();
    }

    @Override
    public void setContent(String content) {
        // Called by RideParkingCancelPresenter with the formatted card text; contentView is only
        // set in onViewInflated.
        contentView.setText(content);
    }

    private void initTitleBar() {
        titleBar = rootView.findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.ride_parking_cancel);
        titleBar.setLeftBackListener(v -> onBackClick(v));
    }

    private void onBackClick(View v) {
        if (presenterGroup != null) {
            ((RideParkingCancelPresenter) presenterGroup).dispatchBackPressed(IPresenter.BackType.TopLeft);
        }
    }

    private void initMapLineComponent() {
        RideMapLineComponent mapLineComponent = new RideMapLineComponent();
        // No container is given and no view is added; only the component's presenter joins
        // presenterGroup.
        initComponent(mapLineComponent, null, null, 2026);
        addPresenter(presenterGroup, mapLineComponent.getPresenter());
    }

    private void initResetMapComponent() {
        RideResetMapFactory mapFactory = new RideResetMapFactory();
        initComponent(mapFactory, null, null, 2026);
        addPresenter(presenterGroup, mapFactory.getPresenter());
        // Kept so updateMapPadding can later reach the factory's presenter.
        resetMapComponent = mapFactory;
    }

    @Override
    protected void onShow() {
        super.onShow();
        if (!isFragmentReleased()) {
            // Removing before posting leaves at most one pending update when onShow repeats within
            // 100 ms; posting later rather than calling now lets a layout pass run first, since
            // getHeight reads 0 on a view not yet laid out.
            HandlerUtils.removeCallbacks(resetMapRunnable);
            HandlerUtils.postDelayed(resetMapRunnable, 100L);
        }
    }

    private void updateMapPadding() {
        // An absent view counts as 0 height. Example: a 144 px title bar and a 600 px card give
        // top 144 and bottom 600, while left and right are 30 dp each, 90 px at density 3.
        final int topHeight = titleBar != null ? titleBar.getHeight() : 0;
        final int bottomHeight = containerView != null ? containerView.getHeight() : 0;
        MapViewport.MapPadding padding = new MapViewport.MapPadding();
        padding.top = topHeight;
        padding.bottom = bottomHeight;
        padding.left = DensityUtils.dip2px(getContext(), 30.0F);
        padding.right = DensityUtils.dip2px(getContext(), 30.0F);
        // The cast relies on the factory's presenter being an AbsResetMapPresenter; the padding is
        // dropped when the factory or its presenter is absent.
        if (resetMapComponent != null && resetMapComponent.getPresenter() != null) {
            ((AbsResetMapPresenter) resetMapComponent.getPresenter()).setPadding(padding);
        }
    }
}
