/*
 * Shows and edits the home and company addresses. A CommonAddressPresenter loads them and calls
 * showCommonAddressList, which fills two item views, first with placeholders and then with any
 * matching entries. Tapping an item either toggles its delete button or, outside delete mode,
 * launches an address search of type 3 or 4. When that search returns OK, the list is reloaded
 * from the presenter's cache. The title bar's right button moves both items in and out of delete
 * mode, and each delete button asks the presenter to remove its entry by the home or company
 * parameter string.
 */
package com.didi.sdk.address.address.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.didi.sdk.address.AddressBaseActivity;
import com.didi.sdk.address.AddressException;
import com.didi.sdk.address.AddressSdk;
import com.didi.sdk.address.DidiAddressTheme;
import com.didi.sdk.address.R;
import com.didi.sdk.address.address.AddressParam;
import com.didi.sdk.address.address.presenter.CommonAddressContract;
import com.didi.sdk.address.address.presenter.CommonAddressPresenter;
import com.didi.sdk.address.address.entity.CommonAddress;
import com.didi.sdk.address.address.widget.CommonAddressItemView;
import com.didi.sdk.fastframe.util.CollectionUtils;

import java.util.ArrayList;

/**
 * 地址列表Activity
 */
public class CommonAddressActivity extends AddressBaseActivity implements CommonAddressListView {

    private ViewGroup layout = null;

    private CommonAddressItemView homeItemView = null;
    private CommonAddressItemView companyItemView = null;

    private CommonAddressContract presenter = null;

    private DidiAddressTheme theme = null;

    private AddressParam addressParam = null;
    /**
     * Last list the presenter delivered; loadData shows it again instead of querying when the
     * instance already holds it.
     */
    private ArrayList<CommonAddress> commonAddresses = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.one_address_activity_common_address);

        // This settings page shows the base title bar.
        setTitleBarVisibility(View.VISIBLE);

        setTitleText(getString(R.string.one_address_setting));

        Intent intent = getIntent();
        if (intent != null) {
            addressParam = (AddressParam) intent.getSerializableExtra("ExtraAddressParam");
            theme = (DidiAddressTheme) intent.getSerializableExtra("extraTheme");
        }

        presenter = new CommonAddressPresenter(this, this);

        layout = (ViewGroup) findViewById(R.id.layout_content);
        if (theme != null) {
            layout.setBackgroundColor(theme.defaultBackgroundColor);
        }

        // Both items start neither expandable nor in delete state; showCommonAddressList sets them
        // once data arrives.
        homeItemView = (CommonAddressItemView) findViewById(R.id.commonaddress_home);
        homeItemView.setExpandable(false);
        homeItemView.setDeleteState(false);
        // A click first hides a visible delete button. In delete state it shows the button.
        // Otherwise it opens a home search on a parameter copy with type 3 and request code 101.
        homeItemView.setDragClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeItemView.isDeleteButtonShown()) {
                    homeItemView.hideDeleteButton();
                } else {

                    if (homeItemView.getDeleteState()) {
                        homeItemView.showDeleteButton();
                    } else {
                        AddressParam copy = addressParam.copy();
                        copy.addressType = 3;
                        try {
                            AddressSdk.create(CommonAddressActivity.this).launch(CommonAddressActivity.this, copy, 101);
                        } catch (AddressException ae) {
                            ae.printStackTrace();
                        }
                    }
                }
            }
        });
        homeItemView.setDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion uses the same home parameter string that showCommonAddressList matches
                // entry names against.
                presenter.deleteCommonAddress(addressParam, getString(R.string.one_address_home_param));
            }
        });

        companyItemView = (CommonAddressItemView) findViewById(R.id.commonaddress_company);
        companyItemView.setExpandable(false);
        companyItemView.setDeleteState(false);
        // Same three-way click as the home item, but the search uses type 4 and request code 102.
        companyItemView.setDragClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (companyItemView.isDeleteButtonShown()) {
                    companyItemView.hideDeleteButton();
                } else {
                    if (companyItemView.getDeleteState()) {
                        companyItemView.showDeleteButton();
                    } else {
                        AddressParam copy = addressParam.copy();
                        copy.addressType = 4;
                        try {
                            AddressSdk.create(CommonAddressActivity.this).launch(CommonAddressActivity.this, copy, 102);
                        } catch (AddressException ae) {
                            ae.printStackTrace();
                        }
                    }
                }
            }
        });
        companyItemView.setDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.deleteCommonAddress(addressParam, getString(R.string.one_address_company_param));
            }
        });

        loadData(savedInstanceState);
    }

    public void loadData(Bundle bundle) {
        // A fresh start, or a recreated instance without a list, asks the presenter for the
        // addresses; a list already held by this instance is shown again.
        if (bundle == null || commonAddresses == null) {
            presenter.loadCommonAddresses(addressParam);
        } else {
            showCommonAddressList(commonAddresses);
        }
    }

    /**
     * Each call resets both items to placeholders and clears the right button, so stale entries
     * from an earlier list do not remain. A null or empty list leaves only placeholders and no
     * delete button.
     */
    @Override
    public void showCommonAddressList(ArrayList<CommonAddress> addresses) {
        setRightButton(null, null);
        commonAddresses = addresses;
        CommonAddress home = new CommonAddress();
        home.name = getString(R.string.one_address_home);
        home.displayName = getString(R.string.one_address_set_home);
        homeItemView.setCommonAddress(home);
        homeItemView.setExpandable(false);
        homeItemView.setDeleteState(false);
        CommonAddress company = new CommonAddress();
        company.name = getString(R.string.one_address_company);
        company.displayName = getString(R.string.one_address_set_company);
        companyItemView.setCommonAddress(company);
        companyItemView.setExpandable(false);
        companyItemView.setDeleteState(false);

        // An entry whose name equals the home or company parameter string has that name replaced
        // with the display label in place, becomes expandable, and brings up the delete button.
        // For example, a list with only a home entry keeps the company placeholder and still shows
        // the delete button.
        if (!CollectionUtils.isEmpty(addresses)) {
            for (CommonAddress address : addresses) {
                if (address != null && getString(R.string.one_address_home_param).equals(address.name)) {
                    address.name = getString(R.string.one_address_home);
                    homeItemView.setCommonAddress(address);
                    homeItemView.setExpandable(true);
                    setRightButton(getString(R.string.one_address_delete), enterDeleteModeListener);
                } else if (address != null && getString(R.string.one_address_company_param).equals(address.name)) {
                    address.name = getString(R.string.one_address_company);
                    companyItemView.setCommonAddress(address);
                    companyItemView.setExpandable(true);
                    setRightButton(getString(R.string.one_address_delete), enterDeleteModeListener);
                }
            }
        }
    }

    /**
     * Turns the right button into Finish and puts both items in delete state, so their next click
     * shows the delete button instead of opening a search.
     */
    private View.OnClickListener enterDeleteModeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setRightButton(getString(R.string.one_address_finish), exitDeleteModeListener);
            homeItemView.setDeleteState(true);
            companyItemView.setDeleteState(true);
        }
    };

    /**
     * Restores the delete button and takes both items out of delete state, so clicks open searches
     * again.
     */
    private View.OnClickListener exitDeleteModeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setRightButton(getString(R.string.one_address_delete), enterDeleteModeListener);
            homeItemView.setDeleteState(false);
            companyItemView.setDeleteState(false);
        }
    };

    /**
     * Plays the right-out animation on every close.
     */
    @Override
    public void finish() {
        super.finish();

        overridePendingTransition(0, R.anim.one_address_right_out);
    }

    /**
     * Only OK results from the two searches this screen starts cause a reload from the presenter's
     * cached addresses; other results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && Activity.RESULT_OK == resultCode) {
            if (102 == requestCode
                    || 101 == requestCode) {
                presenter.loadCachedCommonAddresses(addressParam);
            }
        }
    }
}
