/*
 * Drives helmet unlock and lock on the riding card through two view models obtained from the host
 * fragment. A request starts from onHelmetAction or from a view model status. It shows a progress
 * dialog and asks the view model to open or close the device. The result observer then starts
 * polling, a timeout and a Bluetooth attempt, and the progress observer closes the dialog and
 * shows the outcome. All feedback goes through the VehicleInfoHost, which also supplies the
 * lifecycle owner for every observer.
 */
package com.didi.ride.component.deviceinfo

import androidx.lifecycle.Observer
import com.didi.bike.base.ViewModelGenerator
import com.didi.ride.R
import com.didi.ride.biz.data.bluetooth.RideBluetoothInfo
import com.didi.ride.biz.data.device.RideCloseDeviceProgressResult
import com.didi.ride.biz.data.device.RideCloseDeviceResult
import com.didi.ride.biz.data.device.RideOpenDeviceProgressResult
import com.didi.ride.biz.data.device.RideOpenDeviceResult
import com.didi.ride.biz.data.lock.RideReadyLockButton
import com.didi.ride.biz.data.result.Result2
import com.didi.ride.biz.viewmodel.helmet.RideLockHelmetViewModel
import com.didi.ride.biz.viewmodel.helmet.RideUnlockHelmetViewModel

class HelmetViewPresenter constructor(private val iView: DeviceInfoView, private val hostPresenter: DeviceInfoView.VehicleInfoHost) {
    private var unlockHelmetViewModel: RideUnlockHelmetViewModel = ViewModelGenerator.getViewModel(hostPresenter.getHost(), RideUnlockHelmetViewModel::class.java)
    private var lockHelmetViewModel: RideLockHelmetViewModel = ViewModelGenerator.getViewModel(hostPresenter.getHost(), RideLockHelmetViewModel::class.java)

    init {
        // A true status starts the unlock flow just as a 1102 action does, while false or null is
        // ignored.
        unlockHelmetViewModel.statusLiveData.observeUnsticky(hostPresenter.getHost(), Observer {
            if (it != null && it) {
                showUnlocking()
            }
        })
        unlockHelmetViewModel.openResultLiveData.observeUnsticky(hostPresenter.getHost(), Observer<Result2<RideOpenDeviceResult?>?> {
            if (it == null) return@Observer
            // Both the call and the device result must report success; only then are polling, the
            // timeout and the Bluetooth unlock started, in that order, and the tip dialog stays
            // open for the progress observer to close.
            if (it.isSuccess && it.data!!.isSuccess) {
                unlockHelmetViewModel.startPolling()
                unlockHelmetViewModel.scheduleTimeout()

                val info = RideBluetoothInfo.fromOpenResult(it.data)
                unlockHelmetViewModel.unlockWithBluetooth(info)
            } else {
                hostPresenter.dismissTipDialog()

                // Code 700019 is checked only when the call itself failed; a successful call whose
                // device result failed always gets the generic unlock-failure toast.
                if (!it.isSuccess && it.code == 700019) {
                    hostPresenter.showErrorToast(R.string.ride_unlock_vehicle_first_then_operate_helmet)
                } else {
                    hostPresenter.showErrorToast(R.string.ride_unlock_helmet_failure_please_retry)
                }
            }
        })
        unlockHelmetViewModel.openProgressLiveData.observeUnsticky(hostPresenter.getHost(), Observer<Result2<RideOpenDeviceProgressResult?>?> {
            // Null or failed progress results are ignored and leave the tip dialog showing.
            if (it == null || !it.isSuccess) return@Observer
            hostPresenter.dismissTipDialog()

            val status = it.data
            // A started status counts as success and makes the host inoperable through
            // setOperable(false); finished without a start means failure, and any other state is
            // reported as a timeout.
            if (status!!.isStarted) {
                hostPresenter.showCompleteToast(R.string.ride_unlocked_helmet_please_take_out_helmet)
                hostPresenter.setOperable(false)
            } else if (status.isFinished) {
                hostPresenter.showErrorToast(R.string.ride_unlock_helmet_failure_please_retry)
            } else {
                hostPresenter.showErrorToast(R.string.ride_operate_timeout_please_retry)
            }
        })

        lockHelmetViewModel.statusLiveData.observeUnsticky(hostPresenter.getHost(), Observer<Int> {
            if (it != null) {
                // A status of 1 marks the request as coming from the locking button; any other
                // non-null value starts a lock with that flag false.
                showLocking(it == 1)
            }
        })
        lockHelmetViewModel.closeResultLiveData.observeUnsticky(hostPresenter.getHost(), Observer<Result2<RideCloseDeviceResult?>?> {
            if (it == null) return@Observer
            if (it.isSuccess && it.data!!.isSuccess) {
                lockHelmetViewModel.startPolling()
                lockHelmetViewModel.scheduleTimeout()

                val info = RideBluetoothInfo.fromCloseResult(it.data)
                lockHelmetViewModel.lockWithBluetooth(info)
            } else {
                hostPresenter.dismissTipDialog()

                if (!it.isSuccess && it.code == 700019) {
                    hostPresenter.showErrorToast(R.string.ride_unlock_vehicle_first_then_operate_helmet)
                } else {
                    hostPresenter.showErrorToast(R.string.ride_lock_helmet_failure_please_retry)
                }
            }
        })
        lockHelmetViewModel.closeProgressLiveData.observeUnsticky(hostPresenter.getHost(), Observer<Result2<RideCloseDeviceProgressResult?>?> {
            if (it == null || !it.isSuccess) return@Observer
            hostPresenter.dismissTipDialog()

            val status = it.data
            if (status!!.isStarted) {
                hostPresenter.showCompleteToast(R.string.ride_locked_helmet)
                hostPresenter.setOperable(false)
            } else if (status.isFinished) {
                // A finished lock with non-null content shows no toast at all, only the dialog
                // dismissal above.
                if (status.content == null) {
                    hostPresenter.showErrorToast(R.string.ride_lock_helmet_failure_please_retry)
                }
            } else {
                hostPresenter.showErrorToast(R.string.ride_operate_timeout_please_retry)
            }
        })
    }

    fun showLockButton(readyLockButton: RideReadyLockButton?) {
        iView.showLockButton(readyLockButton)
    }

    /**
     * Only 1102 (unlock) and 1103 (lock, not from the locking button) start a flow; other statuses
     * do nothing.
     */
    fun onHelmetAction(status: Int) {
        when {
            status == 1102 -> {
                showUnlocking()
            }
            status == 1103 -> {
                showLocking(false)
            }
        }
    }

    private fun showUnlocking() {
        hostPresenter.showTipDialogRes(R.string.ride_unlocking_helmet)
        unlockHelmetViewModel.requestOpenDevice()
    }

    private fun showLocking(fromLockingButton: Boolean) {
        hostPresenter.showTipDialogRes(R.string.ride_locking_helmet)
        lockHelmetViewModel.requestCloseDevice(fromLockingButton)
    }
}
