/*
 * Lets the user set or delete a home and a company address. onCreate reads the AddressParam and
 * theme from intent extras and finishes at once without a param. It wires the two item rows: a
 * plain click opens address selection with addressType 3 (home) or 4 (company) under request codes
 * 101 and 102. The delete click asks the presenter to remove that entry. The presenter's fetched
 * list arrives in updateCommonAddress, which first resets both rows to placeholders and then fills
 * those whose type matches. A toolbar button toggles delete mode on both rows, and an OK result
 * from either selection fetches the list again.
 */
package com.sdk.address.address.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.sdk.address.DidiAddressApiFactory;
import com.sdk.address.R;
import com.sdk.address.address.AddressException;
import com.sdk.address.address.DidiAddressTheme;
import com.sdk.address.address.presenter.CommonAddressPresenter;
import com.sdk.address.address.widget.CommonAddressItemView;
import com.sdk.address.fastframe.BaseActivity;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.model.common.RpcCommonPoi;

import java.util.ArrayList;

public class CommonAddressActivity extends BaseActivity implements ICommonAddressView {

    private ViewGroup contentLayout = null;
    private CommonAddressItemView homeItemView = null, companyItemView = null;

    private CommonAddressPresenter presenter = null;
    private DidiAddressTheme theme = null;
    private AddressParam addressParam = null;
    private ArrayList<RpcCommonPoi> commonPois = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poi_one_address_activity_common_address);

        // init toolbar
        setToolbarVisibility(View.VISIBLE);
        String title = getString(R.string.poi_one_address_setting);
        setTitle(title);


        Intent intent = getIntent();
        if (intent != null) {
            // These extra keys must match those the launching code used; a missing theme just
            // leaves the default background.
            addressParam = (AddressParam) intent.getSerializableExtra("ExtraAddressParam");
            theme = (DidiAddressTheme) intent.getSerializableExtra("extraTheme");
        }
        PoiBaseLog.log("map-address", "CommonAddressActivity--onCreate--mAddressParam == null ==" + (null == addressParam));
        if (addressParam == null) {
            // super.finish skips the overridden finish below, so this early exit has no slide-out
            // animation; the presenter is never created.
            super.finish();
            return;
        }

        presenter = new CommonAddressPresenter(this, this, (addressParam == null ? false : addressParam.isGlobalRequest));

        // set content layout
        contentLayout = (ViewGroup) findViewById(R.id.layout_content);
        if (theme != null) {
            contentLayout.setBackgroundColor(theme.defaultBackgroundColor);
        }

        // init home item view
        homeItemView = (CommonAddressItemView) findViewById(R.id.commonaddress_home);
        homeItemView.setExpandable(false);
        homeItemView.setDeleteState(false);
        homeItemView.setDragClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click first collapses an expanded row, else leaves delete mode, and only
                // otherwise opens the address picker.
                if (homeItemView.isExpanded()) {
                    // cancel expand
                    homeItemView.collapse();

                } else if (homeItemView.getDeleteState()) {
                    // quit delete mode
                    homeItemView.exitDeleteState();

                } else {
                    // go to set home
                    AddressParam homeParam = addressParam.copy();
                    // Type 3 is the same value updateCommonAddress uses to pick the home row.
                    homeParam.addressType = 3;
                    try {
                        // Request code 101 is one of the two that onActivityResult reloads on; a
                        // failed factory call is only printed, so the click then does nothing
                        // visible.
                        DidiAddressApiFactory.createDidiAddress(CommonAddressActivity.this).selectAddress(CommonAddressActivity.this, homeParam, 101);
                    } catch (AddressException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        homeItemView.setDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressParam homeParam = addressParam.copy();
                homeParam.addressType = 3;
                presenter.deleteCommonAdderss(homeParam, getString(R.string.poi_one_address_home_param));
            }
        });

        companyItemView = (CommonAddressItemView) findViewById(R.id.commonaddress_company);
        companyItemView.setExpandable(false);
        companyItemView.setDeleteState(false);
        companyItemView.setDragClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (companyItemView.isExpanded()) {
                    // cancel expand
                    companyItemView.collapse();

                } else if (companyItemView.getDeleteState()) {
                    // quit delete mode
                    companyItemView.exitDeleteState();

                } else {
                    // go to set company
                    AddressParam companyParam = addressParam.copy();
                    // Type 4 matches the company row in updateCommonAddress, and request code 102
                    // below is the other code that triggers a reload.
                    companyParam.addressType = 4;
                    try {
                        DidiAddressApiFactory.createDidiAddress(CommonAddressActivity.this).selectAddress(CommonAddressActivity.this, companyParam, 102);
                    } catch (AddressException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        companyItemView.setDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressParam companyParam = addressParam.copy();
                companyParam.addressType = 4;
                presenter.deleteCommonAdderss(companyParam, getString(R.string.poi_one_address_company_param));
            }
        });

        loadContentView(savedInstanceState);
    }

    @Override
    public void loadContentView(Bundle savedInstanceState) {
        // Fetches on a first launch, or after a recreation that holds no list; a list already
        // held by this instance is redrawn.
        if (savedInstanceState == null || commonPois == null) {
            // fetch common address
            presenter.getCommonAdderss(addressParam);

        } else {
            // redraw content
            updateCommonAddress(commonPois);
        }
    }

    @Override
    public void updateCommonAddress(ArrayList<RpcCommonPoi> commonAddresses) {
        // The delete button is cleared first and returns only if a home or company entry is found,
        // so an empty list leaves no delete button.
        setRightButton(null, null);
        this.commonPois = commonAddresses;

        // 默认家
        RpcCommonPoi homeAddress = new RpcCommonPoi();
        homeAddress.name = getString(R.string.poi_one_address_home);
        homeAddress.displayName = getString(R.string.poi_one_address_set_home);
        homeItemView.setCommonAddress(homeAddress);
        homeItemView.setExpandable(false);
        homeItemView.setDeleteState(false);

        // 默认公司
        RpcCommonPoi companyAddress = new RpcCommonPoi();
        companyAddress.name = getString(R.string.poi_one_address_company);
        companyAddress.displayName = getString(R.string.poi_one_address_set_company);
        companyItemView.setCommonAddress(companyAddress);
        companyItemView.setExpandable(false);
        companyItemView.setDeleteState(false);

        PoiBaseLog.log("map-address", "CommonAddressActivity--updateCommonAddress--!CollectionUtil.isEmpty(commonAddresses) ==" + !CollectionUtil.isEmpty(commonAddresses));
        if (!CollectionUtil.isEmpty(commonAddresses)) {
            for (RpcCommonPoi commonAddress : commonAddresses) {
                // Null entries and types other than 3 and 4 are skipped; if a type appears twice,
                // the later entry is the one shown.
                if (commonAddress != null && commonAddress.type == 3) {
                    commonAddress.name = getString(R.string.poi_one_address_home);
                    homeItemView.setCommonAddress(commonAddress);
                    homeItemView.setExpandable(true);
                    // enterEditListener is a field initializer, so it already exists when the
                    // presenter's result arrives.
                    setRightButton(getString(R.string.poi_one_address_delete), enterEditListener);
                }

                else if (commonAddress != null && commonAddress.type == 4) {
                    commonAddress.name = getString(R.string.poi_one_address_company);
                    companyItemView.setCommonAddress(commonAddress);
                    companyItemView.setExpandable(true);
                    setRightButton(getString(R.string.poi_one_address_delete), enterEditListener);
                }
            }
        }
    }


    @Override
    public void finish() {
        super.finish();
        // The right-slide exit animation runs for every finish except the early exit in onCreate.
        overridePendingTransition(0, R.anim.poi_one_address_right_out);
    }

    private View.OnClickListener enterEditListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 点过删除之后，不会清空已设置的地址，只会进入“删除”模式
            setRightButton(getString(R.string.poi_one_address_finish), exitEditListener);
            homeItemView.setDeleteState(true);
            companyItemView.setDeleteState(true);
        }
    };

    private View.OnClickListener exitEditListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setRightButton(getString(R.string.poi_one_address_delete), enterEditListener);
            homeItemView.setDeleteState(false);
            companyItemView.setDeleteState(false);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick, an empty result or any other request code leaves the list as it is.
        if (data != null && Activity.RESULT_OK == resultCode && (102 == requestCode || 101 == requestCode)) {
            // fetch common address again
            presenter.getCommonAdderss(addressParam);

        }
    }
}
