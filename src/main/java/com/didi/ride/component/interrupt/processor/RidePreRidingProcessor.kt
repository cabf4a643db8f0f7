/*
 * Acts as an unlock-chain step for the helmet exception exemption notice. When the server response
 * marks the exemption, it runs face pre-verification if needed and continues the chain on success.
 * A failed check sends the user home. Any other window type, or a missing flag, returns without
 * calling doNext.
 */
package com.didi.ride.component.interrupt.processor

import android.os.Bundle
import androidx.lifecycle.Observer
import com.didi.onecar.base.GlobalContext
import com.didi.ride.base.RideRouter
import com.didi.ride.biz.data.resp.FaceRecognitionInfo
import com.didi.ride.biz.unlock.BHUnlockHandler
import com.didi.ride.biz.unlock.processor.RideAbsUnlockProcessor
import com.didi.ride.component.interrupt.NotifyTypeEnum
import com.didi.ride.component.interrupt.model.NotifyWindow
import com.didi.ride.component.recognition.RidePreRidingPresenter

/**
 * 三方人脸预核验
 */
class RidePreRidingProcessor(
        val handler: BHUnlockHandler,
        val window: NotifyWindow,
        val faceRecognitionInfo: FaceRecognitionInfo
) : RideAbsUnlockProcessor(handler) {

    companion object {
        private val TAG = "PreRideCertProcessor"
    }

    override fun startProcess() {
        val type = window.type

        if (type == NotifyTypeEnum.EBIKE_HELMET_EXCEPTION_EXEMPTION.type) {
            if(handler.serverResponse != null && handler.serverResponse.isHelmetExceptionExemption) {
                if(RidePreRidingPresenter.needsFaceRecognition(faceRecognitionInfo)) {
                    // The result arrives later in a Bundle under pre_ride_cert_result. A missing
                    // key reads as false, so it counts as a failure.
                    RidePreRidingPresenter.launchFlow(faceRecognitionInfo, Observer<Bundle> {
                        val preRideCertResult = it.getBoolean("pre_ride_cert_result")
                        if(preRideCertResult) {
                            doNext(data)
                        } else {
                            // 跳转到首页
                            RideRouter.getInstance().goHome(GlobalContext.getBusinessContext(), Bundle())
                        }
                    })
                } else {
                    // No face check is required, so the step passes straight on with the same
                    // data.
                    doNext(data)
                }
            }
        }
    }

    override fun getId(): Int {
        return 0
    }

    override fun processImmediately(): Boolean {
        return true
    }
}
