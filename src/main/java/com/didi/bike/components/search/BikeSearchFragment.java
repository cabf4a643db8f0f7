/*
 * Hosts the address search page: it picks a search presenter by business type, binds the
 * SearchView with this fragment as its callback target, and attaches map line, map reset, info
 * window and bottom panel components as child presenters. SearchView events arrive through the
 * SearchFragmentView methods and are forwarded to the presenter, which reports results back
 * through showAddresses. The key_from_page argument decides which bottom panel is built and which
 * error types are shown.
 */
package com.didi.bike.components.search;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.bike.base.navigation.MapRequired;
import com.didi.bike.components.mapinfowindow.MapInfoWindowPresenterFactory;
import com.didi.bike.components.mapline.BikeMapLinePresenterFactory;
import com.didi.bike.components.mapreset.MapResetPresenterFactory;
import com.didi.bike.components.search.presenter.BHSearchFragmentPresenter;
import com.didi.bike.components.search.presenter.BaseSearchFragmentPresenter;
import com.didi.bike.components.search.presenter.HTWSearchFragmentPresenter;
import com.didi.bike.components.search.spotconfirm.SpotInfoConfirmComponent;
import com.didi.bike.components.search.view.SearchFragmentView;
import com.didi.bike.components.search.view.SearchView;
import com.didi.bike.ebike.trace.EbikeTrace;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.PresenterGroup;
import com.didi.onecar.utils.ScreenUtil;
import com.didi.ride.R;
import com.didi.ride.base.LifecycleNormalFragment;
import com.didi.ride.base.LifecyclePresenterGroup;
import com.didi.ride.base.RideRouter;
import com.didi.ride.component.mapinfowindow.base.AbsInfoWindowComponent;
import com.didi.ride.component.mapline.base.AbsMapLineScene;
import com.didi.ride.component.mapreset.base.AbsResetMapComponent;
import com.didi.sdk.address.address.entity.Address;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

import java.util.ArrayList;

@ServiceInfo(alias = "search")
@MapRequired(needsMap = true)
public class BikeSearchFragment extends LifecycleNormalFragment implements SearchFragmentView {

    private SearchView searchView;
    private int fromPage;
    private FrameLayout bottomContainer;

    private BaseSearchFragmentPresenter presenter;

    @Override
    protected LifecyclePresenterGroup createPresenterGroup() {
        String bizType = RideRouter.getInstance().getBizType();
        // Only bizType "bike" or "ofo" gets the HTW presenter; any other value, null included,
        // gets the BH one.
        if ("bike".equals(bizType) || "ofo".equals(bizType)) {
            presenter = new HTWSearchFragmentPresenter(getContext(), getArguments());
        } else {
            presenter = new BHSearchFragmentPresenter(getContext(), getArguments());
        }
        return presenter;
    }

    @Override
    protected void onViewInflated(ViewGroup viewGroup) {
        // 设置当前view的view回调 onSelectdAddress，searchAddress，showUnlockPanel都由fragment本身来接收处理
        presenter.setIView(this);

        searchView = (SearchView) viewGroup.findViewById(R.id.search_view);
        // 创建的默认view，不设置回调监听，回调都由fragment处理
        searchView.bind(this, null, presenter.createDefaultView());

        // fromPage stays 0 when the key is absent. It is read before setPageType and
        // addBottomSheet, which both depend on it.
        if (getArguments() != null && getArguments().containsKey("key_from_page")) {
            fromPage = getArguments().getInt("key_from_page");
        }
        presenter.setPageType(fromPage);

        addMapComponents();

        // bottomContainer is filled here and used by addBottomSheet below, so this call must come
        // first.
        initBottomContainer(viewGroup);

        addInfoWindow(viewGroup);

        addBottomSheet(bottomContainer);

        // Called last, after every child presenter has been attached.
        presenter.onViewReady(searchView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ride_search_layout;
    }


    private void addMapComponents() {
        AbsMapLineScene mapLineComponent = new BikeMapLinePresenterFactory();
        // Map line and reset components get a null container and component id 2012; only their
        // presenters are attached, as children.
        initComponent(mapLineComponent, "map_line", null, 2012, getArguments());

        AbsResetMapComponent mapResetComponent = new MapResetPresenterFactory();
        initComponent(mapResetComponent, "reset_map", null, 2012, getArguments());

        addPresenter(presenter, mapResetComponent.getPresenter());
        addPresenter(presenter,mapLineComponent.getPresenter());
    }

    private void initBottomContainer(View root) {
        bottomContainer = (FrameLayout) root.findViewById(R.id.bottom_fl_container);
    }

    private void addBottomSheet(ViewGroup viewGroup) {
        // 通过页面类型来选择是否显示选范围组件
        BaseComponent component;
        // key_from_page 1, 4 or 5 builds SpotInfoConfirmComponent. Every other value builds
        // SearchUnlockInfoConfirmComponent, such as 2 or 3 from the search guide or the default 0.
        if (fromPage == 1 || fromPage == 4 || fromPage == 5) {
            component = new SpotInfoConfirmComponent();
        } else {
            component = new SearchUnlockInfoConfirmComponent();
        }

        initComponent(component, null, viewGroup, 2011, getArguments());
        addPresenter(presenter, component.getPresenter());

        View view = null;
        if (component.getView() != null) {
            view = component.getView().getView();
        }

        // The panel view is added with full width, wrap height and 10dp left, right and bottom
        // margins; with no view, only the presenter is attached.
        if (view != null) {
            view.setBackgroundResource(R.drawable.ride_form_content_bg);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = ScreenUtil.dip2px(getActivity(), 10.0F);
            layoutParams.rightMargin = ScreenUtil.dip2px(getActivity(), 10.0F);
            layoutParams.bottomMargin = ScreenUtil.dip2px(getActivity(), 10.0F);
            viewGroup.addView(view, layoutParams);
        }
    }

    private void addInfoWindow(ViewGroup viewGroup) {
        AbsInfoWindowComponent infoWindowComponent = new MapInfoWindowPresenterFactory();
        initComponent(infoWindowComponent, "info_window", viewGroup, 2012);
        addPresenter(presenter, infoWindowComponent.getPresenter());
    }

    @Override
    protected void addPresenter(PresenterGroup parent, IPresenter iPresenter) {
        // A null presenter is skipped rather than passed to addChild.
        if (iPresenter != null) {
            parent.addChild(iPresenter);
        }
    }

    @Override
    public void onSearchEditClick() {
        // Runs a complete, real search for the current edit text, then tells the presenter the
        // page is being left.
        presenter.search(true, searchView.getSearchAddressEditText(), true);
        presenter.onPageExit();
    }

    @Override
    public void onCancelClick() {
        presenter.onCancel();
        // Cancel is reported to the presenter before navigating back, and the keyboard is hidden
        // last.
        RideRouter.goBack(getPageSwitcher());
        searchView.hideKeyboard();
    }

    @Override
    public void onErrorButtonClick() {
        EbikeTrace.create("ebike_p_search_Unlock_ck").commit(getContext());
        searchView.hideKeyboard();
        presenter.onPanelShow();
    }

    @Override
    public void onUnlockButtonShown() {
        EbikeTrace.create("ebike_p_search_Unlock_sw").commit(getContext());
    }

    @Override
    public void onSearchEditClear() {
        searchView.showInputPage();
    }

    @Override
    public void onAddressSelected(Address address, int fromPage) {
        searchView.hideKeyboard();
        // The presenter records the selection before applyAddress passes it and the SearchView to
        // selectAddress.
        presenter.onAddressSelected(address);
        applyAddress(address);
    }

    @Override
    public void showAddresses(boolean isReal, ArrayList<Address> list) {
        // Non-real lists are shown as given, even when the query is empty. Real results are
        // dropped once the edit text is empty, so a reply cannot fill a cleared field.
        if (!isReal) {
            searchView.showAddressList(list);
        } else {
            if (TextUtils.isEmpty(searchView.getSearchAddressEditText())) {
                return;
            }
            // Error types: a null list shows 1, and an empty list shows 2 with the presenter's
            // no-result text; with fromPage 2 both show 3 with empty text instead. Example:
            // fromPage 0 and an empty list gives showError(2, text).
            if (list == null) {
                if (fromPage == 2) {
                    searchView.showError(3, "");
                } else {
                    searchView.showError(1, "");
                }
            } else if (list.isEmpty()) {
                if (fromPage == 2) {
                    searchView.showError(3, "");
                } else {
                    searchView.showError(2,
                            presenter.getNoResultText(getContext()));
                }
            } else {
                searchView.showList();
                searchView.showAddressList(list);
            }
        }
    }

    @Override
    public void requestSearch(boolean inputComplete, String query, boolean isReal) {
        presenter.search(inputComplete, query, isReal);
    }

    @Override
    public void hideKeyboard() {
        searchView.hideKeyboard();
    }

    public void onPanelShow() {

    }

    @Override
    public void onErrorViewVisibilityChanged(int i) {

    }

    private void applyAddress(Address address) {
        presenter.selectAddress(address, searchView);
    }
}
