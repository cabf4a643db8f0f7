/*
 * Runs an address search screen and returns the chosen address to its caller. onCreate reads an
 * AddressParam and an optional theme from the launching Intent, wires a header with query and city
 * fields, a list whose header holds home/company shortcuts, an empty/error view and a city picker
 * fragment, and sends each query to a SearchPresenter. The presenter calls back through the
 * AddressListView methods, and each of these sets which of the list, empty view, progress layout
 * and city list is visible. Every pick, whether from the list, the empty view or a shortcut, ends
 * in updateAddress, which sends back an AddressResult and finishes. Tapping an unset shortcut
 * launches a nested search, and onActivityResult stores what it returns.
 */
package com.didi.sdk.address.address.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.didi.sdk.address.AddressBaseActivity;
import com.didi.sdk.address.AddressException;
import com.didi.sdk.address.AddressSdk;
import com.didi.sdk.address.DidiAddressTheme;
import com.didi.sdk.address.R;
import com.didi.sdk.address.address.AddressParam;
import com.didi.sdk.address.address.AddressResult;
import com.didi.sdk.address.address.presenter.AddressSearchContract;
import com.didi.sdk.address.address.presenter.SearchPresenter;
import com.didi.sdk.address.address.omega.OmegaTracker;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.entity.CommonAddress;
import com.didi.sdk.address.address.widget.AddressHeaderView;
import com.didi.sdk.address.address.widget.CommonAddressView;
import com.didi.sdk.address.address.widget.EditTextErasable;
import com.didi.sdk.address.city.entity.City;
import com.didi.sdk.address.city.view.CityFragment;
import com.didi.sdk.address.helper.AddressLogger;
import com.didi.sdk.address.helper.CityNameUtil;
import com.didi.sdk.address.widget.EmptyView;
import com.didi.sdk.fastframe.util.CollectionUtils;
import com.didi.sdk.log.LogFactory;
import com.didi.unifylogin.api.LoginManager;
import com.didi.unifylogin.api.OneLoginFacade;

import java.util.ArrayList;

/**
 * Search activity.
 */
public class AddressActivity extends AddressBaseActivity implements AddressListView {
    private AddressHeaderView headerView = null;

    private ViewGroup contentLayout = null;

    private ListView listView = null;
    private AddressAdapter adapter = null;

    /**
     * Wraps the home/company shortcuts inside the list header; setLoadingVisible shows or hides
     * this layout.
     */
    private ViewGroup commonAddressHeaderLayout = null;
    private CommonAddressView commonAddressView = null;

    private ViewGroup progressLayout = null;

    private EmptyView emptyView = null;

    private ViewGroup cityListLayout = null;
    private CityFragment cityFragment = null;

    private DidiAddressTheme theme = null;

    private AddressParam addressParam = null;
    private ArrayList<Address> addresses = null;
    /**
     * Set by showCommonAddress and addCommonAddress, and shown again by searchAddresses when it
     * runs without reload.
     */
    private CommonAddress homeAddress = null;
    private CommonAddress companyAddress = null;

    private AddressSearchContract presenter = null;

    /**
     * While true, hideCityList leaves the city list visible, so the visibility switches in the
     * presenter callbacks cannot close a picker the user opened.
     */
    private boolean cityListShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.one_address_activity_address);

        // This search page hides the base title bar and uses the header view
        // instead.
        setTitleBarVisibility(View.GONE);

        Intent intent = getIntent();
        if (intent != null) {
            addressParam = (AddressParam) intent.getSerializableExtra("ExtraAddressParam");

            if (addressParam != null) {
                // When the caller passes one object as both current and target, the target is
                // copied so that applyCity and the city fill in updateAddress change only the
                // target.
                if (addressParam.currentAddress != null && addressParam.currentAddress == addressParam.targetAddress) {
                    addressParam.targetAddress = addressParam.currentAddress.copy();
                }
            }

            theme = (DidiAddressTheme) intent.getSerializableExtra("extraTheme");
        }

        // Nothing can be searched without a parameter, so the screen closes before any view is
        // wired; super.finish skips this class's exit animation.
        if (addressParam == null) {
            super.finish();
            LogFactory.log("mAddressParam is null , finish the activity and return");
            return;
        }

        presenter = new SearchPresenter(this, this);

        headerView = (AddressHeaderView) findViewById(R.id.header_view_title);
        // The query text is set before the search watcher is added below, so it triggers no search
        // here; loadData runs it once instead.
        headerView.setSearchAddressEditText(addressParam.queryMessage);
        headerView.setSearchAddressEditHint(addressParam.getAddressTypeName(this));
        headerView.setSearchAddressEditClearListener(new EditTextErasable.OnClearListener() {
            @Override
            public void onClear() {
                OmegaTracker.trackClearQuery(addressParam);
            }
        });
        if (addressParam.targetAddress != null) {
            headerView.setCity(CityNameUtil.stripCitySuffix(this, addressParam.targetAddress.cityName));
        }
        headerView.setSelectCityEnable(addressParam.canSelectCity);
        headerView.addSearchTextWatcher(addressTextWatcher);
        headerView.setOnSearchAddressEditActionListener(editorActionListener);
        headerView.addCityTextWatcher(cityFilterWatcher);
        headerView.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OmegaTracker.trackCancelClick(addressParam, headerView.getSearchAddressEditText());
                finish();
            }
        });
        // The flag must change before the call, because hideCityList returns early while it is
        // true.
        headerView.setChangeModeListener(new AddressHeaderView.ModeChangeListener() {
            @Override
            public void onSelectMode() {
                cityListShown = false;
                hideCityList();
            }

            @Override
            public void onSearchMode() {
                cityListShown = true;
                showCityList();
            }
        });
        headerView.setCityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OmegaTracker.trackSwitchCity(addressParam, headerView.getSearchAddressEditText());
            }
        });

        contentLayout = (ViewGroup) findViewById(R.id.layout_content);
        if (theme != null) {
            contentLayout.setBackgroundColor(theme.defaultBackgroundColor);
        }

        listView = (ListView) findViewById(R.id.list_content);

        ViewGroup listHeaderLayout = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.one_address_address_list_header_view, listView, false);
        commonAddressHeaderLayout = (ViewGroup) listHeaderLayout.findViewById(R.id.layout_common_address_header);

        commonAddressView = (CommonAddressView) listHeaderLayout.findViewById(R.id.common_address_header);
        commonAddressView.setHomeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A shortcut needs either a token on the parameter or a logged-in session;
                // otherwise the login flow starts and the click does nothing else.
                if (TextUtils.isEmpty(addressParam.token) && !OneLoginFacade.getStore().isLoginNow()) {
                    goToLogin();
                    return;
                }
                // A saved home returns at once as type 2. An unset home launches a nested search
                // on a copy of the parameter with type 3 and request code 10, so this screen's own
                // parameter is unchanged.
                if (commonAddressView.hasHomeAddress()) {
                    CommonAddress commonAddress = commonAddressView.getHomeAddress();
                    if (commonAddress != null) {
                        OmegaTracker.trackHistoryClick(addressParam, commonAddress.displayName);
                    }
                    updateAddress(2, new Address(commonAddress));
                } else {
                    AddressParam copy = addressParam.copy();
                    copy.addressType = 3;
                    try {
                        AddressSdk.create(AddressActivity.this).launch(AddressActivity.this, copy, 10, false);
                    } catch (AddressException ae) {
                        ae.printStackTrace();
                    }
                }
            }
        });
        commonAddressView.setCompanyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(addressParam.token) && !OneLoginFacade.getStore().isLoginNow()) {
                    goToLogin();
                    return;
                }
                // Mirrors the home shortcut: a saved company returns as type 3, and an unset one
                // starts a type 4 search with request code 11.
                if (commonAddressView.hasCompanyAddress()) {
                    CommonAddress commonAddress = commonAddressView.getCompanyAddress();
                    if (commonAddress != null) {
                        OmegaTracker.trackWorkClick(addressParam, commonAddress.displayName);
                    }
                    updateAddress(3, new Address(commonAddressView.getCompanyAddress()));
                } else {
                    AddressParam copy = addressParam.copy();
                    copy.addressType = 4;
                    try {
                        AddressSdk.create(AddressActivity.this).launch(AddressActivity.this, copy, 11, false);
                    } catch (AddressException ae) {
                        ae.printStackTrace();
                    }
                }
            }
        });

        // The shortcut header starts hidden until the presenter asks to show it.
        setLoadingVisible(false);

        // On older platform versions ListView accepts header views only before setAdapter, so the
        // header is added first.
        listView.addHeaderView(listHeaderLayout);

        adapter = new AddressAdapter();
        adapter.setOnAddressClickListener(itemClickListener);
        listView.setAdapter(adapter);

        progressLayout = (ViewGroup) findViewById(R.id.layout_progress);

        emptyView = (EmptyView) findViewById(R.id.empty_view_error);
        emptyView.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns the current query text with a full reload.
                searchAddresses(true, headerView.getSearchAddressEditText(), false);
            }
        });
        emptyView.setSelectAddressListener(new EmptyView.OnAddressSelectListener() {
            @Override
            public void onAddressSelected(Address address) {
                // An address picked in the empty view returns as type 1, like a list pick.
                updateAddress(1, address);
            }
        });

        cityListLayout = (ViewGroup) findViewById(R.id.layout_city_list);
        cityFragment = new CityFragment();
        cityFragment.setProductId(addressParam.productid);
        cityFragment.setShowAllCity(addressParam.showAllCity);
        cityFragment.setGatherCity(false);
        if (addressParam.currentAddress != null) {
            cityFragment.setSelectedCity(addressParam.currentAddress.getCity());
        }
        cityFragment.setOnCitySelectListener(new CityFragment.OnCitySelectListener() {
            @Override
            public void onCitySelected(City city) {
                OmegaTracker.trackCityListShow(addressParam, city, headerView.getSearchAddressEditText(), headerView.getSearchCityEditText());
                AddressLogger.log("TAG_ADDRESS", "city:%s, search address:%s, search city:%s",
                        new Object[]{city, headerView.getSearchAddressEditText(), headerView.getSearchCityEditText()});
                // A null city only moves focus back to the query field. Otherwise the target city
                // changes and the current query is rerun for it.
                if (city != null) {
                    applyCity(city);
                    searchAddresses(true, headerView.getSearchAddressEditText(), false);
                }
                headerView.requestSearchFocus();
            }
        });

        // A null bundle means a fresh start, which makes searchAddresses query the presenter;
        // after recreation the cached fields are shown instead when a cached list exists.
        loadData(savedInstanceState);
    }

    /**
     * Reload is chosen when there is no saved state or no cached list, so a fresh start always
     * queries the presenter. The initial query is then cleared so it runs only once.
     */
    public void loadData(Bundle bundle) {
        searchAddresses(bundle == null || addresses == null, addressParam.queryMessage, false);
        addressParam.queryMessage = null;
    }

    /**
     * With reload, the query is trimmed and null becomes empty. For example, "  " trims to "", so
     * the POI list (when isCurrentToTarget) or the recommended POIs load, plus the common
     * addresses. A non-empty query asks for suggestions and passes poiAutoSelect through. Without
     * reload, the cached list and home/company values are shown again with no presenter call.
     */
    private void searchAddresses(boolean reload, String query, boolean poiAutoSelect) {
        if (reload) {
            query = query == null ? "" : query.trim();
            if (TextUtils.isEmpty(query)) {
                if (addressParam.isCurrentToTarget()) {
                    presenter.loadPoiList(addressParam);
                    presenter.loadCommonAddresses(addressParam);
                } else {
                    presenter.loadRecommendPois(addressParam);
                    presenter.loadCommonAddresses(addressParam);
                }
            } else {
                presenter.loadSuggestions(addressParam, query, poiAutoSelect);
            }
        } else {
            showAddressList(addresses);
            showCommonAddress(homeAddress);
            addCommonAddress(companyAddress);
        }
    }

    /**
     * 刷新地址列表
     */
    @Override
    public void showAddressList(ArrayList<Address> addresses) {
        // showEmpty first makes the list the visible state. A new adapter with the same click
        // listener is then installed for each list.
        showEmpty();

        adapter = new AddressAdapter();
        adapter.setOnAddressClickListener(itemClickListener);
        listView.setAdapter(adapter);
        adapter.setAddressList(addresses);

        // For types 1 and 2, a cross-city request that allows city selection opens the city picker
        // on the first list. Clearing isCrossCity keeps later lists from switching again.
        if (addressParam != null && (addressParam.addressType == 1
                || addressParam.addressType == 2)
                && addressParam.isCrossCity && addressParam.canSelectCity) {
            addressParam.isCrossCity = false;
            headerView.switchToSearchMode();
        }
    }

    private AddressAdapter.OnAddressClickListener itemClickListener = new AddressAdapter.OnAddressClickListener() {
        @Override
        public void onAddressClick(Address address, int type, int position) {
            AddressLogger.log("TAG_ADDRESS", "address:%s, position:%d, subPosition:%d",
                    new Object[]{address, type, position});

            OmegaTracker.trackRecommendClick(addressParam, address, headerView.getSearchAddressEditText(), String.valueOf(type), String.valueOf(position));

            // Home and company selection saves the common address instead of returning a result
            if (addressParam.addressType == 3 || addressParam.addressType == 4) {
                presenter.saveCommonAddress(addressParam, address);
            } else {
                updateAddress(1, address);
            }
        }
    };

    /**
     * Hides progress and the empty view, and the city list unless cityListShown is true, then
     * shows the list.
     */
    @Override
    public void showEmpty() {
        progressLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        hideCityList();
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Controls only the shortcut header. hideHomeCompany overrides the argument: visible true with
     * hideHomeCompany true still gives GONE.
     */
    @Override
    public void setLoadingVisible(boolean visible) {
        if (addressParam != null) {
            visible = visible && !addressParam.hideHomeCompany;
        }
        commonAddressHeaderLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showCommonAddress(CommonAddress home) {
        homeAddress = home;
        if (commonAddressView != null) {
            commonAddressView.setHome(home);
        }
    }

    @Override
    public void addCommonAddress(CommonAddress company) {
        companyAddress = company;
        if (commonAddressView != null) {
            commonAddressView.setCompany(company);
        }
    }

    /**
     * Types 3 and 4 (home and company) set the fragment to product -1 with city gathering and no
     * preset list. Other types use the parameter's product id, plus its city list when that is not
     * empty. commitAllowingStateLoss lets the replace go through even after state has been saved,
     * and the step is skipped once the fragment manager is destroyed.
     */
    public void showCityList() {
        cityListLayout.setVisibility(View.VISIBLE);

        if (addressParam != null && (addressParam.addressType == 3
                || addressParam.addressType == 4)) {
            cityFragment.setProductId(-1);
            cityFragment.setGatherCity(true);
            cityFragment.setAllCities(null);
        } else {
            cityFragment.setProductId(addressParam.productid);
            cityFragment.setGatherCity(false);
            if (!CollectionUtils.isEmpty(addressParam.getCities())) {
                cityFragment.setAllCities(addressParam.getCities());
            }
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (!fragmentManager.isDestroyed() && cityFragment != null) {
            fragmentManager.beginTransaction().replace(R.id.layout_city_list, cityFragment).commitAllowingStateLoss();
        }
    }

    public void hideCityList() {
        if (cityListShown) {
            return;
        }

        cityListLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the empty view's retry state with the given text as a message, and hides the list and
     * progress layout.
     */
    @Override
    public void showCity(String city) {
        progressLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        hideCityList();
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showRetry();
        showMessage(city);
    }

    /**
     * Shows the empty view's search-error state instead of the list or progress layout.
     */
    @Override
    public void showLoading() {
        progressLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        hideCityList();
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showSearchError();
    }

    /**
     * The addresses are shown inside the empty view, relative to currentAddress, not in the main
     * list.
     */
    @Override
    public void appendAddressList(ArrayList<Address> addresses) {
        progressLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        hideCityList();
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showAddressList(addresses, addressParam.currentAddress);
    }

    /**
     * Hands the addresses to the empty view as end items while the main list stays hidden.
     */
    @Override
    public void showSearchResult(ArrayList<Address> addresses) {
        progressLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        hideCityList();
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setEndItems(addresses);
    }

    /**
     * Makes the progress layout the visible state; the city list stays only while cityListShown is
     * true.
     */
    @Override
    public void hideLoading() {
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        hideCityList();
        progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * An address with no city takes the target address's city name before the presenter is told of
     * the selection. Type is 1 for list and empty-view picks, 2 for home and 3 for company.
     */
    @Override
    public void updateAddress(int addressType, Address address) {

        if (address != null && TextUtils.isEmpty(address.cityName) && addressParam.targetAddress != null) {
            address.cityName = addressParam.targetAddress.cityName;
        }

        AddressLogger.log("TAG_ADDRESS", "addressType:%d, address:%s", new Object[]{addressType, address});

        presenter.selectAddress(addressParam, address);

        Intent resultData = new Intent();

        AddressResult result = new AddressResult();
        result.type = addressType;
        result.address = address;

        // This changes the same object the result holds, before it is put in the intent, so the
        // caller receives fullName as displayName.
        if (address != null && !TextUtils.isEmpty(address.fullName)) {
            address.displayName = address.fullName;
        }

        resultData.putExtra("ExtraAddressResult", result);

        setResult(RESULT_OK, resultData);
        finish();
    }

    /**
     * 跳转登录页面
     */
    public void goToLogin() {
        // Builds location extras from the current address when one exists, then starts the login
        // flow from this activity.
        Bundle loginScopeBundle = new Bundle();
        if (addressParam.currentAddress != null) {
            loginScopeBundle.putString("key_lat", String.valueOf(addressParam.currentAddress.latitude));
            loginScopeBundle.putString("key_lng", String.valueOf(addressParam.currentAddress.longitude));
        }
        LoginManager.getLoginApi().startLogin(this, null);
    }

    private TextWatcher addressTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit reruns the search with reload, so clearing the field brings back the POI
            // or recommendation lists.
            String txt = s == null ? "" : s.toString();
            searchAddresses(true, txt, false);
        }
    };

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The keyboard search action runs the query with poiAutoSelect true. Returning false
            // does not mark the action as consumed.
            if (actionId == EditorInfo.IME_ACTION_SEARCH && headerView != null) {
                searchAddresses(true, headerView.getSearchAddressEditText(), true);
                headerView.hideKeyboard();
            }
            return false;
        }
    };

    private TextWatcher cityFilterWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String city = s.toString();

            OmegaTracker.trackCityQuery(addressParam, headerView.getSearchAddressEditText(), city);

            // Filtering applies only after showCityList has added the fragment.
            if (cityFragment != null && cityFragment.isAdded()) {
                cityFragment.filterCities(city);
            }
        }
    };

    /**
     * Sets the target's city name (suffix stripped) and id, creating a target if there is none.
     * When the new city matches currentAddress by isSameCity, the current location and extra info
     * are copied onto the target. The header label is refreshed in every case.
     */
    public void applyCity(City city) {
        if (city != null) {
            if (addressParam.targetAddress == null) {
                addressParam.targetAddress = new Address();
            }
            addressParam.targetAddress.cityName = CityNameUtil.stripCitySuffix(this, city.name);
            addressParam.targetAddress.cityId = city.cityId;

            if (addressParam.targetAddress.isSameCity(addressParam.currentAddress)) {
                addressParam.targetAddress.setLocationInfo(addressParam.currentAddress.getLocationInfo());
                addressParam.targetAddress.setExtraInfo(addressParam.currentAddress.getExtraInfo());
            }
        }

        headerView.setCity(addressParam.targetAddress.cityName);
    }

    /**
     * Handles the nested searches started by the shortcuts: request 11 fills the company shortcut
     * and 10 the home shortcut, each with its local label as name.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && Activity.RESULT_OK == resultCode) {
            AddressResult result = (AddressResult) data.getSerializableExtra("ExtraAddressResult");
            if (11 == requestCode) {
                CommonAddress company = new CommonAddress(result.address);
                company.name = getString(R.string.one_address_company);
                addCommonAddress(company);
            } else if (10 == requestCode) {
                CommonAddress home = new CommonAddress(result.address);
                home.name = getString(R.string.one_address_home);
                showCommonAddress(home);
            }
        }
    }

    /**
     * Every close except the early exit in onCreate plays the bottom-out animation.
     */
    @Override
    public void finish() {
        super.finish();

        overridePendingTransition(0, R.anim.one_address_bottom_out);
    }
}
