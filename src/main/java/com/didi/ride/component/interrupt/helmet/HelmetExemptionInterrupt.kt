/*
 * A step in the unlock process chain that handles the helmet exception exemption window. When the
 * ready-unlock response flags an exemption, it may first run pre-ride identity verification and
 * then continues the chain. Verification runs on a separate page through
 * RidePreRidingPresenter.launchFlow, and its outcome comes back as a Bundle to the observer given
 * here. A true result continues the unlock; any other result leaves the ride flow for the host
 * page.
 */
package com.didi.ride.component.interrupt.helmet

import android.os.Bundle
import androidx.lifecycle.Observer
import com.didi.onecar.base.ActivityStack
import com.didi.ride.base.RideRouter
import com.didi.ride.biz.data.resp.FaceRecognitionInfo
import com.didi.ride.biz.unlock.EbikeUnlockHandler
import com.didi.ride.biz.unlock.process.UnlockProcessor
import com.didi.ride.component.interrupt.NotifyTypeEnum
import com.didi.ride.component.interrupt.model.NotifyWindow
import com.didi.ride.component.recognition.RidePreRidingPresenter
import com.didi.ride.component.unlock.RideAbsUnlockHandler

class HelmetExemptionInterrupt constructor(private val handler: EbikeUnlockHandler, private val window: NotifyWindow, private val faceRecognitionInfo: FaceRecognitionInfo) :
    UnlockProcessor(handler as RideAbsUnlockHandler) {

    /**
     * Always returns true, so the checks on window type and the unlock response are made inside
     * process.
     */
    override fun shouldProcess(): Boolean {
        return true
    }

    override fun process() {
        val type = this.window.type
        // Only the exemption window type is handled; for any other type process does nothing here.
        if (type == NotifyTypeEnum.EBIKE_HELMET_EXCEPTION_EXEMPTION.getType()) {
            //头盔异常豁免流程
            if (handler.getReadyUnlockResp() != null && handler.getReadyUnlockResp().isHelmetExceptionExemption) {
                // The null check comes first so that reading isHelmetExceptionExemption cannot
                // fail on a missing response.
                handleHelmetExceptionExemption()
            }
        }
    }

    /**
     * 头盔异常豁免时需要判断是否需要人证核验
     * faceRecognitionInfo.faceRecognitionType为0或者弹窗文案为空时不走人证核验流程
     */
    private fun handleHelmetExceptionExemption() {
        if (RidePreRidingPresenter.needsFaceRecognition(faceRecognitionInfo)) {
            // The observer gets the Bundle built in RidePreRidingPresenter.notifyResult, posted on
            // the main thread, with pre_ride_cert_result set to true or false.
            RidePreRidingPresenter.launchFlow(faceRecognitionInfo, Observer { result ->
                if (result.getBoolean("pre_ride_cert_result")) {
                    proceed(bundle)
                } else {
                    //获取栈顶上下文
                    val topContext = ActivityStack.getTopBusinessContext()
                    //退出RideRouter流程
                    RideRouter.getInstance().exitToHost(topContext, Bundle())
                }
            })
        } else {
            // Without verification, the same bundle goes straight to proceed, as it does after a
            // passed check.
            proceed(bundle)
        }
    }

    override fun getStepType(): Int {
        return 0
    }

    companion object

}
