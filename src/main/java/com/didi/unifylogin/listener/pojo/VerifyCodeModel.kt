/*
 * Data class bundling the host activity, a key from an API, and a phone number with its calling
 * code.
 */
package com.didi.unifylogin.listener.pojo

import androidx.fragment.app.FragmentActivity

data class VerifyCodeModel(
        var activity : FragmentActivity,//宿主activity
        var key: String, //从接口获取到的数据
        var tel: String, //手机号
        var callingCode: String //手机号所属地区码
)
