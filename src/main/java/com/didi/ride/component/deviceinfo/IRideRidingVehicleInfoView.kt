/*
 * Declares the contract for the riding vehicle-info view. The view takes vehicle details, ring
 * state and helmet state, and reports clicks through IButtonClickListener. IHostPresenterCallback
 * lets helper presenters use the host Fragment, show dialogs and toasts by string resource id, and
 * ask for riding info again.
 */
package com.didi.ride.component.deviceinfo

import androidx.fragment.app.Fragment

import com.didi.onecar.base.IView
import com.didi.ride.biz.data.lock.RideReadyLockButton

interface IRideRidingVehicleInfoView : IView {

    fun setBHInfoView(vehicleTitle: String?, vehicleSN: String?,
                      vehicleColorDesc: String?, vehicleColorPic: String?, electricQuantity: Int)

    fun setHTWInfoView(vehicleTitle: String?, vehicleSN: String?, vehicleColorDesc: String?,
                       vehicleColorPic: String?)

    fun setRingView(inRing: Boolean, inTempLock: Boolean)

    fun updateHelmetView(buttonState: RideReadyLockButton?)

    fun setOnButtonClickListener(listener: IButtonClickListener?)

    interface IButtonClickListener {

        fun onRingViewClick()

        fun onReportViewClick()

        fun onHelmetViewClick(action: Int)
    }

    interface IHostPresenterCallback {

        fun getHost(): Fragment

        fun showLoadingDialog(msgId: Int)

        fun dismissLoadingDialog()

        fun showErrorToast(msgId: Int)

        fun showCompleteToast(msgId: Int)

        /**
         * The helmet presenter in this package calls this with false after a helmet operation
         * reports success.
         */
        fun requestRidingInfo(fromInit: Boolean)

    }

}
