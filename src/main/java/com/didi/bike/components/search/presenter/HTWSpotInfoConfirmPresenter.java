/*
 * Drives the bottom panel that shows either a notice or a parking spot during an HTW search,
 * through one mutable SearchExtraInfo that each callback writes and passes to view.showSpot. The
 * fee notice sets status 1 with title and content, and the destination result sets status 2 with
 * spot fields and the first image. A loading emission or the close button then drops status 2 back
 * to 1. The visibility LiveData, fed by the search presenter's panel hide, hides everything on
 * false, and onDestroy removes the observers on the fee, destination and visibility data.
 */
package com.didi.bike.components.search.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.components.search.model.HTWSearchViewModel;
import com.didi.bike.components.search.model.HTWSpotInfoViewModel;
import com.didi.bike.components.search.model.SearchExtraInfo;
import com.didi.bike.components.search.view.HtwSpotBottomView;
import com.didi.bike.components.search.view.SearchBottomView;
import com.didi.bike.htw.data.search.ParkingSpot2;
import com.didi.bike.htw.data.search.SearchNotice;
import com.didi.bike.htw.util.HtwUrls;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.biz.RideTrace;
import com.didi.sdk.util.collection.CollectionUtils;

public class HTWSpotInfoConfirmPresenter extends IPresenter<HtwSpotBottomView> {

    private static final String TAG = "HTWSpotInfoConfirmPresenter";
    private HTWSearchViewModel htwSearchViewModel;
    private HTWSpotInfoViewModel spotInfoViewModel;

    /**
     * Shared by all callbacks and never replaced after onCreate, so a move back to status 1 keeps
     * the spot fields set earlier next to the last notice text.
     */
    private SearchExtraInfo spotInfoState;
    String bizType = null;
    /**
     * Stays 1 when onCreate gets no bundle; with a bundle that lacks the key, Bundle.getInt gives
     * 0 and the trace pre_page becomes 2.
     */
    int fromPage = 1;

    public HTWSpotInfoConfirmPresenter(Context context) {
        super(context);

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null) {
            bizType = bundle.getString("key_biz_type");
            fromPage = bundle.getInt("key_from_page");
        }
        spotInfoState = new SearchExtraInfo();
        // Starts hidden until a notice or a spot arrives.
        view.hideAll();
        htwSearchViewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), HTWSearchViewModel.class);
        spotInfoViewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), HTWSpotInfoViewModel.class);
        htwSearchViewModel.getLoadingLiveData().subscribe(getLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {
                onSearchStart(isLoading);
            }

            public void onSearchStart(Boolean isLoading) {
                // Only a true value shows loading; false and null leave the view as it is.
                if (isLoading != null && isLoading) {
                    view.showLoading();
                }
            }
        });
        spotInfoViewModel.getVisibleLiveData().subscribe(getLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean hasParkingSpot) {
                onSpotInfoEmpty(hasParkingSpot);
            }

            public void onSpotInfoEmpty(Boolean hasParkingSpot) {
                if (!hasParkingSpot) {
                    view.hideAll();
                }
            }
        });

        htwSearchViewModel.getFeeLiveData().subscribe(getLifecycleOwner(), new Observer<SearchNotice>() {
            @Override
            public void onChanged(SearchNotice tipInfo) {
                onTipChanged(tipInfo);
            }

            public void onTipChanged(SearchNotice tipInfo) {
                if (tipInfo != null) {
                    // Status 1 is the notice view: title goes to cityName and content to detail.
                    spotInfoState.status = 1;
                    spotInfoState.cityName = tipInfo.title;
                    spotInfoState.detail = tipInfo.content;
                    view.showSpot(spotInfoState);
                }
            }
        });
        htwSearchViewModel.getDestFeeLiveData().subscribe(getLifecycleOwner(), new Observer<ParkingSpot2>() {
            @Override
            public void onChanged(ParkingSpot2 parkingSpot2) {
                onSpotChanged(parkingSpot2);
            }

            public void onSpotChanged(ParkingSpot2 spot) {
                if (spot != null) {
                    // Status 2 is the spot view; this observer also reports a map click with btn
                    // 2, which the replay through showSpotInfo does not.
                    spotInfoState.status = 2;
                    spotInfoState.phone = spot.spotPlaceName;
                    spotInfoState.name = spot.spotName;
                    if (!CollectionUtils.isEmpty(spot.imageList)) {
                        spotInfoState.address = spot.imageList.get(0);
                    } else {
                        spotInfoState.address = null;
                    }
                    view.showSpot(spotInfoState);
                    reportMapClick(spot.spotId, 2);
                }
            }
        });

        // Shows a destination result the view model already holds when this presenter is created,
        // using showSpotInfo, which sends no trace.
        if (htwSearchViewModel.getDestFeeLiveData().getValue() != null) {
            showSpotInfo(htwSearchViewModel.getDestFeeLiveData().getValue());
        }
        htwSearchViewModel.getLoadingLiveData().subscribe(getLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {
                onSearchStateReset(isLoading);
            }

            public void onSearchStateReset(Boolean isLoading) {

                // The loading value itself is ignored: any emission switches a status other than 0
                // or 1 back to the notice view, and status 0 changes nothing.
                if (spotInfoState.status == 1) {
                    return;
                }
                if (spotInfoState.status != 0) {
                    spotInfoState.status = 1;
                    view.showSpot(spotInfoState);
                }
            }
        });


        view.setCallback(new SearchBottomView.SearchViewListener() {
            @Override
            public void onAction() {
                HtwUrls.openWebPage(context, HtwUrls.buildParkingSpotUrl(), null);
            }
        });
        view.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The finish signal is posted before the state check, so it goes out even when the
                // panel already shows the notice.
                htwSearchViewModel.getFinishLiveData().postValue(true);
                if (spotInfoState.status == 1) {
                    return;
                }
                // Same fallback as on loading; the close trace with an empty spot id is sent for
                // every status except 1.
                if (spotInfoState.status != 0) {
                    spotInfoState.status = 1;
                    view.showSpot(spotInfoState);
                }
                reportMapClick("", 1);

            }
        });
    }

    /**
     * Copies the spot into the shared state the same way the destination observer does, but
     * reports no click.
     */
    private void showSpotInfo(ParkingSpot2 spot) {
        spotInfoState.status = 2;
        spotInfoState.phone = spot.spotPlaceName;
        spotInfoState.name = spot.spotName;
        if (!CollectionUtils.isEmpty(spot.imageList)) {
            spotInfoState.address = spot.imageList.get(0);
        } else {
            spotInfoState.address = null;
        }
        view.showSpot(spotInfoState);
    }


    /**
     * fromPage 1 gives pre_page 1, 5 gives 3 and anything else 2; btn is 2 for a shown spot and 1
     * for a close.
     */
    private void reportMapClick(String spotid, int btn) {
        int prePage = 2;
        if (fromPage == 1) {
            prePage = 1;
        } else if (fromPage == 5) {
            prePage = 3;
        }
        RideTrace.createEvent("qj_didi_searchresult_map_ck")
                .setBizType(bizType)
                .putString("spotid", spotid)
                .putInt("btn", btn)
                .putInt("pre_page", prePage)
                .send();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        htwSearchViewModel.getDestFeeLiveData().removeObservers(getLifecycleOwner());
        spotInfoViewModel.getVisibleLiveData().removeObservers(getLifecycleOwner());

        htwSearchViewModel.getFeeLiveData().removeObservers(getLifecycleOwner());
    }
}
