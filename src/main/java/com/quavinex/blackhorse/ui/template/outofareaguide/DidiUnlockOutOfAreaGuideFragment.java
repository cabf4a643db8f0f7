/*
 * Shows a page that guides the user back into the allowed area to park, with a map line, a map
 * reset button and a guide panel at the bottom. The page presenter is made first and stored in
 * presenterGroup. initViews then finds the title bar and bottom frame, puts the guide panel into
 * that frame, and adds the map components. Each component's presenter is attached as a child of
 * presenterGroup, so that field must be set before initViews runs. Back from the title bar pops
 * the navigation stack directly.
 */
package com.quavinex.blackhorse.ui.template.outofareaguide;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.bike.components.mapline.BikeMapLinePresenterFactory;
import com.didi.bike.components.mapreset.MapResetPresenterFactory;
import com.didi.bike.components.unlockoutofareaguide.BikesGuideBuilder;
import com.didi.bike.components.unlockoutofareaguide.BikesGuideView;
import com.didi.bike.utils.SpannableTextUtils;
import com.didi.ride.ui.widget.RideCommonTitleBar;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.OneBikeComponentFragment;

/**
 * des:  引导用户回区停车弹层Page
 */
@ServiceInfo(name = "out_of_area_guide")
public class DidiUnlockOutOfAreaGuideFragment extends OneBikeComponentFragment {

    private RideCommonTitleBar titleBar;
    private FrameLayout bottomContainer;//底部容器FrameLayout
    private BikeMapLinePresenterFactory mapLineComponent;//地图划线
    private MapResetPresenterFactory resetMapComponent;//地图重置
    private BikesGuideBuilder outOfAreaGuideComponent;//引导弹层component

    @Override
    protected LifecyclePresenterGroup createPresenterGroup() {
        // Stored in the inherited presenterGroup field, not just returned, because
        // addOutOfAreaGuide and addComponents read that field when they attach child presenters.
        presenterGroup = new DidiUnlockOutOfAreaGuidePresenter(getContext(), getArguments());
        // Links the presenter to this fragment, which the presenter uses as its host when it looks
        // up its view model.
        presenterGroup.attachFragment(this);
        return presenterGroup;
    }

    @Override
    protected void initViews(ViewGroup root) {
        // bottomContainer must be found before addOutOfAreaGuide runs, since the guide panel is
        // added to it; reversing these two calls would pass a null container.
        initTitleBar(root);
        initBottomContainer(root);
        addOutOfAreaGuide(bottomContainer);
        addComponents(root);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bike_fragment_unlock_out_of_area_guide;
    }

    /**
     * 初始化标题
     *
     * @param root 父容器
     */
    private void initTitleBar(View root) {
        titleBar = root.findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.ride_out_of_area_guide_fragment_title);
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other pages here, back skips the presenter group's back handling and
                // pops the navigation stack straight away.
                getBusinessContext().getNavigation().popBackStack();
            }
        });
    }

    /**
     * 查找底部FrameLayout容器
     *
     * @param root 父容器
     */
    private void initBottomContainer(View root) {
        bottomContainer = root.findViewById(R.id.bottom_fl_container);
    }

    /**
     * 添加组件
     *
     * @param root 父容器
     */
    private void addComponents(View root) {
        //地图划线
        mapLineComponent = new BikeMapLinePresenterFactory();
        // The map line gets the "map_line" key, no container, the same 2013 value as the other
        // components on this page, and the fragment arguments; only its presenter is attached.
        initComponent(mapLineComponent, "map_line", null, 2013, getArguments());
        addChildPresenter(presenterGroup, mapLineComponent.getPresenter());
        //地图重置
        resetMapComponent = new MapResetPresenterFactory();
        initComponent(resetMapComponent, "reset_map", null, 2013, getArguments());
        addChildPresenter(presenterGroup, resetMapComponent.getPresenter());
        // The reset view is added only when the component produced one. It is placed in root,
        // which is cast to RelativeLayout, so the layout's root must be a RelativeLayout.
        // ALIGN_PARENT_RIGHT with ABOVE bottom_fl_container keeps the button at the right edge,
        // just over the bottom panel, with margins taken from dimension resources.
        if (SpannableTextUtils.getViewFromComponent(resetMapComponent) != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.bottom_fl_container);
            layoutParams.bottomMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.ride_form_reset_map_margin_bottom);
            layoutParams.rightMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.ride_resetmap_margin_right);
            ((RelativeLayout) root).addView(SpannableTextUtils.getViewFromComponent(resetMapComponent), -1, layoutParams);
        }

    }

    /**
     * 添加引导组件
     *
     * @param container 父容器
     */
    private void addOutOfAreaGuide(ViewGroup container) {
        outOfAreaGuideComponent = new BikesGuideBuilder();
        // A null key and the bottom frame as container. The component's view is not added by this
        // call, so it is added by hand below.
        initComponent(outOfAreaGuideComponent, null, container, 2013, getArguments());
        addChildPresenter(presenterGroup, outOfAreaGuideComponent.getPresenter());
        // Both the component's view wrapper and its inner Android view may be null; either case
        // leaves the container empty.
        View view = outOfAreaGuideComponent.getView() != null ? outOfAreaGuideComponent.getView().getView() : null;
        if (view != null) {
            // The cast assumes the component's view is a BikesGuideView. The view is added with
            // its own layout params, so the size set by the component is kept inside the frame.
            container.addView(view, ((BikesGuideView) outOfAreaGuideComponent.getView()).getView().getLayoutParams());
        }
    }

}
