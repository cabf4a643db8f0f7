/*
 * Answers a web page's request for location details by fetching the current position and its POI
 * when the request asks for it. It reports lat, lng, city id and area as a JSON object through a
 * callback. The flow starts in requestLocationUpdateOnceIfNeed, which uses the cached fix when
 * valid and otherwise asks for a fresh one. It then moves to requestPOIUpdate, which resolves the
 * coordinates to a POI. Every failure branch still calls the callback with data built from the
 * cached POI, so each success or failure reported by the location service ends in one onResult
 * call.
 */
package com.quavinex.blackhorse.ui.webview.modules

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import com.didi.bike.ammox.AmmoxDataCallback
import com.didi.bike.ammox.biz.AmmoxBizService
import com.didi.bike.ammox.biz.location.LocationInfo
import com.didi.bike.ammox.biz.location.LocationService
import com.didi.bike.ammox.biz.location.POIInfo
import com.didi.ride.util.AppUtil
import com.didi.ride.util.ContextHelper
import com.didi.ride.util.LogUtils
import org.json.JSONObject

object LocationInfoManager {

    private const val TAG = "LocationInfoManager"
    private const val KEY_REQUEST_LOCATION_UPDATE_ONCE = "requestLocationUpdateOnce"

    /**
     * Returns true only when the request set the flag, the host Activity is alive and
     * fine-location permission is granted; the result then arrives later through the callback. On
     * a false return no callback fires, so the caller must answer itself. Having only coarse
     * permission also returns false.
     */
    @JvmStatic
    fun requestLocationUpdateOnceIfNeed(context: Context, request: JSONObject, callback: LocationInfoUpdateCallback): Boolean {
        val shouldRequestLocation = request.optBoolean(KEY_REQUEST_LOCATION_UPDATE_ONCE, false)
        if (!shouldRequestLocation) {
            return false
        }
        val activity = ContextHelper.findActivity(context)
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return false
        }
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            val locService = AmmoxBizService.getLocService()
            val locationCacheInfo = locService.cacheLocationInfo
            // A valid cached fix skips the location request and goes straight to the POI lookup.
            if (locationCacheInfo.isValid) {
                requestPOIUpdate(context, locationCacheInfo.lng, locationCacheInfo.lat, callback)
            } else {
                requestLocationUpdate(context, callback)
            }
            return true
        }
        return false
    }

    private fun requestLocationUpdate(context: Context, callback: LocationInfoUpdateCallback) {
        val locParam = LocationService.LocParam().apply {
            apiKey = "YOUR_MAP_API_KEY"
        }
        val locService = AmmoxBizService.getLocService()
        locService.requestLocation(context, locParam, object : AmmoxDataCallback<LocationInfo> {
            override fun onSuccess(data: LocationInfo?) {
                // A null or invalid fix is answered from the cached POI, so the caller still gets
                // a result.
                if (data == null || !data.isValid) {
                    LogUtils.d(TAG, "location info invalid")
                    callback.onResult(buildLocationInfoResult())
                } else {
                    requestPOIUpdate(context, data.lng, data.lat, callback)
                }
            }

            override fun onFail(code: Int, msg: String?) {
                LogUtils.d(TAG, "location update fail")
                callback.onResult(buildLocationInfoResult())
            }
        })
    }

    private fun requestPOIUpdate(context: Context, lng: Double, lat: Double, callback: LocationInfoUpdateCallback) {
        val poiParam = LocationService.POIParam().apply {
            apiKey = "YOUR_MAP_API_KEY"
            bizId = 363
            this.lat = lat
            this.lng = lng
        }
        val locService = AmmoxBizService.getLocService()
        locService.requestPOI(context, poiParam, object : AmmoxDataCallback<POIInfo> {
            override fun onSuccess(data: POIInfo?) {
                callback.onResult(buildLocationInfoResult(data))
            }

            override fun onFail(code: Int, msg: String?) {
                LogUtils.d(TAG, "pou update fail")
                callback.onResult(buildLocationInfoResult())
            }
        })
    }

    /**
     * Uses the given POI if it is valid, otherwise the service's cached POI. All four values are
     * written as strings, for example lat 39.9 becomes "39.9". Failure paths call this with no
     * argument to report the cached POI.
     */
    @JvmStatic
    fun buildLocationInfoResult(data: POIInfo? = null): JSONObject {
        val jsonObject = JSONObject()
        // Falls back to the cached POI when no valid data was passed in
        val poiInfo = if (data != null && data.isValid) {
            data
        } else {
            AmmoxBizService.getLocService().cachePOIInfo
        }
        // In debug builds any exception while filling the object crashes at once. In release
        // builds the exception is printed and the partly filled object is returned.
        try {
            jsonObject.put("lat", poiInfo.locInfo.lat.toString())
            jsonObject.put("lng", poiInfo.locInfo.lng.toString())
            jsonObject.put("city_id", poiInfo.cityId.toString())
            jsonObject.put("area", poiInfo.cityName)
        } catch (e: Exception) {
            if (AppUtil.isDebug()) {
                throw RuntimeException(e)
            } else {
                e.printStackTrace()
            }
        }
        return jsonObject
    }

    /**
     * Receives the single JSON result produced by either the location path or the POI path.
     */
    interface LocationInfoUpdateCallback {
        fun onResult(result: JSONObject)
    }
}
