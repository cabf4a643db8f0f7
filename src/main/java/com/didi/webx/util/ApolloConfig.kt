package com.didi.webx.util

/**
 * The remote switches of the SDK under the names that its core reads; each answer comes from the
 * toggle functions of ApolloUtils.kt.
 */
object ApolloConfig {

    fun getNetParamKeys(): List<String>? = getAllowNetParam()

    fun getShareParamKeys(): List<String>? = getAllowShareParam()

    fun getNineChapterParams(): List<String>? = getLaunchAllowParams()

    fun isTrackDisabled(): Boolean = isCloseOmega()

    /**
     * Whether operation links may be converted over the network.
     */
    fun isNetRequestAllowed(): Boolean = isNeedOperationRequestNet()

    /**
     * Whether launch links may be converted over the network.
     */
    fun isNetAllowed(): Boolean = isNeedAwakeRequestNet()

    /**
     * Whether the data kept since the app went to the background at lastTime is stale.
     */
    fun isExpired(lastTime: Long): Boolean = isAllowDeleteData(lastTime)

    fun isEnterParamsDisabled(): Boolean = isCloseAnalysisParams()

    fun isCloseEnterAnalysis(): Boolean = isCloseAnalysisParams()

    fun isCloseLoadH5Res(): Boolean = com.didi.webx.util.isCloseLoadH5Res()

    fun isAllowProdMappingRequest(): Boolean = com.didi.webx.util.isAllowProdMappingRequest()
}
