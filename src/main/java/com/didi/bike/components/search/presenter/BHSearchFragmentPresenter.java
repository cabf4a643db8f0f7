/*
 * Drives the bike search page on top of the shared search presenter: it builds a
 * BHSearchViewModel, sends show, cancel and result traces keyed on pageType, and measures how long
 * a result stays on screen. A non-null parking spot from the view model starts the searchStartTime
 * clock, onResume restarts it only once started, and onStop reports the elapsed time with a type
 * that onCancel or a back press switch from 2 to 3. Panel show and hide post flags to the shared
 * UnlockViewModel.
 */
package com.didi.bike.components.search.presenter;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.components.search.model.BHSearchViewModel;
import com.didi.bike.components.search.model.BikeBaseSearchViewModel;
import com.didi.bike.ebike.biz.unlock.UnlockViewModel;
import com.didi.bike.ebike.data.search.SearchParkingSpot;
import com.didi.bike.ebike.trace.EbikeTrace;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.biz.RideTrace;
import com.didi.sdk.address.address.entity.Address;

public class BHSearchFragmentPresenter extends BaseSearchFragmentPresenter {
    // ms
    private long searchStartTime;

    /**
     * Set by onCancel and onBackPressed and never cleared here; it makes onStop report type 3
     * instead of 2.
     */
    private boolean cancelled;
    
    private UnlockViewModel unlockViewModel;
    
    @Override
    protected BikeBaseSearchViewModel createViewModel() {
        return initSearchViewModel();
    }

    public BHSearchFragmentPresenter(Context context, Bundle bundle) {
        super(context, bundle);
    }

    @Override
    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before the history search below, because that search calls onPanelHide,
        // which posts through this field.
        this.unlockViewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), UnlockViewModel.class);
        // pageType 1 maps to 1, pageType 5 to 3 and every other value to 2; the same mapping feeds
        // pre_page.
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
                .put("bizType", 2)
                .put("source", source)
                .put("pre_page", prePage)
                .commit(context);

        // Any emitted value hides the keyboard, including null; the observer added in
        // initSearchViewModel skips null.
        initSearchViewModel().getParkingSpotData().observe(getLifecycleOwner(), new Observer<SearchParkingSpot>() {
            @Override
            public void onChanged(SearchParkingSpot parkingSpot) {
                onSpotSelected(parkingSpot);
            }

            public void onSpotSelected(SearchParkingSpot parkingSpot) {
                view.hideKeyboard();
            }
        });

        // 加载历史地址列表
        search(false, null, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a clock already started by a chosen spot is reset, so time spent in the background
        // is left out of the duration.
        if (searchStartTime > 0) {
            searchStartTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (searchStartTime > 0) {
            long duration = System.currentTimeMillis() - searchStartTime;
            RideTrace.createEvent("ride_p_searchResult_duration_sw")
                    .putInt("type", cancelled ? 3 : 2)
                    .putLong("duration", duration)
                    .send();
        }
    }

    /**
     * Returns the view model scoped to the lifecycle owner and, on each call, attaches an observer
     * that sends the result-shown trace and starts searchStartTime for every non-null spot.
     */
    protected BHSearchViewModel initSearchViewModel() {
        BHSearchViewModel vm = ViewModelHelper.getViewModel(getLifecycleOwner(), BHSearchViewModel.class);
        vm.getParkingSpotData().observe(getLifecycleOwner(), new Observer<SearchParkingSpot>() {
            @Override
            public void onChanged(SearchParkingSpot searchParkingSpot) {
                onSpotChosen(searchParkingSpot);
            }

            public void onSpotChosen(SearchParkingSpot searchParkingSpot) {
                if (searchParkingSpot == null) return;
                // Here source comes from toPrePage, which maps page types differently from the
                // pre_page values used elsewhere in this class.
                RideTrace.createEvent("ride_p_searchResult_sw")
                        .putString("uid", BizServices.getShare().getUid())
                        .putInt("source", toPrePage(pageType))
                        .send();
                searchStartTime = System.currentTimeMillis();
            }
        });
        return vm;
    }

    @Override
    public void onPanelShow() {
        // postValue hands the value to the main thread later, so observers see it after this call
        // returns.
        unlockViewModel.getUnlockLoading().postValue(true);
    }

    @Override
    public void onPanelHide() {
        // The base class calls onPanelHide whenever it shows an address or history list, so each
        // such display marks the unlock flow cancelable.
        unlockViewModel.getCancelable().postValue(true);
    }

    @Override
    public void onPageExit() {
        // Re-attaches the search view model only when pageType is 2.
        if (pageType != 1 && pageType == 2) {
            searchViewModel.onAttach(context);
        }
    }

    @Override
    public void onCancel() {
        int pre = 2;
        if (pageType == 1) {
            pre = 1;
        }
        EbikeTrace.create("ebike_p_search_cancel_ck")
                .put("source", pre)
                .commit(context);
        cancelled = true;
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType type) {
        cancelled = true;
        return super.onBackPressed(type);
    }

    @Override
    public void onAddressSelected(Address address) {
        String bizType = args != null ? args.getString("key_biz_type") : null;
        int prePage = 2;
        if (pageType == 1) {
            prePage = 1;
        } else if (pageType == 5) {
            prePage = 3;
        }
        RideTrace.createEvent("qj_didi_search_result_ck").setBizType(bizType).putInt("btn", 2).putInt("pre_page", prePage).send();
    }

    /**
     * Maps 1 to 0, 3 to 3 and 2 to 4; anything else, such as 5, falls through to 2.
     */
    private int toPrePage(int pageType) {
        switch (pageType) {
            case 1:
                return 0;
            case 3:
                return 3;
            case 2:
                return 4;
        }
        return 2;
    }
}
