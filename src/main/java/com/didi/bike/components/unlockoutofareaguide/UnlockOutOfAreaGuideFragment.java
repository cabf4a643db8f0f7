/*
 * A page registered under the service name "out_of_area_guide" that shows a title bar, a map with
 * a route line and a reset button, and the guide card at the bottom. The top presenter group is
 * created first and takes this fragment as its view. onViewInflated then sets up the title bar,
 * the bottom container, the guide component and the map components in that order, and each
 * component's presenter becomes a child of that group. The guide must come after
 * initBottomContainer because it is added into bottomContainer.
 */
package com.didi.bike.components.unlockoutofareaguide;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.didi.bike.components.mapline.BikeMapLinePresenterFactory;
import com.didi.bike.components.mapreset.MapResetPresenterFactory;
import com.didi.bike.utils.SpannableTextUtils;
import com.didi.onecar.base.IView;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.PresenterGroup;
import com.didi.ride.R;
import com.didi.ride.base.LifecycleNormalFragment;
import com.didi.ride.base.LifecyclePresenterGroup;
import com.didi.ride.ui.widget.RideCommonTitleBar;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo(name = "out_of_area_guide")
public class UnlockOutOfAreaGuideFragment extends LifecycleNormalFragment {

    private RideCommonTitleBar titleBar;
    private FrameLayout bottomContainer;

    private BikeMapLinePresenterFactory mapLinePresenter;
    private MapResetPresenterFactory resetMapPresenter;
    private BikesGuideBuilder guideBuilder;

    @Override
    protected LifecyclePresenterGroup createPresenterGroup() {
        // Storing the group in the inherited presenterGroup field lets the title back button and
        // every later addPresenter call use this same instance.
        presenterGroup = new UnlockOutOfAreaGuideTopPresenter(getContext(), getArguments());
        if (presenterGroup != null) {
            presenterGroup.setIView(this);
        }
        return presenterGroup;
    }

    @Override
    protected void onViewInflated(ViewGroup viewGroup) {
        initTitleBar(viewGroup);
        initBottomContainer(viewGroup);
        addGuideView(bottomContainer);
        initMapViews(viewGroup);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bike_fragment_unlock_out_of_area_guide;
    }

    private void initTitleBar(final View root) {
        titleBar = root.findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.ride_out_of_area_guide_fragment_title);
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back from the title bar is passed to the presenter group instead of closing the
                // fragment directly.
                if (presenterGroup != null) {
                    presenterGroup.onBackPressed();
                }
            }
        });
        bindTitleView(root, titleBar.getTitleTv());
    }

    /**
     * Null presenters are skipped, so a component without a presenter adds no null child to the
     * group.
     */
    @Override
    protected void addPresenter(PresenterGroup group, IPresenter presenter) {
        if (presenter != null) {
            group.addChild(presenter);
        }
    }

    private void initBottomContainer(View root) {
        bottomContainer = (FrameLayout) root.findViewById(R.id.bottom_fl_container);
    }

    /**
     * Both map components are set up with no container, the same 2013 argument and the page
     * arguments. If the reset component yields a view, that view is placed at the right edge, just
     * above the bottom container, with dimension-based margins. This placement requires root to be
     * a RelativeLayout.
     */
    private void initMapViews(View root) {
        // 线路
        mapLinePresenter = new BikeMapLinePresenterFactory();
        initComponent(mapLinePresenter, "map_line", null, 2013, getArguments());
        addPresenter(presenterGroup, mapLinePresenter.getPresenter());
        // 重置地图按钮
        resetMapPresenter = new MapResetPresenterFactory();
        initComponent(resetMapPresenter, "reset_map", null, 2013, getArguments());
        addPresenter(presenterGroup, resetMapPresenter.getPresenter());

        if (SpannableTextUtils.getViewFromComponent(resetMapPresenter) != null) {
            RelativeLayout.LayoutParams buttonLp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            buttonLp.addRule(RelativeLayout.ABOVE, R.id.bottom_fl_container);
            buttonLp.bottomMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.ride_form_reset_map_margin_bottom);
            buttonLp.rightMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.ride_resetmap_margin_right);
            ((RelativeLayout) root).addView(SpannableTextUtils.getViewFromComponent(resetMapPresenter), -1, buttonLp);
        }

    }

    /**
     * The guide component is built into the bottom container and added with the layout params set
     * in BikesGuideLayout.init (full width, 10dp margins). The second lookup casts the view to
     * BikesGuideView, which holds for the builder's default createGuideView.
     */
    private void addGuideView(ViewGroup viewGroup) {
        guideBuilder = new BikesGuideBuilder();
        initComponent(guideBuilder, null, viewGroup, 2013, getArguments());
        addPresenter(presenterGroup, guideBuilder.getPresenter());
        IView componentView = guideBuilder.getView();
        View guideView = null;
        if (componentView != null) {
            guideView = componentView.getView();
        }
        if (guideView != null) {
            viewGroup.addView(guideView, ((BikesGuideView) guideBuilder.getView()).getView().getLayoutParams());
        }
    }
}
