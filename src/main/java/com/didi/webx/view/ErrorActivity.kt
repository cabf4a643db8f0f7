/*
 * Shows a fixed error screen: launch starts it as a new task, and onCreate inflates the layout,
 * records a page-show event, sets a fixed message and lets the back icon close the page.
 */
package com.didi.webx.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.didi.nasdk.R
import com.didi.webx.util.WebxLogger
import com.didi.webx.util.trackErrorPageShow

/**
 * 默认错误页
 */
class ErrorActivity : AppCompatActivity() {

    companion object {

        fun launch(context: Context, errorMsg: String?) {
            // FLAG_ACTIVITY_NEW_TASK lets this call work from a non-Activity context, such as an
            // application context.
            val intent = Intent(context, ErrorActivity::class.java).putExtra("errorMsg", errorMsg).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.webx_activity_error)
        trackErrorPageShow()
        WebxLogger.log("--> default ErrorActivity onCreate.")
        findViewById<TextView>(R.id.tv_msg)?.text = "页面找不到了～程序猿正努力寻找"
        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener {
            finish()
        }
    }
}
