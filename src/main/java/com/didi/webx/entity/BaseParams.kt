/*
 * Shared base for the request, response and temporary models: holds the linking, channel and token
 * parameters they carry, fixes the app and SDK version strings when the object is built, and lets
 * callers clear the linking state with reset.
 */
package com.didi.webx.entity

import com.didi.webx.core.getAppVersionName

open class BaseParams {
    var prod_key: String? = "" //油槽产品标识

    var xpsid: String? = "" //跨站点打通参数【开发可控】

    var xoid: String? = "" //打通态参数：【开发可控】

    var xenv: String? = "" //环境描述：【开发可控】

    var dchn: String? = "" //注册渠道【开发可控】

    var xspm_from: String? = "" //后向打通
    var xpsid_from: String? = "" //后向打通
    var xpsid_root: String? = "" //后向打通
    var xpsid_share: String? = "" //后向分享

    var token: String? = "" //Token

    /**
     * Read once through getAppVersionName when the object is constructed; as a val, reset never
     * changes it.
     */
    val app_version_code: String? = getAppVersionName()

    val webx_na_version: String? = "0.5.10.5.8"

    var xpos_from: InnerXpos? = null //后向打通可视化信息,包含cid,idx等

    override fun toString(): String {
        return "BaseParams(prod_key=$prod_key, xpsid=$xpsid, xoid=$xoid, xenv=$xenv, dchn=$dchn, xspm_from=$xspm_from, xpsid_from=$xpsid_from, xpsid_root=$xpsid_root, xpsid_share=$xpsid_share, token=$token, app_version_code='$app_version_code', webx_na_version='$webx_na_version', xpos_from=$xpos_from)"
    }

    /**
     * Clears the product key, the linking fields and xpos_from, but leaves xoid, xenv and token as
     * they are.
     */
    fun reset() {
        prod_key = ""
        xpsid = ""
        dchn = ""
        xspm_from = ""
        xpsid_root = ""
        xpsid_from = ""
        xpsid_share = ""
        xpos_from = null
    }
}
