/*
 * Fetches the return-education material for an order and records how long the user studied it,
 * publishing both outcomes as LiveData for a screen to observe. requestReduceProps posts loading,
 * then sends a request through the Kop service. It publishes success only when the response has at
 * least one picture and a positive readSeconds; in every other case it posts error(-1) through
 * postFailure. The isRequesting flag drops repeat calls while a request is pending, and both
 * callbacks clear it. saveStudyRecord sends the study time and reports its result on
 * saveStudyResult.
 */
package com.didi.ride.biz.viewmodel

import androidx.lifecycle.LiveData
import com.didi.bike.ammox.biz.AmmoxBizService
import com.didi.bike.ammox.biz.BizServices
import com.didi.bike.ammox.biz.kop.KopCallback
import com.didi.bike.ammox.tech.TechServices
import com.didi.bike.base.BHLiveData
import com.didi.bike.base.BaseViewModel
import com.didi.bike.ebike.data.unlock.EducationProps
import com.didi.bike.ebike.data.unlock.ReturnEducationReducePropsReq
import com.didi.bike.ebike.data.unlock.ReturnEducationSaveRecordReq
import com.didi.ride.biz.data.result.Resource

class ReturnEducationViewModel : BaseViewModel() {

    /**
     * Receives loading, then either success or error(-1) from requestReduceProps. A null orderId
     * posts the error directly, with no loading state first.
     */
    private val educationProps = newLiveData<Resource<EducationProps>>()

    private val saveStudyResult = newLiveData<Resource<Any>>()

    /**
     * Set just before sending and cleared in onSuccess and onFailure. While it is true,
     * requestReduceProps returns without posting anything.
     */
    private var isRequesting = false

    fun getEducationProps(): LiveData<Resource<EducationProps>> {
        return educationProps
    }

    fun getSaveStudyResult(): BHLiveData<Resource<Any>> = saveStudyResult

    fun requestReduceProps(orderId: Long?, scene: Int) {
        if (orderId == null) {
            educationProps.postValue(Resource.error(-1))
            return
        }

        // This check comes after the null check, so a null orderId still posts an error even while
        // a request is in flight.
        if (isRequesting) {
            return
        }

        val cityId = AmmoxBizService.getLocService().cityInfo.cityId
        val request = ReturnEducationReducePropsReq(cityId, orderId, scene)

        educationProps.postValue(Resource.loading())

        isRequesting = true
        BizServices.getKop().send(request, object: KopCallback<EducationProps> {
            override fun onSuccess(eductionProps: EducationProps?) {
                eductionProps?.let {
                    // Example: a response with two picture URLs and readSeconds 0 is treated as a
                    // failure. So is one with readSeconds 5 and an empty or null list.
                    if (!it.eduPicList.isNullOrEmpty() && it.readSeconds > 0) {
                        educationProps.postValue(Resource.success(it))
                        // 预加载引导图片
                        it.eduPicList?.forEach { url ->
                            TechServices.getImageService().preload(url)
                        }
                    } else {
                        postFailure()
                    }
                } ?: postFailure()
                // Reset after every success branch, including a null response, so that the next
                // call can send again.
                isRequesting = false
            }

            override fun onFailure(errNo: Int, errMsg: String?) {
                postFailure()
                isRequesting = false
            }

        })

    }

    private fun postFailure() {
        educationProps.postValue(Resource.error(-1))
    }

    fun saveStudyRecord(orderId: Long, studyTime: Int) {
        val cityId = AmmoxBizService.getLocService().cityInfo.cityId
        val request = ReturnEducationSaveRecordReq(cityId, orderId, studyTime)

        educationProps.postValue(Resource.loading())

        BizServices.getKop().send(request, object : KopCallback<Any> {
            override fun onSuccess(eductionProps: Any?) {
                // Posts true whatever the response body holds. A failure posts code -1 together
                // with the server message.
                saveStudyResult.postValue(Resource.success(true))
            }

            override fun onFailure(errNo: Int, errMsg: String?) {
                saveStudyResult.postValue(Resource.error(-1, errMsg))
            }
        })
    }
}
