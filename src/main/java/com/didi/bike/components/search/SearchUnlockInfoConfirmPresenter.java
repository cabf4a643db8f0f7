/*
 * Presenter for the confirmation card outside the booking flow. In onCreate it subscribes to flags
 * on the unlock view model and to the loading flag and parking-spot data on BHSearchViewModel, and
 * turns each change into a view state: loading, spot, no spot, or reset. The view's click
 * callbacks land here. Each one logs a trace event and then starts the unlock, opens the operate
 * page or a web page, or reloads the spots. The spot delivered by the observer is kept so that a
 * later confirm click can report on it.
 */
package com.didi.bike.components.search;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.biz.webview.WebViewService2.WebPageParams;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.components.search.model.BHSearchViewModel;
import com.didi.bike.ebike.data.search.SearchParkingSpot;
import com.didi.bike.ebike.trace.EbikeTrace;
import com.didi.bike.ebike.web.EbikeUrls;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.component.unlock.RideUnlockHandlerManager;
import com.didi.ride.util.RideBizUtil;
import com.didi.ride.util.RideNavigator;

class SearchUnlockInfoConfirmPresenter extends AbsSearchUnlockInfoConfirmPresenter {

    private static final String TAG = "e";
    /**
     * Assigned only in onCreate, so onCloseClick depends on onCreate having run first.
     */
    private BHSearchViewModel searchViewModel;
    /**
     * Holds the last non-null spot from the parking-spot observer; a null delivery leaves the
     * previous value in place.
     */
    private SearchParkingSpot parkingSpot;

    public SearchUnlockInfoConfirmPresenter(Context context) {
        super(context);
    }

    @Override
    public void onConfirmClick() {
        // Every trace field and the unlock itself come from the unlock model, so a click without
        // one does nothing.
        if (unlockModel == null) {
            return;
        }
        // The standalone app and the embedded build log the confirm click under different event
        // names and field sets. Coupon and discount are 1 when their text is non-empty, so an
        // empty promotionText gives coupon 0.
        if (BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP) {
            EbikeTrace.create("bicy_p_scanulNew_conf_ck")
                    .put("mile", unlockModel.endurance)
                    .put("pct", unlockModel.battery)
                    .put("type", 1)
                    .put("coupon", TextUtils.isEmpty(unlockModel.promotionText) ? 0 : 1)
                    .put("discount", TextUtils.isEmpty(unlockModel.startDiscountFee) ? 0 : 1)
                    .put("case", 1)
                    .commit(mContext);
        } else {
            EbikeTrace.create("ebike_p_scanResult_confirm_ck")
                    .put("ebike_number", unlockModel.bikeId)
                    .put("ebike_percentage", unlockModel.battery)
                    .put("ebike_endurance", unlockModel.endurance)
                    .put("coupon", TextUtils.isEmpty(unlockModel.promotionText) ? 0 : 1)
                    .put("discount", TextUtils.isEmpty(unlockModel.startDiscountFee) ? 0 : 1)
                    .put("sw_type", 1)
                    .put("btn_channel", 0)
                    .put("case", 1)
                    .commit(mContext);
        }
        RideTrace.createEventWithEnvPrefix("_intercept_ck", true)
                .putString("helmet_id", unlockModel.helmetLockId)
                .putInt("source", RideBizUtil.mapOrderStatus(RideUnlockHandlerManager.getPriority()))
                .putInt("page", 2)
                .putInt("business", 2)
                .putInt("type", unlockModel.popupWindow)
                .putInt("btn", 1)
                .putInt("form", 3)
                .send();
        // forbid is 1 only when the stored spot's no-parking list has at least one entry, and 0
        // when the list is null or empty.
        EbikeTrace.create("ebike_p_scanSearchResult_confirm_ck")
                .put("coupon", TextUtils.isEmpty(unlockModel.promotionText) ? 0 : 1)
                .put("type", 1)
                .put("forbid", parkingSpot.noParkingAreaList != null && parkingSpot.noParkingAreaList.size() > 0 ? 1 : 0)
                .commit(mContext);
        // The unlock runs after all three traces are sent; the unlock-flag observer in onCreate
        // makes the same call when that flag turns true.
        checkOverWeightAndUnlock();
    }

    @Override
    public void onRetryClick() {
        EbikeTrace.create("ebike_p_scanSearchResult_areaButt_ck").commit(mContext);
        // The trace is sent even without a business context, but the operate page only opens when
        // one exists.
        if (getBusinessContext() != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("BUNDLE_KEY_TRASACTION_ADD", true);
            RideRouter.getInstance().startPage(getBusinessContext(), "show_operate", bundle);
        }
    }

    @Override
    public void onCloseClick() {
        // The spinner appears at once. The reload's result comes back through the parking-spot
        // observer, which replaces it with either the spot or the no-spot state.
        view.showLoading();
        searchViewModel.reloadSpots();

    }

    @Override
    public void onSkipClick() {
        EbikeTrace.create("ebike_p_scanResult_success_league_ck")
                .put("case", 1)
                .commit(mContext);

        WebPageParams params = new WebPageParams();
        // The license URL is passed through EbikeUrls.urlEncode before ddPageUrl builds the page
        // address from it and the city id.
        params.url = EbikeUrls.ddPageUrl(unlockModel.cityExtId, EbikeUrls.urlEncode(unlockModel.licenseUrl));
        params.showRefresh = false;
        RideNavigator.openWebPage(getBusinessContext(), params);
    }

    /**
     * The view calls this when the fare value area is tapped, and only for an available spot. It
     * logs the tap and opens the bike's valuation-rules web page.
     */
    @Override
    public void onMapReset() {
        EbikeTrace.create("ebike_p_scanSearchResult_rule_ck")
                .put("discount", TextUtils.isEmpty(unlockModel.startDiscountFee) ? 0 : 1)
                .put("coupon", TextUtils.isEmpty(unlockModel.promotionText) ? 0 : 1)
                .put("sw_type", 1)
                .commit(mContext);

        WebPageParams params = new WebPageParams();
        params.url = EbikeUrls.valuationRulesUrl(unlockModel.bikeId, "", 4);
        params.showRefresh = false;
        RideNavigator.openWebPage(getBusinessContext(), params);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Observers are bound to getLifecycleOwner(), so as with any LiveData they receive updates
        // only while that owner is active.
        getUnlockViewModel().getUnlockFlag().observe(getLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object flag) {
                onFlagChanged((Boolean) flag);
            }

            public void onFlagChanged(Boolean flag) {
                // Only a true value acts; null or false is ignored, so clearing the flag undoes
                // nothing.
                if (flag != null && flag) {
                    checkOverWeightAndUnlock();
                }
            }
        });

        getUnlockViewModel().getResetFlag().observe(getLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object flag) {
                onFlagChanged((Boolean) flag);
            }

            public void onFlagChanged(Boolean flag) {
                if (flag != null && flag) {
                    view.resetView();
                }
            }
        });

        searchViewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), BHSearchViewModel.class);
        searchViewModel.getRequestingFlag().observe(getLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object flag) {
                onFlagChanged((Boolean) flag);
            }

            public void onFlagChanged(Boolean flag) {
                // Only turns the spinner on. The spot and no-spot paths below are what hide it
                // again.
                if (flag != null && flag) {
                    view.showLoading();
                }
            }
        });

        searchViewModel.getParkingSpotData().observe(getLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object spot) {
                onSpotChanged((SearchParkingSpot) spot);
            }

            public void onSpotChanged(SearchParkingSpot spot) {
                if (spot != null) {
                    // Coupon is 0 when the unlock model is missing or its promotion text is empty,
                    // so a spot can be traced before any unlock data exists.
                    EbikeTrace.TraceBuilder traceBuilder = EbikeTrace.create("ebike_p_scanSearchResult_sw")
                            .put("coupon", unlockModel == null || TextUtils.isEmpty(unlockModel.promotionText) ? 0 : 1)
                            .put("sw_type", 1);
                    // type is only added when the spot carries an area status.
                    if (spot.areaStatus != null) {
                        traceBuilder.put("type", spot.areaStatus.toString());
                    }
                    traceBuilder.put("forbid", spot.noParkingAreaList != null && spot.noParkingAreaList.size() > 0 ? 1 : 0)
                            .commit(mContext);

                    // The intercept display event is only sent for an available spot with unlock
                    // data. battery_tag is 1 only when both the battery icon and the battery text
                    // are non-empty; an icon with empty text gives 0.
                    if(!spot.isUnavailable() && unlockModel != null) {
                        int batteryType = (!TextUtils.isEmpty(unlockModel.batteryIcon) && !TextUtils.isEmpty(unlockModel.batteryText)) ? 1 : 0;
                        RideTrace.createEventWithEnvPrefix("_intercept_sw", true)
                                .putString("helmet_id", unlockModel.helmetLockId)
                                .putInt("source", RideBizUtil.mapOrderStatus(RideUnlockHandlerManager.getPriority()))
                                .putInt("page", 2)
                                .putInt("business", 2)
                                .putInt("type", unlockModel.popupWindow)
                                .putInt("form", 3)
                                .putInt("battery_tag", batteryType)
                                .putInt("battery", unlockModel.endurance)
                                .send();
                    }
                    // The spot is stored before the view is shown, so the next confirm click
                    // traces the spot now on screen.
                    parkingSpot = spot;
                    view.showParkingSpot(spot);
                } else {
                    // A null spot shows the error state, whose text tap calls onCloseClick and so
                    // reloads the spots.
                    view.showNoParkingSpot();
                }
            }
        });
    }
}
