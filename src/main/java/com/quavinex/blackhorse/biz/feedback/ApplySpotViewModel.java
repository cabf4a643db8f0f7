/*
 * Backs a form for applying for a parking spot. It exposes the chosen address and the submission
 * result as LiveData, and builds a map marker for the location. Submission first uploads photos
 * one at a time through NavigationService, starting the next upload from each success callback.
 * Only when every photo is done does it send an ApplyParkingSpotReq carrying the photo URLs as a
 * JSON array. Upload or request failures are posted to resultLiveData as an ApiResult, and a
 * completed request posts ApiResult.SUCCESS.
 */
package com.quavinex.blackhorse.biz.feedback;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.services.ServiceManager;
import com.didi.ride.base.map.RideLatLng;
import com.quavinex.blackhorse.baseservice.impl.map.MapUtil2;
import com.quavinex.blackhorse.baseservice.map.marker.MarkerItem;
import com.quavinex.blackhorse.baseservice.map.model.ViewportConfig;
import com.didi.ride.base.map.departure.Address;
import com.quavinex.blackhorse.baseservice.navigation.NavigationCallback;
import com.quavinex.blackhorse.baseservice.navigation.NavigationService;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.biz.base.BaseViewModel;
import com.quavinex.blackhorse.biz.util.KopClient;
import com.quavinex.blackhorse.data.result.ApiResult;
import com.quavinex.blackhorse.data.feedback.ApplyParkingSpotReq;
import com.quavinex.blackhorse.data.feedback.FeedbackInfo;
import com.quavinex.blackhorse.utils.ImageSize;
import com.quavinex.blackhorse.utils.ImageUtils;
import com.quavinex.blackhorse.utils.JsonUtils;
import com.quavinex.blackhorse.utils.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ApplySpotViewModel extends BaseViewModel {

    /**
     * Holds the latest picked address; observers get the most recent value posted through
     * postAddress.
     */
    private MutableLiveData<Address> addressLiveData = createLiveData();

    /**
     * Receives the outcome of a submission: ApiResult.SUCCESS, or an ApiResult built from the
     * failing code and message.
     */
    private MutableLiveData<ApiResult> resultLiveData = createLiveData();

    /**
     * An invalid address leaves position unset, while alpha and padding are still applied.
     */
    public MarkerItem buildMapOptions(RideLatLng address, ViewportConfig.Padding padding) {
        MarkerItem markerItem = new MarkerItem();
        if (!MapUtil2.isInvalid(address)) {
            markerItem.position = address;
        }
        markerItem.alpha = 19;
        markerItem.padding = padding;
        return markerItem;
    }

    public LiveData<Address> getAddressLiveData() {
        return addressLiveData;
    }

    public LiveData<ApiResult> getResultLiveData() {
        return resultLiveData;
    }

    /**
     * postValue may be called from any thread; if several values are posted before the main thread
     * runs, observers see only the last.
     */
    public void postAddress(Address address) {
        addressLiveData.postValue(address);
    }

    /**
     * The address must be non-null because its fields are read when the request is built; photos
     * may be null, which means no photos.
     */
    public void submitApplication(Context context, final Address address, final String spotDesc, final List<PhotoItem> photos) {
        uploadPhotos(context, photos, new FeedbackCallback() {
            @Override
            public void onSuccess() {
                ApplyParkingSpotReq req = new ApplyParkingSpotReq();
                req.poiName = address.displayName;
                req.address = address.address;
                req.parkingSpotLat = address.latitude;
                req.parkingSpotLng = address.longitude;
                req.spotDesc = spotDesc;

                // URLs are taken from every photo in list order, including ones uploaded by an
                // earlier attempt; for example, two photos give a JSON array of two URL strings.
                List<String> urls = new ArrayList<>();
                if (photos != null) {
                    for (PhotoItem photo : photos) {
                        urls.add(photo.url);
                    }
                }
                req.photoUrls = JsonUtils.toJson(urls);

                KopClient.getInstance().send(req, new KopCallback<FeedbackInfo>() {
                    @Override
                    public void onSuccess(FeedbackInfo response) {
                        resultLiveData.postValue(ApiResult.SUCCESS);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        resultLiveData.postValue(ApiResult.create(code, msg));
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                resultLiveData.postValue(ApiResult.create(code, msg));
            }
        });
    }

    /**
     * A null list means nothing to upload; an empty list reaches the same success through
     * uploadNextPhoto's hasNext check.
     */
    private void uploadPhotos(Context context, List<PhotoItem> photos, FeedbackCallback callback) {
        if (photos == null) {
            callback.onSuccess();
            return;
        }
        uploadNextPhoto(context, photos.iterator(), callback);
    }

    /**
     * Each call consumes one photo from the shared iterator and starts the next call only from
     * onData, so uploads run strictly in sequence. A failure ends the chain.
     */
    private void uploadNextPhoto(final Context context, final Iterator<PhotoItem> photos, final FeedbackCallback callback) {
        NavigationService navigationService = ServiceManager.getInstance().getService(context, NavigationService.class);
        if (!photos.hasNext()) {
            callback.onSuccess();
            return;
        }

        final PhotoItem photo = photos.next();
        // Photos already marked uploaded, for example by an earlier failed submission, are
        // skipped, so a retry only sends those not yet done.
        if (photo.uploaded) {
            uploadNextPhoto(context,photos,callback);
            return;
        }

        final File file = new File(photo.path);
        // The original size is read before the upload so both analytics events can report it.
        final ImageSize originSize = ImageUtils.getImageSizeFromUri(context,photo.uri);
        navigationService.navigate(photo.uri, new NavigationCallback() {
            @Override
            public void onResponse(int errno, String errmsg, byte[] response) {
                // Sizes are in KiB by integer division (1536 bytes gives 1); on failure there is
                // no response, so both size fields use the local file.
                Analytics.newEvent("bicy_p_dev_image_upload_failed")
                        .put("originFileSize", file.length() / 1024)
                        .put("originHeight", originSize.height)
                        .put("originWidth", originSize.width)
                        .put("uploadFileSize", file.length() / 1024)
                        .send(context);
                // Leaving the flag false makes a later retry upload this photo again.
                photo.uploaded = false;

                // Later photos are not tried and no request is sent; the error goes straight to
                // the submit callback.
                callback.onError(errno, errmsg);
            }

            @Override
            public void onData(String url, byte[] response) {
                ImageSize uploadSize = ImageUtils.getImageSizeFromBytes(response);
                Analytics.newEvent("bicy_p_dev_image_upload_success")
                        .put("originFileSize", file.length() / 1024)
                        .put("originHeight", originSize.height)
                        .put("originWidth", originSize.width)
                        .put("uploadHeight", uploadSize.height)
                        .put("uploadWidth", uploadSize.width)
                        .put("uploadFileSize", response.length / 1024)
                        .send(context);
                photo.uploaded = true;
                photo.url = url;

                // The next upload starts before this log line runs, so if navigate calls back
                // synchronously, later photos are handled before this one is logged.
                uploadNextPhoto(context,photos,callback);
                Logger.i("ApplySpotViewModel", "reslut: " + url + ", imgBytes: " + response.length);
            }
        }, false, true);
    }
}
