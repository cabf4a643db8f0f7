/*
 * Answers a web page's one-shot location request with a JSON object holding latitude, longitude,
 * city id and city name. handleLocationRequest checks the request flag, a live activity and
 * fine-location permission. If a cached location has coordinates it goes straight to reverse
 * geocoding; otherwise it first asks the location service for a fix through LocationCallback.
 * PoiCallback turns the geocoded city into JSON, and each failure or invalid result along the way
 * falls back to toPoiJson with no argument, which reads the cached POI instead.
 */
package com.quavinex.blackhorse.ui.webview.modules

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import com.didi.bike.ammox.biz.AmmoxBizService
import com.didi.bike.ammox.biz.location.CityInfo
import com.didi.bike.ammox.biz.location.LocationInfo
import com.didi.bike.ammox.biz.location.LocationService
import com.didi.ride.util.ContextHelper
import com.didi.ride.util.RideLog
import com.didi.ride.util.RideUtil
import org.json.JSONObject

object LocationModule {

    private const val TAG = "LocationInfoManager"

    /**
     * 处理定位相关的请求
     * @param request 请求参数
     * @param callback 定位回调
     * @return 是否处理了定位请求
     */
    @JvmStatic
    fun handleLocationRequest(
        context: Context,
        request: JSONObject,
        callback: ResultCallback
    ): Boolean {
        // A false return means the request was not handled and the callback is never invoked; the
        // same holds for each early return below.
        if (!request.optBoolean("requestLocationUpdateOnce")) {
            return false
        }

        val activity = ContextHelper.findActivity(context)
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return false
        }

        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return false
        }

        val locationService = AmmoxBizService.getLocService()
        val location = locationService.cacheLocationInfo

        // Reusing the cached coordinate avoids waiting for a new fix; without one, a fix is
        // requested and then geocoded in LocationCallback.
        if (location.hasCoordinate()) {
            requestPoiByCoordinate(
                context,
                location.longitude,
                location.latitude,
                callback
            )
        } else {
            requestLocation(context, callback)
        }

        // True only means the work was started; the result reaches the callback asynchronously
        // through PoiCallback or LocationCallback.
        return true
    }

    /**
     * 请求定位信息
     */
    private fun requestLocation(context: Context, callback: ResultCallback) {
        val request = LocationService.LocationRequest().apply {
            tag = "YOUR_MAP_API_KEY"
        }

        val locationService = AmmoxBizService.getLocService()
        locationService.requestLocation(context, request, LocationCallback(context, callback))
    }

    /**
     * 根据经纬度请求POI信息
     */
    private fun requestPoiByCoordinate(
        context: Context,
        longitude: Double,
        latitude: Double,
        callback: ResultCallback
    ) {
        val request = LocationService.ReverseGeocodeRequest().apply {
            address = "YOUR_MAP_API_KEY"
            precision = 363
            this.latitude = latitude
            this.longitude = longitude
        }

        val locationService = AmmoxBizService.getLocService()
        locationService.reverseGeocode(context, request, PoiCallback(callback))
    }

    /**
     * 转换POI信息为JSON格式
     */
    @JvmStatic
    fun toPoiJson(cityInfo: CityInfo? = null): JSONObject {
        val result = JSONObject()

        // A null or invalid cityInfo, which is what each error path passes, falls back to the
        // cached POI.
        val city = if (cityInfo != null && cityInfo.isValid()) {
            cityInfo
        } else {
            // The cached POI holds the same city fields under POIInfo's names.
            val poi = AmmoxBizService.getLocService().cachePOIInfo
            CityInfo().apply {
                cityId = poi.cityId
                cityName = poi.cityName
                location = poi.locInfo
            }
        }

        try {
            // All four values are written as strings; city_id holds the text form of the numeric
            // id.
            result.put("lat", city.location.latitude.toString())
            result.put("lng", city.location.longitude.toString())
            result.put("city_id", city.cityId.toString())
            result.put("area", city.cityName)
        } catch (e: Exception) {
            // Debug builds rethrow so a bad field is noticed; otherwise the trace is printed and
            // the object is returned with whichever keys were put before the failure.
            if (RideUtil.isDebug()) {
                throw RuntimeException(e)
            }
            e.printStackTrace()
        }

        return result
    }

    /**
     * 定位请求回调
     */
    class LocationCallback(
        private val context: Context,
        private val callback: ResultCallback
    ) : com.didi.bike.ammox.ResultCallback<LocationInfo> {
        override fun onSuccess(result: LocationInfo?) {
            // A missing result, or one without coordinates, still reports to the callback, using
            // the cached POI.
            if (result != null && result.hasCoordinate()) {
                requestPoiByCoordinate(
                    context,
                    result.longitude,
                    result.latitude,
                    callback
                )
            } else {
                RideLog.log(TAG, "location info invalid")
                callback.onResult(toPoiJson())
            }
        }

        override fun onError(code: Int, message: String?) {
            RideLog.log(TAG, "location update fail")
            callback.onResult(toPoiJson())
        }
    }

    /**
     * POI请求回调
     */
    class PoiCallback(private val callback: ResultCallback) :
        com.didi.bike.ammox.ResultCallback<CityInfo> {
        override fun onSuccess(result: CityInfo?) {
            // A null or invalid result is passed on as is, and toPoiJson replaces it with the
            // cached POI.
            callback.onResult(toPoiJson(result))
        }

        override fun onError(code: Int, message: String?) {
            RideLog.log(TAG, "pou update fail")
            callback.onResult(toPoiJson())
        }
    }

    /**
     * 回调接口
     */
    interface ResultCallback {
        fun onResult(poiJson: JSONObject)
    }
}
