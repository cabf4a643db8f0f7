/*
 * Builds the unlock-confirm screen from components: a header, a map line, a sliding panel and a
 * bottom button. The header is either a title bar or a fake search bar. The panel holds, in order,
 * the reset-map button, the panel bar, education, benefit, interrupt and card-info components, and
 * a blank spacer. The one-button component sits in the bottom container. Every component's
 * presenter becomes a child of the group presenter made in createPresenter. The header height and
 * the panel bar's screen position are exposed for the presenter, which reads them once
 * notifyReadyCallback fires the registered callback. Header choice and reset-button visibility
 * come from the arguments: the page id and the popupWindow value of the serialized unlock data.
 */
package com.quavinex.blackhorse.ui.template.infoconfirm;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.bike.components.mapline.BikeMapLinePresenterFactory;
import com.didi.bike.components.mapreset.MapResetPresenterFactory;
import com.didi.bike.components.search.view.FakeSearchBar;
import com.didi.bike.ebike.biz.router.PageRouter;
import com.didi.bike.ebike.biz.unlock.model.ReadyUnlockModel;
import com.didi.bike.utils.DensityUtils;
import com.didi.bike.utils.SpannableTextUtils;
import com.didi.onecar.base.ComponentView;
import com.didi.ride.component.cardinfo.RideCardInfoComponent;
import com.didi.ride.component.interrupt.infoconfirm.InfoConfirmComponent;
import com.didi.ride.component.onebutton.OneButtonFactory;
import com.didi.ride.component.unlock.RideUnlockBenefitComponent;
import com.didi.ride.component.unlockeducation.RideUnlockEducationComponent;
import com.didi.ride.component.xpanel.XPanelComponent;
import com.didi.ride.component.xpanelbar.XPanelBarComponent;
import com.didi.ride.ui.widget.RideCommonTitleBar;
import com.didi.ride.util.PTrackerKt;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.OneBikeComponentFragment;

@ServiceInfo(name = "ride_info_confirm")
public class DidiBHInfoConfirmFragment extends OneBikeComponentFragment implements InfoConfirmView {

    /**
     * Set in createPresenter and passed as the parent for every component presenter added in
     * initComponents, so createPresenter has to run before initComponents.
     */
    private DidiBHInfoConfirmPresenter presenter;

    // header view
    private RideCommonTitleBar titleBar;
    private FakeSearchBar searchBar;

    // center component view
    private BikeMapLinePresenterFactory mapLineComponent;

    // bottom v2 xpanel
    private XPanelComponent xPanel;
    private XPanelBarComponent xPanelBar;
    private FrameLayout bottomContainer;

    /**
     * Registered by the presenter through setReadyCallback; it may still be null when
     * notifyReadyCallback runs, which is why that call checks it.
     */
    private ReadyCallback readyCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Opens the UNLOCK performance section; logLoadDuration closes it, so the two must stay
        // paired.
        PTrackerKt.beginSection(PTrackerKt.Performance.UNLOCK);
    }

    @Override
    protected void logLoadDuration() {
        super.logLoadDuration();
        PTrackerKt.endSection(PTrackerKt.Performance.UNLOCK);
    }

    @Override
    protected LifecyclePresenterGroup createPresenter() {
        // The presenter gets this fragment's arguments and source tag, and this fragment is
        // attached as its view before the group is returned.
        presenter = new DidiBHInfoConfirmPresenter(getContext(), getArguments(), getSourceTag());
        presenter.attachView(this);
        return presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ride_unlock_redirect_ebike_ly;
    }

    @Override
    protected void initComponents(ViewGroup root) {
        bindViews(root);
        bindBottomContainer(root);
        addMapLineComponent(root);
        // From here on, components go into containerView, not root.
        addXPanel(containerView);
        // addXPanel must come before this and the following calls, because each of them puts its
        // view into xPanel's view; the call order here is the order the views are added to the
        // panel.
        addResetMapComponent(containerView);
        addXPanelBar(containerView);
        addUnlockEducation(containerView);
        addUnlockComponent(containerView);
        addInterruptComponent(containerView);
        addCardInfoComponent(containerView);
        addBlankView(containerView);

        // The one button goes into bottomContainer, outside the panel, so bindBottomContainer must
        // already have run.
        addOneButtonComponent(bottomContainer);
    }


    /**
     * Exactly one header is made visible, chosen by shouldShowSearchBar; the other is set to GONE,
     * and getTopBarHeight reads whichever one is shown.
     */
    private void bindViews(View rootView) {
        titleBar = rootView.findViewById(R.id.title_bar);
        searchBar = rootView.findViewById(R.id.fake_search_bar);
        if (shouldShowSearchBar()) {
            titleBar.setVisibility(View.GONE);
            searchBar.setVisibility(View.VISIBLE);
            searchBar.setIcon(R.drawable.ride_fake_header_search);
            searchBar.setText(R.string.ride_search_bar_hint);
            searchBar.setOnSearchClickListener(new FakeSearchBar.OnSearchClickListener() {
                @Override
                public void onSearchClick() {
                    Bundle bundle = new Bundle();
                    // From page id 2014, all original arguments are forwarded and the origin is
                    // marked 3; from anywhere else, only the origin 4 is sent. getArguments is
                    // non-null here because isFromRedirectPage returned true.
                    if (isFromRedirectPage()) {
                        bundle.putAll(getArguments());
                        bundle.putInt("key_from_page", 3);
                    } else {
                        bundle.putInt("key_from_page", 4);
                    }
                    PageRouter.getInstance().navigate(getNavigationContext(), "search", bundle);
                }
            });
            searchBar.setOnBackClickListener(new FakeSearchBar.OnBackClickListener() {
                @Override
                public void onBackClick() {
                    // Back on either header pops the business navigation back stack rather than
                    // finishing the fragment.
                    getBusinessContext().getNavigation().popBackStack();
                }
            });
        } else {
            titleBar.setVisibility(View.VISIBLE);
            searchBar.setVisibility(View.GONE);
            titleBar.setTitle(R.string.ride_unlock_confirm);
            titleBar.setLeftBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getBusinessContext().getNavigation().popBackStack();
                }
            });
        }
    }

    private void bindBottomContainer(View rootView) {
        bottomContainer = rootView.findViewById(R.id.bottom_fl_container);
    }

    private void addMapLineComponent(View rootView) {
        mapLineComponent = new BikeMapLinePresenterFactory();
        // The map line is added with no container view and receives this fragment's arguments.
        addComponentWithArgs(mapLineComponent, "map_line", null, 2011, getArguments());
        addChildPresenter(presenter, mapLineComponent.getPresenter());
    }

    private void addXPanel(ViewGroup rootView) {
        xPanel = new XPanelComponent();
        addComponent(xPanel, null, rootView, 2011);
        // The panel view is inserted at index 0, so it comes before every other child later added
        // to containerView.
        addComponentViewAt(rootView, xPanel.getView(), 0);
        addChildPresenter(presenter, xPanel.getPresenter());
    }

    private void addResetMapComponent(ViewGroup rootView) {
        final MapResetPresenterFactory resetMapFactory = new MapResetPresenterFactory();
        addComponent(resetMapFactory, "reset_map", rootView, 2011);
        // The view may be null; then layout and visibility are left unchanged, but the component's
        // view is still added to the panel below.
        View mapResetView = SpannableTextUtils.getViewFromComponent(resetMapFactory);
        if (mapResetView != null) {
            // The button wraps its content on both sides; it is right-aligned with 9dp bottom and
            // 4dp right margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = DensityUtils.dp2px(getContext(), 9);
            params.rightMargin = DensityUtils.dp2px(getContext(), 4);
            params.gravity = Gravity.RIGHT;
            mapResetView.setLayoutParams(params);
            // Hidden when the search header is shown or when popupWindow is 4 or 1.
            if (shouldShowSearchBar() || shouldHideMapReset()) {
                mapResetView.setVisibility(View.GONE);
            }
        }
        xPanel.getView().addComponent(resetMapFactory.getView());
        addChildPresenter(presenter, resetMapFactory.getPresenter());
    }

    private void addXPanelBar(ViewGroup rootView) {
        xPanelBar = new XPanelBarComponent();
        addComponent(xPanelBar, null, rootView, 2011);
        xPanel.getView().addComponent(xPanelBar.getView());
        addChildPresenter(presenter, xPanelBar.getPresenter());
    }

    private void addUnlockComponent(ViewGroup rootView) {
        RideUnlockBenefitComponent unlockComponent = new RideUnlockBenefitComponent();
        addComponent(unlockComponent, null, rootView, 2011);
        xPanel.getView().addComponent((ComponentView) unlockComponent.getView());
        addChildPresenter(presenter, unlockComponent.getPresenter());
    }

    private void addUnlockEducation(ViewGroup rootView) {
        RideUnlockEducationComponent educationComponent = new RideUnlockEducationComponent();
        addComponent(educationComponent, null, rootView, 2011);
        xPanel.getView().addComponent(educationComponent.getView());
        addChildPresenter(presenter, educationComponent.getPresenter());
    }

    private void addInterruptComponent(ViewGroup rootView) {
        InfoConfirmComponent interruptComponent = new InfoConfirmComponent();
        addComponent(interruptComponent, null, rootView, 2011);
        xPanel.getView().addComponent(interruptComponent.getView());
        addChildPresenter(presenter, interruptComponent.getPresenter());
    }

    private void addCardInfoComponent(ViewGroup rootView) {
        RideCardInfoComponent cardInfoComponent = new RideCardInfoComponent();
        addComponent(cardInfoComponent, null, rootView, 2011);
        xPanel.getView().addComponent(cardInfoComponent.getView());
        addChildPresenter(presenter, cardInfoComponent.getPresenter());
    }

    private void addBlankView(ViewGroup rootView) {
        // Inflated against rootView without attaching, so it gets layout params to resize to 85dp;
        // it then becomes the panel's content view, not a component.
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(com.didi.ride.R.layout.ride_blank_view, rootView, false);
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        params.height = DensityUtils.dp2px(getContext(), 85);
        contentView.setLayoutParams(params);
        xPanel.getView().addContentView(contentView);
    }

    private void addOneButtonComponent(ViewGroup rootView) {
        OneButtonFactory oneButtonComponent = new OneButtonFactory();
        addComponent(oneButtonComponent, null, rootView, 2011);
        addComponentView(rootView, oneButtonComponent.getView());
        addChildPresenter(presenter, oneButtonComponent.getPresenter());
    }

    @Override
    public int getTopBarHeight() {
        // Returns the height of the header made visible in bindViews; before layout,
        // View.getHeight is 0.
        if (shouldShowSearchBar()) {
            return searchBar.getHeight();
        } else {
            return titleBar.getHeight();
        }
    }

    @Override
    public int getBottomOffset() {
        // The offset is the distance from the panel bar's top edge to the screen bottom. For
        // example, with a screen height of 2000 and the bar's top at y 1500, it returns 500. If
        // the bar has no view, it returns 0.
        View bottomXpanelBarView = SpannableTextUtils.getViewFromComponent(xPanelBar);
        if (bottomXpanelBarView != null) {
            int[] xyLocation = new int[2];
            bottomXpanelBarView.getLocationOnScreen(xyLocation);
            return SystemUtil.getScreenHeight() - xyLocation[1];
        } else {
            return 0;
        }
    }

    @Override
    protected void notifyReadyCallback() {
        // The base notification runs first, then the presenter's callback, if one is registered.
        super.notifyReadyCallback();
        if (readyCallback != null) {
            readyCallback.onReady();
        }
    }

    @Override
    public void setReadyCallback(ReadyCallback readyCallback) {
        this.readyCallback = readyCallback;
    }

    /**
     * Returns false when there are no arguments, true when arriving from page 2014, false when no
     * unlock data is stored, and otherwise true only for popupWindow 2, 3 or 5.
     */
    private boolean shouldShowSearchBar() {

        Bundle bundle = getArguments();
        if(bundle == null){
            return false;
        }

        if(isFromRedirectPage()){
            return true;
        }

        ReadyUnlockModel readyUnlockModel = (ReadyUnlockModel) getArguments().getSerializable("key_bundle_unlock_data");
        if (readyUnlockModel == null) {
            return false;
        }
        return readyUnlockModel.popupWindow == 2
                || readyUnlockModel.popupWindow == 3
                || readyUnlockModel.popupWindow == 5;
    }

    /**
     * Returns false when there are no arguments or no unlock data; otherwise true only for
     * popupWindow 4 or 1.
     */
    private boolean shouldHideMapReset() {

        Bundle bundle = getArguments();
        if(bundle == null){
            return false;
        }

        ReadyUnlockModel readyUnlockModel = (ReadyUnlockModel) getArguments().getSerializable("key_bundle_unlock_data");
        if (readyUnlockModel == null) {
            return false;
        }

        return readyUnlockModel.popupWindow == 4
                || readyUnlockModel.popupWindow == 1;
    }

    /**
     * Bundle.getInt yields 0 for a missing key, so a bundle without the page id counts as not
     * redirected.
     */
    private boolean isFromRedirectPage(){

        Bundle bundle = getArguments();
        if(bundle == null){
            return false;
        }

        return bundle.getInt("key_from_page_id") == 2014;

    }

}
