/*
 * Groups a FragmentActivity with three strings, key, tel and callingCode, into one value object.
 */
package com.didi.unifylogin.listener.model

import androidx.fragment.app.FragmentActivity

data class VerifyCodeModel(
        val activity: FragmentActivity,
        val key: String,
        val tel: String,
        val callingCode: String)
