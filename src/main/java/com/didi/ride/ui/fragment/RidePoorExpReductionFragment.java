/*
 * Screen with a title bar and one content area that hosts a PoorExpReductionComponent, marked as
 * not needing a map. createPresenterGroup supplies a RidePoorExpReductionPresenter, and
 * onViewInflated looks up views in rootView and attaches the component. The component's presenter
 * is added to that group, and the title bar's back arrow dispatches to the same group.
 */
package com.didi.ride.ui.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.didi.bike.base.navigation.MapRequired;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.R;
import com.didi.ride.base.LifecycleNormalFragment;
import com.didi.ride.base.LifecyclePresenterGroup;
import com.didi.ride.component.poorexpreduction.PoorExpReductionComponent;
import com.didi.ride.ui.widget.RideCommonTitleBar;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

/**
 * 优惠页面
 */
@ServiceInfo(alias = "ride_poor_exp_reduction")
@MapRequired(needsMap = false)
public class RidePoorExpReductionFragment extends LifecycleNormalFragment {

    private RideCommonTitleBar titleBar;

    private ViewGroup contentView;

    @Override
    protected LifecyclePresenterGroup createPresenterGroup() {
        return new RidePoorExpReductionPresenter(getContext(), getArguments());
    }

    /**
     * initViews must run first, because attachComponent uses the contentView it assigns; swapping
     * them would pass null as the container.
     */
    @Override
    protected void onViewInflated(ViewGroup rootView) {
        initViews();
        attachComponent(contentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ride_fragment_poor_exp_reduction;
    }

    private void initViews() {
        titleBar = (RideCommonTitleBar) this.rootView.findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.ride_level_privilege);
        // The top-left arrow is sent through the presenter group as BackType.TopLeft; if the group
        // has not been set, the click does nothing.
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenterGroup != null) {
                    presenterGroup.dispatchBackPressed(IPresenter.BackType.TopLeft);
                }
            }
        });

        contentView = (ViewGroup) this.rootView.findViewById(R.id.vg_content);
    }

    /**
     * Builds a fresh component for each call, adds its view to the container and joins its
     * presenter to presenterGroup so that group's dispatches also reach it.
     */
    private void attachComponent(ViewGroup container) {
        PoorExpReductionComponent component = new PoorExpReductionComponent();
        initComponent(component, null, container, 900);
        addComponentView(container, component.getView());
        addPresenter(presenterGroup, component.getPresenter());
    }
}
