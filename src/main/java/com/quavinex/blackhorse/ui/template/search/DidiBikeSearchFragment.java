/*
 * Search page: picks a presenter from the router's business type, binds the search view, reads the
 * originating page from the arguments, and adds map line, map reset, info window and
 * result-confirm components. Search view callbacks go to the presenter. Address lists and error
 * states come back through showAddresses.
 */
package com.quavinex.blackhorse.ui.template.search;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.bike.components.mapinfowindow.MapInfoWindowPresenterFactory;
import com.didi.bike.components.mapline.BikeMapLinePresenterFactory;
import com.didi.bike.components.mapreset.MapResetPresenterFactory;
import com.didi.bike.components.search.SearchUnlockInfoConfirmComponent;
import com.didi.bike.components.search.spotconfirm.SpotInfoConfirmComponent;
import com.didi.bike.components.search.view.SearchView;
import com.didi.bike.ebike.trace.EbikeTrace;
import com.didi.onecar.base.IView;
import com.didi.onecar.base.IComponent;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.PresenterGroup;
import com.didi.onecar.utils.ScreenUtil;
import com.didi.ride.base.RideRouter;
import com.didi.ride.component.mapinfowindow.base.AbsInfoWindowComponent;
import com.didi.ride.component.mapline.base.AbsMapLineScene;
import com.didi.ride.component.mapreset.base.AbsResetMapComponent;
import com.didi.sdk.address.address.entity.Address;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.OneBikeComponentFragment;

import java.util.ArrayList;

/**
 * 搜索页面
 */
@ServiceInfo(alias = "search")
public class DidiBikeSearchFragment extends OneBikeComponentFragment implements DidiSearchFragmentView {

    private FrameLayout bottomContainer;
    private SearchView searchView;
    /**
     * Stays 0 when the argument is absent. 0 matches no case in selectAddress and picks the unlock
     * confirm component.
     */
    private int fromPage;
    /**
     * The same object returned as the presenter group, typed as the search base so search methods
     * can be called on it.
     */
    private BaseDidiSearchFragmentPresenter presenter;

    @Override
    protected LifecyclePresenterGroup createPresenterGroup() {

        String bizType = RideRouter.getInstance().getBizType();
        // Calling equals on the literal keeps a null business type safe; null and every other
        // value get the BH presenter.
        if ("bike".equals(bizType) || "ofo".equals(bizType)) {
            presenter = new DidiHTWSearchFragmentPresenter(getContext(), getArguments());
        } else {
            presenter = new DidiBHSearchFragmentPresenter(getContext(), getArguments());
        }
        return presenter;
    }

    @Override
    protected void initViews(ViewGroup viewContainer) {
        // The view must be attached before any presenter callback reaches showAddresses.
        presenter.attachView(this);
        searchView = (SearchView) viewContainer.findViewById(R.id.search_view);
        searchView.bind(this, null, presenter.createSearchHelper());
        if (getArguments() != null) {
            if (getArguments().containsKey("key_from_page")) {
                fromPage = getArguments().getInt("key_from_page");
            }
        }
        // Must be set before addSearchResultView, which also branches on fromPage.
        presenter.setSourceType(fromPage);
        addMapLayers();
        initBottomContainer(viewContainer);
        addInfoWindow(viewContainer);
        // Runs after initBottomContainer, because it needs bottomContainer to be set.
        addSearchResultView(bottomContainer);
        // Runs last, so the subclass hook sees the fully built page.
        presenter.bindView(searchView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ride_search_layout;
    }

    private void addMapLayers() {
        AbsMapLineScene mapLineScene = new BikeMapLinePresenterFactory();
        initComponentWithArgs(mapLineScene, "map_line", null,
                2012, getArguments());

        AbsResetMapComponent mapResetScene = new MapResetPresenterFactory();
        initComponentWithArgs(mapResetScene, "reset_map", null,
                2012, getArguments());

        // Only the presenters join the group; these components place no view here.
        addChildPresenter(presenter, mapResetScene.getPresenter());
        addChildPresenter(presenter, mapLineScene.getPresenter());
    }

    private void initBottomContainer(View rootView) {
        bottomContainer = rootView.findViewById(R.id.bottom_fl_container);
    }

    private void addInfoWindow(ViewGroup real) {
        AbsInfoWindowComponent spotAnimator = new MapInfoWindowPresenterFactory();
        initComponent(spotAnimator, "info_window", real, 2012);
        addChildPresenter(presenter, spotAnimator.getPresenter());
    }

    private void addSearchResultView(ViewGroup container) {
        IComponent component;
        // Uses the same source set (1, 4, 5) that selectAddress treats as the address-setting
        // case.
        if (fromPage == 1 || fromPage == 4 || fromPage == 5) {
            component = new SpotInfoConfirmComponent();
        } else {
            component = new SearchUnlockInfoConfirmComponent();
        }
        initComponentWithArgs(component, null,
                container, 2011, getArguments());

        addChildPresenter(presenter, component.getPresenter());

        IView componentView = component.getView();
        View view = null;
        if (componentView != null) {
            view = componentView.getView();
        }
        if (view != null) {
            // Drawn as a card with 10dp margins on the left, right and bottom of the bottom
            // container.
            view.setBackgroundResource(R.drawable.ride_form_content_bg);
            FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            parms.leftMargin = ScreenUtil.dp2px(getActivity(), 10f);
            parms.rightMargin = ScreenUtil.dp2px(getActivity(), 10f);
            parms.bottomMargin = ScreenUtil.dp2px(getActivity(), 10f);
            container.addView(view, parms);
        }
    }

    @Override
    protected void addChildPresenter(PresenterGroup part, IPresenter presenter) {
        // Components without a presenter are skipped instead of adding null to the group.
        if (presenter != null) {
            part.addChild(presenter);
        }
    }

    @Override
    public void onSearchEditClick() {
        presenter.search(true, searchView.getSearchAddressEditText(), true);
        // For source type 2, this re-attaches the view model after the search is issued.
        presenter.onSearchCancel();
    }

    @Override
    public void onCancelClick() {

        // The presenter is told before the page leaves, so any cancel flag it records is in place
        // first.
        presenter.onCancel();
        goBack(null);
        searchView.hideKeyboard();
    }

    @Override
    public void onErrorButtonClick() {
        //unlock
        EbikeTrace.create("ebike_p_search_Unlock_ck").commit(getContext());
        presenter.onSearchStart();
    }

    @Override
    public void onUnlockButtonShown() {
        EbikeTrace.create("ebike_p_search_Unlock_sw").commit(getContext());
    }

    /**
     * hide the keyboard
     */
    @Override
    public void hideKeyboard() {
        searchView.hideKeyboard();
    }

    @Override
    public void onAddressSelected(Address result, int pos) {

        searchView.hideKeyboard();
        presenter.onAddressSelected(result);
        // The keyboard is hidden and the click traced first; selectAddress then saves history and
        // routes the address.
        onAddressChosen(result);
    }

    @Override
    public void showAddresses(boolean isSearch, ArrayList<Address> result) {
        if (!isSearch) {
            searchView.showAddressList(result);
        } else {

            // Results that arrive after the text field was cleared are dropped.
            if (TextUtils.isEmpty(searchView.getSearchAddressEditText())) {
                return;
            }
            // A null result and an empty result both show error 3 when fromPage is 2. Otherwise
            // null shows 1, and empty shows 2 with the presenter's hint.
            if (result == null) {
                if (fromPage == 2) {
                    searchView.showError(3, "");
                } else {
                    searchView.showError(1, "");
                }
            } else if (result.isEmpty()) {
                if (fromPage == 2) {
                    searchView.showError(3, "");
                } else {
                    searchView.showError(2, presenter.getHint(getContext()));
                }
            } else {
                searchView.showList();
                searchView.showAddressList(result);
            }
        }

    }


    @Override
    public void requestSearch(boolean isFromImmediately, String text, boolean isSearch) {
        presenter.search(isFromImmediately, text, isSearch);
    }

    @Override
    public void onErrorViewVisibilityChanged(int type) {

    }

    @Override
    public void onSearchEditClear() {

    }

    private void onAddressChosen(Address result) {

        // The search view is passed along so the presenter can hide its cursor and keyboard.
        presenter.selectAddress(result, searchView);
    }

}
