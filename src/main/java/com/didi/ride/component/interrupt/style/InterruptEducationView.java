/*
 * Builds an education screen from several ride components. An X panel is placed at index 0 of the
 * root, and the panel bar, unlock education, unlock benefit and card info components plus a 109 dp
 * blank view are stacked inside it. A one-button component goes in the bottom container. The order
 * in setupView matters, because every later component is added to mXPanelComponent's view, which
 * must exist first. The positive button reports window id 18 with code 4 to the presenter and
 * ignores fast repeat clicks. As IEducationView, it measures the space below the panel bar and
 * turns the host container white again after onInit made it transparent.
 */
package com.didi.ride.component.interrupt.style;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.bike.utils.ComponentUtil;
import com.didi.bike.utils.PixUtil;
import com.didi.ride.R;
import com.didi.ride.component.cardinfo.RideCardInfoComponent;
import com.didi.ride.component.onebutton.RideOneButtonComponent;
import com.didi.ride.component.onebutton.presenter.AbsRideOneButtonPresenter;
import com.didi.ride.component.onebutton.view.IRideOneButtonView;
import com.didi.ride.component.unlock.RideUnlockBenefitComponent;
import com.didi.ride.component.unlock.subcomp.view.RideAbsInterruptView;
import com.didi.ride.component.unlockeducation.RideUnlockEducationComponent;
import com.didi.ride.component.xpanel.RideXPanelComponent;
import com.didi.ride.component.xpanelbar.RideXPanelBarComponent;
import com.didi.ride.util.FastClickUtils;
import com.didi.sdk.util.SystemUtil;

public class InterruptEducationView extends RideAbsInterruptView implements IEducationView {

    /**
     * Inflated root. The X panel is inserted into it at index 0, and it is passed as the parent to
     * each panel-side component's init.
     */
    private ViewGroup mRootView;
    /**
     * Holds only the one-button component, apart from the X panel content.
     */
    private ViewGroup mBottomContainer;
    private RideXPanelComponent mXPanelComponent;
    private RideXPanelBarComponent mXPanelBarComponent;

    /**
     * Host group given to onInit, kept so resumeBackground can repaint it.
     */
    private View container;


    public InterruptEducationView(Context context) {
        super(context);
        // Fixed id 18, because setupView never reads a window id from the bundle.
        setWindowId(18);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        mRootView = (ViewGroup) inflater.inflate(R.layout.ride_interrupt_education_style, null, false);
        mBottomContainer = (ViewGroup) mRootView.findViewById(R.id.vg_bottom_container);
        return mRootView;
    }

    @Override
    public void onInit(ViewGroup viewGroup) {
        super.onInit(viewGroup);
        container = viewGroup;
        // Transparent while shown; resumeBackground later sets it to white.
        viewGroup.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @Override
    public int getBottomHeight() {
        // Distance from the bar's top edge on screen to the bottom of the screen. For example, a
        // screen height of 2000 with the bar top at y 1400 gives 600. Returns 0 when the bar view
        // is not available.
        View barView = ComponentUtil.getView(mXPanelBarComponent);
        if (barView != null) {
            int[] location = new int[2];
            barView.getLocationOnScreen(location);
            return SystemUtil.getScreenHeight() - location[1];
        } else {
            return 0;
        }
    }

    @Override
    public void resumeBackground() {
        if (container != null) {
            container.setBackgroundColor(getResources().getColor(R.color.white));
        }

    }

    @Override
    public void setupView(View rootView, Bundle bundle) {
        // The X panel must come first, because the following calls add their views into
        // mXPanelComponent and would dereference null otherwise.
        addXPanelComponent(mRootView, bundle);
        addXPanelBarComponent(mRootView, bundle);
        addUnlockEducationComponent(mRootView, bundle);
        addRideUnlockBenefitComponent(mRootView, bundle);
        addCardInfoComponent(mRootView, bundle);
        // Added after the card info, so the blank view sits at the end of the panel content.
        addBlankView(mRootView);
        addButtonComponent(mBottomContainer, bundle);
    }

    private void addRideUnlockBenefitComponent(ViewGroup viewGroup, Bundle bundle) {
        RideUnlockBenefitComponent unlockBenefitComponent = new RideUnlockBenefitComponent();
        initComponent(unlockBenefitComponent, viewGroup, 2021);
        mXPanelComponent.getView().addComponentView(unlockBenefitComponent.getView());
        addComponentPresenter(unlockBenefitComponent.getPresenter(), bundle);
    }

    private void addXPanelComponent(ViewGroup viewGroup, Bundle bundle) {
        mXPanelComponent = new RideXPanelComponent();
        initComponent(mXPanelComponent, viewGroup, 2021);
        addComponentView(viewGroup, mXPanelComponent.getView(), 0);
        addComponentPresenter(mXPanelComponent.getPresenter(), bundle);
    }

    private void addXPanelBarComponent(ViewGroup viewGroup, Bundle bundle) {
        RideXPanelBarComponent xPanelBarComponent = new RideXPanelBarComponent();
        initComponent(xPanelBarComponent, viewGroup, 2021);
        mXPanelComponent.getView().addComponentView(xPanelBarComponent.getView());
        addComponentPresenter(xPanelBarComponent.getPresenter(), bundle);
        // Kept for getBottomHeight.
        mXPanelBarComponent = xPanelBarComponent;
    }

    private void addUnlockEducationComponent(ViewGroup viewGroup, Bundle bundle) {
        RideUnlockEducationComponent unlockEducationComponent = new RideUnlockEducationComponent();
        initComponent(unlockEducationComponent, viewGroup, 2021);
        mXPanelComponent.getView().addComponentView(unlockEducationComponent.getView());
        addComponentPresenter(unlockEducationComponent.getPresenter(), bundle);
    }

    private void addCardInfoComponent(ViewGroup viewGroup, Bundle bundle) {
        RideCardInfoComponent cardInfoComponent = new RideCardInfoComponent();
        initComponent(cardInfoComponent, viewGroup, 2021);
        mXPanelComponent.getView().addComponentView(cardInfoComponent.getView());
        addComponentPresenter(cardInfoComponent.getPresenter(), bundle);
    }

    private void addBlankView(ViewGroup rootViewGroup) {
        // Inflated with the root as parent but not attached, so it gets layout params whose height
        // is then set to 109 dp. It is added to the panel view, not to the root.
        ViewGroup blankView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.ride_blank_view, rootViewGroup, false);
        ViewGroup.LayoutParams layoutParams = blankView.getLayoutParams();
        layoutParams.height = PixUtil.dip2px(mContext, 109);
        blankView.setLayoutParams(layoutParams);
        mXPanelComponent.getView().addView(blankView);
    }

    private void addButtonComponent(ViewGroup bottomContainer, Bundle bundle) {
        RideOneButtonComponent buttonComponent = new RideOneButtonComponent();
        initComponent(buttonComponent, bottomContainer, 2021);
        addComponentView(bottomContainer, buttonComponent.getView());
        addComponentPresenter(buttonComponent.getPresenter(), bundle);
        AbsRideOneButtonPresenter buttonPresenter = buttonComponent.getPresenter();
        if (buttonPresenter != null) {
            // Only the positive button has an action; clicks on the negative button and the
            // valuation rules do nothing on this screen.
            buttonPresenter.setButtonViewListener(new IRideOneButtonView.RideOneButtonViewListener() {
                @Override
                public void onClickNegativeButton() {

                }

                @Override
                public void onClickPositiveButton() {
                    onClickConfirm();
                }

                @Override
                public void onClickValuationRules() {

                }
            });
        }
    }

    private void onClickConfirm() {
        // Quick repeat taps are dropped, so the presenter is not notified twice.
        if (FastClickUtils.isFastClick()) {
            return;
        }

        if (mPresenter != null) {
            mPresenter.notifyComponent(getWindowId(), 4);
        }
    }

}
