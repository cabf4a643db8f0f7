/*
 * Drives the parking-spot search page by building the search view model, running a first search on
 * create and sending analytics events for page show, result display, cancel and address pick. The
 * view model's result live data is observed as part of this presenter group, so each new result
 * fires a display event. The inherited sourceType selects the pre_page and source values sent with
 * those events. Address lists pass through filterAddresses so that addresses inside the operating
 * region come first. When a search ends, the spot-info panel is hidden by posting false to its
 * visibility live data.
 */
package com.quavinex.blackhorse.ui.template.search;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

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
import com.didi.bike.htw.data.search.NearbyParkingSpotsResult;
import com.didi.ride.biz.RideTrace;
import com.didi.sdk.address.address.entity.Address;
import com.quavinex.blackhorse.ui.R;

import java.util.ArrayList;

public class DidiHTWSearchFragmentPresenter extends BaseDidiSearchFragmentPresenter {
    public DidiHTWSearchFragmentPresenter(Context context, Bundle bundle) {
        super(context, bundle);
    }

    @Override
    protected BikeBaseSearchViewModel createViewModel() {
        HTWSearchViewModel model = ViewModelHelper.getViewModel(getHostFragment(), HTWSearchViewModel.class);
        // Registered with observeGroup on this presenter, so each result posted to the search live
        // data triggers the display trace below.
        model.getSearchResultLiveData().observeGroup(this, new Observer<NearbyParkingSpotsResult>() {
            @Override
            public void onChanged(NearbyParkingSpotsResult result) {
                traceSearchResult(result);
            }

            /**
             * 找车点搜索结果展示埋点
             */
            public void traceSearchResult(NearbyParkingSpotsResult result) {
                // Example: sourceType 5 skips the first branch and sets pre_page 3, sourceType 1
                // gives 1, and any other value keeps the default 2.
                int pre_page = 2;
                if (sourceType == 1) {
                    pre_page = 1;
                } else if (sourceType == 5) {
                    pre_page = 3;
                }
                RideTrace.createEvent("qj_bicy_search_result_sw")
                        .putInt("biz_type", 1)
                        .putInt("pre_page", pre_page)
                        .send();
            }
        });
        return model;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Starts the first search as soon as the page is created, before the page-show trace below
        // is built and sent.
        search(false, null, false);

        EbikeTrace.TraceBuilder traceBuilder = EbikeTrace.create("bicy_p_search_search_sw");
        traceBuilder.put("bizType", 1);
        // source uses the same mapping as pre_page (1 to 1, 5 to 3, anything else 2). Both are
        // computed separately and sent in one event.
        int orderSource;
        if (sourceType == 1) {
            orderSource = 1;
        } else if (sourceType == 5) {
            orderSource = 3;
        } else {
            orderSource = 2;
        }
        traceBuilder.put("source", orderSource);
        int pre_page = 2;
        if (sourceType == 1) {
            pre_page = 1;
        } else if (sourceType == 5) {
            pre_page = 3;
        }
        traceBuilder.put("pre_page", pre_page);
        traceBuilder.commit(context);
    }

    @Override
    public void onSearchEnd() {
        super.onSearchEnd();
        // The spot-info view model is looked up on the host fragment. postValue queues the change
        // to the main thread, so the hide works whichever thread ends the search.
        HTWSpotInfoViewModel spotInfoViewModel = ViewModelHelper.getViewModel(getHostFragment(), HTWSpotInfoViewModel.class);
        if (spotInfoViewModel != null) {
            spotInfoViewModel.getVisibleLiveData().postValue(false);
        }
    }

    @Override
    public String getHint(Context context) {
        return context.getString(R.string.ride_search_no_result);
    }

    @Override
    public AddressListAdapter createSearchHelper() {
        return new OutOfRegionAddressAdapter(context);
    }

    @Override
    public void onCancel() {
        // Cancel and address selection both send bike_searchParkingSpot_ck and are told apart by
        // type: 1 for cancel, 2 for selection.
        Trace.create("bike_searchParkingSpot_ck").sendWithType("type", 1).send();
    }

    @Override
    public void onAddressSelected(Address address) {
        int pre_page = 2;
        if (sourceType == 1) {
            pre_page = 1;
        } else if (sourceType == 5) {
            pre_page = 3;
        }
        // btn is fixed at 2 here, and pre_page follows the same sourceType mapping as the other
        // events.
        EbikeTrace.create("qj_bicy_search_result_ck").put("bizType", 1).put("btn", 2).put("pre_page", pre_page).commit(context);
        Trace.create("bike_searchParkingSpot_ck").sendWithType("type", 2).send();
    }

    // 营运范围内的地址排在前面
    @Override
    protected ArrayList<Address> filterAddresses(ArrayList<Address> addresses) {
        // A null list is returned as null rather than replaced with an empty list.
        if (addresses == null) {
            return addresses;
        }
        ArrayList<Address> list = new ArrayList<>();
        for (Address address : addresses) {
            if (OperateRegionManager.getInstance().isInOperateRegion(context, address.latitude, address.longitude)) {
                // Inserting at index 0 puts in-region addresses first but in reverse of their
                // input order. For example, [A in, B out, C in] becomes [C, A, B].
                list.add(0, address);
            } else {
                list.add(address);
            }
        }
        return list;
    }

    @Override
    public void bindView(SearchView view) {
        super.bindView(view);
        // Set after super.bindView, so this hint replaces any hint the base class puts on the edit
        // field.
        view.setSearchAddressEditHint(context.getString(R.string.ride_bike_search_bar_hint));
    }
}
