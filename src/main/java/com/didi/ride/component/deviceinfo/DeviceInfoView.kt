/*
 * Contract between the vehicle-info card and its presenters. The view shows vehicle details,
 * battery and a lock button, and reports user actions through VehicleInfoListener. Helpers use
 * VehicleInfoHost to show feedback and reach the host fragment.
 */
package com.didi.ride.component.deviceinfo

import androidx.fragment.app.Fragment
import com.didi.onecar.base.ComponentView
import com.didi.ride.biz.data.lock.RideReadyLockButton

interface DeviceInfoView : ComponentView {
    fun setVehicleInfoListener(listener: VehicleInfoListener)
    fun showVehicleInfo(title: String?, subtitle: String?, desc: String?, picUrl: String?)
    /**
     * The BH presenter passes -1 as batteryLevel when it has no battery data.
     */
    fun showVehicleInfoWithBattery(title: String?, subtitle: String?, desc: String?, picUrl: String?, batteryLevel: Int)
    fun showLockButton(readyLockButton: RideReadyLockButton?)
    fun setButtonsState(lockEnabled: Boolean, unlockEnabled: Boolean)

    interface VehicleInfoListener {
        fun onHelmetStatusChanged(helmetStatus: Int)
        fun onRecoverRequested()
        fun onBrokenReport()
    }

    interface VehicleInfoHost {
        fun showCompleteToast(text: Int)
        fun showErrorToast(text: Int)
        fun showTipDialogRes(text: Int)
        fun dismissTipDialog()
        fun setOperable(operable: Boolean)
        fun getHost(): Fragment
    }
}
