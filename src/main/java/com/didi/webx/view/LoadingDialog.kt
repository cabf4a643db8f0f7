/*
 * A centred loading dialog whose layout is inflated when it is built, with the window dim set to
 * half.
 */
package com.didi.webx.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import com.didi.nasdk.R

class LoadingDialog @JvmOverloads constructor(context: Context, theme: Int = R.style.webx_loading_dialog) :
    Dialog(context, theme) {

    init {
        setContentView(R.layout.webx_view_loading)
        setCanceledOnTouchOutside(false)
        // Neither the back key nor outside touches can close it, so callers must dismiss it.
        setCancelable(false)
        window?.attributes?.apply {
            gravity = Gravity.CENTER
            dimAmount = 0.5f
        }
    }
}
