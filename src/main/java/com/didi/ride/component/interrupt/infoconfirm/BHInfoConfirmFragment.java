/*
 * Builds a map page that confirms an unlock. The header is either a title bar or a fake search
 * bar. An XPanelComponent panel holds the map reset button, panel bar, education, benefit,
 * info-confirm and card-info components, and a bottom container holds the one-button component.
 * Each component is initialised with the same value 2011, and its presenter becomes a child of
 * InfoConfirmTopPresenter, which createPresenterGroup builds with this fragment as its view. The
 * fragment arguments decide the header style and whether the map reset button shows, and the
 * header and panel bar positions are reported back as map paddings.
 */
package com.didi.ride.component.interrupt.infoconfirm;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.didi.bike.base.navigation.MapRequired;
import com.didi.bike.components.mapline.BikeMapLinePresenterFactory;
import com.didi.bike.components.mapreset.MapResetPresenterFactory;
import com.didi.bike.components.search.view.FakeSearchBar;
import com.didi.bike.ebike.biz.unlock.model.ReadyUnlockModel;
import com.didi.bike.utils.DensityUtils;
import com.didi.bike.utils.SpannableTextUtils;
import com.didi.onecar.base.ComponentView;
import com.didi.ride.R;
import com.didi.ride.base.LifecycleNormalFragment;
import com.didi.ride.base.LifecyclePresenterGroup;
import com.didi.ride.base.RideRouter;
import com.didi.ride.component.cardinfo.RideCardInfoComponent;
import com.didi.ride.component.onebutton.OneButtonFactory;
import com.didi.ride.component.unlock.RideUnlockBenefitComponent;
import com.didi.ride.component.unlockeducation.RideUnlockEducationComponent;
import com.didi.ride.component.xpanel.XPanelComponent;
import com.didi.ride.component.xpanelbar.XPanelBarComponent;
import com.didi.ride.ui.widget.RideCommonTitleBar;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@MapRequired(needsMap = true)
@ServiceInfo(alias = "ride_info_confirm")
public class BHInfoConfirmFragment extends LifecycleNormalFragment implements InfoConfirmTopView {

    private RideCommonTitleBar titleBar;
    private FakeSearchBar searchBar;
    private FrameLayout bottomContainer;
    /**
     * Set through setCallback; onMapReset forwards resets to it and does nothing while it is null.
     */
    private InfoConfirmTopView.TopViewCallback listener;
    /**
     * Root presenter, set in createPresenterGroup; the component add methods attach their
     * presenters under it, and the back handlers null-check it.
     */
    private InfoConfirmTopPresenter topPresenter;

    private BikeMapLinePresenterFactory mapLine;
    /**
     * Must be set by addXPanel before any method that calls xpanel.getView(), otherwise those
     * calls fail with a NullPointerException.
     */
    private XPanelComponent xpanel;
    /**
     * Kept so getMapPaddingBottom can find the panel bar on screen.
     */
    private XPanelBarComponent xpanelBar;

    @Override
    protected LifecyclePresenterGroup createPresenterGroup() {
        topPresenter = new InfoConfirmTopPresenter(getContext(), getArguments(), getPageOwner());
        topPresenter.setIView(this);
        return topPresenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ride_unlock_redirect_ebike_ly;
    }

    @Override
    protected void onViewInflated(ViewGroup rootView) {
        initViews(rootView);
        // bottomContainer has to be looked up here, before addOneButton puts the button into it.
        initBottomContainer(rootView);
        // The map line gets no container, so only its presenter is attached to the page here.
        addMapLine(rootView);

        // the panel components are attached to the base fragment's root group
        addXPanel(rootGroup);
        // This call and the ones after it add their views into xpanel, so addXPanel has to come
        // first.
        addMapReset(rootGroup);
        addXPanelBar(rootGroup);
        addUnlockEducation(rootGroup);


        addUnlockComponent(rootGroup);
        addExtraComponent(rootGroup);
        addCardInfo(rootGroup);
        addBlankView(rootGroup);
        // The button goes into bottomContainer rather than the panel, so it sits outside xpanel.
        addOneButton(bottomContainer);
    }

    private void addUnlockComponent(ViewGroup rootView) {
        RideUnlockBenefitComponent benefitComponent = new RideUnlockBenefitComponent();
        // The benefit view goes into the panel and its presenter joins topPresenter's children;
        // 2011 is the same value passed for every component on this page.
        initComponent(benefitComponent, null, rootView, 2011);
        xpanel.getView().addComponent((ComponentView) benefitComponent.getView());
        addPresenter(topPresenter, benefitComponent.getPresenter());
    }

    private void initViews(View rootView) {
        titleBar = rootView.findViewById(R.id.title_bar);
        searchBar = rootView.findViewById(R.id.fake_search_bar);
        // In fake search style the title bar is hidden. Search taps open the search page, and the
        // search bar's back button goes through topPresenter.onBackPressed. Otherwise the title
        // bar is shown with the same back handling.
        if (isFakeSearchStyle()) {
            titleBar.setVisibility(View.GONE);
            searchBar.setVisibility(View.VISIBLE);
            searchBar.setIcon(R.drawable.ride_fake_header_search);
            searchBar.setText(R.string.ride_search_bar_hint);
            searchBar.setOnSearchClickListener(new FakeSearchBar.OnSearchClickListener() {
                @Override
                public void onSearchClick() {
                    Bundle bundle = new Bundle();
                    // From the specific page, all arguments are forwarded with key_from_page 3.
                    // getArguments() is non-null here because isFromSpecificPage returns false for
                    // null arguments. Any other source sends only key_from_page 4.
                    if (isFromSpecificPage()) {
                        bundle.putAll(getArguments());
                        bundle.putInt("key_from_page", 3);
                    } else {
                        bundle.putInt("key_from_page", 4);
                    }
                    RideRouter.getInstance().startPage(getBusinessContext(), "search", bundle);
                }
            });

            searchBar.setOnBackClickListener(new FakeSearchBar.OnBackClickListener() {
                @Override
                public void onBackClick() {
                    if (topPresenter != null) {
                        topPresenter.onBackPressed();
                    }
                }
            });
        } else {
            titleBar.setVisibility(View.VISIBLE);
            searchBar.setVisibility(View.GONE);
            titleBar.setTitle(R.string.ride_unlock_confirm);
            titleBar.setLeftBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (topPresenter != null) {
                        topPresenter.onBackPressed();
                    }
                }
            });
        }
    }

    private void initBottomContainer(View rootView) {
        bottomContainer = rootView.findViewById(R.id.bottom_fl_container);
    }

    private void addMapLine(View rootView) {
        mapLine = new BikeMapLinePresenterFactory();
        // Unlike the panel components, this one gets a key, a null container and the page
        // arguments.
        initComponent(mapLine, "map_line", null, 2011, getArguments());
        addPresenter(topPresenter, mapLine.getPresenter());
    }

    private void addXPanel(ViewGroup rootView) {
        xpanel = new XPanelComponent();
        initComponent(xpanel, null, rootView, 2011);
        // Index 0 makes the panel the root's first child, so views added to the root later are
        // drawn above it.
        addComponentView(rootView, xpanel.getView(), 0);
        addPresenter(topPresenter, xpanel.getPresenter());
    }

    private void addMapReset(ViewGroup rootView) {
        MapResetPresenterFactory mapResetPresenterFactory = new MapResetPresenterFactory();
        initComponent(mapResetPresenterFactory, "reset_map", rootView, 2011);
        View mapResetView = SpannableTextUtils.getViewFromComponent(mapResetPresenterFactory);
        // If the component has no view, only the layout tweaks are skipped; it is still added to
        // the panel below.
        if (mapResetView != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are converted from dp so the 9dp bottom and 4dp right spacing stays the same
            // across screen densities.
            layoutParams.bottomMargin = DensityUtils.dip2px(getContext(), 9.0F);
            layoutParams.rightMargin = DensityUtils.dip2px(getContext(), 4.0F);
            layoutParams.gravity = Gravity.RIGHT;
            mapResetView.setLayoutParams(layoutParams);
            // The button is hidden when the header is the fake search bar or the popup is special.
            // For example, popupWindow 2 (fake search) and 4 (special) both hide it. It shows only
            // when the page is not from the specific page and popupWindow is none of 1 to 5, or
            // the unlock data is missing.
            if (isFakeSearchStyle() || isSpecialPopup()) {
                mapResetView.setVisibility(View.GONE);
            }
        }
        xpanel.getView().addComponent(mapResetPresenterFactory.getView());
        addPresenter(topPresenter, mapResetPresenterFactory.getPresenter());
    }

    private void addXPanelBar(ViewGroup rootView) {
        // The local variable shadows the field until the last line stores it for
        // getMapPaddingBottom.
        XPanelBarComponent xpanelBar = new XPanelBarComponent();
        initComponent(xpanelBar, null, rootView, 2011);
        xpanel.getView().addComponent(xpanelBar.getView());
        addPresenter(topPresenter, xpanelBar.getPresenter());
        this.xpanelBar = xpanelBar;
    }

    private void addUnlockEducation(ViewGroup rootView) {
        RideUnlockEducationComponent unlockEducationComponent = new RideUnlockEducationComponent();
        initComponent(unlockEducationComponent, null, rootView, 2011);
        xpanel.getView().addComponent(unlockEducationComponent.getView());
        addPresenter(topPresenter, unlockEducationComponent.getPresenter());
    }

    private void addExtraComponent(ViewGroup rootView) {
        InfoConfirmComponent infoConfirmComponent = new InfoConfirmComponent();
        initComponent(infoConfirmComponent, null, rootView, 2011);
        xpanel.getView().addComponent(infoConfirmComponent.getView());
        addPresenter(topPresenter, infoConfirmComponent.getPresenter());
    }

    private void addCardInfo(ViewGroup rootView) {
        RideCardInfoComponent rideCardInfoComponent = new RideCardInfoComponent();
        initComponent(rideCardInfoComponent, null, rootView, 2011);
        xpanel.getView().addComponent(rideCardInfoComponent.getView());
        addPresenter(topPresenter, rideCardInfoComponent.getPresenter());
    }

    private void addBlankView(ViewGroup rootView) {
        // Inflating with rootView as parent but without attaching gives the view layout params, so
        // the fixed 85dp height can be set before it is added to the panel's content.
        ViewGroup blankView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.ride_blank_view, rootView, false);
        ViewGroup.LayoutParams params = blankView.getLayoutParams();
        params.height = DensityUtils.dip2px(getContext(), 85.0F);
        blankView.setLayoutParams(params);
        xpanel.getView().addContentView(blankView);
    }

    private void addOneButton(ViewGroup container) {
        OneButtonFactory oneButtonFactory = new OneButtonFactory();
        initComponent(oneButtonFactory, null, container, 2011);
        addComponentView(container, oneButtonFactory.getView());
        addPresenter(topPresenter, oneButtonFactory.getPresenter());
    }

    @Override
    public int getMapPaddingTop() {
        // Top padding equals the height of whichever header is visible; getHeight is 0 until that
        // view has been laid out.
        if (isFakeSearchStyle()) {
            return searchBar.getHeight();
        } else {
            return titleBar.getHeight();
        }
    }

    @Override
    public int getMapPaddingBottom() {
        // Bottom padding is the distance from the panel bar's top edge to the screen bottom: with
        // a 2000px screen and the bar's top at y=1400, it returns 600. It returns 0 when the bar
        // has no view.
        View xpanelBarView = SpannableTextUtils.getViewFromComponent(xpanelBar);
        if (xpanelBarView != null) {
            int[] lockOnScreenLocation = new int[2];
            xpanelBarView.getLocationOnScreen(lockOnScreenLocation);
            return SystemUtil.getScreenHeight() - lockOnScreenLocation[1];
        }
        return 0;
    }

    @Override
    protected void onMapReset() {
        super.onMapReset();
        // Nothing is forwarded until setCallback has supplied a listener.
        if (this.listener != null) {
            listener.onReset();
        }
    }

    @Override
    public void setCallback(InfoConfirmTopView.TopViewCallback listener) {
        this.listener = listener;
    }

    private boolean isFakeSearchStyle() {
        // Null arguments give false. The specific-page check comes before the unlock data is read,
        // so a page from there gets the fake search bar even without unlock data.
        if (getArguments() == null) {
            return false;
        }

        // 从专项页过来的都展示为假搜索
        if (isFromSpecificPage()) {
            return true;
        }

        boolean isFakeSearch = false;
        ReadyUnlockModel unlockData = (ReadyUnlockModel) getArguments().getSerializable("key_bundle_unlock_data");
        if (null == unlockData) return false;
        // popupWindow 2, 3 or 5 selects the fake search bar; isSpecialPopup covers 1 and 4, so no
        // value satisfies both.
        isFakeSearch = unlockData.popupWindow == 2
                || unlockData.popupWindow == 3
                || unlockData.popupWindow == 5;
        return isFakeSearch;
    }

    private boolean isSpecialPopup() {
        // True only for unlock data with popupWindow 1 or 4. Null arguments or missing unlock data
        // give false, and unlike isFakeSearchStyle this ignores the source page.
        if (getArguments() == null) {
            return false;
        }
        boolean isSpecialPopup = false;
        ReadyUnlockModel unlockData = (ReadyUnlockModel) getArguments().getSerializable("key_bundle_unlock_data");
        if (null == unlockData) return false;
        isSpecialPopup = unlockData.popupWindow == 4
                || unlockData.popupWindow == 1;
        return isSpecialPopup;
    }

    private boolean isFromSpecificPage() {
        // getInt returns 0 for a missing key, so a bundle without key_from_page_id counts as not
        // coming from the specific page.
        if (getArguments() == null || getArguments().getInt("key_from_page_id") != 2014) {
            return false;
        }
        return true;
    }
}
