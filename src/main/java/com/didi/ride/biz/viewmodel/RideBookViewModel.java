/*
 * View model for booking a bike. Each public method builds one Kop request from the current city,
 * the last location or a vehicle id, and posts the response to its own LiveData. Most results are
 * wrapped in Result2, carrying code and message on failure; estimateFee only receives successes.
 * bookVehicle also updates the order held by RideOrderManager and makes it the current order.
 * Nearby vehicles are posted only after their icons are preloaded.
 */
package com.didi.ride.biz.viewmodel;

import android.content.Context;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.ride.biz.data.book.BookVehicleReq;
import com.didi.ride.biz.data.book.BookingFeeRule;
import com.didi.ride.biz.data.book.BookingQuota;
import com.didi.ride.biz.data.book.GetOrderNumReq;
import com.didi.ride.biz.data.book.OrderCount;
import com.didi.ride.biz.data.book.QueryEstimateFeeReq;
import com.didi.ride.biz.data.book.ReadyBookQueryReq;
import com.didi.ride.biz.data.book.ReadyBookResult;
import com.didi.ride.biz.data.homerelated.RideNearbyVehicle;
import com.didi.ride.biz.data.homerelated.RideNearbyVehicleReq;
import com.didi.ride.biz.data.homerelated.RideNearbyVehiclePosInfo;
import com.didi.ride.biz.data.result.Result2;
import com.didi.ride.biz.manager.CityConfigManager;
import com.didi.ride.biz.manager.RideVehicleIconManager;
import com.didi.ride.biz.order.RideOrderManager;

/**
 * <p>
 * 单车预定相关ViewModel
 */
public class RideBookViewModel extends BaseViewModel {
    private BHLiveData<Result2<RideNearbyVehicle>> nearbyVehicles = newLiveData();
    private BHLiveData<RideNearbyVehiclePosInfo> nearbyVehiclePosInfo = newLiveData();
    private BHLiveData<BookingFeeRule> estimateFee = newLiveData();
    private BHLiveData<Result2<OrderCount>> orderNumber = newLiveData();
    private BHLiveData<Result2<ReadyBookResult>> readyBookResult = newLiveData();
    private BHLiveData<Result2<BookingQuota>> bookResult = newLiveData();

    public BHLiveData<Result2<RideNearbyVehicle>> getNearbyVehicles() {
        return nearbyVehicles;
    }

    public BHLiveData<RideNearbyVehiclePosInfo> getNearbyVehiclePosInfo() {
        return nearbyVehiclePosInfo;
    }

    public BHLiveData<BookingFeeRule> getEstimateFee() {
        return estimateFee;
    }

    public BHLiveData<Result2<OrderCount>> getOrderNumber() {
        return orderNumber;
    }

    public BHLiveData<Result2<ReadyBookResult>> getReadyBookResult() {
        return readyBookResult;
    }

    public BHLiveData<Result2<BookingQuota>> getBookResult() {
        return bookResult;
    }

    /**
     * Requests vehicles around the last known location with bizType fixed to 2. The radius is the
     * city's booking distance limit, so the searchable range is set per city.
     */
    public void loadNearbyVehicles(final Context context) {
        RideNearbyVehicleReq req = new RideNearbyVehicleReq();
        req.bizType = 2;
        req.cityId = BizServices.getLocation().getCityInfo().cityId;
        req.lat = BizServices.getLocation().getLastLocation().lat;
        req.lng = BizServices.getLocation().getLastLocation().lng;

        req.queryRadius = CityConfigManager.getInstance().getBookDistanceLimit(context);

        BizServices.getKop().request(req, new com.didi.bike.ammox.biz.kop.KopCallback<RideNearbyVehicle>() {
            @Override
            public void onSuccess(final RideNearbyVehicle vehicle) {
                // The success is posted from the icons-loaded listener after icons for the
                // returned vehicles are preloaded. Failures are posted at once with code and
                // message.
                RideVehicleIconManager.getInstance().preloadIcons(context, vehicle, new RideVehicleIconManager.OnIconsLoadedListener() {
                    @Override
                    public void onIconsLoaded() {
                        nearbyVehicles.postValue(Result2.success(vehicle));
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                nearbyVehicles.postValue(Result2.failure(code, msg));
            }
        });
    }

    /**
     * Posts the fee rule unwrapped on success. On failure estimateFee keeps its previous value,
     * and context is not read.
     */
    public void queryEstimateFee(Context context, String vehicleId) {
        QueryEstimateFeeReq req = new QueryEstimateFeeReq();
        req.cityId = BizServices.getLocation().getCityInfo().cityId;
        req.vehicleId = vehicleId;

        BizServices.getKop().request(req, new com.didi.bike.ammox.biz.kop.KopCallback<BookingFeeRule>() {
            @Override
            public void onSuccess(BookingFeeRule bookingFeeRule) {
                estimateFee.postValue(bookingFeeRule);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Sends a request with no fields set and wraps the returned count, or the failure code and
     * message, in Result2.
     */
    public void queryOrderNumber() {
        GetOrderNumReq req = new GetOrderNumReq();

        BizServices.getKop().request(req, new com.didi.bike.ammox.biz.kop.KopCallback<OrderCount>() {
            @Override
            public void onSuccess(OrderCount orderCount) {
                orderNumber.postValue(Result2.success(orderCount));
            }

            @Override
            public void onFailure(int code, String msg) {
                orderNumber.postValue(Result2.failure(code, msg));
            }
        });
    }

    /**
     * Builds the same city and vehicle request as RideBookRuleViewModel.queryReadyBook, but posts
     * the whole result or failure wrapped in Result2.
     */
    public void queryReadyBook(Context context, String vehicleId) {
        ReadyBookQueryReq req = new ReadyBookQueryReq();
        req.cityId = BizServices.getLocation().getCityInfo().cityId;
        req.vehicleId = vehicleId;

        BizServices.getKop().request(req, new com.didi.bike.ammox.biz.kop.KopCallback<ReadyBookResult>() {
            @Override
            public void onSuccess(ReadyBookResult result) {
                readyBookResult.postValue(Result2.success(result));
            }

            @Override
            public void onFailure(int code, String msg) {
                readyBookResult.postValue(Result2.failure(code, msg));
            }
        });
    }

    /**
     * On success it fetches the order for the returned orderId, copies the vehicle id, remaining
     * times and city ext id into it, and posts the quota. It then makes that order current with
     * type 2.
     */
    public void bookVehicle(Context context, final String vehicleId) {
        BookVehicleReq req = new BookVehicleReq();
        req.cityId = BizServices.getLocation().getCityInfo().cityId;
        req.vehicleId = vehicleId;

        BizServices.getKop().request(req, new com.didi.bike.ammox.biz.kop.KopCallback<BookingQuota>() {
            @Override
            public void onSuccess(BookingQuota result) {
                BHOrder order = RideOrderManager.getInstance().fetchBhOrder(result.orderId);
                order.bikeId = vehicleId;
                order.remainTimes = result.remainTimes;
                order.cityExtId = result.cityExtId;
                bookResult.postValue(Result2.success(result));

                RideOrderManager.getInstance().setCurrentOrder(order.orderId, 2);
            }

            @Override
            public void onFailure(int code, String msg) {
                bookResult.postValue(Result2.failure(code, msg));
            }
        });
    }
}
