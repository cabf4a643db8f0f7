/*
 * Search presenter for business types other than the bike ones. It uses host-scoped
 * BHSearchViewModel and UnlockViewModel instances. Trace events record page shows, clicks and
 * result views. The arrival of a parking-spot result stamps resultShowTime. On pause, the time
 * since that stamp is sent, typed 3 if the user cancelled or pressed back and 2 otherwise. Search
 * start and end post loading and cancelable flags to the unlock view model.
 */
package com.quavinex.blackhorse.ui.template.search;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.components.search.model.BHSearchViewModel;
import com.didi.bike.components.search.model.BikeBaseSearchViewModel;
import com.didi.bike.ebike.data.search.SearchParkingSpot;
import com.didi.bike.ebike.biz.unlock.UnlockViewModel;
import com.didi.bike.ebike.trace.EbikeTrace;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.biz.RideTrace;
import com.didi.sdk.address.address.entity.Address;

public class DidiBHSearchFragmentPresenter extends BaseDidiSearchFragmentPresenter {
    /**
     * Set by onCancel or a back press; selects type 3 rather than 2 in the duration trace.
     */
    private boolean haCan;
    private UnlockViewModel unlockViewModel;
    /**
     * 0 until the first non-null parking-spot result; after that, the start of the current viewing
     * period in milliseconds.
     */
    private long resultShowTime;

    @Override
    protected BikeBaseSearchViewModel createViewModel() {
        return createBHViewModel();
    }

    public DidiBHSearchFragmentPresenter(Context context, Bundle bundle) {
        super(context, bundle);
    }

    @Override
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Must be set before the search call at the end of onAdd, because that call reaches
        // onSearchEnd, which uses it.
        unlockViewModel = ViewModelHelper.getViewModel(getHost(), UnlockViewModel.class);
        // Source mapping: sourceType 1 gives 1, 5 gives 3, and any other value, such as 4, gives
        // 2.
        EbikeTrace.create("bicy_p_search_search_sw")
                .put("bizType", 2)
                .put("source", sourceType == 1 ? 1 : sourceType == 5 ? 3 : 2)
                .put("pre_page", sourceType == 1 ? 1 : sourceType == 5 ? 3 : 2)
                .commit(context);
        createBHViewModel().getParkingSpotData().observe(getLifecycleOwner(), new Observer<SearchParkingSpot>() {
            @Override
            public void onChanged(SearchParkingSpot searchParkingSpot) {
                view.hideKeyboard();
            }
        });
        // Shows the history list when the page opens.
        search(false, null, false);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Restamps only after a result was shown, so the next pause measures from the latest
        // resume.
        if (resultShowTime > 0) {
            resultShowTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        if (resultShowTime > 0) {
            // Example: a result stamped at 1000 and a pause at 4500 send a duration of 3500 ms.
            long time = System.currentTimeMillis() - resultShowTime;
            RideTrace.create("ride_p_searchResult_duration_sw")
                    .putInt("type", haCan ? 3 : 2)
                    .putLong("duration", time).send();
        }
    }

    protected BHSearchViewModel createBHViewModel() {
        BHSearchViewModel bhSearchViewModel = ViewModelHelper.getViewModel(getHost(), BHSearchViewModel.class);
        bhSearchViewModel.getParkingSpotData().observe(getLifecycleOwner(), new Observer<SearchParkingSpot>() {
            @Override
            public void onChanged(SearchParkingSpot searchParkingSpot) {
                // Null spots send no trace and leave the timer unchanged.
                if (searchParkingSpot == null) {
                    return;
                }

                RideTrace.create("ride_p_searchResult_sw").putString("uid", BizServices.getShare().getUserId()).putInt("source", convertSource(sourceType)).send();
                RideTrace.create("qj_bicy_search_result_sw").putInt("biz_type", 2).putInt("pre_page", sourceType == 1 ? 1 : sourceType == 5 ? 3 : 2).send();
                resultShowTime = System.currentTimeMillis();
            }
        });
        return bhSearchViewModel;
    }

    @Override
    public void onSearchStart() {
        // postValue lets these flags be set from any thread; LiveData delivers them on the main
        // thread.
        unlockViewModel.getUnlockLoading().postValue(true);
    }

    @Override
    public void onSearchEnd() {
        unlockViewModel.getCancelable().postValue(true);
    }

    @Override
    public void onSearchCancel() {
        switch (sourceType) {
            case 2:
                searchViewModel.onAttach(this.context);
                break;
        }
    }

    @Override
    public void onCancel() {
        // Source is 1 for sourceType 1 and 2 for every other value.
        EbikeTrace.create("ebike_p_search_cancel_ck").put("source", sourceType == 1 ? 1 : 2).commit(context);
        haCan = true;
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType backType) {
        haCan = true;
        return super.onBackPressed(backType);
    }

    @Override
    public void onAddressSelected(Address address) {
        EbikeTrace.create("qj_bicy_search_result_ck")
                .put("bizType", 2)
                .put("btn", 2)
                .put("pre_page", sourceType == 1 ? 1 : sourceType == 5 ? 3 : 2).commit(context);
    }

    /**
     * 1 gives 0, 2 gives 4, 3 gives 3, and any other value, such as 4 or 5, gives 2.
     */
    private int convertSource(int sourceType) {
        switch (sourceType) {
            case 1:
                return 0;
            case 2:
                return 4;
            case 3:
                return 3;
        }
        return 2;
    }
}
