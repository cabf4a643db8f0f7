/*
 * Reads the stored config file for one mini-program app id, parses it into a DMConfigBean, and
 * copies its app version, SDK version and app id fields into a DMMinaVersionInfo for callers.
 */
package com.didi.dimina.container.secondparty

import com.didi.dimina.container.bean.DMMinaVersionInfo
import com.didi.dimina.container.secondparty.bundle.bean.DMConfigBean
import com.didi.dimina.container.secondparty.bundle.util.PmFileHelper
import com.didi.dimina.container.secondparty.bundle.util.PmJsonUtil

class DiminaSdkHelper {

    companion object {

        @JvmStatic
        fun getVersionInfo(jsAppId: String): DMMinaVersionInfo?{
            // 获取文件内容
            val fileContent = PmFileHelper.readFilesJsAppDmConfig(null,jsAppId,null)
            val dmConfigBean = PmJsonUtil.toObject(fileContent, DMConfigBean::class.java)
            // A null bean from parsing yields null instead of a version object, so callers must
            // handle a missing or unparsable config.
            return if(dmConfigBean == null){
                null
            }else{
                DMMinaVersionInfo(
                    dmConfigBean.appVersionCode,
                    dmConfigBean.appVersionName,
                    dmConfigBean.sdkVersionCode,
                    dmConfigBean.sdkVersionName,
                    dmConfigBean.appId)
            }
        }

    }
}
