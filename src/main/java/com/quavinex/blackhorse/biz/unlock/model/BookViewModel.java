/*
 * Backs vehicle booking: it decides whether the current user and order state allow a booking,
 * checks candidate vehicles against the region's distance and count limits around the user's
 * location, and sends the confirm and book requests. canBook gates on login, region support and
 * certification. hasBookableVehicle adds the bookingInProgress flag and the count of vehicles
 * within the distance limit. isVehicleBookable checks a single vehicle against the current order
 * state, restriction status and distance. confirmBook and bookVehicle both take the city from the
 * current map location and report back through LiveData.
 */
package com.quavinex.blackhorse.biz.unlock.model;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.data.order.BHState;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.data.homerelated.RideVehiclePosition;
import com.quavinex.blackhorse.baseservice.account.LoginService;
import com.quavinex.blackhorse.baseservice.impl.map.MapUtil2;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.map.markerset.MarkerSetHolder;
import com.quavinex.blackhorse.biz.home.bh.OpRegionManager;
import com.quavinex.blackhorse.biz.login.cert.CertManager;
import com.quavinex.blackhorse.biz.util.KopClient;
import com.quavinex.blackhorse.data.result.ApiResult;
import com.quavinex.blackhorse.data.unlock.BookConfirm;
import com.quavinex.blackhorse.data.common.Result;
import com.quavinex.blackhorse.data.unlock.BookConfirmReq;
import com.quavinex.blackhorse.data.unlock.BookVehicle;
import com.quavinex.blackhorse.data.unlock.BookVehicleReq;

import java.util.ArrayList;
import java.util.List;

public class BookViewModel extends BaseViewModel {

    private final BHLiveData<ApiResult<BookConfirm>> bookConfirmData = newLiveData();
    private MutableLiveData<ApiResult<Object>> bookErrorData = newLiveData();
    private MutableLiveData<ApiResult> statusData = newLiveData();
    private final MutableLiveData<Result<BookVehicle>> bookResult = newLiveData();

    /**
     * Set by callers through setBookingInProgress; while true, hasBookableVehicle answers false.
     */
    private boolean bookingInProgress;

    public BHLiveData<ApiResult<BookConfirm>> getBookConfirmData() {
        return bookConfirmData;
    }

    public MutableLiveData<Result<BookVehicle>> getBookResult() {
        return bookResult;
    }

    public CharSequence getBookMapTip(Context context) {
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        // Text comes from a dynamic storage config, so the tip can change without code changes.
        return storageService.getString("hm_dynamic_text_config", "book_bike_map_tip");
    }

    public void confirmBook(Context context, final String vehicleId) {
        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        BookConfirmReq req = new BookConfirmReq();
        req.cityId = mapService.getLocation().cityId;
        req.vehicleId = vehicleId;
        KopClient.getInstance().send(req, new KopCallback<BookConfirm>() {
            @Override
            public void onSuccess(BookConfirm result) {
                ApiResult apiResult = ApiResult.SUCCESS;
                // The confirmation is tagged with the requested vehicle id and attached to
                // ApiResult.SUCCESS, so observers know which vehicle it belongs to.
                result.vehicle = vehicleId;
                apiResult.data = result;
                bookConfirmData.postValue(apiResult);
            }

            @Override
            public void onFailure(int errno, String errst) {
                // Failures go to bookErrorData, not to bookConfirmData, so bookConfirmData
                // observers only ever see successes.
                bookErrorData.postValue(ApiResult.create(errno, errst));
            }
        });
    }

    /**
     * Books the vehicle in the city of the current map location; the answer goes to bookResult.
     */
    public void bookVehicle(Context context, String vehicleId) {
        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        BookVehicleReq req = new BookVehicleReq();
        req.cityId = mapService.getLocation().cityId;
        req.vehicleId = vehicleId;
        KopClient.getInstance().send(req, new KopCallback<BookVehicle>() {
            @Override
            public void onSuccess(BookVehicle vehicle) {
                // Success and failure share bookResult; observers tell them apart through the
                // Result status, with the vehicle in value on success.
                Result<BookVehicle> result = Result.success(0, "");
                result.value = vehicle;
                bookResult.postValue(result);
            }

            @Override
            public void onFailure(int errno, String errst) {
                bookResult.postValue(Result.<BookVehicle>fail(errno, errst));
            }
        });
    }

    /**
     * All checks must pass; the first failing one returns false, with the login check first.
     */
    public boolean canBook(Context context) {
        LoginService loginService = ServiceManager.getInstance().getService(context, LoginService.class);
        //未登录
        if (!loginService.checkAccount((String) null)) {
            return false;
        }
        if (!OpRegionManager.getInstance().isBookSupported(context)) {
            return false;
        }
        //未实名认证
        if (CertManager.getInstance().needCert(context)) {
            return false;
        }
        // A user for whom CertManager allows skipping certification is refused as well.
        if (CertManager.getInstance().canSkipCert(context)) {
            return false;
        }

        return true;
    }

    public boolean isVehicleBookable(final Context context, RideVehiclePosition vehiclePosition) {
        BHOrder ride = BHOrderManager.getInstance().getCurrentOrder();
        // With no current order the state is None, which passes the order check.
        BHState state = ride == null ? BHState.None : ride.toBhState();
        if (state == BHState.Riding //骑行中
                || state == BHState.Locking //锁车中
                || state == BHState.Pay //支付
                || state == BHState.TempLock //临时锁车
                || state == BHState.Booking //预约中
        ) {
            return false;
        }
        if (CertManager.getInstance().isRestricted(context)) {
            return false;
        }
        // A null position skips the distance check, so only the order state and restriction
        // decide.
        if (vehiclePosition != null) {
            MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
            // Only a distance strictly greater than the region's limit refuses, so a vehicle
            // exactly at the limit is bookable.
            if (MapUtil2.haversineDistance(vehiclePosition.getLat(), vehiclePosition.getLng(), mapService.getLocationInfo().lat, mapService.getLocationInfo().lng)
                    > OpRegionManager.getInstance().getBookDistanceLimit(context)) {
                return false;
            }
        }
        return true;
    }

    public boolean hasBookableVehicle(Context context, List<MarkerSetHolder<RideVehiclePosition>> vehicleMarkers) {
        boolean canBook = canBook(context);
        if (!canBook) {
            return false;
        }
        if (isBookingInProgress()) {
            return false;
        }
        if (vehicleMarkers == null) {
            return false;
        }
        List<RideLatLng> points = new ArrayList<>();
        // Markers without data are skipped, so they count neither for the distance nor for the
        // count limit.
        for (MarkerSetHolder<RideVehiclePosition> marker : vehicleMarkers) {
            RideVehiclePosition data = marker.data;
            if (data != null) {
                points.add(new RideLatLng(data.getLat(), data.getLng()));
            }
        }
        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        ArrayList<RideLatLng> ls = MapUtil2.pointsWithin(new RideLatLng(mapService.getLocationInfo().lat, mapService.getLocationInfo().lng), points, OpRegionManager.getInstance().getBookDistanceLimit(context));
        if (ls == null) {
            return false;
        }
        // True only when between 1 and the region's number limit of vehicles are in range, e.g.
        // with a limit of 3, two in range gives true, while zero or four give false.
        if (ls.size() > 0 && ls.size() <= OpRegionManager.getInstance().getBookNumberLimit(context) && OpRegionManager.getInstance().isBookSupported(context)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the index from MapUtil2.nearestIndex, not a distance, or -1 when vehicleMarkers is
     * null.
     */
    public int getNearestDistance(Context context, List<MarkerSetHolder<RideVehiclePosition>> vehicleMarkers) {
        if (vehicleMarkers == null) {
            return -1;
        }
        List<RideLatLng> points = new ArrayList<>();
        for (MarkerSetHolder<RideVehiclePosition> marker : vehicleMarkers) {
            // Markers with null data are skipped, so the returned index counts only markers that
            // have data and can differ from the position in vehicleMarkers.
            RideVehiclePosition data = marker.data;
            if (data != null) {
                points.add(new RideLatLng(data.getLat(), data.getLng()));
            }
        }
        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        return MapUtil2.nearestIndex(points, new RideLatLng(mapService.getLocationInfo().lat, mapService.getLocationInfo().lng));
    }

    public boolean isBookingInProgress() {
        return bookingInProgress;
    }

    public void setBookingInProgress(boolean bookingInProgress) {
        if (this.bookingInProgress != bookingInProgress) {
            this.bookingInProgress = bookingInProgress;
        }
    }
}
