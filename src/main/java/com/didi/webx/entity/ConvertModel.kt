/*
 * Caller-side options for a conversion: hosting activity, lifecycle owner, short link, and whether
 * the default loading and error views show.
 */
package com.didi.webx.entity

import android.app.Activity
import androidx.lifecycle.LifecycleOwner

class ConvertModel {
    //混合页所在当前容器
    var activity: Activity? = null

    var shortUrl: String? = ""
    var isShowDefaultLoading = true
    var isShowDefaultErrorView = true

    var lifecycleOwner: LifecycleOwner? = null
}
