/*
 * Decides, for the security collector, which device-info fields may be read. A list of field names
 * comes from the experiment service as a JSON string array, and a listed field is refused only
 * while the app is in the background. The list is loaded when the object is first used. It is
 * reloaded each time Apollo reports completion or a state change, once init has registered those
 * listeners and installed the filter.
 */
package com.quavinex.blackhorse

import android.content.Context
import android.text.TextUtils
import com.didi.bike.ammox.biz.AmmoxBizService
import com.didi.sdk.app.AppLifecycleManager
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.callback.OnCompleteListener
import com.didichuxing.apollo.sdk.callback.OnStateChangedListener
import com.didichuxing.security.safecollector.AppInfoUtil
import com.didichuxing.security.safecollector.DeviceInfoInterceptor
import com.didichuxing.security.safecollector.DeviceInfoNameEnum
import com.google.gson.Gson
import com.quavinex.blackhorse.utils.log.Logger

/**
 * @Description wsg提供的security插件对应delegate
 */
object WsgSecInfoDelegate {

    private const val TAG = "WsgSecInfoDelegate"
    private var deviceNames: Array<String>? = emptyArray<String>()

    init {
        loadDeviceNames()
    }

    /**
     * 初始化
     */
    @JvmStatic
    fun init(base: Context) {
        AppInfoUtil.init(base)
        AppInfoUtil.setDeviceInfoInterceptor(DeviceInfoFilter())
        Apollo.addOnCompleteListener(ApolloReadyListener())
        Apollo.addOnStateChangedListener(ApolloStateListener())
    }

    /**
     * 是否被开关所控制[参数为后台下发的，默认@empty(无限制)]
     * @return
     *  true：表示需要控制
     *  false：表示不需要控制
     */
    private fun isIncluded(deviceName: DeviceInfoNameEnum?): Boolean {
        // Compares the enum's name against the list; a null field, a null list or an empty list
        // gives false, so nothing is blocked.
        val result =
                deviceNames?.contains(deviceName?.name?.trim()) ?: false

        return result
    }

    /**
     * 加载开关以及参数
     */
    private fun loadDeviceNames(): Array<String>? {
        var wsgInfoParams = AmmoxBizService.getExperimentService().getString("hm_security_wsg_intercept", "params")
        // Missing parameters become an empty array, which blocks no field.
        if (TextUtils.isEmpty(wsgInfoParams)) {
            wsgInfoParams = "[]"
        }
        try {
            deviceNames =
                    Gson().fromJson<Array<String>>(wsgInfoParams, Array<String>::class.java)
            val deviceNamesStr = deviceNames.toString()
            val isAppActive = AppLifecycleManager.getInstance().isForeground
            Logger.info(TAG,
                    "isInclude deviceNames: $deviceNamesStr wsgInfoParams: $wsgInfoParams isAppActive: $isAppActive")
        } catch (e: Exception) {
            // On a parse error deviceNames keeps its previous value.
            Logger.error(TAG, e.message)
        }
        return deviceNames;
    }

    /**
     * 参数加载监听器
     */
    private class ApolloReadyListener : OnCompleteListener {
        override fun onComplete() {
            loadDeviceNames()
        }
    }

    private class ApolloStateListener : OnStateChangedListener {
        override fun onStateChanged() {
            loadDeviceNames()
        }
    }

    /**
     * 拦截器
     */
    private class DeviceInfoFilter : DeviceInfoInterceptor {

        override fun shouldCollect(deviceName: DeviceInfoNameEnum?): Boolean {
            var isAppActive = AppLifecycleManager.getInstance().isForeground
            var isBackground = !isAppActive
            var isInclude = isIncluded(deviceName)
            Logger.info(TAG,
                    "deviceName: $deviceName isInclude: $isInclude isBackground: $isBackground")

            // Collection is allowed unless the field is listed and the app is in the background: a
            // listed field returns true in the foreground and false in the background.
            if (!isInclude || !isBackground) {
                return true
            }
            return false
        }

    }
}
