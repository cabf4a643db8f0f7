/*
 * Screen with a title bar whose content is a FailTipsComponent attached directly into the root
 * view. The title bar's back arrow casts the presenter group to RideFailTipsPresenter and
 * dispatches a TopLeft back press, which that presenter handles by calling finishFlow.
 */
package com.didi.ride.ui.fragment.failedtips;

import android.view.View;
import android.view.ViewGroup;

import com.didi.onecar.base.IPresenter;
import com.didi.ride.R;
import com.didi.ride.base.LifecycleNormalFragment;
import com.didi.ride.base.LifecyclePresenterGroup;
import com.didi.ride.component.failtips.FailTipsComponent;
import com.didi.ride.ui.widget.RideCommonTitleBar;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo(alias = "ride_fail_tips")
public class RideFailTipsFragment extends LifecycleNormalFragment {

    private RideCommonTitleBar titleBar;

    @Override
    protected LifecyclePresenterGroup createPresenterGroup() {
        RideFailTipsPresenter presenter = createPresenter();
        return presenter;
    }

    /**
     * Kept apart from createPresenterGroup so a subclass can return its own RideFailTipsPresenter;
     * onBackClicked's cast depends on the group being that type.
     */
    protected RideFailTipsPresenter createPresenter() {
        return new RideFailTipsPresenter(getContext(), getArguments());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ride_fragment_fail_tips;
    }

    @Override
    protected void onViewInflated(ViewGroup group) {
        titleBar = (RideCommonTitleBar) rootView.findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.ride_interrupt_title);
        titleBar.setLeftBackListener(view -> onBackClicked(view));
        // The component goes straight into rootView, not into a child container.
        attachComponent(rootView);
    }

    private void onBackClicked(View view) {
        if (presenterGroup != null) {
            ((RideFailTipsPresenter) presenterGroup).dispatchBackPressed(IPresenter.BackType.TopLeft);
        }
    }

    private void attachComponent(ViewGroup container) {
        FailTipsComponent component = new FailTipsComponent();
        initComponent(component, null, container, 2024);
        addComponentView(container, component.getView());
        addPresenter(presenterGroup, component.getPresenter());
    }
}
