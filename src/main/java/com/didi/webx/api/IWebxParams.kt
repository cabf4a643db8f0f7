package com.didi.webx.api

/**
 * The parameters that the SDK keeps for the host app's requests, shares and H5 pages.
 */
interface IWebxParams {
    fun getWebxNetParams(): Map<String, String>
    fun getWebxShareParams(): Map<String, String>
    fun getEnterParams(): Map<String, String>
    fun getEnterDchn(): String
    fun getH5ResParams(shortUrl: String): Map<String, Any>
    fun clearH5Res()
    fun getXpsidRoot(): String
}
