/*
 * Shows a page with a title bar and one poor-experience reduction component in its content area. A
 * tap on the title bar's back arrow is sent to the presenter group as a TopLeft back.
 * DidiPoorExpReductionPresenter handles it by going back. The content container is found inside
 * initTitleBar, so that call must come before the component is added.
 */
package com.quavinex.blackhorse.ui.template.poorexpreduction;

import android.view.View;
import android.view.ViewGroup;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.bike.base.navigation.MapRequired;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.component.poorexpreduction.PoorExpReductionComponent;
import com.didi.ride.ui.widget.RideCommonTitleBar;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.OneBikeComponentFragment;

@MapRequired(needsMap = false)
@ServiceInfo(name = "ride_poor_exp_reduction")
public class DidiPoorExpReductionFragment extends OneBikeComponentFragment {


    private RideCommonTitleBar titleBar;
    private ViewGroup contentGroup;

    @Override
    protected LifecyclePresenterGroup createPresenterGroup() {
        return new DidiPoorExpReductionPresenter(getContext(), getArguments());
    }

    @Override
    protected void initViews(ViewGroup root) {
        // initTitleBar also sets contentGroup; calling addExpReductionComponent first would hand
        // it a null container.
        initTitleBar();
        addExpReductionComponent(contentGroup);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ride_fragment_poor_exp_reduction;
    }

    private void initTitleBar() {
        // Uses the inherited rootView rather than the root passed to initViews; both lookups
        // expect title_bar and vg_content in ride_fragment_poor_exp_reduction.
        titleBar = rootView.findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.ride_level_privilege);
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is ignored if the presenter group is gone.
                if (presenterGroup != null) {
                    presenterGroup.dispatchBack(IPresenter.BackType.TopLeft);
                }
            }
        });
        contentGroup = rootView.findViewById(R.id.vg_content);
    }

    private void addExpReductionComponent(ViewGroup container) {
        PoorExpReductionComponent expReductionComponent = new PoorExpReductionComponent();
        // Uses the overload without fragment arguments, with 900 as the value shared by this page.
        initComponent(expReductionComponent, null, container, 900);
        // The view goes into the container before the presenter is attached as a child of the page
        // presenter.
        addComponentView(container, expReductionComponent.getView());
        addChildPresenter(presenterGroup, expReductionComponent.getPresenter());
    }
}
