/*
 * Assembles the education interrupt as a sliding panel made of several ride components, built
 * again on each bind. onBindView runs a fixed sequence. The XPanel is created first because every
 * later step adds into it, and the bar becomes its header. The education, unlock benefit and card
 * info views plus a blank spacer become panel content, and the one-button bar goes into the bottom
 * container. Each component is dispatched with 2021 and given the bind bundle through
 * notifyPresenter. A primary button tap reports code 4 under the fixed type, and getBottomOffset
 * measures from the bar's screen position.
 */
package com.didi.ride.component.interrupt.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.bike.utils.DensityUtils;
import com.didi.bike.utils.SpannableTextUtils;
import com.didi.onecar.base.ComponentView;
import com.didi.ride.R;
import com.didi.ride.component.cardinfo.RideCardInfoComponent;
import com.didi.ride.component.onebutton.OneButtonFactory;
import com.didi.ride.component.onebutton.view.OneButtonView;
import com.didi.ride.component.onebutton.presenter.AbsRideOneButtonPresenter;
import com.didi.ride.component.unlock.RideUnlockBenefitComponent;
import com.didi.ride.component.unlock.subcomp.base.BaseSubComponent;
import com.didi.ride.component.unlockeducation.RideUnlockEducationComponent;
import com.didi.ride.component.xpanel.XPanelComponent;
import com.didi.ride.component.xpanelbar.XPanelBarComponent;
import com.didi.ride.util.FastClickUtils;
import com.didi.sdk.util.SystemUtil;

/**
 * <p>教育提示</p>
 */
public class EducationPanelInterrupt extends BaseSubComponent implements InterruptPanel {
    /**
     * Panel host set in addXPanel. The later add steps dereference it, so they must run after that
     * method.
     */
    private XPanelComponent xPanel;
    /**
     * Kept so getBottomOffset can find the bar view on screen.
     */
    private XPanelBarComponent xPanelBar;
    private ViewGroup contentView;
    /**
     * Holds the one-button bar, outside the sliding panel content.
     */
    private ViewGroup bottomContainer;
    /**
     * Group received in onAttachToGroup, repainted white by restoreBackground.
     */
    private View containerView;

    public EducationPanelInterrupt(Context context) {
        super(context);
        setType(18);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        contentView = (ViewGroup) inflater.inflate(R.layout.ride_interrupt_education_style, null, false);
        bottomContainer = (ViewGroup) contentView.findViewById(R.id.vg_bottom_container);
        return contentView;
    }

    @Override
    public void onAttachToGroup(ViewGroup groupView) {
        super.onAttachToGroup(groupView);
        containerView = groupView;
        groupView.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @Override
    public int getBottomOffset() {
        // Distance from the bar's top edge to the screen bottom: with a screen height of 2000 and
        // the bar at y 1400, the result is 600. Returns 0 when no view can be resolved from the
        // bar component.
        View xPanelBarView = SpannableTextUtils.getViewFromComponent(xPanelBar);
        if (xPanelBarView != null) {
            int[] location = new int[2];
            xPanelBarView.getLocationOnScreen(location);
            int y = location[1];
            return SystemUtil.getScreenHeight() - y;
        }
        return 0;
    }

    @Override
    public void restoreBackground() {
        if (containerView != null) {
            containerView.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onBindView(View view, Bundle bundle) {
        // addXPanel must stay first because each following step calls xPanel.getView().
        // addXPanelBar also sets the field that getBottomOffset reads.
        addXPanel(contentView, bundle);
        addXPanelBar(contentView, bundle);
        addUnlockEducation(contentView, bundle);
        addUnlockPanel(contentView, bundle);
        addCardInfo(contentView, bundle);
        addBlankSpace(contentView);
        addOneButton(bottomContainer, bundle);
    }

    private void addUnlockPanel(ViewGroup rootView, Bundle bundle) {
        RideUnlockBenefitComponent unlockComponent = new RideUnlockBenefitComponent();
        dispatchComponent(unlockComponent, rootView, 2021);
        // Unlike the other content, this view is added through addComponent as a ComponentView,
        // not through addContentView.
        xPanel.getView().addComponent((ComponentView) unlockComponent.getView());
        notifyPresenter(unlockComponent.getPresenter(), bundle);
    }

    private void addXPanel(ViewGroup rootView, Bundle bundle) {
        xPanel = new XPanelComponent();
        dispatchComponent(xPanel, rootView, 2021);
        addChild(rootView, xPanel.getView(), 0);
        notifyPresenter(xPanel.getPresenter(), bundle);
    }

    private void addXPanelBar(ViewGroup rootView, Bundle bundle) {
        XPanelBarComponent xPanelBarComponent = new XPanelBarComponent();
        dispatchComponent(xPanelBarComponent, rootView, 2021);
        // The bar view becomes the panel header, whose on-screen position getBottomOffset later
        // reads.
        xPanel.getView().setHeaderView(xPanelBarComponent.getView().getView());
        notifyPresenter(xPanelBarComponent.getPresenter(), bundle);
        xPanelBar = xPanelBarComponent;
    }

    private void addUnlockEducation(ViewGroup rootView, Bundle bundle) {
        RideUnlockEducationComponent component = new RideUnlockEducationComponent();
        dispatchComponent(component, rootView, 2021);
        xPanel.getView().addContentView(component.getView().getView());
        notifyPresenter(component.getPresenter(), bundle);
    }

    private void addCardInfo(ViewGroup rootView, Bundle bundle) {
        RideCardInfoComponent componet = new RideCardInfoComponent();
        dispatchComponent(componet, rootView, 2021);
        xPanel.getView().addContentView(componet.getView().getView());
        notifyPresenter(componet.getPresenter(), bundle);
    }

    private void addBlankSpace(ViewGroup rootView) {
        // Spacer of 109 dp appended to the panel content; at density 3 that is 327 px.
        ViewGroup vgBlank = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.ride_blank_view, rootView, false);
        ViewGroup.LayoutParams params = vgBlank.getLayoutParams();
        params.height = DensityUtils.dp2px(context, 109);
        vgBlank.setLayoutParams(params);
        xPanel.getView().addContentView(vgBlank);
    }

    private void addOneButton(ViewGroup rootView, Bundle bundle) {
        OneButtonFactory factory = new OneButtonFactory();
        // This component goes into bottomContainer, not into the panel.
        dispatchComponent(factory, rootView, 2021);
        addChild(rootView, factory.getView());
        notifyPresenter(factory.getPresenter(), bundle);
        // A null presenter skips the listener, so taps would then not reach onPrimaryAction.
        AbsRideOneButtonPresenter absOneButtonPresenter = (AbsRideOneButtonPresenter) factory.getPresenter();
        if (absOneButtonPresenter != null) {
            absOneButtonPresenter.setListener(new OneButtonView.ButtonListener() {
                @Override
                public void onPositiveClick() {
                    onPrimaryAction();
                }

                @Override
                public void onNegativeClick() {

                }

                @Override
                public void onRulesClick() {

                }
            });
        }
    }

    /**
     * 一键按钮点击后通知 presenter
     */
    private void onPrimaryAction() {
        // Taps that FastClickUtils flags as too quick are dropped before notifying the presenter.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        if (presenter != null) {
            presenter.notifyComponent(getType(), 4);
        }
    }
}
