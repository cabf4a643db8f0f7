/*
 * Runs one face identity check as three chained asynchronous calls. It requests a face session id
 * over Kop, starts the face SDK with that id, and then asks the server to check the session for
 * the given type. Each finished attempt posts to one LiveData: the server's result object when the
 * check request succeeds, or null when a request fails or a type 1 SDK attempt fails. An empty
 * session id starts nothing and posts nothing.
 */
package com.didi.ride.component.recognition

import android.content.Context
import android.text.TextUtils
import com.didi.bike.ammox.biz.BizServices
import com.didi.bike.ammox.biz.face.FaceCallback
import com.didi.bike.ammox.biz.kop.KopCallback
import com.didi.bike.base.BHLiveData
import com.didi.bike.base.BaseViewModel
import com.didi.bike.ebike.data.unlock.ApplySessionIdReq
import com.didi.bike.ebike.data.unlock.CheckFaceIdentityReq
import com.didi.bike.ebike.data.unlock.CheckFaceIdentityResult
import com.didi.bike.ebike.data.unlock.FaceSessionInfo
import com.didi.ride.util.RideLog

class FaceIdentityViewModel : BaseViewModel() {

    /**
     * Null means no server verdict: a Kop request failed, or the SDK failed for type 1.
     */
    private val resultLiveData = BHLiveData<CheckFaceIdentityResult?>()

    fun startFaceIdentity(context: Context, type: Int) {
        val req = ApplySessionIdReq()
        RideLog.log("start diface called===")
        BizServices.getKop().request(req, object : KopCallback<FaceSessionInfo> {
            override fun onSuccess(applySeesionId: FaceSessionInfo) {
                val sessionId = applySeesionId.faceSessionId
                RideLog.log("diface applySessionId ok, sessionId===$sessionId")
                // The SDK is started only with a non-empty session id; otherwise the callback ends
                // without posting.
                if (!TextUtils.isEmpty(sessionId)) {
                    BizServices.getFace().start(sessionId, object : FaceCallback {
                        override fun onSuccess() {
                            checkFaceIdentity(sessionId, type)
                        }

                        override fun onFailure() {
                            RideLog.log("diface sdk callback fail===")
                            // for type 1 an SDK failure ends the check without asking the server
                            if (type != 1) {
                                // For types other than 1, an SDK failure still sends the session
                                // id to the server. The server's answer becomes the result.
                                checkFaceIdentity(sessionId, type)
                            } else {
                                resultLiveData.postValue(null)
                            }
                        }
                    })
                }
            }

            override fun onFailure(code: Int, msg: String) {
                RideLog.log("diface applySessionId fail, code===$code, msg=$msg")
                resultLiveData.postValue(null)
            }
        })
    }

    /**
     * The type is sent with the session id, so the server checks against the same recognition type
     * the caller asked for.
     */
    private fun checkFaceIdentity(sessionId: String, type: Int) {
        RideLog.log("diface sdk callback ok===")
        val req = CheckFaceIdentityReq().apply {
            faceSessionId = sessionId
            this.type = type
        }
        BizServices.getKop().request(req, object : KopCallback<CheckFaceIdentityResult> {
            override fun onSuccess(checkFaceIdentity: CheckFaceIdentityResult) {
                RideLog.log("diface check ok===${checkFaceIdentity.success}, msg=${checkFaceIdentity.message}")
                resultLiveData.postValue(checkFaceIdentity)
            }

            override fun onFailure(code: Int, msg: String) {
                RideLog.log("diface check fail, code===$code, msg=$msg")
                resultLiveData.postValue(null)
            }
        })
    }

    /**
     * Callers observe this one instance; each call to startFaceIdentity posts into it again.
     */
    fun getResultData(): BHLiveData<CheckFaceIdentityResult?> {
        return resultLiveData
    }

}
