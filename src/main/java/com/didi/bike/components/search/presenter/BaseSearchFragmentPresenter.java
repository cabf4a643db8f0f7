/*
 * Holds the search logic shared by the bike and HTW presenters: onCreate gets the view model from
 * the subclass through createViewModel and observes its address results, dialogs and loading
 * status. search and selectAddress then send user input back to that view model. Subclasses change
 * behaviour through hooks such as filterAddresses, the panel callbacks and the traces in
 * onAddressSelected and onCancel. Each address or history list shown is followed by onPanelHide.
 */
package com.didi.bike.components.search.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.didi.bike.components.search.model.BikeBaseSearchViewModel;
import com.didi.bike.components.search.view.AddressListAdapter;
import com.didi.bike.components.search.view.SearchFragmentView;
import com.didi.bike.components.search.view.SearchView;
import com.didi.onecar.base.dialog.MessageDialogInfo;
import com.didi.ride.base.LifecyclePresenterGroup;
import com.didi.ride.biz.RideTrace;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.net.entity.RpcAddress;

import java.util.ArrayList;

/**
 * 搜索框公共逻辑
 */
public abstract class BaseSearchFragmentPresenter extends LifecyclePresenterGroup<SearchFragmentView> {

    /**
     * Read by the result observer, selectAddress and onPageExit; only values 1 to 5 have branches
     * here.
     */
    protected int pageType;

    /**
     * Null until onCreate runs, so search and selectAddress must not be called before it.
     */
    protected BikeBaseSearchViewModel searchViewModel;

    public BaseSearchFragmentPresenter(Context context, Bundle bundle) {
        super(context, bundle);
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Subclasses call super.onCreate before their own history search, so this field is already
        // set when that search reads it.
        searchViewModel = createViewModel();

        searchViewModel.getRpcAddressLiveData().observe(getLifecycleOwner(), new Observer<RpcAddress>() {
            @Override
            public void onChanged(RpcAddress rpcAddress) {
                onAddressListChanged(rpcAddress);
            }

            public void onAddressListChanged(RpcAddress rpcAddress) {
                // A null response passes null through filterAddresses into showAddresses.
                ArrayList<Address> addresses = rpcAddress == null ? null : rpcAddress.getResult();
                addresses = filterAddresses(addresses);
                view.showAddresses(true, addresses);
                onPanelHide();

                String bizType = args != null ? args.getString("key_biz_type") : null;
                // pageType 1 gives pre_page 1, pageType 5 gives 3 and any other value gives 2.
                int prePage = 2;
                if (pageType == 1) {
                    prePage = 1;
                } else if (pageType == 5) {
                    prePage = 3;
                }
                RideTrace.createEvent("qj_didi_search_result_sw").setBizType(bizType).putInt("pre_page", prePage).send();
            }
        });

        searchViewModel.getDialogLiveData().observe(getLifecycleOwner(), new Observer<MessageDialogInfo>() {
            @Override
            public void onChanged(MessageDialogInfo messageDialogInfo) {
                onDialogChanged(messageDialogInfo);
            }

            public void onDialogChanged(MessageDialogInfo messageDialogInfo) {
                if (messageDialogInfo != null) {
                    showDialog(messageDialogInfo);
                }
            }
        });

        searchViewModel.getLoadingStatus().observe(getLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                onStatusChanged(integer);
            }

            public void onStatusChanged(Integer integer) {
                if (integer != null) {
                    updateStatus(integer);
                }
            }
        });
    }

    public void search(boolean fromEdit, String text, boolean fromLoadMore) {
        if (fromEdit) {
            // Trimming makes blank input such as three spaces count as empty, so history is shown
            // instead of a search.
            String keyword = text == null ? null : text.trim();
            if (!TextUtils.isEmpty(keyword)) {
                searchViewModel.searchAddress(context, keyword, fromLoadMore);
            } else {
                view.showAddresses(false, searchViewModel.getHistory());
                onPanelHide();
            }
        } else {
            view.showAddresses(false, searchViewModel.getHistory());
            onPanelHide();
        }
    }

    public void selectAddress(Address addr, SearchView searchView) {
        searchView.getEditText().setCursorVisible(false);
        // The address is tagged with source 1001 and saved to history before the page-type
        // dispatch, so it is saved even when no branch matches.
        addr.setSource(1001);
        // 搜索地址保存为历史地址
        searchViewModel.saveHistory(addr);
        searchView.hideKeyboard();

        // Types 1, 4 and 5 call onReverseAddress then onAddressSet; types 2 and 3 call
        // onSearchAddress; any other type only saves history.
        switch (pageType) {
            case 1:
            case 4:
            case 5: {
                searchViewModel.onReverseAddress(addr);
                searchViewModel.onAddressSet(context, addr);
                break;
            }
            case 2:
            case 3: {
                searchViewModel.onSearchAddress(addr);
                break;
            }
        }
    }

    public void onPageExit() {
        // Only pageType 2 re-attaches the view model.
        if (pageType != 1 && pageType != 4 && pageType == 2) {
            searchViewModel.onAttach(context);
        }
    }

    public abstract void onAddressSelected(Address address);

    protected abstract BikeBaseSearchViewModel createViewModel();

    public abstract void onCancel();

    /**
     * Default list adapter; the HTW presenter returns its own.
     */
    public AddressListAdapter createDefaultView() {
        AddressListAdapter adapter = new AddressListAdapter();
        return adapter;
    }

    /**
     * Empty by default; subclasses may return a message.
     */
    public String getNoResultText(Context context) {
        return "";
    }

    public void onViewReady(SearchView searchView) {

    }

    /**
     * Returns its input unchanged by default, and it can receive null when the response carried no
     * result.
     */
    protected ArrayList<Address> filterAddresses(ArrayList<Address> addresses) {
        return addresses;
    }

    /**
     * A loading status is the id of the loading dialog that the view model showed (1001 for the
     * destination-fee request); it closes that dialog.
     */
    protected void updateStatus(int status) {
        dismissDialog(status);
    }

    public void onPanelShow() {
    }

    public void onPanelHide() {
    }
}
