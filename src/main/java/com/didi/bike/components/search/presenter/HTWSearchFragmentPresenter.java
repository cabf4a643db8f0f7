/*
 * Adapts the shared search presenter to HTW bikes: it builds an HTWSearchViewModel, loads history
 * as soon as the base setup is done, and adds its own traces. It also puts in-region addresses
 * first and, on each panel hide, tells the spot-info panel to hide.
 */
package com.didi.bike.components.search.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.components.search.model.BikeBaseSearchViewModel;
import com.didi.bike.components.search.model.HTWSearchViewModel;
import com.didi.bike.components.search.model.HTWSpotInfoViewModel;
import com.didi.bike.components.search.view.AddressListAdapter;
import com.didi.bike.components.search.view.OutOfRegionAddressAdapter;
import com.didi.bike.components.search.view.SearchView;
import com.didi.bike.ebike.trace.EbikeTrace;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.bike.htw.data.home.OperateRegionManager;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.sdk.address.address.entity.Address;

import java.util.ArrayList;

public class HTWSearchFragmentPresenter extends BaseSearchFragmentPresenter {

    public HTWSearchFragmentPresenter(Context context, Bundle bundle) {
        super(context, bundle);
    }

    @Override
    protected BikeBaseSearchViewModel createViewModel() {
        return ViewModelHelper.getViewModel(getLifecycleOwner(), HTWSearchViewModel.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first, because the base sets searchViewModel, which the history search below
        // reads.
        super.onCreate(savedInstanceState);

        // 加载历史地址列表
        search(false, null, false);

        // pageType 1 gives 1, 5 gives 3 and any other value 2, for both source and pre_page;
        // bizType here is 1, where the bike presenter sends 2.
        int source = 2;
        if (pageType == 1) {
            source = 1;
        } else if (pageType == 5) {
            source = 3;
        }
        int prePage = 2;
        if (pageType == 1) {
            prePage = 1;
        } else if (pageType == 5) {
            prePage = 3;
        }
        EbikeTrace.create("ebike_p_search_search_sw")
                .put("bizType", 1)
                .put("source", source)
                .put("pre_page", prePage)
                .commit(context);
    }

    @Override
    public void onPanelHide() {
        super.onPanelHide();
        // HTWSpotInfoConfirmPresenter observes this LiveData and hides its whole panel on false.
        HTWSpotInfoViewModel spotViewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), HTWSpotInfoViewModel.class);
        if (spotViewModel != null) {
            spotViewModel.getVisibleLiveData().postValue(false);
        }
    }

    @Override
    public String getNoResultText(Context context) {
        return context.getString(R.string.ride_search_no_result);
    }

    @Override
    public AddressListAdapter createDefaultView() {
        return new OutOfRegionAddressAdapter(context);
    }

    @Override
    public void onCancel() {
        // Type 1 marks a cancel and type 2 an address pick in the same event.
        Trace.create("bike_searchParkingSpot_ck").put("type", 1).report();
    }

    @Override
    public void onAddressSelected(Address address) {
        Trace.create("bike_searchParkingSpot_ck").put("type", 2).report();

        String bizType = args != null ? args.getString("key_biz_type") : null;
        int prePage = 2;
        if (pageType == 1) {
            prePage = 1;
        } else if (pageType == 5) {
            prePage = 3;
        }
        RideTrace.createEvent("qj_didi_search_result_ck").setBizType(bizType).putInt("btn", 2).putInt("pre_page", prePage).send();
    }

    @Override
    protected ArrayList<Address> filterAddresses(ArrayList<Address> addresses) {
        // A null list stays null.
        if (addresses == null) {
            return addresses;
        }
        ArrayList<Address> filterAddresses = new ArrayList<>();
        // In-region addresses are inserted at the front, which reverses their order, while the
        // rest keep their order at the back: [A in, B out, C in] becomes [C, A, B].
        for (Address addr : addresses) {
            if (OperateRegionManager.getInstance().isInOperateRegion(context, addr.latitude, addr.longitude)) {
                filterAddresses.add(0, addr);
            } else {
                filterAddresses.add(addr);
            }
        }
        return filterAddresses;
    }

    @Override
    public void onViewReady(SearchView searchView) {
        super.onViewReady(searchView);
        // Replaces the default search bar hint once the view exists.
        searchView.setSearchAddressEditHint(context.getString(R.string.ride_bike_search_bar_hint));
    }
}
