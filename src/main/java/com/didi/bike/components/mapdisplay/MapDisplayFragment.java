/*
 * Sets up a map screen with a title bar and two map components, a map line and a map reset, whose
 * presenters become children of a MapDisplayPresenter group. createPresenterGroup builds that
 * group and keeps it in presenterGroup2. onViewInflated then sets up the title bar and creates the
 * components, adding their presenters to the group. The back button forwards to the group, and the
 * enter and exit animators animate the title text view.
 */
package com.didi.bike.components.mapdisplay;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

import com.didi.bike.components.mapline.BikeMapLinePresenterFactory;
import com.didi.bike.components.mapreset.MapResetPresenterFactory;
import com.didi.bike.ui.anim.animator.ViewTargetAnimator;
import com.didi.bike.ui.anim.animator.impl.HideTitleAnimator;
import com.didi.bike.ui.anim.animator.impl.ShowTitleAnimator;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.PresenterGroup;
import com.didi.ride.R;
import com.didi.ride.base.LifecycleNormalFragment;
import com.didi.ride.base.LifecyclePresenterGroup;
import com.didi.ride.ui.widget.RideCommonTitleBar;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo(alias = "show_operate")
public class MapDisplayFragment extends LifecycleNormalFragment {
    /**
     * Set in initTitleBar. Both animator methods dereference it, so they assume onViewInflated has
     * already run.
     */
    private RideCommonTitleBar titleBar;

    //区域Presenter
    private LifecyclePresenterGroup presenterGroup2;

    private BikeMapLinePresenterFactory mapLine;
    private MapResetPresenterFactory resetMap;

    @Override
    protected LifecyclePresenterGroup createPresenterGroup() {
        // Kept in a field because the back listener and initPresenters need the same group
        // instance that is returned to the base class.
        presenterGroup2 = new MapDisplayPresenter(getContext(), getArguments(), getParentScene());
        return presenterGroup2;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bike_fragment_map_display;
    }

    @Override
    protected void onViewInflated(ViewGroup fragmentView) {
        initTitleBar(fragmentView);
        initPresenters();
    }


    private void initTitleBar(View view) {
        titleBar = view.findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.ride_map_display_region);
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the group has not been created yet, a back tap does nothing instead of
                // throwing.
                if (presenterGroup2 != null) {
                    presenterGroup2.onBackPressed();
                }
            }
        });
        bindTitleView(view, titleBar.getTitleTv());
    }

    /**
     * Needs presenterGroup2 to be set already, because addPresenter calls addChild on it.
     */
    private void initPresenters() {
        mapLine = new BikeMapLinePresenterFactory();
        // Both components get the same scene value, 2010, a null third argument and the fragment's
        // arguments.
        initComponent(mapLine, "map_line", null, 2010, getArguments());

        resetMap = new MapResetPresenterFactory();
        initComponent(resetMap, "reset_map", null, 2010, getArguments());

        // resetMap's presenter is added to the group before mapLine's, so it becomes the earlier
        // child.
        addPresenter(presenterGroup2, resetMap.getPresenter());
        addPresenter(presenterGroup2, mapLine.getPresenter());
    }

    @Override
    protected void addPresenter(PresenterGroup presenterGroup, IPresenter presenter) {
        // A factory may yield no presenter. Nulls are skipped so the group never holds a null
        // child.
        if (presenter != null) {
            presenterGroup.addChild(presenter);
        }
    }

    @Override
    protected Animator onCreateEnterAnimator() {
        // Enter and exit use the same duration from an integer resource, so the title shows and
        // hides at one speed.
        int duration = getResources().getInteger(R.integer.fragment_switch_duration_mills);
        ViewTargetAnimator animator = new ShowTitleAnimator();
        animator.addTargetView(titleBar.getTitleTv());
        animator.setDuration(duration);
        return animator;
    }

    @Override
    protected Animator onCreateExitAnimator() {
        // With no exit animation, null is returned and the title view is left as it is.
        if (!needExitAnimation()) {
            return null;
        }
        int duration = getResources().getInteger(R.integer.fragment_switch_duration_mills);
        ViewTargetAnimator animator = new HideTitleAnimator();
        animator.addTargetView(titleBar.getTitleTv());
        animator.setDuration(duration);
        return animator;
    }
}
