/*
 * Abstract base for search-page presenters. onAdd asks the subclass for its view model and
 * observes three streams: address results, which are filtered, shown as search results and
 * followed by onSearchEnd; dialog infos, which are shown; and loading statuses, which dismiss a
 * dialog. search chooses between a remote lookup and the stored history. selectAddress saves the
 * choice to history and routes it by sourceType. The other members are hooks for subclasses.
 */
package com.quavinex.blackhorse.ui.template.search;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.bike.components.search.model.BikeBaseSearchViewModel;
import com.didi.bike.components.search.view.AddressListAdapter;
import com.didi.bike.components.search.view.SearchView;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.dialog.MessageDialogInfo;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.net.entity.RpcAddress;

import java.util.ArrayList;

public abstract class BaseDidiSearchFragmentPresenter extends LifecyclePresenterGroup<DidiSearchFragmentView> {

    /**
     * Set by the fragment from its from-page argument. 1, 4 and 5 route one way in selectAddress,
     * 2 and 3 another, and other values do nothing there.
     */
    protected int sourceType;
    /**
     * Null until onAdd runs, so search and selectAddress require onAdd to have run first.
     */
    protected BikeBaseSearchViewModel searchViewModel;

    public BaseDidiSearchFragmentPresenter(Context context, Bundle params) {
        super(context, params);
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    protected void onAdd(Bundle bundle) {
        searchViewModel = createViewModel();
        searchViewModel.getRpcAddressLiveData().observe(getLifecycleOwner(), new Observer<RpcAddress>() {
            @Override
            public void onChanged(RpcAddress rpcAddress) {
                // A null RpcAddress gives a null list, which the view shows as an error rather
                // than as an empty list.
                ArrayList<Address> addresses = null;
                if (rpcAddress != null) {
                    addresses = rpcAddress.getResult();
                }

                addresses = filterAddresses(addresses);
                // Remote results are always passed with isSearch true.
                view.showAddresses(true, addresses);
                onSearchEnd();
            }
        });

        searchViewModel.getDialogLiveData().observe(getLifecycleOwner(), new Observer<MessageDialogInfo>() {
            @Override
            public void onChanged(MessageDialogInfo messageDialogInfo) {
                if (messageDialogInfo == null) {
                    return;
                }

                showDialog(messageDialogInfo);
            }
        });


        searchViewModel.getLoadingStatus().observe(getLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // A null status is skipped, since unboxing it into the int parameter would throw.
                if (integer != null) {
                    handleLoadingStatus(integer);
                }
            }
        });
    }

    /**
     * A loading status is the id of the loading dialog the view model showed (1001 for the search
     * notice request); it closes that dialog.
     */
    protected void handleLoadingStatus(int status) {
        dismissDialog(status);
    }

    protected ArrayList<Address> filterAddresses(ArrayList<Address> addresses) {
        return addresses;
    }

    protected abstract BikeBaseSearchViewModel createViewModel();
    public abstract void onAddressSelected(Address address);

    public void onSearchStart() {

    }

    public void onSearchEnd() {

    }
    public abstract void onCancel();

    @Override
    protected boolean onBackPressed(IPresenter.BackType backType) {
        // Always consumes the back press after leaving the page.
        goBack();
        return true;
    }

    /**
     * perform search
     *
     * @param isSearch   true : show result ; false : show history
     * @param keyword    search key words
     * @param isFromImme is immediately search
     */
    public void search(boolean isSearch, String keyword, boolean isFromImme) {
        // Example: " park " is trimmed to "park" and searched remotely. "   " and null both end up
        // empty, so the history is shown. isSearch false shows the history whatever the keyword
        // is.
        if (isSearch) {
            if (keyword != null) {
                keyword = keyword.trim();
            }
            if (!TextUtils.isEmpty(keyword)) {
                searchViewModel.searchAddress(context, keyword, isFromImme);
            } else {
                // History is shown at once, so onSearchEnd runs here. The remote path runs it from
                // the result observer instead.
                view.showAddresses(false, searchViewModel.getHistory());
                onSearchEnd();
            }
        } else {
            view.showAddresses(false, searchViewModel.getHistory());
            onSearchEnd();
        }
    }

    /**
     * select one address from the result
     *
     * @param address
     * @param searchView
     */
    public void selectAddress(Address address, SearchView searchView) {
        // close edittext cursor
        searchView.getEditText().setCursorVisible(false);
        address.setSource(1001);
        // save history
        searchViewModel.saveHistory(address);

        // close keyboard
        searchView.hideKeyboard();

        // 1, 4 and 5 reverse-geocode and set the address; 2 and 3 pass it to onSearchAddress; any
        // other source only saves it to history.
        switch (sourceType) {
            case 1:
            case 4:
            case 5:
                searchViewModel.onReverseAddress(address);
                searchViewModel.onAddressSet(this.context, address);
                break;
            case 2:
            case 3:
                searchViewModel.onSearchAddress(address);
                break;
            default:
                break;
        }
    }

    /**
     * hook for subclasses to customise the search view
     */
    public void bindView(SearchView searchView) {
    }

    public AddressListAdapter createSearchHelper() {
        return new AddressListAdapter();
    }

    public void onSearchCancel() {
        // Only source type 2 re-attaches the view model when a search is cancelled.
        switch (sourceType) {
            case 2:
                searchViewModel.onAttach(this.context);
                break;
        }
    }

    /**
     * The default is empty; the fragment shows this hint with the empty-result error.
     */
    public String getHint(Context context) {
        return "";
    }
}
