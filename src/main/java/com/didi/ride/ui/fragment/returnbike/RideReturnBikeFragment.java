/*
 * Shows the return-bike screen: a title bar, a polling component that adds no view, and a
 * return-bike component whose view is added to the fragment's root view. onViewInflated runs these
 * steps in order, title bar first. Both component presenters join the RideReturnBikePresenter
 * group that the top-left back tap dispatches to. The title bar is raised to the front in a later
 * post, after the return-bike view has been added.
 */
package com.didi.ride.ui.fragment.returnbike;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.onecar.base.IPresenter;
import com.didi.ride.R;
import com.didi.ride.base.LifecycleNormalFragment;
import com.didi.ride.base.LifecyclePresenterGroup;
import com.didi.ride.component.onservicepolling.RideOnServicePollingComponent;
import com.didi.ride.component.returnbike.RideReturnBikeComponent;
import com.didi.ride.ui.widget.RideCommonTitleBar;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo(name = "ride_return_bike")
public class RideReturnBikeFragment extends LifecycleNormalFragment {

    private RideCommonTitleBar titleBar;
    private FrameLayout containerView;

    @Override
    protected LifecyclePresenterGroup createPresenterGroup() {
        return createPresenter();
    }

    protected RideReturnBikePresenter createPresenter() {
        return new RideReturnBikePresenter(getContext(), getArguments());
    }

    @Override
    protected void onViewInflated(ViewGroup container) {

        containerView = container.findViewById(R.id.vg_container);

        initTitleBar();

        initServicePollingComponent();

        // The component is initialised and attached against rootView, the whole inflated layout.
        addReturnBikeComponent(rootView);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ride_fragment_return_bike;
    }

    private void initTitleBar() {
        titleBar = rootView.findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.ride_return_bike);
        titleBar.setLeftBackListener(v -> onBackClick(v));
        // Posted rather than called now because the return-bike view is added to rootView later in
        // onViewInflated; raising the title bar afterwards draws it above that view.
        titleBar.post(() -> bringTitleBarToFront());
    }

    private void onBackClick(View v) {
        // A tap does nothing when no presenter group is set; the cast holds for the presenter
        // createPresenter returns.
        if (presenterGroup != null) {
            ((RideReturnBikePresenter) presenterGroup).dispatchBackPressed(IPresenter.BackType.TopLeft);
        }
    }

    private void bringTitleBarToFront() {
        titleBar.bringToFront();
    }

    private void initServicePollingComponent() {
        RideOnServicePollingComponent onServicePollingComponent = new RideOnServicePollingComponent();
        // No container is passed and no view is added; only the polling presenter joins
        // presenterGroup.
        initComponent(onServicePollingComponent, null, null, 2025);
        addPresenter(presenterGroup, onServicePollingComponent.getPresenter());
    }

    private void addReturnBikeComponent(ViewGroup container) {
        RideReturnBikeComponent returnBikeComponent = new RideReturnBikeComponent();
        initComponent(returnBikeComponent, null, container, 2025);
        addComponentView(container, returnBikeComponent.getView());
        addPresenter(presenterGroup, returnBikeComponent.getPresenter());
    }

}
