/*
 * Reports a close-dialog click with btn 1 and then dismisses only that dialog, through one shared
 * listener instance used by RideEndEducationFragment's keep-learning button.
 */
package com.didi.ride.component.endservice.view

import android.view.View
import com.didi.ride.biz.RideTrace
import com.didi.sdk.view.dialog.FreeDialog
import com.didi.sdk.view.dialog.FreeDialogParam

internal class KeepEducationClickListener : FreeDialogParam.OnClickListener {

    companion object {

        val instance = KeepEducationClickListener()
    }

    override fun onClick(freeDialog: FreeDialog, view: View) {
        RideTrace.createEvent("qj_didi_lock_learnclose_ck").add("btn", 1).report()
        freeDialog.dismissAllowingStateLoss()
    }
}
