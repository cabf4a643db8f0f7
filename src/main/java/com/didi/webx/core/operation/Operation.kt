/*
 * Singleton entry point behind IOperation. show reports an operation-slot exposure, click only
 * builds and returns an OperationClickRequest from the given models, and addUrlParams hands the
 * URL to DialogAppendParam and returns its result.
 */
package com.didi.webx.core.operation

import com.didi.webx.api.IOperation
import com.didi.webx.core.checkApollo
import com.didi.webx.entity.ConvertModel
import com.didi.webx.entity.XposModel
import com.didi.webx.util.LogUtils
import com.didi.webx.util.trackOperationShow
import java.util.concurrent.atomic.AtomicBoolean

object Operation : IOperation {
    var hasRequest = AtomicBoolean(false)

    /**
     * 运营位 show事件上报
     */
    override fun show(xposModel: XposModel) {
        if (checkApollo()) {
            LogUtils.fe("--> apollo已关闭webx所有功能")
            return
        }
        val resName = xposModel.xpos?.resName
        // Reporting needs at least one of resName, elementName or a non-zero componentId. A slot
        // with none of these is only logged.
        if (resName.isNullOrEmpty() && xposModel.xpos?.elementName.isNullOrEmpty() && xposModel.xpos?.componentId == 0) {
            LogUtils.fi("--> Operation#trackShow中， resName、elementName、componentId不能同时为空")
            return
        }
        trackOperationShow(xposModel)
    }

    override fun click(xposModel: XposModel?, convertModel: ConvertModel?): OperationClickRequest {
        return OperationClickRequest.build(xposModel = xposModel, convertModel = convertModel)
    }

    override fun addUrlParams(url: String): String {
        return DialogAppendParam.build(url).getUrlAppendParam()
    }
}
