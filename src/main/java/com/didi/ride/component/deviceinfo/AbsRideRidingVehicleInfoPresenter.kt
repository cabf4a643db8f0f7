/*
 * Base presenter for the riding vehicle-info card. In onCreate it fetches RideRidingInfoViewModel
 * from the host fragment, observes its riding info, and registers itself as the view's
 * VehicleInfoListener. Each non-null info is handed to the subclass's onRidingInfoChanged. It also
 * serves as VehicleInfoHost for helper presenters, passing toast and dialog calls to the base
 * presenter and operability changes to the view model.
 */
package com.didi.ride.component.deviceinfo

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.didi.bike.base.ViewModelGenerator
import com.didi.ride.base.BaseComponentPresenter
import com.didi.ride.biz.data.riding.RideRidingInfo
import com.didi.ride.biz.viewmodel.riding.RideRidingInfoViewModel

abstract class AbsRideRidingVehicleInfoPresenter(context: Context) : BaseComponentPresenter<DeviceInfoView>(context), DeviceInfoView.VehicleInfoListener, DeviceInfoView.VehicleInfoHost {
    /**
     * Set in onCreate, and both setOperable and subclasses read it, so none of them may run before
     * onCreate.
     */
    protected lateinit var mRidingInfoViewModel: RideRidingInfoViewModel

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        mRidingInfoViewModel = ViewModelGenerator.getViewModel(getHost(), RideRidingInfoViewModel::class.java)
        mRidingInfoViewModel.ridingInfo?.observeUnsticky(getHost(), ridingInfoObserver)

        mView.setVehicleInfoListener(this)
    }

    override fun onBrokenReport() { }

    override fun getHost(): Fragment {
        return super.getHost()
    }

    override fun showCompleteToast(resId: Int) {
        super.showCompleteToast(resId)
    }

    override fun showErrorToast(resId: Int) {
        super.showErrorToast(resId)
    }

    override fun showTipDialogRes(resId: Int) {
        super.showTipDialogRes(resId)
    }

    override fun dismissTipDialog() {
        super.dismissTipDialog()
    }

    /**
     * Null values are dropped here, so subclasses only ever receive a non-null riding info.
     */
    private val ridingInfoObserver = Observer<RideRidingInfo?> { ridingInfo ->
        if (ridingInfo != null) {
            onRidingInfoChanged(ridingInfo)
        }
    }

    override fun onHelmetStatusChanged(status: Int) { }

    override fun onRecoverRequested() { }

    override fun setOperable(operable: Boolean) {
        mRidingInfoViewModel.updateRidingSettings(operable)
    }

    abstract fun onRidingInfoChanged(ridingInfo: RideRidingInfo)
}
