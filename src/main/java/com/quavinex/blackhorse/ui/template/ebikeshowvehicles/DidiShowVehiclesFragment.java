/*
 * Builds the nearby-vehicles page out of five ride components, each made, initialised with PAGE_ID
 * and then joined to the fragment's presenter group. The map-line component has no container and
 * gives only its presenter. The reset-map view goes onto the root, anchored above
 * bottom_container. The education tip, vehicle info and one-button views are added into
 * bottom_container in that order. Back navigation, from the system key or the title bar's left
 * button, goes through the presenter group, whose override closes the page.
 */
package com.quavinex.blackhorse.ui.template.ebikeshowvehicles;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.bike.utils.DensityUtils;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.component.ebikeinfo.EBikeInfoComponent;
import com.didi.ride.component.educationinfo.EducationInfoComponent;
import com.didi.ride.component.mapline.RideMapLineComponent;
import com.didi.ride.component.mapreset.RideResetMapFactory;
import com.didi.ride.component.onebutton.OneButtonFactory;
import com.didi.ride.ui.widget.RideCommonTitleBar;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.OneBikeComponentFragment;

/**
 * Page that shows the vehicles near by (page id 2016): the map line and reset button on the map,
 * the education tip, the vehicle info and the one button at the bottom.
 */
@ServiceInfo(name = "ride_show_vehicles")
public class DidiShowVehiclesFragment extends OneBikeComponentFragment {

    /**
     * Passed to every initComponent call on this page, so all five components share the same page
     * id.
     */
    private static final int PAGE_ID = 2016;

    private ViewGroup bottomContainer;

    @Override
    protected LifecyclePresenterGroup createPresenterGroup() {
        return new LifecyclePresenterGroup<BaseDidiShowVehiclesView>(getContext(), getArguments()) {
            @Override
            protected boolean onBackPressed(IPresenter.BackType type) {
                // Returning true marks the back event as handled after the page is asked to
                // finish.
                finishPage();
                return true;
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ride_fragment_book;
    }

    @Override
    protected void initViews(ViewGroup root) {
        bottomContainer = root.findViewById(R.id.bottom_container);
        RideCommonTitleBar titleBar = root.findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.ride_show_vehicles_title);
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar can be tapped while the group is still null, so the tap is ignored
                // in that case.
                if (presenterGroup != null) {
                    presenterGroup.dispatchBack(IPresenter.BackType.TopLeft);
                }
            }
        });

        RideMapLineComponent mapLineComponent = new RideMapLineComponent();
        // Both containers are null, so the map line contributes no view here, only the presenter
        // added next.
        initComponent(mapLineComponent, null, null, PAGE_ID);
        addChildPresenter(presenterGroup, mapLineComponent.getPresenter());

        addResetMap(root);

        EducationInfoComponent educationInfoComponent = new EducationInfoComponent();
        initComponent(educationInfoComponent, null, bottomContainer, PAGE_ID);
        // Each bottom component's view is appended to bottom_container, so the calls below set
        // their order: tip, vehicle info, then button.
        addComponentView(bottomContainer, educationInfoComponent.getView());
        addChildPresenter(presenterGroup, educationInfoComponent.getPresenter());

        EBikeInfoComponent ebikeInfoComponent = new EBikeInfoComponent();
        initComponent(ebikeInfoComponent, null, bottomContainer, PAGE_ID);
        addComponentView(bottomContainer, ebikeInfoComponent.getView());
        addChildPresenter(presenterGroup, ebikeInfoComponent.getPresenter());

        OneButtonFactory oneButtonComponent = new OneButtonFactory();
        initComponent(oneButtonComponent, null, bottomContainer, PAGE_ID);
        addComponentView(bottomContainer, oneButtonComponent.getView());
        addChildPresenter(presenterGroup, oneButtonComponent.getPresenter());
    }

    /**
     * The reset button sits at the right, above the bottom container.
     */
    private void addResetMap(ViewGroup container) {
        RideResetMapFactory resetMapComponent = new RideResetMapFactory();
        initComponent(resetMapComponent, null, container, PAGE_ID);
        // Both the component's view wrapper and the view inside it may be null; either way nothing
        // is added to the layout.
        View resetMapView = resetMapComponent.getView() != null ? resetMapComponent.getView().getView() : null;
        if (resetMapView != null) {
            // RelativeLayout params, because the rules below place the button relative to
            // bottom_container in the root.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = DensityUtils.dpToPx(getContext(), 4.0F);
            layoutParams.bottomMargin = DensityUtils.dpToPx(getContext(), 9.0F);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // Keeps the button directly above the bottom panel, 9 dp clear of it and 4 dp from the
            // right edge.
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.bottom_container);
            container.addView(resetMapView, layoutParams);
        }
        // The presenter is joined even when no view was added.
        addChildPresenter(presenterGroup, resetMapComponent.getPresenter());
    }
}
