/*
 * Reacts to a pre-ride certification result by either starting the helmet device or sending the
 * user into the return-bike flow. Opening the device asks the fragment-scoped view model to send a
 * request, and the two LiveData observers then drive everything else. On a successful open, they
 * start polling, schedule a timeout and connect Bluetooth. A progress result then leads to a
 * success toast or a failure dialog. The failure dialog uses id 1, which is the same id that both
 * flows dismiss first, so at most one such dialog is shown.
 */
package com.didi.ride.component.helmet

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.didi.bike.base.ViewModelHelper
import com.didi.bike.utils.ResourceUtils
import com.didi.onecar.base.ComponentView
import com.didi.onecar.base.dialog.FreeDialogInfo
import com.didi.ride.R
import com.didi.ride.base.BaseComponentPresenter
import com.didi.ride.biz.RideTrace
import com.didi.ride.biz.data.bluetooth.RideBluetoothInfo
import com.didi.ride.biz.viewmodel.returnbike.RideBHReturnViewModel
import com.didi.sdk.view.dialog.FreeDialog
import com.didi.sdk.view.dialog.FreeDialogParam

class RideHelmetOpenDevicePresenter(context: Context) : BaseComponentPresenter<ComponentView>(context) {

    private var observersBound = false

    override fun onAdd(intent: Bundle?) {
        super.onAdd(intent)

        if (intent == null) {
            return
        }

        val from = intent.getString("key_from")
        // A missing flag reads as false, so when the source is "pre_ride_cert" and the flag is
        // absent, the bike-return path is taken.
        val certResult = intent.getBoolean("pre_ride_cert_result")

        if (TextUtils.equals(from, "pre_ride_cert")) {
            if (certResult) {
                openDevice()
            } else {
                returnBike()
            }
        }
    }

    private fun returnBike() {
        dismissDialog(1)
        // Posting true to the return view model's refresh LiveData is how this presenter hands
        // control to the return flow.
        ViewModelHelper.getViewModel(getFragment(), RideBHReturnViewModel::class.java)
                .refreshLiveData
                .postValue(true)
    }

    private fun openDevice() {
        dismissDialog(1)
        showTipDialogRes(R.string.helmet_open_device_start)

        val viewModel = ViewModelHelper.getViewModel(getFragment(), RideHelmetOpenDeviceViewModel::class.java)

        // openDevice also runs again on retry. This flag makes sure each LiveData gets exactly one
        // observer from this presenter, while the request below is still sent on every call.
        if (!observersBound) {
            observersBound = true

            viewModel.openDeviceLiveData.bindObserver(getLifecycleOwner(), Observer {
                // Both the outer result and its payload must report success. Anything else closes
                // the progress tip and offers retry or return.
                if (it.isSuccess && it.data.isSuccess) {
                    viewModel.startPolling()
                    viewModel.scheduleTimeout()
                    viewModel.connectBluetooth(RideBluetoothInfo.fromOpenResult(it.data))
                } else {
                    dismissTipDialog()
                    showFailureDialog()
                }
            })

            viewModel.progressLiveData.addObserver(getFragment() as LifecycleOwner, Observer {
                // Only a successful progress result is acted on here. A null or unsuccessful one
                // leaves the current tip in place.
                if (it?.isSuccess == true) {
                    dismissTipDialog()

                    if (it.data.isStarted) {
                        showCompleteToast(R.string.helmet_open_device_success)
                        RideTrace.createEvent("qj_didi_riding_energysuccess_sw").report()
                    } else {
                        showFailureDialog()
                        RideTrace.createEvent("qj_didi_riding_energyfail_sw").report()
                    }
                }
            })
        }

        viewModel.requestOpenDevice()
    }

    /**
     * The dialog cannot be cancelled and has no close button, so the user must either return the
     * bike (traced as button "2") or retry opening (traced as button "1").
     */
    private fun showFailureDialog() {
        val dialog = FreeDialog.Builder(mContext)
                .setTitle(getStringRes(R.string.helmet_open_device_failed_title))
                .setSubTitle(getStringRes(R.string.helmet_open_device_failed_subtitle))
                .addButton(getStringRes(R.string.helmet_open_device_failed_action1), object : FreeDialogParam.OnClickListener {
                    override fun onClick(dialog: FreeDialog, view: View) {
                        dismissDialog(1)
                        dialog.dismiss()
                        RideTrace.createEvent("qj_didi_riding_energyfail_ck")
                                .addParam("button", "2")
                                .report()
                        returnBike()
                    }
                })
                .addActionButton(getStringRes(R.string.helmet_open_device_failed_action2), true, object : FreeDialogParam.OnClickListener {
                    override fun onClick(dialog: FreeDialog, view: View) {
                        dismissDialog(1)
                        dialog.dismiss()
                        RideTrace.createEvent("qj_didi_riding_energyfail_ck")
                                .addParam("button", "1")
                                .report()
                        openDevice()
                    }
                })
                .setCloseVisible(false)
                .setCancelable(false)

        showDialog(FreeDialogInfo(1, dialog.build()))
    }

    private fun getStringRes(idRes: Int): String {
        return ResourceUtils.getString(mContext, idRes)
    }
}
