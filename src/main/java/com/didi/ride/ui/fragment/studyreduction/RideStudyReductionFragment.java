/*
 * Shows the study-reduction screen: a title bar and a StudyReductionComponent mounted in the
 * layout's vg_container frame. createPresenterGroup supplies a RideStudyReductionPresenter.
 * onViewInflated sets the title, routes the top-left back tap to that group, and adds the
 * component's view and presenter.
 */
package com.didi.ride.ui.fragment.studyreduction;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.onecar.base.IPresenter;
import com.didi.ride.R;
import com.didi.ride.base.LifecycleNormalFragment;
import com.didi.ride.base.LifecyclePresenterGroup;
import com.didi.ride.component.studyreduction.StudyReductionComponent;
import com.didi.ride.ui.widget.RideCommonTitleBar;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

/**
 * description: 担车学习优惠界面<br>
 */
@ServiceInfo(name = "ride_study_reduction")
public class RideStudyReductionFragment extends LifecycleNormalFragment {

    private RideCommonTitleBar titleBar;
    /**
     * Found in onViewInflated and used as the component's parent.
     */
    private FrameLayout containerView;

    @Override
    protected LifecyclePresenterGroup createPresenterGroup() {
        return createPresenter();
    }

    /**
     * Protected so a subclass can supply its own presenter; the context and arguments pass
     * straight through.
     */
    protected RideStudyReductionPresenter createPresenter() {
        return new RideStudyReductionPresenter(getContext(), getArguments());
    }

    @Override
    protected void onViewInflated(ViewGroup container) {
        containerView = container.findViewById(R.id.vg_container);
        initTitleBar();
        addStudyReductionComponent(containerView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ride_fragment_study_reduction;
    }

    private void initTitleBar() {
        titleBar = rootView.findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.ride_study_reduction);
        titleBar.setLeftBackListener(v -> onBackClick(v));
    }

    private void onBackClick(View v) {
        // A tap is ignored when no presenter group is set; the cast holds for the presenter
        // createPresenter returns.
        if (presenterGroup != null) {
            ((RideStudyReductionPresenter) presenterGroup).dispatchBackPressed(IPresenter.BackType.TopLeft);
        }
    }

    /**
     * The component is initialised with the container first, then its view is read and added
     * there, and its presenter joins presenterGroup.
     */
    private void addStudyReductionComponent(ViewGroup container) {
        StudyReductionComponent studyReductionComponent = new StudyReductionComponent();
        initComponent(studyReductionComponent, null, container, 2027);
        addComponentView(container, studyReductionComponent.getView());
        addPresenter(presenterGroup, studyReductionComponent.getPresenter());
    }
}
