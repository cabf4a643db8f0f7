/*
 * Contract for a grouped view that refreshes itself from FaceRecognitionInfo.
 */
package com.didi.ride.component.recognition

import com.didi.onecar.base.IGroupView
import com.didi.ride.biz.data.resp.FaceRecognitionInfo

interface IRidePreRidingView : IGroupView {
    fun updateView(info: FaceRecognitionInfo)
}
