/*
 * Vehicle-info presenter for the HTW ride type. It builds the card's title, subtitle and
 * description from the riding info's edu tip, falling back to default strings. When a breakdown is
 * reported, it opens the HTW repair page.
 */
package com.didi.ride.component.deviceinfo

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.didi.bike.ammox.biz.AmmoxBizService
import com.didi.bike.ammox.biz.env.AppEnvService
import com.didi.bike.ammox.biz.webview.WebViewService2
import com.didi.bike.htw.data.order.HTOrder
import com.didi.bike.htw.data.order.OrderManager
import com.didi.bike.htw.util.HtwUrls
import com.didi.ride.R
import com.didi.ride.biz.data.riding.RideRidingInfo
import com.didi.ride.util.RideNavigator

class RideRidingHTWVehicleInfoPresenter(context: Context) : AbsRideRidingVehicleInfoPresenter(context) {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
    }

    override fun onRidingInfoChanged(ridingInfo: RideRidingInfo) {
        val title: String
        val subtitle: String
        val desc: String
        // Without an edu tip the card shows only the default title and subtitle, with no
        // description or vehicle number.
        if (ridingInfo.hmVehicleEduTip != null) {
            val infoList = ridingInfo.hmVehicleEduTip.htwExtraInfos
            title = if (TextUtils.isEmpty(ridingInfo.hmVehicleEduTip.title)) mContext.getString(R.string.ride_onservice_device_info_htw_title_default) else ridingInfo.hmVehicleEduTip.title
            var disDesc = ""
            val description = StringBuilder()
            if (null != infoList && infoList.size > 0) {
                // Null entries are skipped, and an entry becomes the subtitle only if it is first
                // and starts with '{'. For example, ['{a}', 'b', 'c'] with vehicle 12 gives
                // subtitle '{a}' and desc 'b\nc\nNO.12'.
                infoList.forEachIndexed { index, s ->
                    if (s == null) return@forEachIndexed
                    if (index == 0 && s.startsWith("{")) {
                        disDesc = s
                    } else {
                        description.append(s + "\n")
                    }
                }
            }
            subtitle = if (TextUtils.isEmpty(disDesc)) mContext.getString(R.string.ride_onservice_device_info_htw_subtitle_default) else disDesc
            // The vehicle number is appended last, after every extra-info line, whether or not any
            // lines were added.
            description.append("NO.${ridingInfo.vehicleId}")
            desc = description.toString()
            mView.showVehicleInfo(title, subtitle, desc, ridingInfo.hmVehicleEduTip.eduPic)
        } else {
            title = mContext.getString(R.string.ride_onservice_device_info_htw_title_default)
            subtitle = mContext.getString(R.string.ride_onservice_device_info_htw_subtitle_default)
            desc = ""
            mView.showVehicleInfo(title, subtitle, desc, null)
        }
    }

    /**
     * Nothing happens without a current HTW order; immersive is set only in the INDEPENDENT_APP
     * environment.
     */
    override fun onBrokenReport() {
        //车辆报障跳转H5
        val currentOrder: HTOrder? = OrderManager.getInstance().currentOrder
        currentOrder?.let { order ->
            val webPageParams = WebViewService2.WebPageParams()
            webPageParams.url = HtwUrls.buildRepairUrl(order.bikeId, order.orderIdString, "broken", 3)
            webPageParams.showRefresh = false
            webPageParams.showClose = false
            val ambox = AmmoxBizService.getAppEnvService()
            webPageParams.immersive = ambox.appEnv == AppEnvService.AppEnv.INDEPENDENT_APP
            RideNavigator.navigate(mContext, webPageParams)
        }
    }
}
