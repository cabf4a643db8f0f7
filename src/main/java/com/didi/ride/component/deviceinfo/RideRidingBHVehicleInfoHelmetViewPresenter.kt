/*
 * Drives helmet unlock and lock for the current ride through two view models obtained for the host
 * Fragment. A click or a view-model start event shows a loading dialog and sends the request. A
 * successful reply starts status polling, a timeout task and a Bluetooth command. The status reply
 * then closes the dialog and shows a result toast. The view models are fetched and observed in
 * init, so the host Fragment must be available when this presenter is constructed.
 */
package com.didi.ride.component.deviceinfo

import androidx.lifecycle.Observer

import com.didi.bike.base.ViewModelGenerator
import com.didi.ride.R
import com.didi.ride.biz.data.bluetooth.RideBluetoothInfo
import com.didi.ride.biz.data.device.RideCloseDeviceProgressResult
import com.didi.ride.biz.data.device.RideOpenDeviceProgressResult
import com.didi.ride.biz.data.lock.RideReadyLockButton
import com.didi.ride.biz.viewmodel.helmet.RideLockHelmetViewModel
import com.didi.ride.biz.viewmodel.helmet.RideUnlockHelmetViewModel

class RideRidingBHVehicleInfoHelmetViewPresenter(private val iView: IRideRidingVehicleInfoView,
                                                 private val hostPresenter: IRideRidingVehicleInfoView.IHostPresenterCallback) {

    private var mUnlockHelmetViewModel: RideUnlockHelmetViewModel
    private var mLockHelmetViewModel: RideLockHelmetViewModel

    init {
        mUnlockHelmetViewModel = ViewModelGenerator.getViewModel(hostPresenter.getHost(),
                RideUnlockHelmetViewModel::class.java)
        mLockHelmetViewModel = ViewModelGenerator.getViewModel(hostPresenter.getHost(),
                RideLockHelmetViewModel::class.java)

        mUnlockHelmetViewModel.startUnlockHelmet.observeUnsticky(hostPresenter.getHost(),
                Observer { start ->
                    if (start == true) {
                        startUnlockHelmet()
                    }
                })

        mUnlockHelmetViewModel.unlockHelmetResult.observeUnsticky(hostPresenter.getHost(),
                Observer { result ->
                    if (result == null) {
                        return@Observer
                    }
                    // Both the outer result and its data must report success. Polling, the timeout
                    // task and the Bluetooth unlock then all start, and the loading dialog stays
                    // open until the status observer reacts.
                    if (result.isSuccess() && result.data!!.isSuccess()) {
                        mUnlockHelmetViewModel.startLoopUnlockHelmetStatus()
                        mUnlockHelmetViewModel.startLoopTimeoutTask()
                        mUnlockHelmetViewModel.startUnlockHelmetByBle(RideBluetoothInfo.create(result.data))

                    } else {
                        hostPresenter.dismissLoadingDialog()
                        // Code 700019 on a failed request gets its own toast telling the user to
                        // unlock the vehicle first. Any other failure shows the generic retry
                        // toast, including a successful outer result whose data failed.
                        if (!result.isSuccess() && result.code == 700019) {
                            hostPresenter.showErrorToast(R.string.ride_unlock_vehicle_first_then_operate_helmet)
                        } else {
                            hostPresenter.showErrorToast(R.string.ride_unlock_helmet_failure_please_retry)
                        }
                    }
                })

        mUnlockHelmetViewModel.unlockHelmetStatusResult.observeUnsticky(hostPresenter.getHost(),
                Observer { result ->
                    if (result == null || !result.isSuccess()) {
                        return@Observer
                    }
                    hostPresenter.dismissLoadingDialog()
                    val status: RideOpenDeviceProgressResult = result.data
                    // A success status shows the take-out toast and refreshes riding info. A
                    // failure status shows the retry toast. Any other status is treated as a
                    // timeout.
                    if (status.isStatusSuccess()) {
                        hostPresenter.showCompleteToast(R.string.ride_unlocked_helmet_please_take_out_helmet)
                        hostPresenter.requestRidingInfo(false)
                    } else if (status.isStatusFailure()) {
                        hostPresenter.showErrorToast(R.string.ride_unlock_helmet_failure_please_retry)
                    } else {
                        hostPresenter.showErrorToast(R.string.ride_operate_timeout_please_retry)
                    }
                })

        mLockHelmetViewModel.startLockHelmet.observeUnsticky(hostPresenter.getHost(),
                Observer { start ->
                    if (start != null) {
                        startLockHelmet(start == 1)
                    }
                })

        mLockHelmetViewModel.lockHelmetResult.observeUnsticky(hostPresenter.getHost(),
                Observer { result ->
                    if (result == null) {
                        return@Observer
                    }
                    // This follows the same chain as unlock: request success leads to status
                    // polling, the timeout task and a Bluetooth lock built from the reply data.
                    if (result.isSuccess() && result.data!!.isSuccess()) {
                        mLockHelmetViewModel.startLoopLockHelmetStatus()
                        mLockHelmetViewModel.startLoopTimeoutTask()
                        mLockHelmetViewModel.startLockHelmetByBle(RideBluetoothInfo.create(result.data))
                    } else {
                        hostPresenter.dismissLoadingDialog()
                        // Code 700019 gets the unlock-vehicle-first toast here too; other failures
                        // get the lock retry toast.
                        if (!result.isSuccess() && result.code == 700019) {
                            hostPresenter.showErrorToast(R.string.ride_unlock_vehicle_first_then_operate_helmet)
                        } else {
                            hostPresenter.showErrorToast(R.string.ride_lock_helmet_failure_please_retry)
                        }
                    }
                })

        mLockHelmetViewModel.lockHelmetStatusResult.observeUnsticky(hostPresenter.getHost(),
                Observer { result ->
                    if (result == null || !result.isSuccess()) {
                        return@Observer
                    }
                    // The dialog closes on any successful poll. A failure status shows a toast
                    // only when its content is null; otherwise nothing further is shown.
                    hostPresenter.dismissLoadingDialog()
                    val status: RideCloseDeviceProgressResult = result.data
                    if (status.isStatusSuccess()) {
                        hostPresenter.showCompleteToast(R.string.ride_locked_helmet)
                        hostPresenter.requestRidingInfo(false)
                    } else if (status.isStatusFailure()) {
                        if (status.content == null) {
                            hostPresenter.showErrorToast(R.string.ride_lock_helmet_failure_please_retry)
                        }
                    } else {
                        hostPresenter.showErrorToast(R.string.ride_operate_timeout_please_retry)
                    }
                })
    }

    /**
     * Both the click path and the view-model start event use this, so each shows the same loading
     * dialog before the request.
     */
    private fun startUnlockHelmet() {
        hostPresenter.showLoadingDialog(R.string.ride_unlocking_helmet)
        mUnlockHelmetViewModel.requestUnlockHelmet()
    }

    /**
     * isCheckAgain is passed straight to requestLockHelmet; clicks always send false.
     */
    private fun startLockHelmet(isCheckAgain: Boolean) {
        hostPresenter.showLoadingDialog(R.string.ride_locking_helmet)
        mLockHelmetViewModel.requestLockHelmet(isCheckAgain)
    }

    /**
     * Receives the helmet button action from the view listener: 1102 unlocks, 1103 locks, and any
     * other action is ignored.
     */
    fun onHelmetViewClick(action: Int) {
        if (action == 1102) {
            startUnlockHelmet()
        } else if (action == 1103) {
            startLockHelmet(false)
        }
    }


    /**
     * Forwards the helmet button state to the view unchanged, so a null state reaches the view as
     * null.
     */
    fun updateHelmetView(helmetButton: RideReadyLockButton?) {
        iView.updateHelmetView(helmetButton)
    }
}
