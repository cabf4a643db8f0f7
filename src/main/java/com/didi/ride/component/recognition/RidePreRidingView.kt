/*
 * View of the pre-ride certificate page; onCreate passes it the parsed face info.
 */
package com.didi.ride.component.recognition

import com.didi.onecar.base.DialogEventDispatcher
import com.didi.ride.biz.data.resp.FaceRecognitionInfo

interface RidePreRidingView : DialogEventDispatcher {

    fun showFaceInfo(faceInfo: FaceRecognitionInfo)

}
